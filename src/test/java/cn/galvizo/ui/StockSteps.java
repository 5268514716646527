package cn.galvizo.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import cn.galvizo.BlockManager;
import cn.galvizo.pad.CStock;
import cn.galvizo.pad.StartApp;

import org.robolectric.shadows.ShadowAlertDialog;

import quote.QuoteServer;

/** A user's steps on the single-stock screens, against the quote-server stand-in. */
final class StockSteps {
	final QuoteServer server;
	CStock activity;

	StockSteps() throws Exception {
		server = StartApp.begin();
	}

	void stop() {
		StartApp.end(server);
	}

	/** Signs in as the stand-in's registered user, who has paid for the features when paid. */
	StockSteps registered(boolean paid) throws Exception {
		server.users.find(StartApp.USER).paid = paid;
		activity = StartApp.home();
		return this;
	}

	/** Starts on a device that gives its id: the app signs in with it, as no registered user. */
	StockSteps unregistered() throws Exception {
		activity = StartApp.anonymous();
		return this;
	}

	/** Opens a stock's intraday chart from the push alert on it, as the user taps 查看个股. */
	CBlockPicCur openFromAlert(int code, String name) throws Exception {
		// The code is cut to six digits, for example 1000858 → "000858" and 4001406 → "001406",
		// while the full code is passed alongside it.
		new ScheduledCallTask(String.format("%06d", code % 1000000), name, code).run();
		// The positive button is the alert's 查看个股.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The chart shown before may still be current.
		StartApp.waitFor(() -> BlockManager.currentBlock instanceof CBlockPicCur
				&& BlockManager.currentBlock.dataModel.code == code);
		return chart();
	}

	/**
	 * The intraday chart on screen, once its reply is read: readData sets cancelled last, then
	 * posts the refresh that titles the chart with the stock's name.
	 */
	CBlockPicCur chart() throws Exception {
		StartApp.waitFor(() -> BlockManager.currentBlock instanceof CBlockPicCur && BlockManager.currentBlock.cancelled
				&& BlockManager.currentBlock.titleView.getText().toString()
						.startsWith(BlockManager.currentBlock.dataModel.name));
		return (CBlockPicCur) BlockManager.currentBlock;
	}

	void key(int... keys) {
		// Only key-down events are sent.
		for (int key : keys)
			activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
	}

	/** Opens the current block's function menu with the menu key and taps an entry. */
	void menu(String entry) throws Exception {
		key(KeyEvent.KEYCODE_MENU);
		// The current block must be a CBlockGoods, or this cast throws.
		StartApp.tap(((CBlockGoods) BlockManager.currentBlock).menuGrid, entry);
	}

	/** Taps the view showing text. */
	void tap(String text) throws Exception {
		StartApp.tap(activity, text);
	}

	/** The latest dialog, once one has the given title. */
	static AlertDialog dialog(String title) throws InterruptedException {
		StartApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Swipes a finger across the view from x to x2, half way down it. */
	static void swipe(View view, float x, float x2) {
		long down = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2;
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Five moves 10 ms apart cover the distance evenly; 220 to 20 passes 180, 140, 100, 60 and
		// 20.
		for (int i = 1; i <= 5; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x + (x2 - x) * i / 5, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, x2, y, 0));
	}

	/** Draws the screen as Android would, so that the blocks' drawing code runs. */
	void draw() {
		View root = activity.getWindow().getDecorView();
		// The decor view must already be laid out, because Bitmap.createBitmap throws on a zero
		// width or height.
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
	}
}
