package cn.galvizo.pad;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.galvizo.BlockManager;
import cn.galvizo.ui.CBlockMenu;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import quote.QuoteServer;

/**
 * The start (README "Start"): starts the quote-server stand-in, launches CStock as Android would
 * on a landscape pad, prints what the first screen shows, signs in as the stand-in's registered
 * user and prints the home screen; both screens are saved under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StartApp {
	@Test
	public void start() throws Exception {
		QuoteServer server = QuoteServer.start();
		try {
			CStock activity = launch();
			show(activity, "first screen", "target/start-first.png");
			signIn(activity, "13912345678", "246810");
			waitFor(() -> BlockManager.currentBlock instanceof CBlockMenu, 20000);
			waitFor(() -> false, 2000);
			show(activity, "home screen", "target/start-home.png");
			CStock.exitApp();
		} finally {
			server.stop();
		}
	}

	/** Starts CStock on a device that, as Android 10 and later, refuses apps its device id. */
	public static CStock launch() throws InterruptedException {
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		CStock activity = Robolectric.buildActivity(CStock.class).setup().get();
		waitFor(() -> false, 300);
		return activity;
	}

	/** Types the phone and password into the login screen and taps 登录. */
	public static void signIn(CStock activity, String phone, String password) {
		List<TextView> texts = texts(activity.getWindow().getDecorView());
		List<EditText> fields = new ArrayList<>();
		for (TextView view : texts)
			if (view instanceof EditText)
				fields.add((EditText) view);
		fields.get(0).setText(phone);
		fields.get(1).setText(password);
		for (TextView view : texts)
			if ("登录".contentEquals(view.getText()))
				view.performClick();
	}

	public static void show(CStock activity, String what, String png) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + what + " (" + BlockManager.currentBlock.getClass().getSimpleName() + ")");
		for (TextView view : texts(root))
			if (view.getText().length() > 0)
				System.out.println("  " + view.getText());
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  screenshot: " + png);
	}

	/** The visible text views under view, in drawing order. */
	public static List<TextView> texts(View view) {
		List<TextView> texts = new ArrayList<>();
		if (view.getVisibility() != View.VISIBLE)
			return texts;
		if (view instanceof TextView)
			texts.add((TextView) view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}

	/** Runs the main looper, where the network threads post their results, until done or timeout. */
	public static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
