/*
 * Resolves the launcher activity from the package manager's launch intent and runs it through
 * Robolectric's lifecycle. It waits through Stub.waitFor until the news list is loaded, then
 * prints each row's text as gathered by texts and draws the decor view into a PNG.
 */
package com.talvobex.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;

/**
 * The start: does the host's part and no more. Starts the API stand-in, launches the app's
 * launcher activity as a tap on its icon would, lets the first list load, prints the rows the home
 * screen shows and saves a screenshot to target/main.png. Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		Stub.start();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup runs create, start and resume and makes the window visible, so the decor view has
		// a size for the bitmap.
		Activity main = Robolectric.buildActivity(launcher, intent).setup().get();
		ListView list = main.findViewById(R.id.frame_listview_news);
		Stub.waitFor(() -> list.getAdapter() != null);
		// Gives the load threads time to answer further requests; the waitFor after it idles the
		// main looper once, so their posted results reach the list.
		Thread.sleep(500);
		Stub.waitFor(() -> true);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter inflate a fresh row for every position.
			System.out.println("row " + i + ": " + texts(list.getAdapter().getView(i, null, list)));
		}
		View root = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/main.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/main.png");
	}

	private static String texts(View view) {
		// Works depth-first: a TextView gives its own text, a group joins its children's non-empty
		// texts with " | " (e.g. "A | B"), and any other view gives an empty string.
		if (view instanceof TextView) return ((TextView) view).getText().toString();
		StringBuilder sb = new StringBuilder();
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				String text = texts(group.getChildAt(i));
				if (!text.isEmpty()) sb.append(sb.length() > 0 ? " | " : "").append(text);
			}
		}
		return sb.toString();
	}
}
