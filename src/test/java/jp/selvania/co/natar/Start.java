/*
 * Starts three servers, then runs Login with an intent chosen from system properties. If Login
 * finishes and starts another activity, it follows that one hop, then measures, lays out and draws
 * the window at 480 by 800 into a PNG and prints the visible text of the view tree. The servers
 * are stopped in the finally block, whatever run throws.
 */
package jp.selvania.co.natar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import jp.fentario.hd.db.ApacheHttpTestRunner;
import stubserver.BackupApiServer;
import stubserver.DecoUploadServer;
import stubserver.PushServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the launcher activity Login under Robolectric, this app's
 * host here, with -Dstart.url=ADDRESS as the intent's data if given and, with
 * -Dstart.wizardDone=true, as a later run after the first-run wizard; follows it to the screen
 * that it opens (the wizard, the boot password), writes target/screen.png and prints
 * what the screen shows. The stand-in servers of stubs/servers answer while it runs. Not a test:
 * surefire runs it only when named with -Dtest=Start.
 */
@RunWith(ApacheHttpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class Start {

	@Test
	public void start() throws Exception {
		// the stand-in servers, where src/test/resources/hosts points the names that the app calls
		PushServer push = new PushServer();
		DecoUploadServer deco = new DecoUploadServer();
		// Only BackupApiServer is started by a separate call; the other two are created ready.
		BackupApiServer backup = new BackupApiServer();
		backup.start();
		try {
			run();
		} finally {
			push.stop();
			deco.stop();
			backup.stop();
		}
	}

	private void run() throws Exception {
		String url = System.getProperty("start.url", "");
		// Boolean.getBoolean is true only when the property is "true", ignoring case. The wizard
		// flag has to be saved before Login is built.
		if (Boolean.getBoolean("start.wizardDone")) {
			TestSupport.startedBefore();
		}
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// An empty or missing start.url keeps the MAIN intent; any other value is parsed as given
		// and becomes the data of a VIEW intent.
		if (url.length() > 0) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		}
		Activity activity = Robolectric.buildActivity(Login.class, intent).setup().get();
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Follows just one hop: if Login finished and started another activity, that activity is
		// built from the started intent and shown instead. A further hop is not followed.
		if (activity.isFinishing() && next != null) {
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
		View root = activity.getWindow().getDecorView();
		// The window is measured and laid out by hand at exactly the bitmap's size, so every view
		// has a size before it is drawn.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// A relative path, so the file lands under target in the working directory.
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + activity.getClass().getSimpleName() + " (" + png.getAbsolutePath() + ")");
		print(root);
	}

	private static void print(View view) {
		// A view that is not shown is skipped together with its whole subtree.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof WebView) {
			System.out.println("  page: " + shadowOf((WebView) view).getLastLoadedUrl());
		} else if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Takes the text, or else the hint in square brackets, or else nothing; an empty
			// result prints no line. For example, an empty field with the hint Name prints [Name].
			String s = text.getText().length() > 0 ? text.getText().toString() : text.getHint() != null ? "[" + text.getHint() + "]" : "";
			if (s.length() > 0) {
				System.out.println("  " + view.getClass().getSimpleName() + ": " + s);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
