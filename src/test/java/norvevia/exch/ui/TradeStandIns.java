package norvevia.exch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import cn.galvizo.CommonUtil;
import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import lthj.exchangestock.NineGridActv;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import trade.AuthServer;
import trade.BrokerServer;
import trade.NewsServer;
import unnamed.PersistentInfo;
import unnamed.QuoteMediator;

/** The stand-ins started on ephemeral ports for each test, and the steps a user takes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public abstract class TradeStandIns {
    static final String MDN = "13900000001";
    /**
     * Sent as the entry intent's "action" extra and expected as the action of intents that return
     * to the quote app.
     */
    static final String QUOTES = CommonUtil.quotePackageName;
    AuthServer auth;
    BrokerServer broker;
    NewsServer news;
    BrokerServer.Broker firm;
    BrokerServer.Account account;

    @Before
    public void startStandIns() throws IOException {
        // the trade module keeps its state in statics, which stay from one test to the next
        ReflectionHelpers.setStaticField(PersistentInfo.class, "instance", null);
        // Other singletons are cleared the same way, so each test starts with no screen or cached
        // state from an earlier one.
        ReflectionHelpers.setStaticField(QuoteMediator.class, "instance", null);
        ReflectionHelpers.setStaticField(TradeLoginActv.class, "keyboardDialog", null);
        NineGridActv.instance = null;
        NineGridActv.hasStockParam = false;
        TradeLoginActv.instance = null;
        frameActivity.instance = null;
        frameActivity.currentActivity = null;
        PMLightL.instance = null;
        // the README's start device: as Android 10 and later, it refuses apps its device and subscriber ids
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setReadPhoneStatePermission(false);
        // frameActivity's LocalActivityManager would ask Robolectric's package manager for the SDK sandbox
        FakeFeatureFlagsImpl flags =
                new FakeFeatureFlagsImpl(ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS"));
        // With this flag false, building frameActivity's embedded activities does not need the SDK
        // sandbox lookup.
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
        auth = new AuthServer();
        broker = new BrokerServer();
        news = new NewsServer();
        System.setProperty("trade.auth", auth.address());
        System.setProperty("trade.server", broker.address());
        // The news address gets the protocol path appended, while the pages property takes the
        // bare address.
        System.setProperty("trade.news", news.address() + "/news_protocol.aspx");
        System.setProperty("trade.pages", news.address());
        auth.announcements.add("周六系统维护，暂停交易");
        auth.brokerListVersion = "2";
        firm = broker.addBroker("10000001", "示例证券");
        firm.branches.add(new BrokerServer.Branch("0101", "北京营业部", "北京"));
        firm.branches.add(new BrokerServer.Branch("0201", "上海营业部", "上海"));
        // Customer id and password; its branch 0201 is the second branch, which form() picks at
        // position 1.
        account = new BrokerServer.Account("880001", "135790");
        account.branch = "0201";
        // Holder numbers keyed by market character; the login test finds the one under '1' in
        // indicatorPairs.
        account.holders.put('1', "A100000001");
        account.holders.put('0', "0100000001");
        firm.accounts.put(account.custId, account);
        account.cash = 100000;
        broker.addStock("600000", "浦发银行", 10.20, 10.50);
        // A broker left unopened, which only the list of brokers still to be opened shows.
        broker.addBroker("10000002", "待开通证券").open = false;
    }

    @After
    public void stopStandIns() {
        // the trade menu's marquee timer outlives the test, holding the menu
        if (PMLightL.instance != null) {
            PMLightL.instance.timer.cancel();
        }
        auth.stop();
        broker.stop();
        news.stop();
    }

    NineGridActv enter() {
        return enter(new Bundle());
    }

    /** CStock.sendTradeCommand's intent, with the stock and direction extras a buy or sell adds. */
    NineGridActv enter(Bundle bundle) {
        Intent intent = new Intent();
        // The component is named by package and class strings, as another app would address it,
        // rather than by class.
        intent.setComponent(new ComponentName("cn.galvizo.pad", "lthj.exchangestock.NineGridActv"));
        intent.putExtra("action_cmd", "cmd_run_trade");
        // The standard parameter carries MDN, with the literal text null for the device ids the
        // denied permission withholds.
        bundle.putString("action_param_standard", "mdn=" + MDN + "|imsi=null|imei=null|ver=4.1.0|phonetype=Android|");
        bundle.putString("action_param_uiid", "7");
        bundle.putString("action", QUOTES);
        intent.putExtras(bundle);
        return Robolectric.buildActivity(NineGridActv.class, intent).setup().get();
    }

    TradeLoginActv toLogin() {
        // Authorising first gets past the refusal that the first test in TradeJobsTest shows for
        // an unknown number.
        auth.authorise(MDN);
        enter();
        return login();
    }

    /** The login screen the trade entry has started. */
    static TradeLoginActv login() {
        // Consumes the next started intent and checks that it is for TradeLoginActv before
        // building that screen from it.
        return Robolectric.buildActivity(TradeLoginActv.class, next(TradeLoginActv.class)).setup().get();
    }

    /** The disclaimer agreed and the announcements read: the broker list follows. */
    TradeLoginActv toBrokerList() {
        return agree(toLogin());
    }

    static TradeLoginActv agree(TradeLoginActv login) {
        // The disclaimer must go first: the announcements popup only shows after its cancel button
        // is pressed, and popup() waits for each title in turn.
        popup(login, "免责条款").findViewById(R.id.trade_select_list_cancel).performClick();
        popup(login, "公告").findViewById(R.id.trade_select_list_close).performClick();
        return login;
    }

    /** Broker and branch chosen, the account typed: the login screen, ready to press the login button. */
    TradeLoginActv toLoginForm(String password) {
        return form(toBrokerList(), password);
    }

    TradeLoginActv form(TradeLoginActv login, String password) {
        chooseBroker(login);
        // Position 1 picks the account's own branch, 0201.
        chooseBranch(login, 1);
        fill(login, account.custId, password);
        return login;
    }

    frameActivity toMenu() {
        return logIn(toLoginForm(account.password));
    }

    static frameActivity logIn(TradeLoginActv login) {
        login.findViewById(R.id.trade_login_login_button).performClick();
        // Fails the test if login started no trade menu within waitFor's ten seconds.
        return Robolectric.buildActivity(frameActivity.class, next(frameActivity.class)).setup().get();
    }

    /** The trade menu once its landing funds and holdings (302, 303) are shown, an empty list's alert dismissed. */
    frameActivity toTrading() {
        frameActivity menu = toMenu();
        // The landing holdings request (303) is logged and the progress dialog gone, so any alert
        // now is the reply's.
        waitFor(() -> broker.calls.contains(303) && !menu.progressDialog.isShowing());
        AlertDialog empty = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog is itself an AlertDialog, so it is excluded; the empty-list alert may not
        // show, and then nothing is answered.
        if (empty != null && !(empty instanceof ProgressDialog) && empty.isShowing()) {
            answer(AlertDialog.BUTTON_POSITIVE);
        }
        return menu;
    }

    /** The buy tab with a code typed: the quote and the most it can buy (309) shown. */
    NewBuyActiv buy(String code) {
        toTrading().findViewById(R.id.btn_buy).performClick();
        NewBuyActiv buy = NewBuyActiv.instance;
        buy.setCode(code);
        // The available volume stays empty until the 309 reply is shown.
        waitFor(() -> !text(buy, R.id.availableVolume).isEmpty());
        return buy;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    void chooseBroker(TradeLoginActv login) {
        ((ListView) popup(login, "请选择券商").findViewById(R.id.stock_lists_list)).performItemClick(null, 0, 0);
        // The branch spinner shows its choose-a-branch prompt once the broker has been taken.
        waitFor(() -> "点击选择营业部".equals(selected(login, R.id.trade_login_branch_spinner)));
    }

    void chooseBranch(TradeLoginActv login, int position) {
        touch(login.findViewById(R.id.trade_login_branch_spinner));
        ((ListView) popup(login, "选择营业部").findViewById(R.id.stock_lists_list))
                .performItemClick(null, position, position);
    }

    void fill(TradeLoginActv login, String custId, String password) {
        ((EditText) login.findViewById(R.id.trade_login_account_input)).setText(custId);
        touch(login.findViewById(R.id.trade_login_password_input));
        Dialog keypad = ShadowDialog.getLatestDialog();
        for (char c : password.toCharArray()) {
            // Each digit's key is found by its label, so the keypad's layout does not matter; the
            // loop walks ids numerically, which needs kb_digit_0 to kb_digit_9 consecutive, and a
            // character with no matching key is skipped.
            for (int id = R.id.kb_digit_0; id <= R.id.kb_digit_9; id++) {
                Button key = keypad.findViewById(id);
                if (key.getText().toString().equals(String.valueOf(c))) {
                    key.performClick();
                }
            }
        }
        // OK closes the keypad with the typed password.
        keypad.findViewById(R.id.kb_ok).performClick();
    }

    static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Running the main looper's pending tasks lets the click's posted work happen before the
        // next step reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the alert that shows once the progress dialog has gone. */
    static String alert() {
        // Waits past the progress dialog so that the message is that of the alert shown after it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static String selected(TradeLoginActv login, int spinner) {
        Object item = ((Spinner) login.findViewById(spinner)).getSelectedItem();
        // Null when the spinner has no selection yet.
        return item == null ? null : item.toString();
    }

    static String popupText(TradeLoginActv login, String title) {
        return ((TextView) popup(login, title).findViewById(R.id.trade_feedback_txt)).getText().toString();
    }

    static View popup(TradeLoginActv login, String title) {
        // The login screen has a single popup window, so popups are told apart by their title
        // view.
        waitFor(() -> login.popupWindow != null && login.popupWindow.isShowing()
                && title.equals(((TextView) login.popupWindow.getContentView()
                        .findViewById(R.id.trade_select_title)).getText().toString()));
        return login.popupWindow.getContentView();
    }

    static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same time and point (1,1) make a tap inside the view's top-left
        // corner.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    static Intent next(Class<?> activity) {
        // A one-element array lets the lambda keep the intent it took from the queue.
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(activity.getName(), found[0].getComponent().getClassName());
        return found[0];
    }

    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            LockSupport.parkNanos(10_000_000L);
        }
    }
}
