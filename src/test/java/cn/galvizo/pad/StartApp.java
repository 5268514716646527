package cn.galvizo.pad;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import cn.galvizo.BlockManager;
import cn.galvizo.CommonUtil;
import cn.galvizo.NetworkThread;
import cn.galvizo.ctrl.FormatTextView;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockMenu;
import cn.galvizo.ui.CBlockPicCur;
import cn.galvizo.ui.CBlockPicHis;
import cn.galvizo.ui.CBlockQuoteL2;
import cn.galvizo.ui.CBlockReadZXG;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

import quote.QuoteServer;

/**
 * The start (README "Start"): starts the quote-server stand-in, launches CStock as Android would
 * on a landscape pad, prints what the first screen shows, signs in as the stand-in's registered
 * user and prints the home screen; both screens are saved under target/. Its static steps are the
 * quote tests' too: a new process, the start and sign-in, waiting on the main looper, and reading
 * and tapping what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StartApp {
	/** The stand-in's registered user. */
	public static final String USER = "13912345678", PASSWORD = "246810";

	@Test
	public void start() throws Exception {
		// Started outside the try, so if it fails there is no server for end to stop.
		QuoteServer server = begin();
		try {
			CStock activity = launch();
			show(activity, "first screen", "target/start-first.png");
			signIn(activity, USER, PASSWORD);
			// This form of waitFor does not fail on timeout; show then prints whatever block is
			// current after 20 s.
			waitFor(() -> BlockManager.currentBlock instanceof CBlockMenu, 20000);
			// The condition is never true, so the looper runs for the full 2000 ms and results
			// posted after the menu appears are drawn before the screenshot.
			waitFor(() -> false, 2000);
			show(activity, "home screen", "target/start-home.png");
		} finally {
			// In finally, so the app exits and the server stops even when a step throws, and the
			// next test's begin starts from scratch.
			end(server);
		}
	}

	/**
	 * What a new process starts with: no thread of the app left running, and the statics (they
	 * outlive an activity here) as their declarations set them.
	 */
	public static void newProcess() throws ReflectiveOperationException {
		// Robolectric runs every test in one JVM, so app threads from an earlier test would still
		// be running. Only threads whose own class is in cn.galvizo are matched; a plain Thread
		// running app code is not.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getClass().getName().startsWith("cn.galvizo.")) {
				// A NetworkThread gets its stopped flag set as well as the interrupt.
				if (thread instanceof NetworkThread)
					((NetworkThread) thread).stopped = true;
				thread.interrupt();
			}
		// These values must equal the initializers in CommonUtil; if one changes there, change it
		// here too, or later tests start from a state no new process has.
		CommonUtil.userName = "";
		CommonUtil.accountToken = "";
		CommonUtil.lastQuery = "";
		CommonUtil.encodeKey = 0;
		CommonUtil.timeZoneOffset = 0;
		CommonUtil.loginSucceeded = false;
		CommonUtil.isDemo = false;
		CommonUtil.debugMode = false;
		CommonUtil.versionCode = 1;
		CommonUtil.textSizeLarge = 16;
		CommonUtil.maxRows = 8;
		CommonUtil.tickCount = 0;
		CommonUtil.historyByName = null;
		CommonUtil.pendingUpdate = false;
		NetworkThread.enabled = true;
		BlockManager.state = 0;
		CBlock.serverBusy = false;
		// The vector is emptied in place rather than replaced.
		CBlock.blockItems.removeAllElements();
		// Private statics are reached by reflection; a renamed field fails here with
		// NoSuchFieldException.
		field(CBlock.class, "dialogShown").set(null, false);
		field(CBlock.class, "searchInput").set(null, "");
		field(CBlockReadZXG.class, "synced").set(null, false);
		// The counter arrays are zeroed in place, so they keep their declared lengths.
		Arrays.fill((int[]) field(CBlockPicCur.class, "loadCount").get(null), 0);
		Arrays.fill((int[]) field(CBlockQuoteL2.class, "refreshCount").get(null), 0);
		Arrays.fill((int[]) field(CBlockPicHis.class, "usageCounts").get(null), 0);
	}

	/** A new process and the quote-server stand-in, started and pointed at. */
	public static QuoteServer begin() throws Exception {
		// Every test here calls begin first, so the statics are reset before the server starts.
		newProcess();
		return QuoteServer.start();
	}

	/** The user leaves the app; the stand-in stops. */
	public static void end(QuoteServer server) {
		CStock.exitApp();
		server.stop();
	}

	/** Starts CStock on a device that, as Android 10 and later, refuses apps its device id. */
	public static CStock launch() {
		// Without the phone-state permission the app gets no device id and stays on the login
		// screen (StartTest checks for CBlockLogin right after launch).
		telephony().setReadPhoneStatePermission(false);
		CStock activity = Robolectric.buildActivity(CStock.class).setup().get();
		// setup() runs create, start and resume; idle then runs what those posted, so the first
		// screen is laid out before anyone reads it.
		idle();
		return activity;
	}

	/** Starts CStock on a device that gives its id: the app signs in with it, as no registered user. */
	public static CStock anonymous() throws InterruptedException {
		telephony().setReadPhoneStatePermission(true);
		telephony().setDeviceId("860000000000001");
		CStock activity = Robolectric.buildActivity(CStock.class).setup().get();
		// This waitFor fails after 15 s if the menu does not come.
		waitFor(() -> CommonUtil.isDemo && BlockManager.currentBlock instanceof CBlockMenu);
		return activity;
	}

	private static ShadowTelephonyManager telephony() {
		// The permission and id set on this shadow apply to the next activity that is built.
		return shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
	}

	/** Types the phone and password into the login screen and taps 登录. */
	public static void signIn(CStock activity, String phone, String password) {
		// On the login screen, drawing order puts the phone field first and the password second.
		// With fewer than two fields, get throws IndexOutOfBoundsException.
		List<EditText> fields = fields(activity);
		fields.get(0).setText(phone);
		fields.get(1).setText(password);
		// Clicks every visible view whose text is exactly 登录. There is no idle here, so the
		// sign-in result is only handled once a caller runs the looper, as waitFor does.
		for (TextView view : texts(activity.getWindow().getDecorView()))
			if ("登录".contentEquals(view.getText()))
				view.performClick();
	}

	/** The text fields on the screen, in drawing order. */
	public static List<EditText> fields(CStock activity) {
		List<EditText> fields = new ArrayList<>();
		for (TextView view : texts(activity.getWindow().getDecorView()))
			if (view instanceof EditText)
				fields.add((EditText) view);
		return fields;
	}

	/** Starts the app and signs in as the registered user; returns on the home screen. */
	public static CStock home() throws InterruptedException {
		CStock activity = launch();
		signIn(activity, USER, PASSWORD);
		waitFor(() -> BlockManager.currentBlock instanceof CBlockMenu);
		return activity;
	}

	public static void show(CStock activity, String what, String png) throws Exception {
		View root = activity.getWindow().getDecorView();
		// currentBlock must not be null here, or this throws NullPointerException.
		System.out.println("== " + what + " (" + BlockManager.currentBlock.getClass().getSimpleName() + ")");
		for (TextView view : texts(root))
			if (view.getText().length() > 0)
				System.out.println("  " + view.getText());
		// The root must already be laid out: a width or height of 0 makes createBitmap throw
		// IllegalArgumentException. NATIVE graphics mode makes draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// FileOutputStream does not create directories, so target/ must already exist.
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  screenshot: " + png);
	}

	/** The visible text views under view, in drawing order. */
	public static List<TextView> texts(View view) {
		List<TextView> texts = new ArrayList<>();
		// A view that is not VISIBLE hides its whole subtree, whatever its children's own
		// visibility is.
		if (view.getVisibility() != View.VISIBLE)
			return texts;
		if (view instanceof TextView)
			texts.add((TextView) view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}

	/** The texts the screen shows, in drawing order. */
	public static List<String> shown(CStock activity) {
		List<String> shown = new ArrayList<>();
		for (TextView view : texts(activity.getWindow().getDecorView()))
			shown.add(view.getText().toString());
		return shown;
	}

	/** Runs the main looper, where the network threads post their results, until done or timeout. */
	public static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
		// The deadline uses wall-clock time because the network threads deliver results in real
		// time, not on Robolectric's clock.
		long end = System.currentTimeMillis() + millis;
		// done is tested before each pass. On timeout this returns quietly; callers that need the
		// condition must check it themselves.
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			idle();
			// The 20 ms sleep lets the network threads run between passes. For example, 15000 ms
			// allows at most about 750 passes.
			Thread.sleep(20);
		}
		// One last pass runs whatever was posted during the final sleep.
		idle();
	}

	/** Waits up to 15 s for done; fails if it does not come. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		waitFor(done, 15000);
		// Checked again after that last pass, so a result posted at the very end still counts.
		if (!done.getAsBoolean())
			throw new AssertionError("timed out");
	}

	/** Runs what is due on the main looper. */
	public static void idle() {
		// idle runs only tasks that are already due; delayed posts stay queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the first view under root showing the text (or the clickable view around it). */
	public static void tap(View root, String text) {
		// Runs pending posts first, so the search sees the current screen.
		idle();
		for (TextView view : texts(root))
			if (text.contentEquals(view.getText())) {
				View target = view;
				// Climbs to the nearest ancestor that is clickable or has a listener. If none is
				// found, it stops at the root, whose parent is not a View, and clicks that.
				while (!target.isClickable() && !target.hasOnClickListeners() && target.getParent() instanceof View)
					target = (View) target.getParent();
				target.performClick();
				idle();
				return;
			}
		throw new AssertionError("no " + text);
	}

	public static void tap(CStock activity, String text) {
		tap(activity.getWindow().getDecorView(), text);
	}

	/** Taps the row of a list that shows the text, on the showing dialog if there is one. */
	public static void tapRow(CStock activity, String text) throws InterruptedException {
		// The supplier's result is not kept, so the list is looked up again once it is there.
		waitFor(() -> listShowing(front(activity), text) != null);
		AbsListView list = listShowing(front(activity), text);
		// Only rows that are laid out are searched. The adapter position is the first visible
		// position plus the child index: first visible 10 and child 2 give position 12.
		for (int i = 0; i < list.getChildCount(); i++)
			for (TextView view : texts(list.getChildAt(i)))
				if (text.contentEquals(view.getText())) {
					int position = list.getFirstVisiblePosition() + i;
					list.performItemClick(list.getChildAt(i), position, list.getAdapter().getItemId(position));
					return;
				}
	}

	private static View front(CStock activity) {
		Dialog dialog = dialog();
		// Falls back to the activity when no dialog is showing.
		return dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
	}

	private static AbsListView listShowing(View view, String text) {
		// isShown also checks every ancestor, unlike texts. A matching list is returned before its
		// children are searched, so the outermost match wins.
		if (view instanceof AbsListView && view.isShown()
				&& texts(view).stream().anyMatch(t -> text.contentEquals(t.getText())))
			return (AbsListView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				AbsListView list = listShowing(((ViewGroup) view).getChildAt(i), text);
				if (list != null)
					return list;
			}
		return null;
	}

	/** The first view under root of that type, or null. */
	public static <T> T find(View root, Class<T> type) {
		if (type.isInstance(root))
			return type.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The text the first FormatTextView under the view draws (it draws its text itself), or null. */
	public static String drawn(View view) {
		FormatTextView text = find(view, FormatTextView.class);
		// Reads the private field "text" by reflection; if it is renamed, this fails with "no
		// field text".
		return text == null ? null : (String) value(text, "text");
	}

	/** The dialog on top, if one is showing. */
	public static Dialog dialog() {
		// getLatestDialog returns only the dialog created last. Once that one is dismissed, this
		// returns null even if an earlier dialog is still showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** What the showing dialog says: its title, message and the texts of its views. */
	public static String dialogText() {
		Dialog dialog = dialog();
		if (dialog == null)
			return "";
		StringBuilder text = new StringBuilder();
		if (dialog instanceof AlertDialog) {
			// A missing title or message is appended as the word "null". Callers match with
			// contains, so this does no harm.
			text.append(shadowOf((AlertDialog) dialog).getTitle()).append('\n');
			text.append(shadowOf((AlertDialog) dialog).getMessage()).append('\n');
		}
		for (TextView view : texts(dialog.getWindow().getDecorView()))
			text.append(view.getText()).append('\n');
		String drawn = drawn(dialog.getWindow().getDecorView());
		return text.append(drawn == null ? "" : drawn).toString();
	}

	/** Taps the showing dialog's button (DialogInterface.BUTTON_POSITIVE...). */
	public static void answer(int button) {
		((AlertDialog) dialog()).getButton(button).performClick();
		// Runs what the button click posted, such as the dialog's dismissal.
		idle();
	}

	/** A field of an object that keeps it to itself. */
	public static Object value(Object owner, String name) {
		// Walks up the superclasses, so a private field declared in a parent is found. Where a
		// name is shadowed, the most derived class wins.
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass())
			for (Field field : type.getDeclaredFields())
				if (field.getName().equals(name))
					try {
						field.setAccessible(true);
						return field.get(owner);
					} catch (IllegalAccessException e) {
						throw new AssertionError(e);
					}
		throw new AssertionError("no field " + name);
	}

	private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
		// getDeclaredField searches only this class, not its superclasses, unlike value.
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
