package cn.galvizo.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galvizo.BlockManager;
import cn.galvizo.CommonUtil;
import cn.galvizo.ctrl.FormatTextView;
import cn.galvizo.data.StockItem;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockLogin;
import cn.galvizo.ui.CBlockMenu2;
import cn.galvizo.ui.CBlockWelcome;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import quote.QuoteServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private QuoteServer server;

	@Before
	public void startServer() throws Exception {
		server = QuoteServer.start();
		newProcess();
	}

	@After
	public void exit() {
		CStock.exitApp();
		server.stop();
	}

	/** The account state a new process starts with (statics outlive an activity here). */
	private static void newProcess() {
		CommonUtil.userName = "";
		CommonUtil.accountToken = "";
		CommonUtil.lastQuery = "";
		CommonUtil.encodeKey = 0;
		CommonUtil.timeZoneOffset = 0;
		CommonUtil.loginSucceeded = false;
		BlockManager.state = 0;
	}

	@Test
	public void registeredUserReachesTheHomeScreen() throws Exception {
		CStock activity = StartApp.launch();
		assertTrue(BlockManager.currentBlock instanceof CBlockLogin);
		assertTrue(StartApp.texts(activity.getWindow().getDecorView()).stream()
				.anyMatch(view -> "用户登录".contentEquals(view.getText())));

		StartApp.signIn(activity, "13912345678", "246810");
		StartApp.waitFor(() -> !CBlock.blockItems.isEmpty(), 10000);

		assertTrue(BlockManager.currentBlock instanceof CBlockMenu2);
		assertTrue(CommonUtil.isDemo);
		assertEquals(server.address(), CBlock.serverAddress);
		assertTrue(((StockItem) CBlock.blockItems.get(0)).displayName.startsWith("上证指数 "));
	}

	@Test
	public void wrongPasswordShowsTheServersRefusal() throws Exception {
		CStock activity = StartApp.launch();
		StartApp.signIn(activity, "13912345678", "135790");
		StartApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "用户登录".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()), 10000);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("用户登录", shadowOf(dialog).getTitle());
		assertTrue(shownText(shadowOf(dialog).getView()).contains("密码有误"));
		assertTrue(BlockManager.currentBlock instanceof CBlockLogin);
		assertEquals("", CommonUtil.userName);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void theAccountSignsInAgainAfterARestart() throws Exception {
		signInAndExit();

		StartApp.launch();
		StartApp.waitFor(() -> BlockManager.currentBlock instanceof CBlockMenu2, 10000);
		assertTrue(BlockManager.currentBlock instanceof CBlockMenu2);
		assertEquals("13912345678", CommonUtil.userName);
	}

	@Test
	public void cancellingTheAutomaticLoginOpensTheHomeScreen() throws Exception {
		signInAndExit();
		server.stop();

		CStock activity = StartApp.launch();
		assertTrue(BlockManager.currentBlock instanceof CBlockWelcome);
		for (TextView view : StartApp.texts(activity.getWindow().getDecorView()))
			if ("取消".contentEquals(view.getText()))
				((View) view.getParent().getParent()).performClick();
		assertTrue(BlockManager.currentBlock instanceof CBlockMenu2);
	}

	/** A registered user signs in, then leaves the app, whose process ends. */
	private static void signInAndExit() throws InterruptedException {
		StartApp.signIn(StartApp.launch(), "13912345678", "246810");
		StartApp.waitFor(() -> BlockManager.currentBlock instanceof CBlockMenu2, 10000);
		CStock.exitApp();
		newProcess();
	}

	private static ShadowAlertDialog shadowOf(AlertDialog dialog) {
		return org.robolectric.Shadows.shadowOf(dialog);
	}

	/** The text of the first FormatTextView under view (it draws its text itself). */
	private static String shownText(View view) throws Exception {
		if (view instanceof FormatTextView) {
			Field text = FormatTextView.class.getDeclaredField("text");
			text.setAccessible(true);
			return (String) text.get(view);
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String shown = shownText(((ViewGroup) view).getChildAt(i));
				if (shown != null)
					return shown;
			}
		return null;
	}
}
