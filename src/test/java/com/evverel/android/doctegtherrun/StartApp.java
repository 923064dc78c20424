package com.evverel.android.doctegtherrun;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.evverel.android.doctegtherrun.activity.WelcomActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;


/**
 * Not a test: the README's start command. Starts the stand-in backend and the app from its launcher,
 * lets the splash run out, and prints the texts of the splash and of the screen it reaches, with a
 * PNG of that screen in target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
	@Test
	public void start() throws Exception {
		// Starting the splash with the launcher intent mirrors a tap on the app icon.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = start(WelcomActivity.class, launcher);
		System.out.println("== " + splash.getClass().getSimpleName() + "\n" + texts(splash.getWindow().getDecorView()));
		waitFor(() -> splash.isFinishing());
		Intent next = nextStarted(splash);
		// Whichever screen the splash chose is started from its intent's class name.
		Activity screen = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
		waitFor(() -> true);
		View root = screen.getWindow().getDecorView();
		System.out.println("== " + screen.getClass().getSimpleName() + "\n" + texts(root));
		// A view that is not laid out has zero size, and createBitmap rejects zero, so the size is
		// kept at least 1x1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
