/*
 * Tests the trading client's query screens under Robolectric, using the broker, account, firm and
 * news fields and the navigation and dialog helpers it inherits. Each test sets up orders, bank
 * links or news content on those objects, opens a screen through the trade menu or by building an
 * activity, waits for its list or fields to fill in, and compares the text shown with amounts
 * worked out from the setup. The helpers at the end read view text and flatten a list's rows into
 * a single string, so a whole list is checked with one assertion.
 */
package norvevia.exch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import trade.BrokerServer;
import unnamed.LabeledType;

/** Funds, holdings, trades, access records, bank transfers, the marquee and the information pages. */
public class TradeQueriesTest extends TradeStandIns {

    @Test
    public void fundsAndHoldingsShowTheAccountAndEachHoldingOpensTheBuyScreen() {
        // Of these two buys, the 1000 at 10.50 shows as a 10500 holding and the 500 at 10.00 as
        // 5000 frozen; 84500 + 5000 + 10500 gives the 100000 total asserted below.
        broker.order(account, "600000", 'B', 10.50, 1000);
        broker.order(account, "600000", 'B', 10.00, 500);
        frameActivity menu = toTrading();
        QueryMoneyAndStockActivity funds = QueryMoneyAndStockActivity.instance;
        assertEquals("可用资金:84500.00 冻结资金:5000.00 股票市值:10500.00", pairs(funds,
                R.id.firstName, R.id.firstValue, R.id.secondName, R.id.secondValue, R.id.thirdName, R.id.thirdValue));
        ListView held = funds.findViewById(R.id.stockResultList);
        View row = held.getAdapter().getView(0, null, held);
        // Joins the header's label with the first row's quantity to check both together.
        assertEquals("持仓数量:1000", text(funds, R.id.headerView1) + ":" + text(row, R.id.stocknumtv));

        menu.findViewById(R.id.queyr_money).performClick();
        waitFor(() -> text(QueryMoneyActivity.instance, R.id.listView1).contains("总资产:100000.00"));
        assertEquals("人民币", text(QueryMoneyActivity.instance, R.id.leftTitle));

        menu.findViewById(R.id.query_forms).performClick();
        ListView stocks = QueryStock.instance.findViewById(R.id.main_list);
        waitFor(() -> stocks.getAdapter() != null);
        // The buy button in a holding's row must open the buy screen filled with that stock's code
        // and name.
        stocks.getAdapter().getView(0, null, stocks).findViewById(R.id.buystock).performClick();
        waitFor(() -> "浦发银行".equals(text(NewBuyActiv.instance, R.id.state_sell)));
        assertEquals("600000", NewBuyActiv.instance.codeInput.getText().toString());
    }

    @Test
    @Config(qualifiers = "port")
    public void holdingsAreListedInPortraitToo() {
        broker.order(account, "600000", 'B', 10.50, 1000);
        toTrading();
        ListView held = QueryMoneyAndStockActivity.instance.findViewById(R.id.stockResultList);
        View row = held.getAdapter().getView(0, null, held);
        // The portrait layout must use the same row view id for the quantity.
        assertEquals("1000", text(row, R.id.stocknumtv));
    }

    @Test
    public void todaysTradesThenTheTradesOfARangeOfDaysButNotOfAReversedOne() {
        broker.order(account, "600000", 'B', 10.50, 1000);
        broker.order(account, "600000", 'S', 10.40, 400);
        broker.order(account, "600000", 'B', 10.00, 100);
        // Backdating the sell by three days keeps it out of today's list but inside a five-day
        // range.
        account.orders.get(1).date = LocalDate.now().minusDays(3);
        frameActivity menu = toTrading();
        menu.findViewById(R.id.serach_infoto).performClick();
        QueryHistoryForm trades = QueryHistoryForm.instance;
        ListView list = trades.findViewById(R.id.rangingList);
        waitFor(() -> list.getAdapter() != null);
        // Only the 10.50 buy appears among today's trades, so the list has one row.
        assertEquals("[证券代码:600000 买卖:买入]", rows(list, R.id.title, R.id.textViewL));

        trades.startDateEdit.setText(LocalDate.now().minusDays(5).toString());
        trades.findViewById(R.id.rangingQueryButton).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        // From five days back, the range holds the buy and the backdated sell, in that order.
        assertEquals("[成交价格:10.500 买卖:买入, 成交价格:10.400 买卖:卖出]", rows(list, R.id.textViewC, R.id.textViewL));

        broker.order(account, "600000", 'S', 10.50, 100);
        menu.findViewById(R.id.btn_refresh).performClick();
        // The refresh must fetch the range again and pick up the sell placed since.
        waitFor(() -> list.getAdapter().getCount() == 3);

        // Counts the calls with code 307 recorded so far, so the count can show that no request
        // went out for the rejected range.
        int asked = Collections.frequency(broker.calls, 307);
        trades.endDateEdit.setText(LocalDate.now().minusDays(6).toString());
        trades.findViewById(R.id.rangingQueryButton).performClick();
        // An end date six days back, before a start five days back, is refused locally with an
        // alert.
        assertEquals("结束日期不能在开始日期之前!", alert());
        assertEquals(asked, Collections.frequency(broker.calls, 307));
    }

    @Test
    public void accessRecordsListTheLogins() {
        // With firm.history on, the menu offers the access records.
        firm.history = true;
        toTrading().findViewById(R.id.btn_history).performClick();
        ListView list = CheckRecordActivity.instance.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("[" + LocalDate.now() + " 登录]", rows(list, R.id.date, R.id.type));
    }

    @Test
    public void transfersMoveTheCashAndAreListedInTheRecords() {
        firm.transfers = true;
        BrokerServer.Bank bank = new BrokerServer.Bank("0001", "工商银行", "6222000000000001", "2468");
        // The bank starts with 20000, so after 5000 goes in and 2000 comes back it must hold
        // 17000, and the cash 100000 + 5000 - 2000 = 103000.
        bank.balance = 20000;
        account.banks.add(bank);
        frameActivity menu = toTrading();
        menu.findViewById(R.id.btn_to_trade).performClick();
        ToTradeActivity transfer = ToTradeActivity.instance;
        // The wait lasts until the private currency field is filled, so the account's currency has
        // loaded before the form is used.
        waitFor(() -> "人民币".equals(ReflectionHelpers.getField(transfer, "currency")));
        assertEquals("工商银行", ((Spinner) transfer.findViewById(R.id.trans_bank_spinner)).getSelectedItem());
        transfer(transfer, "5000");
        // The first transfer gets serial number 1, and the cash rises to 105000.
        assertEquals("流水号:0000000001\n转账金额:5000.00\n可用资金:105000.00\n", alert());
        answer(AlertDialog.BUTTON_POSITIVE);
        transfer.findViewById(R.id.to_bank).performClick();
        transfer(transfer, "2000");
        alert();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(103000, account.cash, 0.001);
        assertEquals(17000, bank.balance, 0.001);

        transfer.findViewById(R.id.record).performClick();
        ListView records = transfer.findViewById(R.id.now_entrust_list);
        waitFor(() -> records.getAdapter() != null);
        // The records list both directions in the order they were made.
        assertEquals("[转账方向:银行转证券, 转账方向:证券转银行]", rows(records, R.id.textViewR));
    }

    @Test
    public void theOlderBrokerToBankScreenMovesTheCashToTheBank() {
        firm.transfers = true;
        BrokerServer.Bank bank = new BrokerServer.Bank("0001", "工商银行", "6222000000000001", "2468");
        account.banks.add(bank);
        frameActivity menu = toTrading();
        // a screen inside the trade menu, as its tabs are; Robolectric's getParent answers what setParent gave
        ActivityController<ToBankActivity> started = Robolectric.buildActivity(ToBankActivity.class);
        // The parent is set before setup, because the screen reads its parent while being created.
        shadowOf(started.get()).setParent(menu);
        ToBankActivity toBank = started.setup().get();
        // The private selectedCurrency field shows that the account's currency has loaded.
        waitFor(() -> "人民币".equals(ReflectionHelpers.getField(toBank, "selectedCurrency")));
        assertEquals("券商->银行", text(toBank, R.id.tobank_direction));
        ((EditText) toBank.findViewById(R.id.tobank_bankpwd)).setText("2468");
        ((EditText) toBank.findViewById(R.id.fundpwd)).setText(account.password);
        ((EditText) toBank.findViewById(R.id.amount)).setText("3000");
        // The confirm dialog is answered first; the result alert then shows the cash down to 97000
        // and the bank up to 3000 from zero.
        toBank.findViewById(R.id.tobank_confirm).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("流水号:0000000001\n转账金额:3000.00\n可用资金:97000.00\n", alert());
        assertEquals(3000, bank.balance, 0.001);
        assertEquals(1, account.transfers.get(0).direction);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void marqueeScrollsTheNewsServersNotices() {
        // Adds one notice of three items, each with a label and a type number that the marquee
        // must keep in order.
        news.addNotice().add("上证指数", 32).add("3050.12", 35).add("+0.52%", 35);
        toMenu();
        waitFor(() -> ReflectionHelpers.getField(PMLightL.instance, "scrollItems") != null);
        List<String> labels = new ArrayList<>();
        for (Object item : (Vector<?>) ReflectionHelpers.getField(PMLightL.instance, "scrollItems")) {
            labels.add(((LabeledType) item).getLabel() + "/" + ((LabeledType) item).getType());
        }
        assertEquals("[上证指数/32, 3050.12/35, +0.52%/35]", labels.toString());

        // Each run of the bar's timer invalidates it and Android draws it again, 2 px further on,
        // until the first item's text stands whole inside the bar.
        PMLightL bar = PMLightL.instance;
        // Collects each text drawn fully inside the bar's bounds.
        List<String> whole = new ArrayList<>();
        Canvas frame = new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                Paint.FontMetrics metrics = paint.getFontMetrics();
                // Takes x as the text's right end, so the measured width back from x, and the
                // ascent-to-descent span around baseline y, must both lie within the bar.
                if (x - paint.measureText(text) >= 0 && x <= bar.getWidth()
                        && y + metrics.ascent >= 0 && y + metrics.descent <= bar.getHeight()) {
                    whole.add(text.trim());
                }
            }
        };
        // At most 1000 ticks; each one runs the timer, lets the main looper handle the
        // invalidation, and draws only when the view is dirty.
        for (int tick = 0; tick < 1000 && !whole.contains("上证指数"); tick++) {
            bar.timerTask.run();
            shadowOf(Looper.getMainLooper()).idle();
            if (bar.isDirty()) {
                bar.draw(frame);
            }
        }
        assertTrue(whole.contains("上证指数"));
    }

    @Test
    public void informationMenuOpensItsContentPage() {
        // Page id=1 links to page id=2, and only page id=2 has content text.
        news.addPage("/info.aspx?id=1", "资讯中心", null).links.add("/info.aspx?id=2");
        news.addPage("/info.aspx?id=2", "交易公告", "本周六系统升级，暂停交易。");
        toLogin();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationActv.class);
        intent.putExtra("m_szSecondURL", "/info.aspx?id=1");
        ListView menu = Robolectric.buildActivity(InformationActv.class, intent).setup().get()
                .findViewById(R.id.list_view);
        waitFor(() -> menu.getAdapter() != null);
        assertEquals("[交易公告]", rows(menu, R.id.ItemTitle));
        menu.performItemClick(null, 0, 0);
        // next(...) takes the intent that the item tap started, so the content page is opened the
        // way the app asked.
        InformationActv page = Robolectric.buildActivity(InformationActv.class, next(InformationActv.class))
                .setup().get();
        waitFor(() -> page.findViewById(R.id.contactContent) != null);
        assertEquals("本周六系统升级，暂停交易。", text(page, R.id.contactContent));
    }

    /**
     * Fills in the bank password, the fund password and the amount, submits, and confirms the
     * dialog that follows.
     */
    void transfer(ToTradeActivity transfer, String amount) {
        ((EditText) transfer.findViewById(R.id.trans_bank_password)).setText("2468");
        ((EditText) transfer.findViewById(R.id.fundPwdInput)).setText(account.password);
        ((EditText) transfer.findViewById(R.id.trans_amount)).setText(amount);
        transfer.findViewById(R.id.transmit_ok).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * The view must be a TextView, or the cast fails.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Takes the ids in name/value pairs and joins each pair's texts with one space between pairs,
     * so the count of ids must be even.
     */
    static String pairs(Activity activity, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ids.length; i += 2) {
            sb.append(i == 0 ? "" : " ").append(text(activity, ids[i])).append(text(activity, ids[i + 1]));
        }
        return sb.toString();
    }

    /** Each row's first line of the given views, joined by a space. */
    static String rows(ListView list, int... ids) {
        // Builds each row from the adapter, keeps only the text up to each view's first newline,
        // and returns the list's toString, for example "[a b, c d]".
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            List<String> cells = new ArrayList<>();
            for (int id : ids) {
                String t = text(row, id);
                cells.add(t.contains("\n") ? t.substring(0, t.indexOf('\n')) : t);
            }
            rows.add(String.join(" ", cells));
        }
        return rows.toString();
    }
}
