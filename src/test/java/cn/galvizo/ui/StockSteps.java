package cn.galvizo.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.telephony.TelephonyManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.galvizo.BlockManager;
import cn.galvizo.CommonUtil;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.StartApp;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import quote.QuoteServer;

/** A user's steps on the single-stock screens, against the quote-server stand-in. */
final class StockSteps {
	final QuoteServer server;
	CStock activity;

	StockSteps() throws Exception {
		server = QuoteServer.start();
		newProcess();
	}

	/** The static state a new process starts with (statics outlive an activity here). */
	static void newProcess() throws Exception {
		CommonUtil.userName = "";
		CommonUtil.accountToken = "";
		CommonUtil.lastQuery = "";
		CommonUtil.encodeKey = 0;
		CommonUtil.timeZoneOffset = 0;
		CommonUtil.loginSucceeded = false;
		CommonUtil.debugMode = false;
		CommonUtil.historyByName = null;
		CBlockReadZXG.synced = false;
		BlockManager.state = 0;
		CBlock.dialogShown = false;
		CBlockPicCur.loadCount[0] = 0;
		Field retries = CBlockQuoteL2.class.getDeclaredField("refreshCount");
		retries.setAccessible(true);
		((int[]) retries.get(null))[0] = 0;
	}

	void stop() {
		CStock.exitApp();
		server.stop();
	}

	/** Signs in as the stand-in's registered user, who has paid for the features when paid. */
	StockSteps registered(boolean paid) throws Exception {
		server.users.find("13912345678").paid = paid;
		activity = StartApp.launch();
		StartApp.signIn(activity, "13912345678", "246810");
		waitFor(() -> BlockManager.currentBlock instanceof CBlockMenu);
		return this;
	}

	/** Starts on a device that gives its id: the app signs in with it, as no registered user. */
	StockSteps unregistered() throws Exception {
		TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setReadPhoneStatePermission(true);
		shadowOf(telephony).setDeviceId("860000000000001");
		activity = Robolectric.buildActivity(CStock.class).setup().get();
		waitFor(() -> CommonUtil.isDemo && BlockManager.currentBlock instanceof CBlockMenu);
		return this;
	}

	/** Opens a stock's intraday chart from the push alert on it, as the user taps 查看个股. */
	CBlockPicCur openFromAlert(int code, String name) throws Exception {
		new ScheduledCallTask(String.format("%06d", code % 1000000), name, code).run();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return chart();
	}

	/** The intraday chart on screen, once its first rows have arrived. */
	CBlockPicCur chart() throws Exception {
		waitFor(() -> BlockManager.currentBlock instanceof CBlockPicCur
				&& ((CBlockPicCur) BlockManager.currentBlock).getItemCount() > 0);
		return (CBlockPicCur) BlockManager.currentBlock;
	}

	void key(int... keys) {
		for (int key : keys)
			activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
	}

	/** Opens the current block's function menu with the menu key and taps an entry. */
	void menu(String entry) throws Exception {
		key(KeyEvent.KEYCODE_MENU);
		tap(entry);
	}

	/** Taps the visible view showing text, the topmost where several do. */
	void tap(String text) throws Exception {
		StartApp.waitFor(() -> false, 100);
		TextView shown = null;
		for (TextView view : StartApp.texts(activity.getWindow().getDecorView()))
			if (text.contentEquals(view.getText()))
				shown = view;
		if (shown == null)
			throw new AssertionError("no " + text + " on screen");
		shown.performClick();
		StartApp.waitFor(() -> false, 100);
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		StartApp.waitFor(done, 15000);
		if (!done.getAsBoolean())
			throw new AssertionError("timed out");
	}

	/** The latest dialog, once one has the given title. */
	static AlertDialog dialog(String title) throws InterruptedException {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Swipes a finger across the view from x to x2, half way down it. */
	static void swipe(View view, float x, float x2) {
		long down = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2;
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x + (x2 - x) * i / 5, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, x2, y, 0));
	}

	/** A field of a block that keeps it to itself. */
	static Object field(Object block, String name) throws Exception {
		for (Class<?> type = block.getClass(); type != null; type = type.getSuperclass())
			for (Field field : type.getDeclaredFields())
				if (field.getName().equals(name)) {
					field.setAccessible(true);
					return field.get(block);
				}
		throw new NoSuchFieldException(name);
	}

	/** Draws the screen as Android would, so that the blocks' drawing code runs. */
	void draw() {
		View root = activity.getWindow().getDecorView();
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
	}
}
