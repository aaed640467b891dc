/*
 * Shows and edits the settings of one camera picked on the camera list screen: its name, MAC
 * address, install date, an image flip action and, for promo subscriptions, a delete action. On
 * resume it first paints whatever camera and subscription JSON is cached in the local database. It
 * then refetches both on background threads in a chain: camera details, then subscription, then a
 * cache write, then a redraw. Each worker thread reports back only by posting an integer code to
 * the Handler built in onCreate, so view changes happen on the main thread. The selected camera
 * comes from static state on MySettingsCameras (group flag, child index, device sequence and name
 * lists), and rename results are written back into it.
 */
package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaldevia.entities.CacheTableEntity;
import com.jaldevia.entities.CameraElementEntity;
import com.jaldevia.entities.SubscriptionEntity;
import com.jaldevia.model.FactoryClass;
import com.jaldevia.model.GetSubscription;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("SimpleDateFormat")
public class MySettingsCameraDetails extends Activity {
	/**
	 * MAC address and raw install date copied from the cached camera in code 4; they keep their
	 * previous values when no cached camera exists.
	 */
	String macaddress = "";
	/**
	 * Last child index written by updatedcamera; starts at 100 until a rename or delete succeeds.
	 */
	public static int ArrayPositionFlag = 100;
	/**
	 * Status from the last rename, delete or flip call, written by a worker thread and read by
	 * that same thread to pick the code to post.
	 */
	int responsecode;
	EditText EdtCameraName;
	DatabaseHandler db;
	Context mContext;
	/**
	 * True while controls are enabled and no request is running; onKeyDown leaves the screen only
	 * when it is true.
	 */
	public boolean flag;
	String installdate = "";
	/**
	 * Install date formatted for display, produced in code 4 from installdate.
	 */
	String date = "";
	String time = "";
	TextView txtCameraName, txtMac, txtInstall;
	Button btnflip, btnAdvanced;
	TextView txtRename, txtDelete, tvHomeviewHeader, txtDelLine;
	TextView tvHomeSide;
	RelativeLayout rlBackToHome, mSpinner, rlContentFlip, rlDelete;
	TextView txtMacAddress, txtInstallDate;
	/**
	 * Main-thread handler that receives every result code from the worker threads; handleMessage
	 * below gives each code's meaning.
	 */
	Handler mMessage;
	FactoryClass mFactory;
	/**
	 * cameraDetails holds the latest network result; cameraDetailsCached is what code 4 displays,
	 * read from the database cache or copied from cameraDetails in code 9.
	 */
	CameraElementEntity cameraDetails, cameraDetailsCached;
	List<CameraElementEntity> mCameraList;
	/**
	 * Same split as the camera fields: mSubscription is the network result, mSubscriptionCached
	 * the copy read back from the database.
	 */
	SubscriptionEntity mSubscription, mSubscriptionCached;
	/**
	 * Camera online state; when false, initActivity hides the flip row.
	 */
	boolean isOnline;
	/**
	 * Set by loadSubscription and read by initActivity to show or hide the delete row.
	 */
	int SubscriptionType = 0; // 0 - paid; 1 - Promo
	String ZuoraCVRDays;
	double Cost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydevices_camerananame);
		rlBackToHome = (RelativeLayout) findViewById(R.id.rlbackToHome);
		tvHomeSide = (TextView) findViewById(R.id.tvHomeSide);
		tvHomeviewHeader = (TextView) findViewById(R.id.tvHomeviewHeader);
		txtRename = (TextView) findViewById(R.id.txtRename);
		txtCameraName = (TextView) findViewById(R.id.txtCameraName);
		EdtCameraName = (EditText) findViewById(R.id.EdttxtCameraName);
		txtMacAddress = (TextView) findViewById(R.id.txtMacAddress);
		txtMac = (TextView) findViewById(R.id.txtMAC);
		txtInstallDate = (TextView) findViewById(R.id.txtInstallDate);
		txtDelete = (TextView) findViewById(R.id.txtDelete);
		txtInstall = (TextView) findViewById(R.id.txtInstall);
		mSpinner = (RelativeLayout) findViewById(R.id.LayoutSpinner);
		btnflip = (Button) findViewById(R.id.btnflip);
		rlContentFlip = (RelativeLayout) findViewById(R.id.rlContentFlip);
		rlDelete = (RelativeLayout) findViewById(R.id.rlContent6);// delete
		txtDelLine = (TextView) findViewById(R.id.tvLineBelow);
		btnAdvanced = (Button) findViewById(R.id.btnAdvanced);
		// Removes any text transformation, so the label shows exactly as written in resources.
		btnAdvanced.setTransformationMethod(null);
		db = new DatabaseHandler(this);
		mContext = this;

		// Built on the main thread, so messages posted from worker threads are handled here, where
		// touching views is allowed.
		mMessage = new Handler(new Handler.Callback() {

			@SuppressLint("NewApi")
			@Override
			public boolean handleMessage(Message msg) {

				switch (msg.what) {
				// Code 0: rename or delete succeeded. The cached camera JSON is overwritten with
				// the text null so that loadCameraListFromCache treats it as absent, then the new
				// name is written back into the static list.
				case 0:
					// Put Camera Name
					mSpinner.setVisibility(View.GONE);
					enablecontrols();
					flag = true;
					db.updateJSON(FactoryClass.getWhichPropertySelected(),
							FactoryClass.getUserName(), "swannjson", "cameras",
							"null");
					updatedcamera();
					break;
				// Code 1: the server answered 401. Auto sign-in is switched off, the shared
				// FactoryClass instance and global flags are reset, and login opens in a fresh
				// task so back cannot return here.
				case 1:
					UIControls.showToast(getResources().getString(
							R.string.InvalidUsername), mContext);
					SharedPreferences mPrefsOAuth = getSharedPreferences(
							"intaPrefswOAuth", 0);
					mPrefsOAuth.edit().putBoolean("autosignOAuth", false)
							.apply();
					if (FactoryClass.getInstance() != null)
						FactoryClass.getInstance().setInstance(null);
					// to clear the flags
					clearFlags();
					Intent mLoginIntent = new Intent();
					mLoginIntent.setClass(mContext, LoginActivity.class);
					mLoginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mLoginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(mLoginIntent);
					finish();

					break;
				// Code 4: copy the displayed values from the cached camera and redraw. If no
				// camera is cached, macaddress, installdate and isOnline keep their previous
				// values.
				case 4:
					// SetData
					if (cameraDetailsCached != null) {
						macaddress = cameraDetailsCached.MacAddress;
						installdate = cameraDetailsCached.DateConnected;
						try {
							isOnline = cameraDetailsCached.IsOnline;
						} catch (Exception e) {
							isOnline = false;
						}
					}

					date = FactoryClass.getdatemonthFromTSSpace(installdate)
							.toString();
					// Sets this FactoryClass global to 1 on every redraw, whatever
					// SubscriptionType holds.
					FactoryClass.CameraSubscriptionType = 1;
					mSpinner.setVisibility(View.GONE);
					enablecontrols();
					flag = true;
					initActivity();
					break;
				// Code 8: store the fetched subscription as JSON, updating the property row when
				// one exists and inserting a new cache row otherwise, then read it back and redraw
				// with code 4. A null subscription is written by Gson as the text null, which
				// loadSubscriptiondetails reads as no subscription.
				case 8:
					String mSubscriptionJson = new Gson().toJson(mSubscription);
					if (db.getRowCount(FactoryClass.getWhichPropertySelected(),
							FactoryClass.getUserName(), "properties") > 0) {

						db.updateJSON(FactoryClass.getWhichPropertySelected(),
								FactoryClass.getUserName(), "properties",
								"subsciption", mSubscriptionJson);
					} else {
						CacheTableEntity cte = new CacheTableEntity();
						cte.user = FactoryClass.getUserName();
						cte.propertyId = FactoryClass.getWhichPropertySelected();
						cte.subscription = mSubscriptionJson;
						db.insertJson(cte);
					}
					mSubscriptionCached = loadSubscriptiondetails();
					mMessage.sendEmptyMessage(4);
					break;
				// Code 9: fresh camera details arrived. They replace the cached copy and the
				// subscription fetch starts, so the screen redraws only after both calls.
				case 9:
					cameraDetailsCached = cameraDetails;
					loadSubscription();
					break;
				// Code 10: the flip succeeded; camera details are fetched again to refresh the
				// screen.
				case 10:
					mSpinner.setVisibility(View.GONE);
					enablecontrols();
					flag = true;
					getCameraDetails();
					break;
				// Code 99: request or parse failure. Controls are re-enabled, but the toast and
				// the spinner hiding are skipped once clearFlags has set isSignout.
				case 99:
					enablecontrols();
					flag = true;
					if (FactoryClass.isSignout == false) {
						mSpinner.setVisibility(View.GONE);
						UIControls.showToast(getResources().getString(
								R.string.ConnectivityFailed),
								getApplicationContext());
					}
					break;
				// Code 150: no network. Same sign-out guard as code 99, but the spinner is made
				// invisible rather than gone, so it keeps its layout space.
				case 150:
					enablecontrols();
					flag = true;
					if (FactoryClass.isSignout == false) {
						mSpinner.setVisibility(View.INVISIBLE);
						UIControls.showToast(getResources().getString(
								R.string.internetconnection), mContext);
					}
					break;

				default:
					break;
				}
				return false;
			}
		});

	}

	/**
	 * Fetches the selected camera's details on a new thread. It posts 1 for a 401, 9 on success,
	 * or 99 on any exception, including a null result whose responseCode read throws. Without
	 * network it posts 150 at once. The cast to MainController requires this activity to run
	 * inside that parent.
	 */
	@SuppressLint("SimpleDateFormat")
	private void getCameraDetails() {
		if (((MainController) getParent()).isNetworkAvailable()) {
			Thread background = new Thread() {
				@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
				public void run() {
					try {
						cameraDetails = FactoryClass.getInstance()
								.getSingleCameraDetailsGSON();
						if (cameraDetails.responseCode == 401) {
							mMessage.sendEmptyMessage(1);
						} else {
							mMessage.sendEmptyMessage(9);
						}

					} catch (Exception Ex) {
						mMessage.sendEmptyMessage(99);
					}

				}
			};
			background.start();
		} else {
			mMessage.sendEmptyMessage(150);
		}

	}

	/**
	 * Sends the name held in MySettingsCameras.devicename for the camera with
	 * MySettingsCameras.MacAddress. The caller stores the trimmed name there first, because the
	 * worker thread reads it from that static field. Controls stay disabled and flag stays false
	 * until a result code re-enables them.
	 */
	private void putCameraName() {
		mSpinner.setVisibility(View.VISIBLE);
		if (((MainController) getParent()).isNetworkAvailable()) {
			disablecontrols();
			flag = false;
			Thread background = new Thread() {
				public void run() {
					try {
						responsecode = FactoryClass.getInstance()
								.putCameraNameGSON(
										MySettingsCameras.devicename.trim(),
										MySettingsCameras.MacAddress);

						if (responsecode == 401) {
							mMessage.sendEmptyMessage(1);
						} else {
							mMessage.sendEmptyMessage(0);
						}

					} catch (Exception ex) {
						mMessage.sendEmptyMessage(99);
					}

				}
			};
			background.start();
		} else {
			mMessage.sendEmptyMessage(150);
		}

	}

	/**
	 * Deletes the current camera. The server call takes no argument here. A thrown exception posts
	 * 99 and returns, so the status check below never runs. Any status other than 401 posts 0.
	 */
	private void deleteCamera() {
		mSpinner.setVisibility(View.VISIBLE);
		if (((MainController) getParent()).isNetworkAvailable()) {
			disablecontrols();
			flag = false;
			Thread background = new Thread() {
				public void run() {
					try {
						responsecode = FactoryClass.getInstance()
								.deleteCameraGSON();

					} catch (Exception ex) {

						mMessage.sendEmptyMessage(99);
						return;

					}
					if (responsecode == 401) {
						mMessage.sendEmptyMessage(1);
					} else {
						mMessage.sendEmptyMessage(0);
					}

				}
			};
			background.start();
		} else {
			mMessage.sendEmptyMessage(150);
		}

	}

	/**
	 * Mirror of disablecontrols; both must list the same views, so that a finished request unlocks
	 * everything a started one locked.
	 */
	private void enablecontrols() {
		txtRename.setClickable(true);
		txtCameraName.setEnabled(true);
		EdtCameraName.setEnabled(true);
		rlBackToHome.setClickable(true);
		txtDelete.setClickable(true);
		txtDelete.setEnabled(true);
		rlBackToHome.setEnabled(true);
		btnflip.setClickable(true);
		btnflip.setEnabled(true);
		btnAdvanced.setClickable(true);
		btnAdvanced.setEnabled(true);
	}

	private void disablecontrols() {
		txtRename.setClickable(false);
		txtCameraName.setEnabled(false);
		EdtCameraName.setEnabled(false);
		rlBackToHome.setClickable(false);
		txtDelete.setClickable(false);
		txtDelete.setEnabled(false);
		rlBackToHome.setEnabled(false);
		btnflip.setClickable(false);
		btnflip.setEnabled(false);
		btnAdvanced.setClickable(false);
		btnAdvanced.setEnabled(false);
	}

	/**
	 * Fills the views from the current fields and the static selection, then attaches the click
	 * listeners. It runs on every code 4, and each setOnClickListener replaces the previous
	 * listener rather than adding one.
	 */
	@SuppressLint("NewApi")
	private void initActivity() {
		// Delete is offered only for promo subscriptions (type 1).
		if (SubscriptionType == 1) {
			rlDelete.setVisibility(View.VISIBLE);
			txtDelLine.setVisibility(View.VISIBLE);
			rlDelete.setClickable(true);
		} else {
			rlDelete.setVisibility(View.GONE);
			txtDelLine.setVisibility(View.GONE);
			rlDelete.setClickable(false);
		}

		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (isOnline == false) {
			rlContentFlip.setVisibility(View.GONE);
		} else {
			rlContentFlip.setVisibility(View.VISIBLE);
		}
		// A block writes the views only when its group flag equals GroupPostionFlag and its name
		// list is non-empty. ChildPostionFlag has to be a valid index into that list, or get
		// throws. If no block matches, the views keep their earlier text.
		if ((MySettingsCameras.GroupPostionFlag == MySettingsCameras.pillFlag)
				&& (MySettingsCameras.listchildPillCameraName != null)
				&& (MySettingsCameras.listchildPillCameraName.size() > 0)) {

			EdtCameraName
					.setText(MySettingsCameras.listchildPillCameraName
							.get(MySettingsCameras.ChildPostionFlag));
			tvHomeviewHeader
					.setText(MySettingsCameras.listchildPillCameraName
							.get(MySettingsCameras.ChildPostionFlag));
			txtCameraName
					.setText(MySettingsCameras.listchildPillCameraName
							.get(MySettingsCameras.ChildPostionFlag));
			txtMac.setText(macaddress);
			String dateStamina = date;
			txtInstall.setText(dateStamina);

		}
		if (MySettingsCameras.GroupPostionFlag == MySettingsCameras.sphereFlag
				&& (MySettingsCameras.listchildSphereCameraName != null)
				&& (MySettingsCameras.listchildSphereCameraName.size() > 0)) {

			EdtCameraName
					.setText(MySettingsCameras.listchildSphereCameraName
							.get(MySettingsCameras.ChildPostionFlag));
			tvHomeviewHeader
					.setText(MySettingsCameras.listchildSphereCameraName
							.get(MySettingsCameras.ChildPostionFlag));
			txtCameraName
					.setText(MySettingsCameras.listchildSphereCameraName
							.get(MySettingsCameras.ChildPostionFlag));
			txtMac.setText(macaddress);
			String dateSwannStamina = date;
			txtInstall.setText(dateSwannStamina);
		}

		if (MySettingsCameras.GroupPostionFlag == MySettingsCameras.externalFlag
				&& (MySettingsCameras.listchildExternalCameraName != null)
				&& (MySettingsCameras.listchildExternalCameraName.size() > 0)) {

			EdtCameraName
					.setText(MySettingsCameras.listchildExternalCameraName
							.get(MySettingsCameras.ChildPostionFlag));
			tvHomeviewHeader
					.setText(MySettingsCameras.listchildExternalCameraName
							.get(MySettingsCameras.ChildPostionFlag));
			txtCameraName
					.setText(MySettingsCameras.listchildExternalCameraName
							.get(MySettingsCameras.ChildPostionFlag));
			txtMac.setText(macaddress);
			String dateExternalCam = date;
			txtInstall.setText(dateExternalCam);

		}

		if ((MySettingsCameras.GroupPostionFlag == MySettingsCameras.cameraFlag)
				&& (MySettingsCameras.listchildCameraName != null)
				&& (MySettingsCameras.listchildCameraName.size() > 0)) {

			EdtCameraName
					.setText(MySettingsCameras.listchildCameraName
							.get(MySettingsCameras.ChildPostionFlag));
			tvHomeviewHeader
					.setText(MySettingsCameras.listchildCameraName
							.get(MySettingsCameras.ChildPostionFlag));
			txtCameraName
					.setText(MySettingsCameras.listchildCameraName
							.get(MySettingsCameras.ChildPostionFlag));
			txtMac.setText(macaddress);
			String dateStamina = date;
			txtInstall.setText(dateStamina);

		}

		if (MySettingsCameras.GroupPostionFlag == MySettingsCameras.fhdFlag
				&& (MySettingsCameras.listChildFhdCamerasName != null)
				&& (MySettingsCameras.listChildFhdCamerasName.size() > 0)) {

			EdtCameraName
					.setText(MySettingsCameras.listChildFhdCamerasName
							.get(MySettingsCameras.ChildPostionFlag));
			tvHomeviewHeader
					.setText(MySettingsCameras.listChildFhdCamerasName
							.get(MySettingsCameras.ChildPostionFlag));
			txtCameraName
					.setText(MySettingsCameras.listChildFhdCamerasName
							.get(MySettingsCameras.ChildPostionFlag));
			txtMac.setText(macaddress);
			String dateStamina = date;
			txtInstall.setText(dateStamina);

		}

		// Toggles between edit and display mode by comparing the label with the rename and done
		// strings, so the label text itself holds the mode.
		txtRename.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				if (txtRename.getText()
						.equals(getResources().getString(R.string.rename))) {
					txtRename.setText(getResources()
							.getString(R.string.done));
					txtCameraName.setVisibility(View.GONE);
					EdtCameraName.setVisibility(View.VISIBLE);
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
					txtMac.setText(macaddress);

					// Greyed MAC, install and delete labels mark edit mode; the done branch and
					// the back row restore the red colours.
					txtMacAddress.setTextColor(FactoryClass
							.getColorWrapper(mContext,R.color.macgrey));
					txtInstallDate.setTextColor(FactoryClass
							.getColorWrapper(mContext,R.color.macgrey));
					txtDelete.setTextColor(FactoryClass
							.getColorWrapper(mContext,R.color.macgrey));
				} else if (txtRename.getText().equals(getResources().getString(R.string.done))) {
					// A blank or all-space name is refused before the pattern check.
					if (EdtCameraName.getText().toString().trim()
							.equals("")) {
						Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.entercameraname), Toast.LENGTH_SHORT).show();
					} else {
				
						
						// The anchors make find match the whole untrimmed text, so only letters,
						// digits, hyphens and spaces pass. For example, 'Front Door-2' passes and
						// 'Cam_1' fails on the underscore.
						Pattern accountStringPattern = Pattern
								.compile("^[0-9a-zA-Z- ]+$");
						Matcher accountStringMatcher = accountStringPattern
								.matcher(EdtCameraName.getText().toString());
						boolean accountStringFlag = accountStringMatcher
								.find();

						if (accountStringFlag == false) {
							Toast.makeText(
								getApplicationContext(),
								getResources()
											.getString(R.string.namesconsistofalphanum),
									Toast.LENGTH_SHORT)
									.show();
						} else {
							
							// Stored before putCameraName because its worker thread reads the name
							// from this static field; the view updates below run without waiting
							// for the server result.
							MySettingsCameras.devicename=EdtCameraName.getText().toString().trim();
							putCameraName();
							
							txtRename.setText(getResources()
									.getString(R.string.rename));
							txtCameraName.setText(EdtCameraName.getText().toString().trim());
							txtCameraName.setVisibility(View.VISIBLE);
							EdtCameraName.setVisibility(View.GONE);
							tvHomeviewHeader.setText(EdtCameraName.getText().toString().trim());

							if (getCurrentFocus() != null) {
								imm.hideSoftInputFromWindow(
									getCurrentFocus()
											.getWindowToken(), 0);
							}

							txtMac.setText(macaddress);

							txtMacAddress.setTextColor(FactoryClass
									.getColorWrapper(mContext,R.color.red_color));
							txtInstallDate.setTextColor(FactoryClass
									.getColorWrapper(mContext,R.color.red_color));
							txtDelete.setTextColor(FactoryClass
									.getColorWrapper(mContext,R.color.delete_red_color));
						}
					}

				}

			}
		});
		// Clears isBackbuttonClick before handing navigation to the parent, whereas the back row
		// and the back key set it true.
		btnAdvanced.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MainController.isBackbuttonClick = false;
				((MainController) getParent()).closeMenuAndStartIntent(
						MySettingsAdvancedCamera.class.toString(), false);
			}
		});
		// Restyles the button, then sends the flip request.
		btnflip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FactoryClass.setBackgroundWrapper(mContext, btnflip, R.drawable.alerts);
				btnflip.setTextColor(FactoryClass
						.getColorWrapper(mContext, R.color.white));
										camerainvert();
			}
		});

		// Leaves edit mode without sending a rename: the label takes the edited text but the
		// static name list is untouched, then navigation returns to the camera list.
		rlBackToHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				txtRename.setText(getResources().getString(
						R.string.rename));
				txtCameraName.setText(EdtCameraName.getText().toString()
						.trim());
				if (getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), 0);
				}
				txtCameraName.setVisibility(View.VISIBLE);
				EdtCameraName.setVisibility(View.GONE);

				txtMacAddress.setTextColor(FactoryClass
						.getColorWrapper(mContext,R.color.red_color));
				txtInstallDate.setTextColor(FactoryClass
						.getColorWrapper(mContext,R.color.red_color));
				txtDelete.setTextColor(FactoryClass
						.getColorWrapper(mContext,R.color.delete_red_color));
				MainController.isBackbuttonClick = true;
				((MainController) getParent()).closeMenuAndStartIntent(
						MySettingsCameras.class.toString(), false);

			}
		});
		// Delete only asks for confirmation here; the request runs from the dialog.
		txtDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadAlert();

			}
		});

	}

	/**
	 * Sends the flip request with true. A 200 or 201 posts 10 to reload details, a 401 posts 1,
	 * and any other status or exception posts 99. With no network only 150 is posted, and that
	 * handler deals with the spinner shown above.
	 */
	private void camerainvert() {
		mSpinner.setVisibility(View.VISIBLE);
		if (((MainController) getParent()).isNetworkAvailable()) {
			disablecontrols();
			flag = false;
			Thread background1 = new Thread() {
				public void run() {
					try {
						responsecode = FactoryClass.getInstance()
								.PutFlipVideo(true);
						if (responsecode == HttpURLConnection.HTTP_OK
								|| responsecode == HttpURLConnection.HTTP_CREATED) {
							mMessage.sendEmptyMessage(10);
						} else {
							if (responsecode == 401) {
								mMessage.sendEmptyMessage(1);
							} else {
								mMessage.sendEmptyMessage(99);
							}
						}

					} catch (Exception Ex) {
						mMessage.sendEmptyMessage(99);
					}

				}
			};
			background1.start();
		} else {
			mMessage.sendEmptyMessage(150);
		}

	}

	/**
	 * Writes devicename into the selected group's name list at ChildPostionFlag, so the camera
	 * list shows the new name without a reload. Example: the group equals cameraFlag and
	 * ChildPostionFlag is 2, so listchildCameraName.set(2, devicename) runs and ArrayPositionFlag
	 * becomes 2.
	 */
	private void updatedcamera() {
		if ((MySettingsCameras.GroupPostionFlag == MySettingsCameras.pillFlag)
				&& (MySettingsCameras.listchildPillCameraName.size() > 0)) {

			ArrayPositionFlag = MySettingsCameras.ChildPostionFlag;
			MySettingsCameras.listchildPillCameraName.set(ArrayPositionFlag,
					MySettingsCameras.devicename);
		}

		if (MySettingsCameras.GroupPostionFlag == MySettingsCameras.sphereFlag
				&& (MySettingsCameras.listchildSphereCameraName.size() > 0)) {

			ArrayPositionFlag = MySettingsCameras.ChildPostionFlag;
			MySettingsCameras.listchildSphereCameraName.set(
					ArrayPositionFlag, MySettingsCameras.devicename);
		}

		if (MySettingsCameras.GroupPostionFlag == MySettingsCameras.externalFlag
				&& (MySettingsCameras.listchildExternalCameraName.size() > 0)) {

			ArrayPositionFlag = MySettingsCameras.ChildPostionFlag;
			MySettingsCameras.listchildExternalCameraName.set(
					ArrayPositionFlag, MySettingsCameras.devicename);
		}
		

		if ((MySettingsCameras.GroupPostionFlag == MySettingsCameras.cameraFlag)
				&& (MySettingsCameras.listchildCameraName.size() > 0)) {

			ArrayPositionFlag = MySettingsCameras.ChildPostionFlag;
			MySettingsCameras.listchildCameraName.set(ArrayPositionFlag,
					MySettingsCameras.devicename);
		}

		if (MySettingsCameras.GroupPostionFlag == MySettingsCameras.fhdFlag
				&& (MySettingsCameras.listChildFhdCamerasName.size() > 0)) {

			ArrayPositionFlag = MySettingsCameras.ChildPostionFlag;
			MySettingsCameras.listChildFhdCamerasName.set(ArrayPositionFlag,
					MySettingsCameras.devicename);
		}
	}

	/**
	 * Shows a confirmation sheet over a transparent full-size window, with its content gravity set
	 * to the bottom; touching outside or the cancel row closes it.
	 */
	protected void loadAlert() {

		final Dialog builder = new Dialog(this, R.style.Theme_Dialog);
		builder.setContentView(R.layout.delete_mydevices_camera);
		LinearLayout FromAlbum = (LinearLayout) builder
				.findViewById(R.id.layoutFromAlbum);
		TextView txt = (TextView) builder.findViewById(R.id.TextView02);
		LinearLayout CameraScnapshot = (LinearLayout) builder
				.findViewById(R.id.layoutFromCamera);
		LinearLayout btncancel = (LinearLayout) builder
				.findViewById(R.id.layoutCancel);
		LinearLayout txtlayout = (LinearLayout) builder
				.findViewById(R.id.layoutPhotoSelect);
		// The window is edited before show, and gravity only takes effect once written back
		// through setAttributes.
		builder.getWindow().getAttributes().windowAnimations = R.style.enterexitanimation;
		builder.getWindow().setLayout(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		builder.setCanceledOnTouchOutside(true);
		Window window = builder.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.BOTTOM;

		window.setAttributes(wlp);
		builder.show();
		builder.setCancelable(true);
		btncancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		// The confirm row closes the sheet first, then starts the delete, whose result arrives as
		// code 0, 1, 99 or 150.
		CameraScnapshot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
				flag = false;
				deleteCamera();

			}
		});

	}

	/**
	 * Plain alert with a title, a message and one Close button that only dismisses it.
	 */
	protected void loadAlertMessage(String string, String basicsettings) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
		alertDialogBuilder.setCancelable(true);
		alertDialogBuilder.setTitle(string);
		alertDialogBuilder.setMessage(basicsettings);
		alertDialogBuilder.setInverseBackgroundForced(true);
		alertDialogBuilder.setPositiveButton(
				getResources().getString(R.string.Close),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.getWindow().getAttributes().windowAnimations = R.style.enterexitanimation;
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();

	}

	/**
	 * Back is consumed here so the activity does not handle it further. It navigates to the camera
	 * list only while flag is true, so back is ignored while a request runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (flag == true) {
				MainController.isBackbuttonClick = true;
				((MainController) getParent()).closeMenuAndStartIntent(
						MySettingsCameras.class.toString(), false);
			}

			return true;

		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Resets to display mode and locks the controls. It shows cached data at once if either cache
	 * has content, and always starts a network refresh after.
	 */
	@Override
	public void onResume() {

		super.onResume();
		txtRename.setText(getResources().getString(R.string.rename));
		txtCameraName.setText("");
		txtCameraName.setVisibility(View.VISIBLE);
		EdtCameraName.setVisibility(View.GONE);
		txtMacAddress.setTextColor(FactoryClass.getColorWrapper(mContext,
				R.color.red_color));
		txtInstallDate.setTextColor(FactoryClass.getColorWrapper(mContext,
				R.color.red_color));
		txtDelete.setTextColor(FactoryClass.getColorWrapper(mContext,
				R.color.delete_red_color));

		mSpinner.setVisibility(View.VISIBLE);
		disablecontrols();
		flag = false;
		cameraDetailsCached = loadCachedData();
		mSubscriptionCached = loadSubscriptiondetails();
		if (cameraDetailsCached != null || mSubscriptionCached != null) {
			mSpinner.setVisibility(View.GONE);
			enablecontrols();
			flag = true;
			// Posted rather than called, so the redraw runs after onResume returns. The network
			// fetch below starts regardless and redraws again later through codes 9, 8 and 4.
			mMessage.sendEmptyMessage(4);
		}
		getCameraDetails();

	}

	/**
	 * Returns the first cached camera whose DeviceSeq equals MySettingsCameras.DEVICESEQ, or null
	 * when no cache exists or none match. Any exception, including one from a null DeviceSeq,
	 * posts 99 and yields null.
	 */
	private CameraElementEntity loadCachedData() {
		CameraElementEntity cachedEntity = null;
		try {
			mCameraList = loadCameraListFromCache();
			if (mCameraList != null) {
				for (CameraElementEntity cee : mCameraList) {
					if (cee.DeviceSeq.equals(MySettingsCameras.DEVICESEQ)) {
						cachedEntity = cee;
						break;
					}
				}
			}

		} catch (Exception e) {
			mMessage.sendEmptyMessage(99);
		}
		return cachedEntity;
	}

	/**
	 * Fetches the subscription for DEVICESEQ on a new thread and derives SubscriptionType from it.
	 * The 401 check reads a static error code on GetSubscription, not a return value. Otherwise
	 * code 8 is posted, even after an exception, so the cache write and redraw still happen.
	 */
	private void loadSubscription() {
		if (((MainController) getParent()).isNetworkAvailable()) {
			Thread background = new Thread() {
				@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
				public void run() {
					try {
						mSubscription = FactoryClass.getInstance()
								.getSubscriptionGSON(
										MySettingsCameras.DEVICESEQ);
						if (mSubscription != null) {
							ZuoraCVRDays = mSubscription.ZuoraCVRDays;
							Cost = mSubscription.Cost;
							// Promo means zero cost and a days value that is null, the text null
							// or 0. Example: cost 0 with days "0" gives 1, while cost 0 with days
							// "30" gives 0.
							if (Cost == 0
									&& (ZuoraCVRDays == null
											|| ZuoraCVRDays.equals("null") || ZuoraCVRDays
												.equals("0")))
								SubscriptionType = 1;
							else
								SubscriptionType = 0; // paid hence Cost will be
														// > 0

						} else
							mMessage.sendEmptyMessage(99);

						if (GetSubscription.SubscriptionErrorCode == 401) {
							mMessage.sendEmptyMessage(1);
						} else {
							mMessage.sendEmptyMessage(8);
						}
					} catch (Exception Ex) {
						mMessage.sendEmptyMessage(8);
					}
				}
			};
			background.start();
		} else {
			mMessage.sendEmptyMessage(150);
		}

	}

	/**
	 * Resets static state shared with other screens before returning to login. Refresh counters go
	 * to fixed values and the selected property, camera and device are cleared. isSignout is set,
	 * which silences the 99 and 150 toasts.
	 */
	protected void clearFlags() {
		MainController.mrefreshCount = 155;
		HomeActivity.mrefreshCount = 105;
		MyDevicesSmartPlugs.mrefreshCount = 105;
		MyDevicesLocksActivity.mrefreshCount = 105;
		MyDevicesSiren.mrefreshCount = 105;
		FactoryClass.setWhichPropertySelected("");
		FactoryClass.propertyName = "";
		FactoryClass.cameraName = "";
		FactoryClass.WhichSubscriptionID = 0;
		FactoryClass.WhichDeviceSeq = null;
		FactoryClass.isPanelOffline = false;
		FactoryClass.isHubavailable = false;
		FactoryClass.isSignout = true;
		MySettingsMainActivity.mrefreshCount = 206;
		MainController.isAppOnline = false;
		MainController.isThroughLogin = false;
		MainController.isThrghpushntfnplayer = false;
		MainController.isThrghpushntfnservice = false;

	}

	/**
	 * Reads the cameras JSON for the selected property and user; null or the text null written by
	 * code 0 means no cache.
	 */
	private List<CameraElementEntity> loadCameraListFromCache() {
		List<CameraElementEntity> ceList = null;
		String smartPillJson;
		try {
			smartPillJson = db.getColumnValues(
					FactoryClass.getWhichPropertySelected(),
					FactoryClass.getUserName(), "swannjson", "cameras");
			if (smartPillJson != null && !smartPillJson.equalsIgnoreCase("null")) {
				GsonBuilder gsonBuilder;
				Gson gson;
				gsonBuilder = new GsonBuilder();
				// Parses dates as month/day/two-digit year with 12-hour time and an AM/PM marker;
				// text in another shape makes fromJson throw, which posts 99.
				gsonBuilder.setDateFormat("M/d/yy hh:mm a");
				gson = gsonBuilder.create();
				CameraElementEntity[] cameraelements = gson.fromJson(
						smartPillJson, CameraElementEntity[].class);
				// Arrays.asList gives a fixed-size list backed by the parsed array.
				ceList = Arrays.asList(cameraelements);
			}

		} catch (Exception e) {
			mMessage.sendEmptyMessage(99);
		}
		return ceList;

	}

	/**
	 * Same read-and-parse as the camera list, applied to the subscription column of the properties
	 * row that code 8 writes. The local mSubscription hides the field of the same name, so the
	 * field is left untouched.
	 */
	private SubscriptionEntity loadSubscriptiondetails() {
		String smartPillJson;
		SubscriptionEntity mSubscription = null;
		try {
			smartPillJson = db.getColumnValues(
					FactoryClass.getWhichPropertySelected(),
					FactoryClass.getUserName(), "properties", "subsciption");
			if (smartPillJson != null && !smartPillJson.equalsIgnoreCase("null")) {
				GsonBuilder gsonBuilder;
				Gson gson;
				gsonBuilder = new GsonBuilder();
				gsonBuilder.setDateFormat("M/d/yy hh:mm a");
				gson = gsonBuilder.create();
				mSubscription = gson.fromJson(smartPillJson,
						SubscriptionEntity.class);

			}

		} catch (Exception e) {
			mMessage.sendEmptyMessage(99);
		}
		return mSubscription;

	}

}
