/*
 * Robolectric tests that drive the trade screens through helpers inherited from TradeStandIns and
 * check what the user sees and what reaches the broker. Each test first changes the shared firm,
 * account, broker or auth objects, then opens a screen, so settings such as the account type must
 * be made before the screen is built. The checks cover field errors, alert text, the flags of the
 * PersistentInfo singleton, the next started activity and the request numbers recorded in
 * broker.calls.
 */
package norvevia.exch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Process;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import java.security.SecureRandom;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import unnamed.PersistentInfo;

/** The rules and error paths the trade jobs rest on. */
public class TradeRulesTest extends TradeStandIns {

    @Test
    public void refusingTheDisclaimerEndsTheProcess() {
        TradeLoginActv login = toLogin();
        // The popup is found by its title, and closing it kills the app's own process instead of
        // leaving the screen open.
        popup(login, "免责条款").findViewById(R.id.trade_select_list_close).performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(PersistentInfo.getInstance().isAccType);
    }

    @Test
    public void anEmptyAccountIsRefusedBeforeAnythingIsSentAndAWrongPasswordByTheBroker() {
        TradeLoginActv login = toLoginForm("246810");
        EditText custId = login.findViewById(R.id.trade_login_account_input);
        // A blank account must be caught on the device, so request 104 never appears in
        // broker.calls.
        custId.setText("");
        login.findViewById(R.id.trade_login_login_button).performClick();
        assertEquals("请输入帐号", custId.getError().toString());
        assertFalse(broker.calls.contains(104));
        custId.setText(account.custId);
        login.findViewById(R.id.trade_login_login_button).performClick();
        // The form was filled with 246810 rather than account.password as in the two-password
        // test, so this alert carries the broker's refusal.
        assertEquals("交易密码错误，请重新输入", alert());
        assertFalse(PersistentInfo.getInstance().isDirty);
        // No activity is started after a failed login.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theBoxesShowThePasswordAndHideTheAccount() {
        TradeLoginActv login = toLogin();
        ((CheckBox) login.findViewById(R.id.trade_login_client_password_toggle_state)).setChecked(true);
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((EditText) login.findViewById(R.id.trade_login_password_input)).getInputType());
        ((CheckBox) login.findViewById(R.id.trade_login_close_open)).setChecked(true);
        // Checking this box masks the account field as a password and also sets both
        // PersistentInfo flags checked below.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                ((EditText) login.findViewById(R.id.trade_login_account_input)).getInputType());
        assertTrue(PersistentInfo.getInstance().isImsi && PersistentInfo.getInstance().isLoginType);
        touch(login.findViewById(R.id.trade_login_password_input));
        // Touching the password field opens a keypad dialog instead of the system keyboard.
        Dialog keypad = ShadowDialog.getLatestDialog();
        TextView key = keypad.findViewById(R.id.kb_digit_0);
        assertTrue("the keypad's keys show their digits", key.getTextSize() > 0);
        keypad.findViewById(R.id.kb_tab_letter).performClick();
        // The letter key first gives "a"; after the case key the same key gives "A", and the
        // display keeps both characters.
        keypad.findViewById(R.id.kb_letter_00).performClick();
        keypad.findViewById(R.id.kb_upper_case).performClick();
        keypad.findViewById(R.id.kb_letter_00).performClick();
        assertEquals("aA", ((TextView) keypad.findViewById(R.id.kb_display)).getText().toString());
    }

    @Test
    public void twoPasswordBrokerAsksForTheCommunicationPassword() {
        // Account type 2 is set before the form is built, and the form then shows the
        // communication password field.
        firm.accountType = 2;
        account.commPassword = "8642";
        TradeLoginActv login = toLoginForm(account.password);
        EditText comm = login.findViewById(R.id.trade_login_comm_password_input);
        assertEquals(View.VISIBLE, comm.getVisibility());
        login.findViewById(R.id.trade_login_login_button).performClick();
        assertEquals("请输入通信密码", comm.getError().toString());
        comm.setText("8642");
        login.findViewById(R.id.trade_login_login_button).performClick();
        // Once the communication password matches account.commPassword, the frame activity is
        // started.
        next(frameActivity.class);
    }

    @Test
    public void anExpiredSessionSendsTheMenuBackToLogin() {
        frameActivity menu = toTrading();
        // Dropping the broker's sessions makes the next refresh fail with the session message.
        broker.dropSessions();
        menu.findViewById(R.id.btn_refresh).performClick();
        assertEquals("会话已失效\n如果已登录，请重新登录", alert());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());
        assertFalse(PersistentInfo.getInstance().isDirty);
        next(TradeLoginActv.class);
    }

    @Test
    public void emptyOrderFieldsAndTheBrokersRefusalsPlaceNothing() {
        NewBuyActiv buy = buy("600000");
        buy.priceInput.setText("");
        buy.findViewById(R.id.code_sell_btn).performClick();
        assertEquals("价格输入错误，请重新输入。", alert());
        answer(AlertDialog.BUTTON_POSITIVE);
        // Dismissing the error must not leave the progress dialog showing.
        assertFalse(frameActivity.instance.progressDialog.isShowing());
        buy.setCode("60000");
        buy.findViewById(R.id.code_sell_btn).performClick();
        assertEquals("股票代码不足6位，请重新输入。", alert());
        answer(AlertDialog.BUTTON_POSITIVE);
        // Neither a blank price nor a five-digit code sends request 205.
        assertFalse(broker.calls.contains(205));

        buy.setCode("999999");
        // An unknown code is reported as soon as it is set, before any order is placed.
        assertEquals("证券代码不存在", alert());
        answer(AlertDialog.BUTTON_POSITIVE);
        buy.setCode("600000");
        // The available volume loads asynchronously, so the order is entered only after it shows
        // 9500.
        waitFor(() -> "9500".equals(text(buy, R.id.availableVolume)));
        buy.priceInput.setText("12.00");
        buy.quantityInput.setText("100");
        buy.findViewById(R.id.code_sell_btn).performClick();
        // The first positive answer confirms the order, and the broker then refuses the price.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("委托价格超出涨跌幅限制", alert());
        assertTrue(account.orders.isEmpty());
        // A refused order leaves the account with no orders and 100000 in cash.
        assertEquals(100000, account.cash, 0.001);
    }

    @Test
    public void quotesComeFromTheXmlHostTheAuthReplyNames() {
        // The host is listed as the broker address, a "$" and the firm id.
        auth.quoteHosts.add(broker.address() + "$" + firm.id);
        NewBuyActiv buy = buy("600000");
        assertEquals("浦发银行", text(buy, R.id.state_sell));
        assertEquals("10.490", text(buy, R.id.depth_buy_1_price));
        assertEquals("9500", text(buy, R.id.availableVolume));
        // The name, depth and volume are filled although request 902 is never sent.
        assertFalse(broker.calls.contains(902));
    }

    @Test
    public void aStaleBrokerKeyFailsTheKeyExchange() {
        TradeLoginActv login = toBrokerList();
        chooseBroker(login);
        // Random bytes replace the firm key after the broker is chosen, so the key exchange
        // started by the branch spinner fails and request 904 is not sent.
        new SecureRandom().nextBytes(firm.key);
        touch(login.findViewById(R.id.trade_login_branch_spinner));
        assertEquals("密钥交换失败，请重新选择券商", alert());
        assertFalse(broker.calls.contains(904));
    }
}
