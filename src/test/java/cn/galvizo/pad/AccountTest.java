package cn.galvizo.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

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

/** Issue 12: login and switch account, home screens, system menu, text pages, password, recommend, points, recharge, trade column, exit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class AccountTest {
	private static final String USER = "13912345678", PASSWORD = "246810";
	private QuoteServer server;

	@Before
	public void startServer() throws Exception {
		server = QuoteServer.start();
		Taps.newProcess();
	}

	@After
	public void exit() throws Exception {
		CStock.exitApp();
		server.stop();
		Taps.newProcess();
	}

	/** Signs in and opens the system column; returns the activity. */
	private static CStock systemColumn() throws InterruptedException {
		CStock activity = Taps.signIn(USER, PASSWORD);
		Taps.tap(activity, "系统");
		return activity;
	}

	/** Taps the entry of the system column and waits until its page shows the text. */
	private static void open(CStock activity, String entry, String shows) throws InterruptedException {
		Taps.tapRow(activity, entry);
		Taps.waitFor(() -> Taps.shown(activity).stream().anyMatch(text -> text.contains(shows)));
		assertTrue(entry + " shows " + shows, Taps.shown(activity).stream().anyMatch(text -> text.contains(shows)));
	}

	@Test
	public void switchingTheAccountSignsTheOtherUserIn() throws Exception {
		CStock activity = systemColumn();
		assertTrue(Taps.shown(activity).contains("切换账号"));
		StartApp.signIn(activity, "13900000001", "135791");
		Taps.waitFor(() -> "13900000001".equals(CommonUtil.userName) && CommonUtil.isDemo
				&& BlockManager.currentBlock instanceof CBlockMenu2);

		assertTrue(BlockManager.currentBlock instanceof CBlockMenu2);
		assertEquals("13900000001", server.users.session(CommonUtil.encodeKey).phone);
	}

	@Test
	public void theLoginFormChecksWhatIsTyped() throws Exception {
		CStock activity = StartApp.launch();
		assertTrue(BlockManager.currentBlock instanceof CBlockLogin);
		StartApp.signIn(activity, "1391234", "246810");
		assertTrue(Taps.dialogText().contains("您输入的手机号有错误，请重新输入。"));
		Taps.answer(DialogInterface.BUTTON_POSITIVE);

		StartApp.signIn(activity, USER, "");
		assertTrue(Taps.dialogText().contains("您输入的密码为空，请重新输入。"));
		Taps.answer(DialogInterface.BUTTON_POSITIVE);

		StartApp.signIn(activity, USER, "24681");
		assertEquals("您输入的密码少于6位，请重新输入。", ShadowToast.getTextOfLatestToast());
		assertEquals("", CommonUtil.userName);
		assertTrue(BlockManager.currentBlock instanceof CBlockLogin);
	}

	@Test
	public void eachHomeIconAndBarButtonOpensItsScreen() throws Exception {
		CStock activity = Taps.signIn(USER, PASSWORD);
		Class<?>[] opens = { CBlockColumnView.class, CBlockColumnView.class, CBlockList.class, CBlockTelOrder.class,
				CBlockGridColumn.class, CBlockSystemColumn.class, null, CBlockGridColumn.class, CBlockGridColumn.class,
				CBlockGridColumn.class, CBlockGridColumn.class, CBlockColumnView.class };
		String[] titles = { "精品资讯->今日要闻", "牛博士->新手入门", null, null, null, null, null, null, null, null, null, "股市直播" };
		for (int i = 0; i < opens.length; i++) {
			if (opens[i] == null)
				continue;
			GridView icons = activity.findViewById(R.id.block_menu2_grid);
			icons.performItemClick(icons.getChildAt(i), i, i);
			StartApp.waitFor(() -> false, 200);
			assertEquals("icon " + (i + 1), opens[i], BlockManager.currentBlock.getClass());
			if (titles[i] != null)
				assertTrue(Taps.shown(activity).contains(titles[i]));
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			Taps.waitFor(() -> BlockManager.currentBlock instanceof CBlockMenu2);
		}
		String[] bar = { "资讯", "市场", "系统", "交易" };
		Class<?>[] barOpens = { CBlockColumnView.class, CBlockGridColumn.class, CBlockSystemColumn.class, CBlockTelOrder.class };
		for (int i = 0; i < bar.length; i++) {
			Taps.tap(activity, bar[i]);
			StartApp.waitFor(() -> false, 200);
			assertEquals(bar[i], barOpens[i], BlockManager.currentBlock.getClass());
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			Taps.waitFor(() -> BlockManager.currentBlock instanceof CBlockMenu2);
		}
	}

	@Test
	public void theHomeChoiceAndTheSettingsSurviveARestart() throws Exception {
		CStock activity = systemColumn();
		Taps.tapRow(activity, "系统设置");
		Taps.tapRow(activity, "字体设置");
		((RadioButton) radios().getChildAt(0)).setChecked(true);
		Taps.answer(DialogInterface.BUTTON_POSITIVE);
		Taps.tapRow(activity, "刷新频率");
		ymEditBox keys = find(Taps.dialog().getWindow().getDecorView(), ymEditBox.class);
		keys.getEditText().setText("30");
		keys.submit();
		Method open = CBlockSystemColumn.class.getDeclaredMethod("showContent", short.class);
		open.setAccessible(true);
		open.invoke(BlockManager.currentBlock, (short) (3 * 4096 + 10));
		((RadioButton) radios().getChildAt(0)).setChecked(true);
		Taps.answer(DialogInterface.BUTTON_POSITIVE);
		CStock.exitApp();
		Taps.newProcess();

		StartApp.launch();
		Taps.waitFor(() -> BlockManager.currentBlock instanceof CBlockMenu);
		assertEquals(CBlockMenu.class, BlockManager.currentBlock.getClass());
		assertEquals(19, CommonUtil.textSizeLarge);
		assertEquals(30, CommonUtil.maxRows);
		assertEquals(USER, CommonUtil.userName);
	}

	private static RadioGroup radios() {
		return find(Taps.dialog().getWindow().getDecorView(), RadioGroup.class);
	}

	private static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void theSystemMenuReachesItsPagesAndTexts() throws Exception {
		CStock activity = systemColumn();
		open(activity, "用户注册", "短信内容A发送到106900000000");
		open(activity, "修改密码", "确认新密码");
		assertTrue(currentPane() instanceof CBlockChangePwd);
		open(activity, "软件升级", "您的版本已是最新版本。");
		open(activity, "软件缴费", "确认号码:");
		assertTrue(currentPane() instanceof CBlockCard);
		Taps.tapRow(activity, "关于软件");
		assertTrue(Taps.dialogText().contains("关于本软件"));
		Taps.answer(DialogInterface.BUTTON_POSITIVE);
		Taps.tapRow(activity, "系统功能");
		Taps.tapRow(activity, "推荐好友");
		open(activity, "积分规则", "每成功推荐一位好友注册可得20积分");
		Taps.tapRow(activity, "信息查询");
		open(activity, "查询密码", "短信内容A发送到106900000000");
		open(activity, "查询到期日", "您的账号13912345678尚未缴费，使用期至2024年7月7日。");
		open(activity, "风险揭示书", "一、软件许可使用");
		Taps.tapRow(activity, "系统设置");
		Taps.tapRow(activity, "网络设置");
		Taps.waitFor(() -> Taps.dialog() != null);
		Taps.tap(Taps.dialog(), "CMWAP");
		Taps.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, CommonUtil.serverMode);
		assertEquals(System.getProperty("quote.cmwap"), CommonUtil.serverUrl);
	}

	private static Object currentPane() throws ReflectiveOperationException {
		java.lang.reflect.Field pane = CBlockSystemColumn.class.getDeclaredField("currentBlock");
		pane.setAccessible(true);
		return pane.get(BlockManager.currentBlock);
	}

	@Test
	public void changingThePasswordChecksTheFormAndTheServersAnswer() throws Exception {
		CStock activity = systemColumn();
		open(activity, "修改密码", "确认新密码");
		List<EditText> fields = fields(activity);
		fields.get(1).setText("246810");
		fields.get(2).setText("135790");
		fields.get(3).setText("135791");
		Taps.tap(activity, "确定");
		assertTrue(Taps.dialogText().contains("两次输入的新密码不一致，请重新输入"));
		Taps.answer(DialogInterface.BUTTON_POSITIVE);

		fields.get(1).setText("111111");
		fields.get(2).setText("135790");
		fields.get(3).setText("135790");
		Taps.tap(activity, "确定");
		Taps.waitFor(() -> Taps.dialog() != null);
		assertTrue(Taps.dialogText().contains("原密码错误"));
		Taps.answer(DialogInterface.BUTTON_POSITIVE);

		fields.get(1).setText("246810");
		fields.get(2).setText("135790");
		fields.get(3).setText("135790");
		Taps.tap(activity, "确定");
		Taps.waitFor(() -> Taps.dialog() != null);
		assertTrue(Taps.dialogText().contains("密码修改成功"));
		assertEquals("135790", server.users.find(USER).password);
		assertEquals("135790", CommonUtil.accountToken);
	}

	private static List<EditText> fields(CStock activity) {
		List<EditText> fields = new java.util.ArrayList<>();
		for (TextView view : StartApp.texts(activity.getWindow().getDecorView()))
			if (view instanceof EditText)
				fields.add((EditText) view);
		return fields;
	}

	@Test
	public void recommendingAFriendShowsTheResultPerNumber() throws Exception {
		CStock activity = systemColumn();
		Taps.tapRow(activity, "推荐好友");
		open(activity, "推荐用户", "请输入您想推荐好友的手机号码");
		assertTrue(currentPane() instanceof CBlockRecommend);
		fields(activity).get(0).setText("1380000");
		Taps.tap(activity, "确定");
		assertTrue(Taps.dialogText().contains("您输入的手机号有错误"));
		Taps.answer(DialogInterface.BUTTON_POSITIVE);

		fields(activity).get(0).setText("13800000009");
		Taps.tap(activity, "确定");
		Taps.waitFor(() -> Taps.dialog() != null);
		assertTrue(Taps.dialogText().contains("推荐13800000009: 推荐成功"));
		Taps.answer(DialogInterface.BUTTON_POSITIVE);

		fields(activity).get(0).setText("13900000002");
		Taps.tap(activity, "确定");
		Taps.waitFor(() -> Taps.dialog() != null);
		assertTrue(Taps.dialogText().contains("推荐13900000002: 已是注册用户"));
	}

	@Test
	public void pointsAreQueriedAndExchangedForMonths() throws Exception {
		CStock activity = systemColumn();
		Taps.tapRow(activity, "推荐好友");
		open(activity, "积分查询", "注册用户:13900000003");
		assertTrue(currentPane() instanceof CBlockQueryAward);
		assertTrue(Taps.shown(activity).contains("60"));
		Taps.tap(activity, "兑换");
		assertTrue(Taps.dialogText().contains("您目前总积分60，可兑换1个月使用期"));
		Taps.answer(DialogInterface.BUTTON_POSITIVE);
		Taps.waitFor(() -> Taps.dialogText().contains("兑换成功"));

		assertTrue(Taps.dialogText().contains("兑换成功，使用期延长1个月，至2024年8月7日。"));
		assertEquals(0, server.members.points(USER));
	}

	@Test
	public void aCardRechargeIsAnsweredUnpaid() throws Exception {
		CStock activity = systemColumn();
		open(activity, "软件缴费", "确认号码:");
		List<EditText> fields = fields(activity);
		Taps.tap(activity, "提交");
		assertTrue(Taps.dialogText().contains("卡号输入错误"));
		Taps.answer(DialogInterface.BUTTON_POSITIVE);

		fields.get(1).setText(USER);
		fields.get(2).setText("8800123400001234");
		fields.get(3).setText("551234");
		Taps.tap(activity, "提交");
		Taps.waitFor(() -> Taps.dialog() != null);
		assertTrue(Taps.dialogText().contains("卡号或密码无效，缴费未成功，您的账户尚未缴费。"));
		assertFalse(server.users.find(USER).paid);
	}

	@Test
	public void theTradeColumnListsWebTradeAndKeepsTheBrokersAdded() throws Exception {
		CStock activity = Taps.signIn(USER, PASSWORD);
		Taps.tap(activity, "资讯");
		Taps.tap(activity, "交易");
		assertTrue(BlockManager.currentBlock instanceof CBlockTradeColumn);
		Taps.waitFor(() -> Taps.shown(activity).contains("中信证券"));
		Taps.tapRow(activity, "中信证券");
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://" + server.address() + "/webtrade/zxzq", web.getDataString());
		Taps.tapRow(activity, "在线委托");
		Taps.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals("lthj.exchangestock.NineGridActv", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		Taps.tapRow(activity, "电话委托");
		((EditText) activity.findViewById(R.id.StockEdit)).setText("GT");
		activity.findViewById(R.id.addBroker).performClick();
		Taps.waitFor(() -> Taps.dialogText().contains("国泰君安"));
		assertFalse(Taps.dialogText().contains("中信证券"));
		Taps.tapRow(activity, "国泰君安");
		Taps.waitFor(() -> Taps.dialogText().contains("深圳益田路营业部"));
		Taps.tapRow(activity, "深圳益田路营业部");
		Taps.waitFor(() -> Taps.dialogText().contains("0755-82480004"));
		Taps.tapRow(activity, "深圳益田路营业部");
		Taps.waitFor(() -> Taps.dialogText().contains("添加券商成功"));
		Taps.answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(Taps.shown(activity).contains("国泰君安-深圳益田路营业部"));
		assertTrue(DbStore.open(activity, "emstock.db", "estock").get("emstock_brokers") != null);

		Taps.tap(activity, "首页");
		Taps.tap(activity, "交易");
		Taps.waitFor(() -> Taps.shown(activity).contains("国泰君安-深圳益田路营业部"));
		Taps.tapRow(activity, "国泰君安-深圳益田路营业部");
		assertTrue(Taps.dialogText().contains("您可以拨打 0755-82480004 在该营业部进行电话委托。"));
		Taps.answer(DialogInterface.BUTTON_NEGATIVE);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Taps.waitFor(() -> BlockManager.currentBlock instanceof CBlockMenu2);
		Taps.tap(activity, "资讯");
		Taps.tap(activity, "交易");
		Taps.tapRow(activity, "电话委托");
		Taps.waitFor(() -> activity.findViewById(R.id.telorder_row_icon2) != null);
		View delete = activity.findViewById(R.id.telorder_row_icon2);
		delete.performClick();
		assertNull(Taps.dialog());
		delete.performClick();
		assertTrue(Taps.dialogText().contains("删除券商成功"));
		assertNull(DbStore.open(activity, "emstock.db", "estock").get("emstock_brokers"));
	}

	@Test
	public void leavingTheHomeScreenAsksAndSavesTheState() throws Exception {
		CStock activity = Taps.signIn(USER, PASSWORD);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(Taps.dialogText().contains("您确认要退出系统？"));
		DbStore store = DbStore.open(activity, "emstock.db", "estock");
		assertNull(store.get("ZJ"));
		store.close();
		Taps.answer(DialogInterface.BUTTON_POSITIVE);

		assertNull(CStock.instance);
		store = DbStore.open(activity, "emstock.db", "estock");
		assertTrue(store.get("Setting") != null);
		assertTrue(store.get("ZJ") != null);
	}
}
