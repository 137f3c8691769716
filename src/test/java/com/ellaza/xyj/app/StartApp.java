package com.ellaza.xyj.app;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.xyj.app.activity.MainActivity;
import com.ellaza.xyj.app.testing.AppTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the stub server runs on loopback, the launcher opens against it, a screenshot
 * of the first screen goes to target/start.png and the texts on screen are printed. Not a test: run it with
 * -Dtest=StartApp.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		System.out.println("stub server: " + AppTestRunner.server.baseUrl());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View root = activity.getWindow().getDecorView();
		// The bitmap is sized from the decor view after setup. Under the qualifier below, with 2
		// px per dp at xhdpi, that is 720x1280 pixels.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// draw as the screen would, so that scrolling animations (the list's refresh header) run on
		for (int i = 0; i < 30; i++) {
			// Each round moves the paused main looper on by 100 ms, so 30 rounds give 3 s of app
			// time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			root.draw(new Canvas(shot));
			// The real sleep gives background threads, such as replies from the stub server,
			// wall-clock time to arrive between frames.
			Thread.sleep(50);
		}
		File file = new File("target/start.png");
		// The directory is created because target may not exist yet.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
		printTexts(root);
	}

	private static void printTexts(View view) {
		// isShown is false when this view or any ancestor is not visible, so hidden tabs and their
		// whole subtrees are skipped.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
