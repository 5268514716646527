/*
 * Covers login and startup under Robolectric against a fresh QuoteServer per test: a good sign-in,
 * a refused password, registration, an empty login followed by a real one, and signing in again
 * automatically after the process ends. Each test launches the app through StartApp, drives the
 * login block, and then checks BlockManager's current block, CommonUtil's user fields and any
 * dialog shown. The restart tests sign in, exit the app and start a new process, so only what was
 * saved survives into the second launch.
 */
package cn.galvizo.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.galvizo.BlockManager;
import cn.galvizo.CommonUtil;
import cn.galvizo.data.StockItem;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockLogin;
import cn.galvizo.ui.CBlockMenu2;
import cn.galvizo.ui.CBlockWelcome;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quote.QuoteServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private QuoteServer server;

	@Before
	public void startServer() throws Exception {
		server = StartApp.begin();
	}

	@After
	public void exit() {
		StartApp.end(server);
	}

	@Test
	public void registeredUserReachesTheHomeScreen() throws Exception {
		// A plain launch with no saved login must stop on the login block.
		CStock activity = StartApp.launch();
		assertTrue(BlockManager.currentBlock instanceof CBlockLogin);
		assertTrue(StartApp.shown(activity).contains("用户登录"));

		StartApp.signIn(activity, StartApp.USER, StartApp.PASSWORD);
		// The block list filling in shows that the home screen got its first quote reply after the
		// sign-in.
		StartApp.waitFor(() -> !CBlock.blockItems.isEmpty());

		assertTrue(BlockManager.currentBlock instanceof CBlockMenu2);
		assertTrue(CommonUtil.isDemo);
		// The app must keep using the address of the server it signed in to.
		assertEquals(server.address(), CBlock.serverAddress);
		assertTrue(((StockItem) CBlock.blockItems.get(0)).displayName.startsWith("上证指数 "));
	}

	@Test
	public void wrongPasswordShowsTheServersRefusal() throws Exception {
		CStock activity = StartApp.launch();
		StartApp.signIn(activity, StartApp.USER, "135790");
		// The refusal text comes from the server, and the wait ends as soon as the dialog shows
		// it.
		StartApp.waitFor(() -> StartApp.dialogText().contains("密码有误"));

		assertEquals("用户登录", shadowOf((AlertDialog) StartApp.dialog()).getTitle());
		assertTrue(BlockManager.currentBlock instanceof CBlockLogin);
		// A refused login leaves the user name empty.
		assertEquals("", CommonUtil.userName);
		StartApp.answer(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void registerShowsTheServersNumbers() throws Exception {
		CStock activity = StartApp.launch();
		StartApp.tap(activity, "注册");
		StartApp.waitFor(() -> StartApp.dialogText().contains("短信内容A发送到106900000000或106900000001"));
		StartApp.answer(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void aLoginWithoutPhoneLeavesTheRegisteredLoginWorking() throws Exception {
		CStock activity = StartApp.launch();
		// An empty name and password lead to the registration dialog; the test then checks that a
		// real sign-in still works after it.
		StartApp.signIn(activity, "", "");
		StartApp.waitFor(() -> StartApp.dialogText().contains("短信内容A发送到"));
		StartApp.answer(DialogInterface.BUTTON_POSITIVE);

		StartApp.signIn(activity, StartApp.USER, StartApp.PASSWORD);
		StartApp.waitFor(() -> BlockManager.currentBlock instanceof CBlockMenu2);
	}

	@Test
	public void theAccountSignsInAgainAfterARestart() throws Exception {
		// The saved account is all that carries over, because the second launch runs in a new
		// process.
		signInAndExit();

		StartApp.launch();
		StartApp.waitFor(() -> BlockManager.currentBlock instanceof CBlockMenu2);
		assertEquals(StartApp.USER, CommonUtil.userName);
	}

	@Test
	public void cancellingTheAutomaticLoginOpensTheHomeScreen() throws Exception {
		signInAndExit();
		// With the server stopped, the automatic login cannot finish, so the welcome block stays
		// until 取消 is tapped.
		server.stop();

		CStock activity = StartApp.launch();
		assertTrue(BlockManager.currentBlock instanceof CBlockWelcome);
		StartApp.tap(activity, "取消");
		assertTrue(BlockManager.currentBlock instanceof CBlockMenu2);
	}

	/** A registered user signs in, then leaves the app, whose process ends. */
	private static void signInAndExit() throws Exception {
		StartApp.home();
		CStock.exitApp();
		StartApp.newProcess();
	}
}
