package cn.galvizo.pad;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.galvizo.BlockManager;
import cn.galvizo.CommonUtil;
import cn.galvizo.ctrl.FormatTextView;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockMenu2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

/** A user's steps on the quote app's screens, for the news and account tests. */
final class Taps {
	private Taps() {
	}

	/** The account state a new process starts with (statics outlive an activity here). */
	static void newProcess() throws ReflectiveOperationException {
		Field dialogShown = CBlock.class.getDeclaredField("dialogShown");
		dialogShown.setAccessible(true);
		dialogShown.setBoolean(null, false);
		CommonUtil.userName = "";
		CommonUtil.accountToken = "";
		CommonUtil.lastQuery = "";
		CommonUtil.encodeKey = 0;
		CommonUtil.timeZoneOffset = 0;
		CommonUtil.loginSucceeded = false;
		CommonUtil.versionCode = 1;
		CommonUtil.textSizeLarge = 16;
		CommonUtil.maxRows = 8;
		BlockManager.state = 0;
		CBlock.blockItems.removeAllElements();
	}

	/** Starts the app and signs in as the user; returns on the home screen, the ticker's list in. */
	static CStock signIn(String phone, String password) throws InterruptedException {
		CStock activity = StartApp.launch();
		StartApp.signIn(activity, phone, password);
		waitFor(() -> BlockManager.currentBlock instanceof CBlockMenu2 && !CBlock.blockItems.isEmpty());
		return activity;
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		StartApp.waitFor(done, 15000);
	}

	/** The texts the screen shows, in drawing order. */
	static List<String> shown(CStock activity) {
		List<String> shown = new ArrayList<>();
		for (TextView view : StartApp.texts(activity.getWindow().getDecorView()))
			shown.add(view.getText().toString());
		return shown;
	}

	/** Taps the first view showing the text (or the clickable view around it). */
	static void tap(CStock activity, String text) {
		tap(activity.getWindow().getDecorView(), text);
	}

	static void tap(Dialog dialog, String text) {
		tap(dialog.getWindow().getDecorView(), text);
	}

	private static void tap(View root, String text) {
		for (TextView view : StartApp.texts(root))
			if (text.contentEquals(view.getText())) {
				View target = view;
				while (!target.isClickable() && !target.hasOnClickListeners() && target.getParent() instanceof View)
					target = (View) target.getParent();
				target.performClick();
				return;
			}
		throw new AssertionError("no " + text);
	}

	/** Taps the row of a list that shows the text. */
	static void tapRow(CStock activity, String text) throws InterruptedException {
		waitFor(() -> listShowing(front(activity), text) != null);
		AbsListView list = listShowing(front(activity), text);
		if (list == null)
			throw new AssertionError("no row " + text + " on " + shown(activity));
		for (int i = 0; i < list.getChildCount(); i++)
			for (TextView view : StartApp.texts(list.getChildAt(i)))
				if (text.contentEquals(view.getText())) {
					int position = list.getFirstVisiblePosition() + i;
					list.performItemClick(list.getChildAt(i), position, list.getAdapter().getItemId(position));
					return;
				}
	}

	/** The showing dialog's views, else the activity's. */
	private static View front(CStock activity) {
		Dialog dialog = dialog();
		return dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
	}

	private static AbsListView listShowing(View view, String text) {
		if (view instanceof AbsListView && view.isShown()
				&& StartApp.texts(view).stream().anyMatch(t -> text.contentEquals(t.getText())))
			return (AbsListView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				AbsListView list = listShowing(((ViewGroup) view).getChildAt(i), text);
				if (list != null)
					return list;
			}
		return null;
	}

	/** The text a FormatTextView under the view draws, or null. */
	static String drawn(View view) {
		if (view instanceof FormatTextView)
			try {
				Field text = FormatTextView.class.getDeclaredField("text");
				text.setAccessible(true);
				return (String) text.get(view);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String drawn = drawn(((ViewGroup) view).getChildAt(i));
				if (drawn != null)
					return drawn;
			}
		return null;
	}

	/** The dialog on top, if one is showing. */
	static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** What the showing dialog says: its title, message and the texts of its views. */
	static String dialogText() {
		Dialog dialog = dialog();
		if (dialog == null)
			return "";
		StringBuilder text = new StringBuilder();
		if (dialog instanceof AlertDialog) {
			text.append(shadowOf((AlertDialog) dialog).getTitle()).append('\n');
			text.append(shadowOf((AlertDialog) dialog).getMessage()).append('\n');
		}
		for (TextView view : StartApp.texts(dialog.getWindow().getDecorView()))
			text.append(view.getText()).append('\n');
		String drawn = drawn(dialog.getWindow().getDecorView());
		return text.append(drawn == null ? "" : drawn).toString();
	}

	/** Taps the dialog's button (DialogInterface.BUTTON_POSITIVE...). */
	static void answer(int button) throws InterruptedException {
		((AlertDialog) dialog()).getButton(button).performClick();
		StartApp.waitFor(() -> false, 0);
	}
}
