/*
 * Robolectric tests that drive the CStock activity against a QuoteServer started before each test
 * and ended after it. The StartApp helpers tap texts and rows, answer dialogs and poll with
 * waitFor, because replies arrive from the network thread and the screen changes later. Each test
 * checks both sides: the block on screen through BlockManager.currentBlock and the texts shown,
 * and what the server recorded for the user, such as password, points or payment.
 */
package cn.galvizo.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static cn.galvizo.pad.StartApp.USER;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.galvizo.BlockManager;
import cn.galvizo.CommonUtil;
import cn.galvizo.ctrl.ymEditBox;
import cn.galvizo.data.DbStore;
import cn.galvizo.ui.CBlockCard;
import cn.galvizo.ui.CBlockChangePwd;
import cn.galvizo.ui.CBlockColumnView;
import cn.galvizo.ui.CBlockGridColumn;
import cn.galvizo.ui.CBlockList;
import cn.galvizo.ui.CBlockLogin;
import cn.galvizo.ui.CBlockMenu;
import cn.galvizo.ui.CBlockMenu2;
import cn.galvizo.ui.CBlockQueryAward;
import cn.galvizo.ui.CBlockRecommend;
import cn.galvizo.ui.CBlockSystemColumn;
import cn.galvizo.ui.CBlockTelOrder;
import cn.galvizo.ui.CBlockTradeColumn;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import quote.QuoteServer;

/** Login and switch account, home screens, system menu, text pages, password, recommend, points, recharge, trade column, exit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class AccountTest {
	private QuoteServer server;

	@Before
	public void startServer() throws Exception {
		server = StartApp.begin();
	}

	@After
	public void exit() {
		StartApp.end(server);
	}

	/** Signs in and opens the system column; returns the activity. */
	private static CStock systemColumn() throws InterruptedException {
		CStock activity = StartApp.home();
		StartApp.tap(activity, "系统");
		return activity;
	}

	/** Taps the entry of the system column and waits until its page shows the text. */
	private static void open(CStock activity, String entry, String shows) throws InterruptedException {
		StartApp.tapRow(activity, entry);
		// The assertion repeats the wait's condition, so a wait that runs out without the text
		// still fails, naming the entry.
		StartApp.waitFor(() -> StartApp.shown(activity).stream().anyMatch(text -> text.contains(shows)));
		assertTrue(entry + " shows " + shows, StartApp.shown(activity).stream().anyMatch(text -> text.contains(shows)));
	}

	@Test
	public void switchingTheAccountSignsTheOtherUserIn() throws Exception {
		CStock activity = systemColumn();
		assertTrue(StartApp.shown(activity).contains("切换账号"));
		// Signing in from the system column while already signed in switches to the other account.
		StartApp.signIn(activity, "13900000001", "135791");
		// Waits for all three at once: the new name, the demo flag and the home block.
		StartApp.waitFor(() -> "13900000001".equals(CommonUtil.userName) && CommonUtil.isDemo
				&& BlockManager.currentBlock instanceof CBlockMenu2);

		assertTrue(BlockManager.currentBlock instanceof CBlockMenu2);
		// The server's session for the client's encodeKey must belong to the new phone, so both
		// sides agree on who is signed in.
		assertEquals("13900000001", server.users.session(CommonUtil.encodeKey).phone);
	}

	@Test
	public void theLoginFormChecksWhatIsTyped() throws Exception {
		CStock activity = StartApp.launch();
		assertTrue(BlockManager.currentBlock instanceof CBlockLogin);
		// A seven-digit phone is refused by the form itself; the dialog is there without waiting,
		// and it must be dismissed before the next try.
		StartApp.signIn(activity, "1391234", "246810");
		assertTrue(StartApp.dialogText().contains("您输入的手机号有错误，请重新输入。"));
		StartApp.answer(DialogInterface.BUTTON_POSITIVE);

		StartApp.signIn(activity, USER, "");
		assertTrue(StartApp.dialogText().contains("您输入的密码为空，请重新输入。"));
		StartApp.answer(DialogInterface.BUTTON_POSITIVE);

		// A short password is reported by a toast rather than a dialog, and nobody gets signed in.
		StartApp.signIn(activity, USER, "24681");
		assertEquals("您输入的密码少于6位，请重新输入。", ShadowToast.getTextOfLatestToast());
		assertEquals("", CommonUtil.userName);
		assertTrue(BlockManager.currentBlock instanceof CBlockLogin);
	}

	@Test
	public void eachHomeIconAndBarButtonOpensItsScreen() throws Exception {
		CStock activity = StartApp.home();
		// opens and titles run in step by icon index; a null title skips the title check.
		Class<?>[] opens = { CBlockColumnView.class, CBlockColumnView.class, CBlockList.class, CBlockTelOrder.class,
				CBlockGridColumn.class, CBlockSystemColumn.class, CBlockGridColumn.class, CBlockGridColumn.class,
				CBlockGridColumn.class, CBlockGridColumn.class, CBlockGridColumn.class, CBlockColumnView.class };
		String[] titles = { "精品资讯->今日要闻", "牛博士->新手入门", null, "我的券商", null, null, null, null, null, null, null, "股市直播" };
		for (int i = 0; i < opens.length; i++) {
			// Looked up again each turn, as the home screen is shown anew after each back.
			GridView icons = activity.findViewById(R.id.block_menu2_grid);
			icons.performItemClick(icons.getChildAt(i), i, i);
			Class<?> expected = opens[i];
			// Waits up to 15000 ms, for screens that load from the server before they appear.
			StartApp.waitFor(() -> BlockManager.currentBlock.getClass() == expected, 15000);
			assertEquals("icon " + (i + 1), expected, BlockManager.currentBlock.getClass());
			if (titles[i] != null)
				assertTrue(StartApp.shown(activity).contains(titles[i]));
			back(activity);
		}
		String[] bar = { "资讯", "市场", "自选", "系统", "交易" };
		// Runs in step with bar.
		Class<?>[] barOpens = { CBlockColumnView.class, CBlockGridColumn.class, CBlockGridColumn.class,
				CBlockSystemColumn.class, CBlockTelOrder.class };
		for (int i = 0; i < bar.length; i++) {
			StartApp.tap(activity, bar[i]);
			Class<?> expected = barOpens[i];
			StartApp.waitFor(() -> BlockManager.currentBlock.getClass() == expected, 15000);
			assertEquals(bar[i], expected, BlockManager.currentBlock.getClass());
			back(activity);
		}
	}

	/** The back key, as far as the home screen. */
	private static void back(CStock activity) throws InterruptedException {
		// The key goes straight to onKeyDown, as a device back press would.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		StartApp.waitFor(() -> BlockManager.currentBlock instanceof CBlockMenu2);
	}

	@Test
	public void theHomeChoiceAndTheSettingsSurviveARestart() throws Exception {
		CStock activity = systemColumn();
		StartApp.tapRow(activity, "系统设置");
		StartApp.tapRow(activity, "字体设置");
		((RadioButton) radios().getChildAt(0)).setChecked(true);
		StartApp.answer(DialogInterface.BUTTON_POSITIVE);
		StartApp.tapRow(activity, "刷新频率");
		ymEditBox keys = StartApp.find(StartApp.dialog().getWindow().getDecorView(), ymEditBox.class);
		// The text is set on the keypad's EditText directly, so its maxLength is not applied;
		// submit then presses OK.
		keys.getEditText().setText("30");
		keys.submit();
		// showContent is private, so it is called by reflection with the code 3 * 4096 + 10, that
		// is 12298. The page it opens is answered like the font dialog: first choice, then OK.
		Method open = CBlockSystemColumn.class.getDeclaredMethod("showContent", short.class);
		open.setAccessible(true);
		open.invoke(BlockManager.currentBlock, (short) (3 * 4096 + 10));
		((RadioButton) radios().getChildAt(0)).setChecked(true);
		StartApp.answer(DialogInterface.BUTTON_POSITIVE);
		// The checks below follow exitApp, newProcess and a fresh launch, so they pass only if the
		// choices were stored.
		CStock.exitApp();
		StartApp.newProcess();

		StartApp.launch();
		// Home is now CBlockMenu, not the CBlockMenu2 that sign-in shows in the other tests.
		StartApp.waitFor(() -> BlockManager.currentBlock instanceof CBlockMenu);
		assertEquals(CBlockMenu.class, BlockManager.currentBlock.getClass());
		assertEquals(19, CommonUtil.textSizeLarge);
		assertEquals(30, CommonUtil.maxRows);
		assertEquals(USER, CommonUtil.userName);
	}

	private static RadioGroup radios() {
		// Needs a dialog on screen; the group is searched for in its window.
		return StartApp.find(StartApp.dialog().getWindow().getDecorView(), RadioGroup.class);
	}

	@Test
	public void theSystemMenuReachesItsPagesAndTexts() throws Exception {
		CStock activity = systemColumn();
		// Order matters: each page that answers with a dialog has it dismissed before the next row
		// is tapped.
		open(activity, "用户注册", "短信内容A发送到106900000000");
		StartApp.answer(DialogInterface.BUTTON_POSITIVE);
		open(activity, "修改密码", "确认新密码");
		assertTrue(currentPane() instanceof CBlockChangePwd);
		open(activity, "软件升级", "您的版本已是最新版本。");
		StartApp.answer(DialogInterface.BUTTON_POSITIVE);
		open(activity, "软件缴费", "确认号码:");
		assertTrue(currentPane() instanceof CBlockCard);
		StartApp.tapRow(activity, "关于软件");
		assertTrue(StartApp.dialogText().contains("关于本软件"));
		assertTrue(StartApp.dialogText().contains("build：4.1.0"));
		StartApp.answer(DialogInterface.BUTTON_POSITIVE);
		// These plain taps only change the list of rows; the open calls that follow use the new
		// rows.
		StartApp.tapRow(activity, "系统功能");
		StartApp.tapRow(activity, "推荐好友");
		open(activity, "积分规则", "每成功推荐一位好友注册可得20积分");
		StartApp.tapRow(activity, "信息查询");
		open(activity, "查询密码", "短信内容A发送到106900000000");
		StartApp.answer(DialogInterface.BUTTON_POSITIVE);
		open(activity, "查询到期日", "您的账号13912345678尚未缴费，使用期至2024年7月7日。");
		open(activity, "风险揭示书", "一、软件许可使用");
		StartApp.tapRow(activity, "系统设置");
		StartApp.tapRow(activity, "网络设置");
		StartApp.waitFor(() -> StartApp.dialog() != null);
		// The network choice is made in the dialog's own window and then confirmed.
		StartApp.tap(StartApp.dialog().getWindow().getDecorView(), "CMWAP");
		StartApp.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, CommonUtil.serverMode);
		// The expected address is read from the quote.cmwap system property.
		assertEquals(System.getProperty("quote.cmwap"), CommonUtil.serverUrl);
	}

	private static Object currentPane() {
		// Reads by reflection the currentBlock field of the block on screen, which is the pane
		// showing the chosen page.
		return StartApp.value(BlockManager.currentBlock, "currentBlock");
	}

	@Test
	public void changingThePasswordChecksTheFormAndTheServersAnswer() throws Exception {
		CStock activity = systemColumn();
		open(activity, "修改密码", "确认新密码");
		// Fields 1 to 3 take the old password, the new one and its confirmation; field 0 is left
		// alone.
		List<EditText> fields = StartApp.fields(activity);
		fields.get(1).setText("246810");
		fields.get(2).setText("135790");
		fields.get(3).setText("135791");
		StartApp.tap(activity, "确定");
		// A mismatch is caught before any request, so the dialog is there without waiting.
		assertTrue(StartApp.dialogText().contains("两次输入的新密码不一致，请重新输入"));
		StartApp.answer(DialogInterface.BUTTON_POSITIVE);

		fields.get(1).setText("111111");
		fields.get(2).setText("135790");
		fields.get(3).setText("135790");
		// Here the pair matches, so the request goes out and the server refuses the wrong old
		// password.
		StartApp.tap(activity, "确定");
		StartApp.waitFor(() -> StartApp.dialog() != null);
		assertTrue(StartApp.dialogText().contains("原密码错误"));
		StartApp.answer(DialogInterface.BUTTON_POSITIVE);

		fields.get(1).setText("246810");
		fields.get(2).setText("135790");
		fields.get(3).setText("135790");
		StartApp.tap(activity, "确定");
		StartApp.waitFor(() -> StartApp.dialog() != null);
		assertTrue(StartApp.dialogText().contains("密码修改成功"));
		// Success changes the server's record and the client's accountToken alike.
		assertEquals("135790", server.users.find(USER).password);
		assertEquals("135790", CommonUtil.accountToken);
	}

	@Test
	public void recommendingAFriendShowsTheResultPerNumber() throws Exception {
		CStock activity = systemColumn();
		StartApp.tapRow(activity, "推荐好友");
		open(activity, "推荐用户", "请输入您想推荐好友的手机号码");
		assertTrue(currentPane() instanceof CBlockRecommend);
		StartApp.fields(activity).get(0).setText("1380000");
		StartApp.tap(activity, "确定");
		assertTrue(StartApp.dialogText().contains("您输入的手机号有错误"));
		StartApp.answer(DialogInterface.BUTTON_POSITIVE);

		StartApp.fields(activity).get(0).setText("13800000009");
		StartApp.tap(activity, "确定");
		StartApp.waitFor(() -> StartApp.dialog() != null);
		// The server's answer names the number and depends on it: a new number is recommended, and
		// a registered one is refused.
		assertTrue(StartApp.dialogText().contains("推荐13800000009: 推荐成功"));
		StartApp.answer(DialogInterface.BUTTON_POSITIVE);

		StartApp.fields(activity).get(0).setText("13900000002");
		StartApp.tap(activity, "确定");
		StartApp.waitFor(() -> StartApp.dialog() != null);
		assertTrue(StartApp.dialogText().contains("推荐13900000002: 已是注册用户"));
	}

	@Test
	public void pointsAreQueriedAndExchangedForMonths() throws Exception {
		CStock activity = systemColumn();
		StartApp.tapRow(activity, "推荐好友");
		open(activity, "积分查询", "注册用户:13900000003");
		assertTrue(currentPane() instanceof CBlockQueryAward);
		// With 60 points the dialog offers 1 month, the whole-month quotient that setAwardInfo
		// computes.
		assertTrue(StartApp.shown(activity).contains("60"));
		StartApp.tap(activity, "兑换");
		assertTrue(StartApp.dialogText().contains("您目前总积分60，可兑换1个月使用期"));
		StartApp.answer(DialogInterface.BUTTON_POSITIVE);
		StartApp.waitFor(() -> StartApp.dialogText().contains("兑换成功"));

		assertTrue(StartApp.dialogText().contains("兑换成功，使用期延长1个月，至2024年8月7日。"));
		// The exchange spends all 60 points on the server.
		assertEquals(0, server.members.points(USER));
	}

	@Test
	public void aCardRechargeIsAnsweredUnpaid() throws Exception {
		CStock activity = systemColumn();
		open(activity, "软件缴费", "确认号码:");
		List<EditText> fields = StartApp.fields(activity);
		// With only the prefilled phone, submitting fails on the card number before any request is
		// made.
		StartApp.tap(activity, "提交");
		assertTrue(StartApp.dialogText().contains("卡号输入错误"));
		StartApp.answer(DialogInterface.BUTTON_POSITIVE);

		// Fields 1 to 3 are the confirmation, card and password rows; field 0 already holds the
		// user's phone, so the confirmation matches it.
		fields.get(1).setText(USER);
		fields.get(2).setText("8800123400001234");
		fields.get(3).setText("551234");
		StartApp.tap(activity, "提交");
		StartApp.waitFor(() -> StartApp.dialog() != null);
		assertTrue(StartApp.dialogText().contains("卡号或密码无效，缴费未成功，您的账户尚未缴费。"));
		// The answer was a refusal, and the server still has the user unpaid.
		assertFalse(server.users.find(USER).paid);
	}

	@Test
	public void theTradeColumnListsWebTradeAndKeepsTheBrokersAdded() throws Exception {
		CStock activity = StartApp.home();
		StartApp.tap(activity, "资讯");
		StartApp.tap(activity, "交易");
		assertTrue(BlockManager.currentBlock instanceof CBlockTradeColumn);
		StartApp.waitFor(() -> StartApp.shown(activity).contains("中信证券"));
		StartApp.tapRow(activity, "中信证券");
		// A broker row hands the server's web trade page to the system as an ACTION_VIEW intent.
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://" + server.address() + "/webtrade/zxzq", web.getDataString());
		StartApp.tapRow(activity, "在线委托");
		StartApp.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals("lthj.exchangestock.NineGridActv", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// getNextStartedActivity takes each start in turn, so null after one start means the
		// module was launched once.
		assertNull("the trade module is started once", shadowOf(activity).getNextStartedActivity());

		StartApp.tapRow(activity, "电话委托");
		((EditText) activity.findViewById(R.id.StockEdit)).setText("GT");
		// The search for GT lists its matches in a dialog, without the broker already listed in
		// the trade column.
		activity.findViewById(R.id.addBroker).performClick();
		StartApp.waitFor(() -> StartApp.dialogText().contains("国泰君安"));
		assertFalse(StartApp.dialogText().contains("中信证券"));
		StartApp.tapRow(activity, "国泰君安");
		StartApp.waitFor(() -> StartApp.dialogText().contains("深圳益田路营业部"));
		// Tapping the branch once shows its phone number; tapping it again adds the broker.
		StartApp.tapRow(activity, "深圳益田路营业部");
		StartApp.waitFor(() -> StartApp.dialogText().contains("0755-82480004"));
		StartApp.tapRow(activity, "深圳益田路营业部");
		StartApp.waitFor(() -> StartApp.dialogText().contains("添加券商成功"));
		StartApp.answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(StartApp.shown(activity).contains("国泰君安-深圳益田路营业部"));
		// The added broker is stored under emstock_brokers in the estock table of emstock.db.
		assertTrue(DbStore.open(activity, "emstock.db", "estock").get("emstock_brokers") != null);

		StartApp.tap(activity, "首页");
		// Leaving and reopening the trade column shows the added broker again.
		StartApp.tap(activity, "交易");
		StartApp.waitFor(() -> StartApp.shown(activity).contains("国泰君安-深圳益田路营业部"));
		StartApp.tapRow(activity, "国泰君安-深圳益田路营业部");
		assertTrue(StartApp.dialogText().contains("您可以拨打 0755-82480004 在该营业部进行电话委托。"));
		StartApp.answer(DialogInterface.BUTTON_NEGATIVE);
		back(activity);
		StartApp.tap(activity, "资讯");
		StartApp.tap(activity, "交易");
		StartApp.tapRow(activity, "电话委托");
		StartApp.waitFor(() -> activity.findViewById(R.id.telorder_row_icon2) != null);
		View delete = activity.findViewById(R.id.telorder_row_icon2);
		// The first press on the delete icon shows no dialog; the second reports the deletion and
		// removes the stored key.
		delete.performClick();
		assertNull(StartApp.dialog());
		delete.performClick();
		assertTrue(StartApp.dialogText().contains("删除券商成功"));
		assertNull(DbStore.open(activity, "emstock.db", "estock").get("emstock_brokers"));
	}

	@Test
	public void leavingTheHomeScreenAsksAndSavesTheState() throws Exception {
		CStock activity = StartApp.home();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(StartApp.dialogText().contains("您确认要退出系统？"));
		DbStore store = DbStore.open(activity, "emstock.db", "estock");
		// There is no ZJ record before leaving; once the exit is confirmed, both Setting and ZJ
		// are stored.
		assertNull(store.get("ZJ"));
		store.close();
		StartApp.answer(DialogInterface.BUTTON_POSITIVE);

		// Confirming the exit clears CStock.instance.
		assertNull(CStock.instance);
		store = DbStore.open(activity, "emstock.db", "estock");
		assertTrue(store.get("Setting") != null);
		assertTrue(store.get("ZJ") != null);
	}
}
