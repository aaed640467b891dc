/*
 * Shows a 22-column, 15-row grid of 330 cells over a camera snapshot and marks the motion area
 * from MySettingsAdvancedCamera as selected cells that the user can toggle. onResume parses the
 * area coordinates, paints the cached thumbnail as the grid background, starts a worker thread for
 * the camera list and builds the grid. Worker threads report through the mMessage handler by code:
 * 0 when the camera list arrives, then 2 when thumbnails arrive. Code 2 merges the thumbnails,
 * caches the list as JSON in the database and sends 4, which loads the background for the camera
 * in MySettingsCameras.DEVICESEQ. The click handlers and the adapter share the per-cell flags in
 * listSelectedOrNot.
 */
package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.CacheTableEntity;
import com.jaldevia.entities.CameraElementEntity;
import com.jaldevia.entities.CameraEntityList;
import com.jaldevia.entities.ThumbnailEntity;
import com.jaldevia.model.FactoryClass;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MotionAreaActivity extends Activity {
	/**
	 * Flat coordinate values of the motion area, eight entries for a rectangle (x and y of four
	 * corners), filled in onResume.
	 */
	String[] items;
	private GridView gridView;
	private GridViewAdapter gridAdapter;
	String motionAreaCordinates;
	Button btnDone, btnSelectAll, btnClearAll;
	String deviceSeq;
	Context mContext;
	int selectedgridPos;
	/**
	 * One flag per grid cell (330 = 22 columns × 15 rows); true cells are painted half transparent
	 * by the adapter.
	 */
	List<Boolean> listSelectedOrNot;
	/**
	 * Camera list read back from the database cache; message 4 searches it for the current
	 * device's thumbnail URL.
	 */
	public List<CameraElementEntity> mCameraElmtListSelectCached;
	/**
	 * DeviceSeq values of the server camera list, written and read by worker threads under a lock
	 * on the list itself.
	 */
	List<String> mLiveCamreaDetails = new ArrayList<String>();
	/**
	 * Thumbnails fetched for the live cameras; swapped in under its own lock and read on the main
	 * thread by setThumbnails.
	 */
	List<ThumbnailEntity> mliveThumbnails = new ArrayList<ThumbnailEntity>();
	public static String thumnailUrl;
	public CameraEntityList mCameraElmtListSelect;
	DatabaseHandler db;
	Handler mMessage;
	RelativeLayout rlBackToHome;
	FactoryClass mFactory;

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_motion_area);
		mContext = MotionAreaActivity.this;
		db = new DatabaseHandler(this);
		// The handler is bound to the main thread's looper, so worker threads post codes here and
		// all UI and database work below runs on the main thread.
		mMessage = new Handler(new Handler.Callback() {

			@Override
			@SuppressLint({ "NewApi", "WrongViewCast" })
			public boolean handleMessage(Message msg) {
				if (msg.what == 0) {
					if (mCameraElmtListSelect != null) {

						// An empty server list only shows a toast; thumbnails are fetched only
						// when there is at least one camera.
						if (mCameraElmtListSelect.cameraList.size() == 0) {
							Toast.makeText(
									getApplicationContext(),
									getResources().getString(
											R.string.nocameraavailable),
									Toast.LENGTH_LONG).show();
						} else {
							loadLiveThumbnails();
						}
					}
				} else if (msg.what == 2) {
					// Copies the fetched image URLs into the server list before it is serialised,
					// so the cache stores the new ThumbnailUrl values.
					setThumbnails();

					Gson gson = new Gson();
					String cameralist = gson
							.toJson(mCameraElmtListSelect.cameraList);

					// Updates the existing cache row when one exists for this property and user;
					// otherwise inserts a new one.
					int existed = db.getRowCount(
							FactoryClass.getWhichPropertySelected(),
							FactoryClass.getUserName(),
							"swannjson");

					if (existed > 0) {

						db.updateJSON(
								FactoryClass.getWhichPropertySelected(),
								FactoryClass.getUserName(),
								"swannjson",
								"cameras", cameralist);
					} else {

						CacheTableEntity cacheEntity = new CacheTableEntity();

						cacheEntity.user = FactoryClass.getUserName();
						cacheEntity.propertyId = FactoryClass
								.getWhichPropertySelected();
						cacheEntity.cameraDetails = cameralist;

						db.insertJson(cacheEntity);
					}

					// Reloading from the cache gives message 4 the list that was just written.
					mCameraElmtListSelectCached = loadCameraListFromCache();
					mMessage.sendEmptyMessage(4);

				} else if (msg.what == 3) {

					UIControls.showToast(getResources().getString(
							R.string.ConnectivityFailed), mContext);
					// Session rejected (401): automatic sign-in is turned off, app-wide flags and
					// the factory instance are reset, and the login screen starts in a cleared
					// task.
					getSharedPreferences("intaPrefswOAuth", Context.MODE_PRIVATE)
							.edit().putBoolean("autosignOAuth", false).commit();
					MainController.isAppOnline = false;
					MainController.isThroughLogin = false;
					MainController.isThrghpushntfnplayer = false;
					MainController.isThrghpushntfnservice = false;
					if (mFactory != null) {
						mFactory.setInstance(null);
					}
					Intent i = new Intent();
					i.setClass(mContext, LoginActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);
					finish();

				} else if (msg.what == 4) {
					deviceSeq = MySettingsCameras.DEVICESEQ;
					if (mCameraElmtListSelectCached != null) {
						// Each cached camera whose DeviceSeq matches the selected device sets the
						// grid background: gray when it has no thumbnail URL, otherwise the
						// downloaded image.
						for (int i = 0; i < mCameraElmtListSelectCached.size(); i++) {
							if (mCameraElmtListSelectCached.get(i).DeviceSeq
									.equals(deviceSeq)) {
								thumnailUrl = mCameraElmtListSelectCached
										.get(i).ThumbnailUrl;
								if (thumnailUrl == null) {
									FactoryClass.setBackgroundWrapper(mContext,
											gridView, R.drawable.gray);
								} else {
									new LoadBackground(thumnailUrl,
											"androidfigure").execute();
								}
							}
						}
					}
				} else if (msg.what == 99) {
					UIControls.showToast(getResources().getString(
							R.string.ConnectivityFailed), mContext);
				} else if (msg.what == 150) {

					if (!FactoryClass.isSignout) {
						UIControls.showToast(
								getResources().getString(
										R.string.internetconnection),
								mContext);
					}

				}
				// Returning false also lets the Handler's own handleMessage run after this
				// callback.
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		mFactory = FactoryClass.getInstance();
		motionAreaCordinates = MySettingsAdvancedCamera.motionDetectionAxis;
		// Strips parentheses and splits on commas, e.g. "(2,3),(2,5),(4,5),(4,3)" becomes the
		// eight strings 2,3,2,5,4,5,4,3.
		items = motionAreaCordinates.replaceAll("[()]", "").split("\\s*,\\s*");
		mCameraElmtListSelectCached = loadCameraListFromCache();
		if (mCameraElmtListSelectCached != null) {
			// The message is queued on the main thread, so it is handled after onResume returns
			// and initActivity has assigned gridView.
			mMessage.sendEmptyMessage(4);
		}
		loadFromServer();
		initActivity();

	}

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private void initActivity() {
		// Recreated on every resume, so toggles made before leaving the screen are dropped and the
		// area is redrawn from items.
		listSelectedOrNot = new ArrayList<Boolean>(
				Arrays.asList(new Boolean[330]));
		Collections.fill(listSelectedOrNot, false);

		btnDone = (Button) findViewById(R.id.btnDone);
		rlBackToHome = (RelativeLayout) findViewById(R.id.rlbackToHome);
		btnSelectAll = (Button) findViewById(R.id.btnSelectAll);
		btnClearAll = (Button) findViewById(R.id.btnClearAll);
		gridView = (GridView) findViewById(R.id.gridView);
		btnDone.setVisibility(View.INVISIBLE);

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			display.getSize(size);
		}
		gridAdapter = new GridViewAdapter(this, R.layout.grid_item_layout,
				getData());
		gridView.setAdapter(gridAdapter);
		FactoryClass.setBackgroundWrapper(mContext, gridView, R.drawable.gray);
		// Runs after the adapter is set; getView reads the flags when the grid draws its cells, so
		// the saved area shows up.
		setGridSelectionValuesFromAPI();

		rlBackToHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MainController.isBackbuttonClick = true;
				((MainController) getParent())
						.closeMenuAndStartIntent(
								MySettingsAdvancedCamera.class.toString(),
								false);
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				btnDone.setVisibility(View.VISIBLE);
				selectedgridPos = position;
				// Toggles the cell: a selected cell is cleared, any other cell is selected.
				if (listSelectedOrNot.get(position).equals(true)) {
					listSelectedOrNot.set(position, false);
				} else {
					listSelectedOrNot.set(position, true);
				}

				// Reassigning the adapter makes the grid rebuild its cells, so the toggled flag is
				// drawn. getView applies the background to every cell it returns.
				gridView.setAdapter(gridAdapter);

				getRowColumCount();
			}
		});

		btnSelectAll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				((MainController) getParent()).closeMenuAndStartIntent(
						MotionAreaCrop.class.toString(), false);
			}
		});

		btnClearAll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Collections.fill(listSelectedOrNot, false);
				// Repaints the grid's current child views directly; positions beyond the attached
				// children are repainted when getView next draws them.
				for (int pos = 0; pos < listSelectedOrNot.size(); pos++) {
					FactoryClass.setBackgroundWrapper(mContext,
							gridView.getChildAt(pos),
							R.drawable.transparentfull);
				}
				btnDone.setVisibility(View.VISIBLE);

			}
		});

	}

	// Marks the cells of the 22-column grid covered by the rectangle in items,
	// flipping the row order
	private void setGridSelectionValuesFromAPI() {
		// Only acts when the corners form an axis-aligned rectangle: (x0,y0), (x0,y1), (x1,y1),
		// (x1,y0). Width is x1−x0 and height y1−y0 cells. For rows 0–14, (30−(k+1))%15 is 14−k, so
		// with items 2,3,2,5,4,5,4,3 row 3 maps to row 11 and row 4 to row 10, giving cells 244,
		// 245, 222 and 223.
		if (items[0].equals(items[2])) {
			if (items[1].equals(items[7])) {
				if (items[6].equals(items[4])) {

					if (items[5].equals(items[3])) {
						int width = Integer.parseInt(items[6])
								- Integer.parseInt(items[0]);
						int height = Integer.parseInt(items[3])
								- Integer.parseInt(items[1]);
						for (int j = 0; j < height; j++) {
							int tempRowValue = Integer.parseInt(items[1]) * 22;
							int x = tempRowValue + Integer.parseInt(items[0])
									+ (22 * j);
							for (int i = 0; i < width; i++) {
								int finalValue = x + i;
								int k = (finalValue / 22);
								int newy = ((30 - (k + 1)) % 15);
								int newp = newy * 22;
								int newSelectedpos = (newp + (finalValue - k * 22));

								listSelectedOrNot.set(newSelectedpos, true);
							}
						}
					}
				}
			}
		}
	}

	private void loadFromServer() {
		// Without a network this posts 150 and starts no thread; without camera permission it does
		// nothing.
		if (((MainController) getParent()).isNetworkAvailable()) {
			if (FactoryClass.mIsPermittedToViewCameras) {
				new Thread() {
					public void run() {
						try {
							FactoryClass.WhichSubscriptionID = FactoryClass.ViewSubID;

							mCameraElmtListSelect = mFactory
									.getCameraListGSON(FactoryClass
											.getWhichPropertySelected());

							// A null camera list sends no message, so the thumbnail stage is not
							// started.
							if (mCameraElmtListSelect != null) {
								synchronized (mLiveCamreaDetails) {
								if (mLiveCamreaDetails != null
										|| mLiveCamreaDetails.size() > 0) {
									mLiveCamreaDetails.clear();
								}
								int listSize = mCameraElmtListSelect.cameraList
										.size();
								for (int lengthCount = 0; lengthCount < listSize; lengthCount++) {
									mLiveCamreaDetails
											.add(mCameraElmtListSelect.cameraList
													.get(lengthCount).DeviceSeq);
								}
								}
								// The DeviceSeq list is complete before code 0 is sent, so
								// loadLiveThumbnails reads a filled list.
								mMessage.sendEmptyMessage(0);
							}

						} catch (Exception e) {
							// Any failure in the fetch is reported as code 99, which only shows a
							// toast.
							mMessage.sendEmptyMessage(99);
						}
					}
				}.start();
			}
		} else {
			mMessage.sendEmptyMessage(150);
		}
	}

	private void loadLiveThumbnails() {
		if (((MainController) getParent()).isNetworkAvailable()) {
			new Thread() {
				public void run() {
					try {
						List<ThumbnailEntity> liveThumbnailsOrg = new ArrayList<ThumbnailEntity>();
						FactoryClass.WhichSubscriptionID = FactoryClass.ViewSubID;
						List<ThumbnailEntity> liveList = new ArrayList<ThumbnailEntity>();
						synchronized (mLiveCamreaDetails) {
						if (mLiveCamreaDetails != null
								|| mLiveCamreaDetails.size() > 0) {
							int listSize = mLiveCamreaDetails.size();

							for (int listCount = 0; listCount < listSize; listCount++) {

								ThumbnailEntity thumbnailEntity = mFactory
										.getCameraThumbnailsGSON(mLiveCamreaDetails
												.get(listCount));
								// liveThumbnailsOrg holds one entry per fetched device, nulls
								// included, so index listCount finds the entity just fetched.
								liveThumbnailsOrg.add(thumbnailEntity);

								if (thumbnailEntity != null) {
									// A 401 sends code 3 and stops fetching; the thumbnails
									// gathered so far are still stored and code 2 is still sent.
									if (thumbnailEntity.ErrorCode == 401) {
										mMessage.sendEmptyMessage(3);
										break;

									} else {
										liveList.add(liveThumbnailsOrg
												.get(listCount));
									}
								}

							}
						}
						}
						synchronized (mliveThumbnails) {
							mliveThumbnails.clear();
							mliveThumbnails.addAll(liveList);
						}
						mMessage.sendEmptyMessage(2);
					} catch (Exception e) {
						// Code 2 is sent on failure too, so caching and the background load still
						// run with whatever mliveThumbnails holds.
						mMessage.sendEmptyMessage(2);
					}

				}
			}.start();
		} else {
			mMessage.sendEmptyMessage(150);
		}
	}

	private void setThumbnails() {
		if (mCameraElmtListSelect != null && mliveThumbnails != null) {
			synchronized (mliveThumbnails) {
			// For each camera the first thumbnail with the same DeviceSeq supplies its URL;
			// cameras with no match keep their existing ThumbnailUrl.
			int i = mCameraElmtListSelect.cameraList.size();
			for (int j = 0; j < i; j++) {
				int k = mliveThumbnails.size();

				for (int l = 0; l < k; l++) {
					if ((mCameraElmtListSelect.cameraList.get(j).DeviceSeq)
							.equals(mliveThumbnails.get(l).DeviceSeq)) {
						mCameraElmtListSelect.cameraList.get(j).ThumbnailUrl = mliveThumbnails
								.get(l).ImageUrl;
						break;
					}

				}

			}
			}

		}
	}

	private List<CameraElementEntity> loadCameraListFromCache() {
		List<CameraElementEntity> cameraListCached = null;
		try {
			String cachedCameraDetails = db.getColumnValues(
					FactoryClass.getWhichPropertySelected(),
					FactoryClass.getUserName(), "swannjson",
					"cameras");

			// A missing value or the text "null" in any letter case counts as no cache, and null
			// is returned.
			if ((cachedCameraDetails != null)
					&& (!cachedCameraDetails.equalsIgnoreCase("null"))) {

				GsonBuilder gsonb = new GsonBuilder();
				// Date values in the cached JSON are parsed with this pattern.
				gsonb.setDateFormat("M/d/yy hh:mm a");
				Gson gson = gsonb.create();
				CameraElementEntity[] cameraEle = gson.fromJson(
						cachedCameraDetails, CameraElementEntity[].class);
				// Arrays.asList returns a fixed-size list backed by the array.
				cameraListCached = Arrays.asList(cameraEle);
			}
		} catch (Exception e) {
			// On a read or parse error, code 99 is posted and null is returned, so callers skip
			// the cache.
			mMessage.sendEmptyMessage(99);
		}

		return cameraListCached;
	}

	// Prepare some dummy data for gridview
	private ArrayList<ImageItem> getData() {
		final ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
		TypedArray imgs = getResources().obtainTypedArray(R.array.image_ids);
		// Builds one item per grid cell, decoding the bitmap at index 0 of the image_ids array for
		// every item.
		for (int i = 0; i < 330; i++) {
			Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
					imgs.getResourceId(0, -1));
			imageItems.add(new ImageItem(bitmap, "Image#" + i));
		}
		imgs.recycle();
		return imageItems;

	}

	private class LoadBackground extends AsyncTask<String, Void, Drawable> {

		private String imageUrl, imageName;

		public LoadBackground(String url, String name) {
			imageUrl = url;
			imageName = name;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Drawable doInBackground(String... params) {
			try {
				// The URL content is cast to InputStream and closed in the finally block whether
				// or not decoding succeeds.
				InputStream inputStream = (InputStream) this
						.fetch(this.imageUrl);
				try {
					Drawable d = Drawable.createFromStream(inputStream,
							this.imageName);
					return d;
				} finally {
					if (inputStream != null) {
						inputStream.close();
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Returns null after printing a malformed URL or I/O error; onPostExecute still passes
			// that result to the grid.
			return null;
		}

		private Object fetch(String address) throws MalformedURLException,
				IOException {
			URL url = new URL(address);
			Object content = url.getContent();
			return content;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Drawable d) {
			super.onPostExecute(d);
			// Runs on the main thread and sets the downloaded drawable as the grid's background.
			FactoryClass.setBackgroundWrapper(gridView, d);
		}
	}

	class GridViewAdapter extends ArrayAdapter<ImageItem> {
		private Context context;
		private int layoutResourceId;
		/**
		 * Holds the same list the ArrayAdapter was built with; getView does not use it.
		 */
		private ArrayList<ImageItem> data = new ArrayList<ImageItem>();

		public GridViewAdapter(Context context, int layoutResourceId,
				ArrayList<ImageItem> data) {
			super(context, layoutResourceId, data);
			this.layoutResourceId = layoutResourceId;
			this.context = context;
			this.data = data;
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			ViewHolder holder = null;

			// Recycled rows get the background of their new position.
			if (row == null) {
				LayoutInflater inflater = ((Activity) context)
						.getLayoutInflater();
				row = inflater.inflate(layoutResourceId, parent, false);
				holder = new ViewHolder();

				holder.image = (ImageView) row.findViewById(R.id.image);
				row.setTag(holder);
			} else {
				holder = (ViewHolder) row.getTag();
			}
			// The cell's background comes only from the shared flag for its position: half
			// transparent when selected, fully transparent otherwise.
			if (listSelectedOrNot.get(position).equals(true)) {
				FactoryClass.setBackgroundWrapper(mContext, holder.image,
						R.drawable.transparenthalf);
			} else {
				FactoryClass.setBackgroundWrapper(mContext, holder.image,
						R.drawable.transparentfull);
			}

			return row;
		}

		class ViewHolder {
			ImageView image;
		}
	}

	/**
	 * Shows debug details for the last tapped cell. Position 50 gives row 2 and column 6; the
	 * flipped row is (30−3)%15 = 12 and the flipped position is 12×22+6 = 270.
	 */
	public void getRowColumCount() {
		int tempposition = selectedgridPos;
		int y = (tempposition / 22);
		int newy = ((30 - (y + 1)) % 15);
		int x = tempposition - (y * 22);
		Toast.makeText(
				getBaseContext(),
				"Row:" + y + " column:" + x + "selected:" + selectedgridPos
						+ "newY:" + newy + "newSelectedpos:"
						+ (newy * 22 + x), Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed and routed through the parent controller to the advanced camera
		// settings screen; returning true stops the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MainController.isBackbuttonClick = true;

			((MainController) getParent()).closeMenuAndStartIntent(
					MySettingsAdvancedCamera.class.toString(), false);

			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
}
