package com.fenrelor.intamac;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInService;

/**
 * The program's start (README): starts the stand-in service, launches SplashActivity as the
 * launcher would, and shows the screen that it opens: its visible texts on standard output and a
 * picture in the file named by the screen.png setting (default target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

	@Test
	public void start() throws Exception {
		StandInService service = AppRun.startService();
		try {
			Activity screen = AppRun.startAtLogin();
			System.out.println("Screen: " + screen.getClass().getSimpleName());
			for (String text : AppRun.visibleTexts(screen)) {
				System.out.println("  " + text);
			}
			View root = screen.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File file = new File(System.getProperty("screen.png", "target/screen.png"));
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Picture: " + file.getAbsolutePath());
		} finally {
			service.stop();
		}
	}
}
