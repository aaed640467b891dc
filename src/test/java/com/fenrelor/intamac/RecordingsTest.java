/*
 * Drives the home view's album through Robolectric and checks what its list shows after each user
 * step. rows() turns the RecyclerView into plain "heading count" strings by scrolling each
 * position into view and forcing a layout, and tab() clicks an album tab and waits on those
 * strings until the new tab's list has loaded. The tests then compare the strings with property
 * P1's clips, delete a clip and ask FactoryClass which events remain, open an alert picture in
 * Imageview, and play a clip in SurfacePlayer.
 */
package com.fenrelor.intamac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.ViewHistoryElementList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Recordings: the home view's album of property P1's recorded clips by camera, day and alert type,
 * deleting a clip, and an alert's image in Imageview.
 */
public class RecordingsTest extends RunsApp {

	/**
	 * The four clip cells of one album row; rows() counts how many are visible, so a row reports 0
	 * to 4 clips.
	 */
	private static final int[] CELLS = { R.id.left_layout, R.id.center_layout, R.id.right_layout, R.id.fourth_layout };

	/** Each row of the album list: its heading (or "-") and the number of clips that it shows. */
	private static List<String> rows(HomeViewActivity view) {
		RecyclerView list = (RecyclerView) view.findViewById(R.id.recyclerView);
		List<String> rows = new ArrayList<String>();
		for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
			// The list binds a holder only for laid-out positions, so each position is scrolled to
			// and laid out before its holder is looked up.
			list.scrollToPosition(p);
			layout(list);
			RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(p);
			// If a position still has no holder, the rows read so far are returned, so the result
			// can be shorter than the adapter's item count.
			if (holder == null) {
				return rows;
			}
			View row = holder.itemView;
			int clips = 0;
			for (int cell : CELLS) {
				clips += row.findViewById(cell).getVisibility() == View.VISIBLE ? 1 : 0;
			}
			boolean headed = row.findViewById(R.id.rlHeader).getVisibility() == View.VISIBLE;
			// A row with its header shown as "Front" and two visible cells gives "Front 2"; a row
			// with the header hidden and one cell gives "- 1".
			rows.add((headed ? ((TextView) row.findViewById(R.id.txtHeader)).getText() : "-") + " " + clips);
		}
		// Scrolling back to the top means that after this call, getChildAt(0) on the list is the
		// first album row, which the delete and play tests rely on.
		list.scrollToPosition(0);
		layout(list);
		return rows;
	}

	private static void layout(View list) {
		// Measures and lays the list out again at its current size and bounds, so a pending scroll
		// takes effect at once instead of waiting for a frame.
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
	}

	/** Opens a tab of the album and waits until its list shows the clips. */
	private static List<String> tab(HomeViewActivity view, int tab, String firstHeading) {
		view.findViewById(tab).performClick();
		View spinner = view.findViewById(R.id.LayoutSpinner);
		// Rows from the previous tab can still be showing right after the click, so the wait also
		// needs the first heading of the new tab; the trailing space keeps "Front" from matching a
		// longer heading.
		AppRun.waitUntil("album tab", () -> spinner.getVisibility() == View.GONE
				&& !rows(view).isEmpty() && rows(view).get(0).startsWith(firstHeading + " "));
		return rows(view);
	}

	private static HomeViewActivity openAlbum(MainController main) {
		HomeViewActivity view = CamerasTest.openHomeView(main);
		view.findViewById(R.id.layout_right).performClick();
		return view;
	}

	@Test
	public void albumListsClipsByCameraDayAndAlertType() {
		HomeViewActivity view = openAlbum(AppRun.signIn());
		assertEquals(Arrays.asList("Front 2", "Garden 2"), tab(view, R.id.rltabImg1, "Front"));
		// every day bucket shows, and between them they hold the four clips
		List<String> headings = new ArrayList<String>();
		int clips = 0;
		// Each day string splits at its last space: "This Week 1" gives the heading "This Week"
		// and a count of 1.
		for (String day : tab(view, R.id.rltabImg2, "Today")) {
			headings.add(day.substring(0, day.lastIndexOf(' ')));
			clips += Integer.parseInt(day.substring(day.lastIndexOf(' ') + 1));
		}
		assertEquals(Arrays.asList("Today", "Yesterday", "This Week", "Last Week", "Two Weeks Ago"), headings);
		assertEquals(4, clips);
		List<String> alerts = tab(view, R.id.rltabImg3, "Motion Alert");
		assertEquals("Motion Alert 4", alerts.get(0));
		assertEquals("Glass Break 0", alerts.get(1));
	}

	@Test
	public void deletingAClipRemovesItAtTheServiceAndFromTheList() throws Exception {
		HomeViewActivity view = openAlbum(AppRun.signIn());
		tab(view, R.id.rltabImg1, "Front");
		View first = ((RecyclerView) view.findViewById(R.id.recyclerView)).getChildAt(0);
		first.findViewById(R.id.btnDeleteClip).performClick();
		// Ok with nothing picked asks for a clip and deletes nothing
		first.findViewById(R.id.btnOk).performClick();
		assertEquals(view.getString(R.string.clipnotselected), ShadowToast.getTextOfLatestToast());

		// Picking the left cell selects a clip, so this Ok leads to the confirm dialog instead of
		// the toast.
		first.findViewById(R.id.left_layout).performClick();
		first.findViewById(R.id.btnOk).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(view.getString(R.string.deleteclipconfirm),
				((TextView) confirm.findViewById(R.id.TextView03_hdr)).getText().toString());
		confirm.findViewById(R.id.layoutFromCamera).performClick();
		// Front drops from two clips to one, while Garden keeps its two.
		AppRun.waitUntil("list without the clip", () -> rows(view).equals(Arrays.asList("Front 1", "Garden 2")));

		List<String> events = new ArrayList<String>();
		for (ViewHistoryElementList clip : FactoryClass.getInstance().getViewHistoryList(true, 3).mViewHistoryList) {
			events.add(clip.EventSequence);
		}
		// Sorting the event sequences makes the check independent of the order in which the
		// service returns the history.
		assertEquals(Arrays.asList("E22", "E31", "E32"), events.stream().sorted().toList());
	}

	@Test
	public void alertImageOpensInImageview() {
		MainController main = AppRun.signIn();
		main.findViewById(R.id.menuButtons).performClick();
		RecyclerView alerts = (RecyclerView) main.findViewById(R.id.my_recycler_view);
		// A one-element array lets the lambda store the row it finds.
		View[] motion = new View[1];
		AppRun.waitUntil("alert with a picture", () -> {
			for (int i = 0; i < alerts.getChildCount(); i++) {
				TextView text = (TextView) alerts.getChildAt(i).findViewById(R.id.txt_property);
				if (text.getText().toString().equals(main.getString(R.string.motiondetected))) {
					motion[0] = alerts.getChildAt(i);
				}
			}
			return motion[0] != null;
		});
		motion[0].findViewById(R.id.image_play_icon).performClick();
		Imageview image = AppRun.next(main, Imageview.class);
		AppRun.waitUntil("image", () -> image.findViewById(R.id.LayoutSpinner).getVisibility() == View.GONE);
		assertTrue(image.findViewById(R.id.imageview).getBackground() instanceof BitmapDrawable);
		assertEquals("Motion Detected", ((TextView) image.findViewById(R.id.textview)).getText().toString());
	}

	@Test
	public void albumClipPlaysInSurfacePlayer() {
		// the host's media player plays what it is given
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		MainController main = AppRun.signIn();
		HomeViewActivity view = openAlbum(main);
		tab(view, R.id.rltabImg1, "Front");
		((RecyclerView) view.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.left_layout).performClick();
		SurfacePlayer player = AppRun.next(main, SurfacePlayer.class);
		AppRun.waitUntil("clip playing", () -> player.mPlayer != null && player.mPlayer.isPlaying());
		String host = URI.create(System.getProperty("service.url")).getHost();
		// The URL is the assertion message, so a failure shows it; the port can be any number.
		assertTrue(player.mVideoUrl, player.mVideoUrl.matches("https://" + host + ":\\d+/media/cam2-e1\\.mp4"));
		assertEquals(View.GONE, player.findViewById(R.id.imgThumbnail).getVisibility());
	}
}
