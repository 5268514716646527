package norvevia.exch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.StartApp;
import java.util.Collections;
import java.util.Map;
import lthj.exchangestock.NineGridActv;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import quote.QuoteServer;
import unnamed.HexUtil;
import unnamed.PersistentInfo;

/** One test a job, from the quote app's trade command through the program's own screens. */
public class TradeJobsTest extends TradeStandIns {

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land-mdpi")
    public void quoteAppsTradeEntryIsRefusedUntilTheNumberIsAuthorisedThenLogsIn() throws Exception {
        QuoteServer quotes = StartApp.begin();
        try {
            CStock app = StartApp.home();
            // MDN is not authorised yet, so the trade entry is refused and auth records the user
            // it was asked about.
            NineGridActv grid = fromQuotes(app);
            assertEquals(auth.refusal, alert());
            assertEquals(StartApp.USER, auth.asked.get(0));
            // On refusal no trade screen is started, and answering the alert's positive button
            // finishes the entry activity.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            answer(AlertDialog.BUTTON_POSITIVE);
            assertTrue(grid.isFinishing());

            // Once the user is authorised, the same entry from the quote app reaches the login
            // screen, so login() can pick up its intent.
            auth.authorise(StartApp.USER);
            fromQuotes(app);
            // agree clears the disclaimer and announcement popups, form chooses broker and branch
            // and types the account, and logIn presses login and builds the trade menu.
            frameActivity menu = logIn(form(agree(login()), account.password));
            assertEquals("资金股份", ((TextView) menu.findViewById(R.id.title_text)).getText().toString());
        } finally {
            StartApp.end(quotes);
        }
    }

    /** The user taps 交易 on the quote app's menu bar, then 在线委托. */
    static NineGridActv fromQuotes(CStock app) throws InterruptedException {
        // Steps through the quote app's menu bar by visible text, then the 在线委托 row.
        StartApp.tap(app, "资讯");
        StartApp.tap(app, "交易");
        StartApp.tapRow(app, "在线委托");
        // The quote app starts the trade entry from its own activity, so the intent is read from
        // that activity's shadow rather than the application's.
        StartApp.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent entry = shadowOf(app).getNextStartedActivity();
        // Clearing the queue keeps this intent from being taken again by a later next() call,
        // which reads the application's queue.
        shadowOf(app).clearNextStartedActivities();
        // setup() runs the activity through create, start and resume with the captured intent, as
        // Android would.
        return Robolectric.buildActivity(NineGridActv.class, entry).setup().get();
    }

    @Test
    public void disclaimerOnceThenTheServersAnnouncements() {
        // The first login screen shows the disclaimer, and only when its cancel button is pressed
        // does the announcements popup appear.
        TradeLoginActv login = toLogin();
        assertEquals(unnamed.TradeConstants.disclaimerText, popupText(login, "免责条款"));
        popup(login, "免责条款").findViewById(R.id.trade_select_list_cancel).performClick();
        assertEquals("周六系统维护，暂停交易", popupText(login, "公告"));

        ReflectionHelpers.setStaticField(PersistentInfo.class, "instance", null);
        auth.announcements.set(0, "周日恢复交易");
        login = toLogin();
        assertEquals("周日恢复交易", popupText(login, "公告"));
    }

    @Test
    public void brokerListThenTheChosenBrokersInfo() {
        TradeLoginActv login = toBrokerList();
        // The list holds the one open broker and a last entry for brokers not listed; names()
        // gives it in List.toString form.
        assertEquals("[示例证券, 未找到券商请点击]", names(popup(login, "请选择券商")));
        chooseBroker(login);
        assertEquals("示例证券", selected(login, R.id.trade_login_broker_spinner));
        assertEquals(new String(HexUtil.hexEncode(firm.key)), PersistentInfo.getInstance().loginTime);
        assertEquals("[602, 631, 602, 621]", broker.calls.toString());
    }

    @Test
    public void anUnlistedBrokerIsAskedFor() {
        // Position 1 is the entry for brokers not listed, which opens a list of brokers still to
        // be opened.
        TradeLoginActv login = toBrokerList();
        ((ListView) popup(login, "请选择券商").findViewById(R.id.stock_lists_list)).performItemClick(null, 1, 1);
        ListView wished = popup(login, "您希望开通的券商").findViewById(R.id.stock_lists_list);
        // Only the broker added with open set to false appears in that list.
        assertEquals("[待开通证券]", names(login.popupWindow.getContentView()));
        wished.performItemClick(null, 0, 0);
        popup(login, "温馨提示");
        waitFor(() -> broker.actions.contains("0201:10000002"));
    }

    @Test
    public void branchListFromTheChosenBroker() {
        TradeLoginActv login = toBrokerList();
        chooseBroker(login);
        // The branch spinner opens its list on touch events, dispatched by touch().
        touch(login.findViewById(R.id.trade_login_branch_spinner));
        assertEquals("[北京营业部, 上海营业部, 未找到营业部请点击]", names(popup(login, "选择营业部")));
        ((ListView) popup(login, "选择营业部").findViewById(R.id.stock_lists_list)).performItemClick(null, 1, 1);
        assertEquals("上海营业部", selected(login, R.id.trade_login_branch_spinner));
        assertEquals("0201", PersistentInfo.getInstance().brokerName);
    }

    @Test
    public void loginOpensTheTradeMenuAndBills() {
        frameActivity menu = toMenu();
        assertEquals("资金股份", ((TextView) menu.findViewById(R.id.title_text)).getText().toString());
        // A successful login marks PersistentInfo dirty; logging out clears it again.
        assertTrue(PersistentInfo.getInstance().isDirty);
        // Index 1 holds the account's holder number stored under key '1' in setup.
        assertEquals("A100000001", PersistentInfo.getInstance().indicatorPairs.get(1));
        assertEquals(MDN + ":10000001:success", auth.billing.get(0));
    }

    @Test
    public void electronicContractIsSignedWhenTheServerAsks() {
        firm.contract = "电子签约协议正文";
        TradeLoginActv login = toLoginForm(account.password);
        login.findViewById(R.id.trade_login_login_button).performClick();
        assertEquals("您尚未签署电子协议，请先签署\r\n", popupText(login, "友情提示"));
        // Pressing the prompt's cancel button leads on to the contract text, and pressing the
        // contract's cancel button leads to the confirmation that it was signed.
        popup(login, "友情提示").findViewById(R.id.trade_select_list_cancel).performClick();
        assertEquals("电子签约协议正文", popupText(login, "电子签约协议"));
        popup(login, "电子签约协议").findViewById(R.id.trade_select_list_cancel).performClick();
        assertEquals("已签署电子协议 ！", popupText(login, "提示"));
        assertTrue(account.contractSigned);
        // With the account now signed, a second press of the login button opens the trade menu.
        login.findViewById(R.id.trade_login_login_button).performClick();
        next(frameActivity.class);
    }

    @Test
    public void tradeMenuHelpTabsRefreshAndQuotes() {
        frameActivity menu = toMenu();
        // The menu's landing query finds nothing for the new account, so an empty-data alert comes
        // first and must be dismissed.
        assertEquals("查询数据为空！", alert());
        answer(AlertDialog.BUTTON_POSITIVE);
        menu.findViewById(R.id.btn_refresh).performClick();
        // Refresh repeats the landing funds request, so request code 302 is logged twice in all.
        waitFor(() -> Collections.frequency(broker.calls, 302) == 2);

        // The logo opens the help popup, whose first tab shows the fixed trade help text.
        menu.findViewById(R.id.btnLogo).performClick();
        menu.popupWindow.getContentView().findViewById(R.id.btn1).performClick();
        assertEquals(unnamed.TradeConstants.tradeHelpText,
                ((TextView) menu.popupWindow.getContentView().findViewById(R.id.help_detail_info)).getText());
        menu.findViewById(R.id.btn_history).performClick();
        assertEquals("您好，该功能即将上线，紧张内测中，敬请期待！", alert());
        menu.findViewById(R.id.btn_sell).performClick();
        assertEquals("委托卖出", ((TextView) menu.findViewById(R.id.title_text)).getText().toString());

        menu.findViewById(R.id.btn_stockcmd).performClick();
        // The quote button hands control back to the quote app with an intent whose action
        // resolves to CStock, carrying the run-stock command and the ui id 7 the entry intent
        // gave.
        Intent quotes = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QUOTES, quotes.getAction());
        assertEquals(CStock.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(quotes, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        assertEquals("cmd_run_stock", quotes.getStringExtra("action_cmd"));
        assertEquals("7", quotes.getStringExtra("action_param_uiid"));
    }

    @Test
    public void sellCommandWhileLoggedInOpensTheSellTab() {
        frameActivity menu = toMenu();
        // Market, code and direction extras, as CStock adds for a sell; direction 2 is the one
        // that leads to the sell tab.
        Bundle sell = new Bundle();
        sell.putString("action_param_market", "2");
        sell.putString("action_param_stockcode", "600000");
        sell.putInt("action_param_direction", 2);
        enter(sell);
        waitFor(() -> "委托卖出".equals(((TextView) menu.findViewById(R.id.title_text)).getText().toString()));
        assertEquals(1, auth.asked.size());
    }

    @Test
    public void logoutReturnsToLoginWithTheSavedAccount() {
        frameActivity menu = toMenu();
        menu.findViewById(R.id.btn_logout).performClick();
        assertTrue(menu.isFinishing());
        assertFalse(PersistentInfo.getInstance().isDirty);
        // Logout finishes the menu and starts a fresh login screen, built here from that intent.
        TradeLoginActv login = Robolectric.buildActivity(TradeLoginActv.class, next(TradeLoginActv.class))
                .setup().get();
        ListView saved = login.findViewById(R.id.trade_login_his_tau);
        // The saved account row lists broker name, customer id, an empty field, branch name and
        // broker id.
        assertEquals("[示例证券, 880001, , 上海营业部, 10000001]", saved.getAdapter().getItem(0).toString());
        // brokerName is cleared so that the next assertion shows tapping the saved row sets it
        // again to the branch id 0201.
        PersistentInfo.getInstance().brokerName = "";
        saved.getAdapter().getView(0, null, saved).performClick();
        assertEquals("880001", ((TextView) login.findViewById(R.id.trade_login_account_input)).getText().toString());
        assertEquals("上海营业部", selected(login, R.id.trade_login_branch_spinner));
        assertEquals("0201", PersistentInfo.getInstance().brokerName);
    }

    @Test
    public void loginScreenAboutAndBackToQuotes() {
        TradeLoginActv login = toLogin();
        popup(login, "免责条款").findViewById(R.id.trade_select_list_cancel).performClick();
        // The logo opens the about popup; closing it brings the disclaimer back.
        login.findViewById(R.id.trade_six_logo).performClick();
        popup(login, "关于示例交易").findViewById(R.id.trade_select_list_close).performClick();
        assertEquals(unnamed.TradeConstants.disclaimerText, popupText(login, "免责条款"));
        login.findViewById(R.id.trade_login_client_centric_stock).performClick();
        Intent quotes = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("cmd_run_stock", quotes.getStringExtra("action_cmd"));
        assertTrue(login.isFinishing());
        waitFor(() -> broker.actions.contains("0001:"));
    }

    @Test
    public void buyShowsTheOrderNumberAndTheOrderIsListedWithItsCashReserved() {
        NewBuyActiv buy = buy("600000");
        assertEquals("9500", text(buy, R.id.availableVolume));
        assertEquals("浦发银行", text(buy, R.id.state_sell));
        assertEquals("10.500", text(buy, R.id.price_sell));
        assertEquals("10.510", text(buy, R.id.depth_sell_1_price));
        assertEquals("2500", text(buy, R.id.depth_buy_5_volume));
        buy.priceInput.setText("10.00");
        ((SeekBar) buy.findViewById(R.id.quantity_seek)).setProgress(10);
        // With 9500 available, progress 10 on the quantity bar gives 1000.
        assertEquals("1000", text(buy, R.id.quantity_sell));
        buy.findViewById(R.id.code_sell_btn).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("委托号:0000000001", alert());
        answer(AlertDialog.BUTTON_POSITIVE);

        buy.setCode("600000");
        // Setting the code again refetches the most it can buy: the 1000 ordered at 10.00 keeps
        // 10000 back, and 90000 over 10.50 is 8571, shown as 8500.
        waitFor(() -> "8500".equals(text(buy, R.id.availableVolume)));
        frameActivity.instance.findViewById(R.id.btn_tab1).performClick();
        ListView orders = TodayEntrust.instance.findViewById(R.id.td_entrust_list);
        waitFor(() -> orders.getAdapter() != null);
        assertEquals("买卖:买入\n委托号:0000000001\n委托数量:1000\n状态:已报", cell(orders, 0));
    }

    @Test
    public void theQuantityBarReachesEveryLotOverAHundred() {
        account.cash = 200000;
        NewBuyActiv buy = buy("600000");
        // Doubling cash gives 200000 over 10.50, 19047, shown as 19000.
        assertEquals("19000", text(buy, R.id.availableVolume));
        ((SeekBar) buy.findViewById(R.id.quantity_seek)).setProgress(10);
        // The same progress of 10 that gives 1000 from 9500 gives 1900 here.
        assertEquals("1900", text(buy, R.id.quantity_sell));
    }

    @Test
    public void sellingMoreThanTheHoldingIsRefused() {
        broker.order(account, "600000", 'B', 10.50, 1000);
        toTrading().findViewById(R.id.query_forms).performClick();
        ListView held = QueryStock.instance.findViewById(R.id.main_list);
        waitFor(() -> held.getAdapter() != null);
        // The sell button in the first holding row opens the sell tab with that stock, its most to
        // sell being the 1000 held.
        held.getAdapter().getView(0, null, held).findViewById(R.id.salestock).performClick();
        NewSellActiv sell = NewSellActiv.instance;
        waitFor(() -> "1000".equals(text(sell, R.id.maxSellEditText)));
        assertEquals("浦发银行", text(sell, R.id.stockNameText));
        sell.quantityInput.setText("1500");
        sell.findViewById(R.id.sellBtn).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("可卖数量不足", alert());
        // The refused sell leaves only the buy order on the account.
        assertEquals(1, account.orders.size());
    }

    @Test
    public void cancellingAPendingOrderShowsItCancelledAndFreesItsCash() {
        // The first order, 100 at 10.50, fills at once (已成) while the second, 1000 at 10.00, stays
        // reported (已报), as the first assertion below checks.
        broker.order(account, "600000", 'B', 10.50, 100);
        broker.order(account, "600000", 'B', 10.00, 1000);
        frameActivity menu = toTrading();
        menu.findViewById(R.id.btn_tab1).performClick();
        ListView orders = TodayEntrust.instance.findViewById(R.id.td_entrust_list);
        waitFor(() -> orders.getAdapter() != null);
        assertTrue(cell(orders, 0).endsWith("状态:已成") && cell(orders, 1).endsWith("状态:已报"));
        // Cancelling the filled order fails with an error alert, while the pending one is
        // accepted.
        orders.getAdapter().getView(0, null, orders).findViewById(R.id.tableMmsBtn).performClick();
        assertEquals("撤单异常!", alert());
        answer(AlertDialog.BUTTON_POSITIVE);
        orders.getAdapter().getView(1, null, orders).findViewById(R.id.tableMmsBtn).performClick();
        assertEquals("撤单请求已经被接受!", alert());
        answer(AlertDialog.BUTTON_POSITIVE);
        menu.findViewById(R.id.btn_refresh).performClick();
        // Only after a refresh does the cancelled row show 已撤.
        waitFor(() -> cell(orders, 1).endsWith("状态:已撤"));
        // Cash lost only the 1050 the 100 filled shares cost at 10.50; the 10000 the cancelled
        // order reserved is back.
        assertEquals(100000 - 1050, account.cash, 0.001);
    }

    /**
     * Builds a fresh row view for the given position and reads its first text cell, so it needs
     * the adapter set and the row in range.
     */
    static String cell(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tableMmsTxt1)).getText()
                .toString();
    }

    /**
     * Joins the popup list's "name" values in the form of List.toString, for example "[a, b]";
     * each adapter item must be a Map, and an empty list gives "[]".
     */
    static String names(android.view.View popup) {
        ListAdapter a = ((ListView) popup.findViewById(R.id.stock_lists_list)).getAdapter();
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < a.getCount(); i++) {
            sb.append(i == 0 ? "" : ", ").append(((Map<?, ?>) a.getItem(i)).get("name"));
        }
        return sb.append(']').toString();
    }
}
