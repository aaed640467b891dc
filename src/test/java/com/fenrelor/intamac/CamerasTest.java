/*
 * Checks the home view's live grid and the live player. openHomeView opens the grid from its home
 * tile and waits until both thumbnails in the first row are bitmaps. One test opens the first
 * camera's stream, checks its URL and pans it with a swipe, checking the pan at the service. The
 * other marks the second camera offline at the service, taps it and expects a message and no
 * started activity.
 */
package com.fenrelor.intamac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldevia.model.FactoryClass;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;

/**
 * Live cameras: the home view's live grid of property P1's cameras, the live player and its pan
 * and tilt.
 */
public class CamerasTest extends RunsApp {

	/** Opens the home view from its tile on the home screen and waits for the live grid's cameras. */
	static HomeViewActivity openHomeView(MainController main) {
		HomeViewActivity view = AppRun.tile(main, "homeview", HomeViewActivity.class);
		RecyclerView grid = (RecyclerView) view.findViewById(R.id.recyclerView);
		// Waits until both the left and centre images hold BitmapDrawables, which shows that the
		// fetched thumbnails have been set.
		AppRun.waitUntil("live grid thumbnails", () -> grid.getChildCount() > 0
				&& ((ImageView) grid.getChildAt(0).findViewById(R.id.image_left)).getDrawable() instanceof BitmapDrawable
				&& ((ImageView) grid.getChildAt(0).findViewById(R.id.image_center)).getDrawable() instanceof BitmapDrawable);
		return view;
	}

	private static void swipeLeft(View view) {
		// One gesture moves x from 300 through 200 and 100 to 50 over 50 ms at a fixed y of 200,
		// so it is a leftward swipe of 250 px.
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 300, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, 200, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_MOVE, 100, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 50, 200, 0));
	}

	@Test
	public void liveGridOpensCameraStreamAndPansIt() throws Exception {
		MainController main = AppRun.signIn();
		HomeViewActivity view = openHomeView(main);
		View row = ((RecyclerView) view.findViewById(R.id.recyclerView)).getChildAt(0);
		assertEquals("Front", ((TextView) row.findViewById(R.id.text_left)).getText().toString());
		assertEquals("Garden", ((TextView) row.findViewById(R.id.text_center)).getText().toString());
		ImageView front = (ImageView) row.findViewById(R.id.image_left);
		// The thumbnail bitmap is 160 px wide.
		assertEquals(160, ((BitmapDrawable) front.getDrawable()).getBitmap().getWidth());

		front.performClick();
		ExoplayerLatestActivity player = AppRun.next(main, ExoplayerLatestActivity.class);
		View thumbnail = player.findViewById(R.id.rvthumbnail);
		// The player hides its thumbnail once it is ready.
		AppRun.waitUntil("player ready", () -> thumbnail.getVisibility() == View.GONE);
		// The expected stream URL uses https and the host taken from the service.url system
		// property.
		String host = URI.create(System.getProperty("service.url")).getHost();
		assertEquals("https://" + host + "/live/cam2.sdp/playlist.m3u8", player.mVideoUrl);

		swipeLeft(player.findViewById(R.id.player_view));
		AppRun.waitUntil("pan reply", () -> !player.isLoading);
		// After the left swipe, the stored Pan of camera 2 is -1.
		assertEquals(-1, new JSONObject(AppRun.serviceGet("properties/P1/devices/cameras/2")).getInt("Pan"));
	}

	@Test
	public void offlineCameraShowsMessageAndOpensNoPlayer() throws Exception {
		MainController main = AppRun.signIn();
		// the Garden camera goes offline at the service
		JSONObject offline = new JSONObject().put("IsOnline", false);
		assertEquals(200, FactoryClass.getInstance().executePutRequestGSON(
				FactoryClass.ApiUrl + AppRun.USER + "/properties/P1/devices/cameras/3", offline));
		HomeViewActivity view = openHomeView(main);
		// Clears earlier toasts, so the latest one comes from this click.
		ShadowToast.reset();
		((RecyclerView) view.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.image_center).performClick();
		// The message is read from the toast's own layout rather than from plain toast text.
		TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToastHeader);
		assertEquals(view.getString(R.string.CameraCannotCommunicating), toast.getText().toString());
		// No activity is started for an offline camera.
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
