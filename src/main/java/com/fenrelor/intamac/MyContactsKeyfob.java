/*
 * Lets the user pick which of four key fobs belongs to a contact. The choice is read and written
 * through the static keyfob and commonproperties fields of MyContactActivity and
 * ExistingContactActivity. On create and on every resume, initActivity turns all rows black and
 * hides their images, then highlights the row whose label matches the stored keyfob string, or the
 * none row when nothing matches. Tapping a row stores its number in position and opens a bottom
 * dialog. Only the dialog's layoutFromCamera option commits: it writes the label to both static
 * fields and returns to the calling contact screen through the parent MainController.
 */
package com.fenrelor.intamac;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldevia.model.FactoryClass;

/**
 * Must run with a MainController as its parent activity, because the back handlers and the commit
 * option cast getParent() to it.
 */
public class MyContactsKeyfob extends Activity {
	TextView keyfob1;
	TextView keyfob2;
	TextView keyfob3;
	TextView keyfob4;
	/**
	 * Row for the no-fob case; its view id is edlastnam5.
	 */
	TextView keyfobNone;

	ImageView mivImage1;
	ImageView mivImage2;
	ImageView mivImage3;
	ImageView mivImage4;

	RelativeLayout rl1;
	RelativeLayout rl2;
	RelativeLayout rl3;
	RelativeLayout rl4;
	Context mContext;
	/**
	 * Number of the last tapped row, 1 to 4, set by the row listeners and read by the dialog's
	 * commit option; it stays 0 until a row is tapped.
	 */
	int position;
	RelativeLayout rlBackToHome;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mycontacts_keyfob);
		// Set before initActivity, since every colour lookup there passes mContext.
		mContext = this;
		initActivity();
	}

	/**
	 * Called from both onCreate and onResume, so on first launch it runs twice; each run finds the
	 * views again, resets the highlight and replaces the click listeners set by the previous run.
	 */
	private void initActivity() {
		keyfob1 = (TextView) findViewById(R.id.keyfob1);
		keyfob2 = (TextView) findViewById(R.id.keyfob2);
		keyfob3 = (TextView) findViewById(R.id.keyfob3);
		keyfob4 = (TextView) findViewById(R.id.keyfob4);
		keyfobNone = (TextView) findViewById(R.id.edlastnam5);

		mivImage1 = (ImageView) findViewById(R.id.image_1);
		mivImage2 = (ImageView) findViewById(R.id.image_2);
		mivImage3 = (ImageView) findViewById(R.id.image_3);
		mivImage4 = (ImageView) findViewById(R.id.image_4);

		rlBackToHome = (RelativeLayout) findViewById(R.id.rlbackToHome);
		rl1 = (RelativeLayout) findViewById(R.id.four);
		rl2 = (RelativeLayout) findViewById(R.id.five);
		rl3 = (RelativeLayout) findViewById(R.id.six);
		rl4 = (RelativeLayout) findViewById(R.id.seven);

		// Resetting first means that after a resume only the newly stored fob stays highlighted,
		// not the old one as well.
		hideImages();
		hidecolour();

		// -1 means no key fob assigned
		int key = -1;

		// MyContactActivity is checked before ExistingContactActivity, and commonproperties must
		// be non-null. If neither is "true", key stays -1 but neither switch runs, so no row is
		// highlighted, not even the none row.
		if (MyContactActivity.commonproperties.equals("true")) {

			// Labels must match exactly, including the three spaces, and keyfob must be non-null
			// because a switch on a null String throws NullPointerException; for example "Key Fob
			// 3   (Sam T)" gives key 2, which shows mivImage3 and highlights keyfob3.
			switch (MyContactActivity.keyfob) {
			case "Key Fob 1":
				key = 0;
				break;

			case "Key Fob 2   (Alex P)":
				key = 1;
				break;

			case "Key Fob 3   (Sam T)":
				key = 2;
				break;

			case "Key Fob 4   (Chris M)":
				key = 3;
				break;

			default:
				break;
			}

			switch (key) {
			case 0:
				// Only this case branches on API level, using Context.getColor from API 23; the
				// other cases always go through FactoryClass.getColorWrapper.
				if (Build.VERSION.SDK_INT < 23) {
					keyfob1.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.SwanThemeDrawable));
				} else {
					keyfob1.setTextColor(this.getColor(R.color.SwanThemeDrawable));
				}
				mivImage1.setVisibility(View.VISIBLE);
				break;

			case 1:
				mivImage2.setVisibility(View.VISIBLE);
				keyfob2.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.SwanThemeDrawable));
				break;

			case 2:
				mivImage3.setVisibility(View.VISIBLE);
				keyfob3.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.SwanThemeDrawable));
				break;

			case 3:
				mivImage4.setVisibility(View.VISIBLE);
				keyfob4.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.SwanThemeDrawable));
				break;

			// Any stored label that matched none of the four strings ends here and highlights the
			// none row.
			default:
				keyfobNone.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.SwanThemeDrawable));
				break;
			}
		} else if (ExistingContactActivity.commonproperties.equals("true")) {

			// Same label-to-index mapping as above, applied to the contact held by
			// ExistingContactActivity.
			switch (ExistingContactActivity.keyfob) {
			case "Key Fob 1":
				key = 0;
				break;

			case "Key Fob 2   (Alex P)":
				key = 1;
				break;

			case "Key Fob 3   (Sam T)":
				key = 2;
				break;

			case "Key Fob 4   (Chris M)":
				key = 3;
				break;

			default:
				break;
			}

			switch (key) {
			case 0:
				mivImage1.setVisibility(View.VISIBLE);
				keyfob1.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.SwanThemeDrawable));
				break;

			case 1:
				mivImage2.setVisibility(View.VISIBLE);
				keyfob2.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.SwanThemeDrawable));
				break;

			case 2:
				mivImage3.setVisibility(View.VISIBLE);
				keyfob3.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.SwanThemeDrawable));
				break;

			case 3:
				mivImage4.setVisibility(View.VISIBLE);
				keyfob4.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.SwanThemeDrawable));
				break;

			default:
				keyfobNone.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.SwanThemeDrawable));
				break;
			}
		}

		rl1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rows are numbered from 1 here, while key above counts from 0.
				position = 1;
				loadAlert();
			}
		});

		rl2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				position = 2;
				loadAlert();
			}
		});

		rl3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				position = 3;
				loadAlert();
			}
		});

		rl4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				position = 4;
				loadAlert();
			}
		});

		rlBackToHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is set before the parent takes over. This handler checks
				// ExistingContactActivity first, the reverse of the order initActivity uses.
				MainController.isBackbuttonClick = true;
				((MainController) getParent()).disableSelection(1);
				if (ExistingContactActivity.commonproperties.equals("true")) {
					((MainController) getParent()).closeMenuAndStartIntent(
							ExistingContactActivity.class.toString(), false);
				} else if (MyContactActivity.commonproperties.equals("true")) {
					((MainController) getParent()).closeMenuAndStartIntent(
							MyContactActivity.class.toString(), false);
				}
			}
		});
	}

	/**
	 * INVISIBLE rather than GONE, so the rows keep their layout space.
	 */
	protected void hideImages() {
		mivImage1.setVisibility(View.INVISIBLE);
		mivImage2.setVisibility(View.INVISIBLE);
		mivImage3.setVisibility(View.INVISIBLE);
		mivImage4.setVisibility(View.INVISIBLE);
	}

	protected void hidecolour() {
		keyfob1.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
		keyfob2.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
		keyfob3.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
		keyfob4.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
		keyfobNone.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
	}

	/**
	 * Builds a full-window dialog with a transparent background, anchored to the bottom of the
	 * screen. It fills the shared delete_mydevices_camera layout with key-fob strings and wires
	 * its three options. It returns as soon as the dialog is shown, and the options act later.
	 */
	protected void loadAlert() {
		final Dialog dialog = new Dialog(MyContactsKeyfob.this,
				R.style.Theme_Dialog);
		dialog.setContentView(R.layout.delete_mydevices_camera);
		LinearLayout linearLayoutScan = (LinearLayout) dialog
				.findViewById(R.id.layoutFromAlbum);
		LinearLayout linearLayoutChooseFromAlbum = (LinearLayout) dialog
				.findViewById(R.id.layoutFromCamera);
		LinearLayout cancel1 = (LinearLayout) dialog
				.findViewById(R.id.layoutCancel);
		LinearLayout scan1 = (LinearLayout) dialog
				.findViewById(R.id.LinearLayout01);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The margins are raw pixel values, so the inset looks different on screens with different
		// densities.
		lp.setMargins(20, 0, 20, 0);
		scan1.setLayoutParams(lp);

		TextView tvHeader = (TextView) dialog.findViewById(R.id.TextView03_hdr);
		TextView tvScan = (TextView) dialog.findViewById(R.id.TextView02);
		TextView tvScanhdr = (TextView) dialog.findViewById(R.id.TextView04);

		tvHeader.setText(getResources().getString(R.string.keyfobassigned));
		tvScan.setText(getResources().getString(R.string.keyfobtonewcontact));
		tvScanhdr.setText(getResources().getString(R.string.assignnewcontact));
		tvScanhdr
				.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.SwanThemeDrawable));

		// The animation style is assigned straight into the window attributes before the layout is
		// set; gravity is applied afterwards through setAttributes.
		dialog.getWindow().getAttributes().windowAnimations = R.style.enterexitanimation;
		dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.FILL_PARENT);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.BOTTOM;
		window.setAttributes(wlp);
		dialog.show();
		// Setting this after show still lets the back key dismiss the dialog.
		dialog.setCancelable(true);
		cancel1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		// Dismisses the dialog without changing the stored fob or the highlight.
		linearLayoutScan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}
		});
		// The only option that commits the choice made by the tapped row.
		linearLayoutChooseFromAlbum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

				// position is read when this option is clicked, not when the dialog opened, so it
				// reflects the last row tapped.
				switch (position) {
				case 1:
					keyfob1.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.SwanThemeDrawable));
					keyfob2.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
					keyfob3.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
					keyfob4.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
					keyfobNone.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
					hideImages();
					mivImage1.setVisibility(View.VISIBLE);
					// Both static fields are written so that whichever contact screen comes next
					// sees the same fob.
					MyContactActivity.keyfob = "Key Fob 1";
					ExistingContactActivity.keyfob = "Key Fob 1";
					if (ExistingContactActivity.commonproperties.equals("true")) {
						((MainController) getParent()).closeMenuAndStartIntent(
								ExistingContactActivity.class.toString(), false);
					} else if (MyContactActivity.commonproperties.equals("true")) {
						((MainController) getParent()).closeMenuAndStartIntent(
								MyContactActivity.class.toString(), false);
					}
					break;

				case 2:
					keyfob2.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.SwanThemeDrawable));
					keyfob1.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
					keyfob3.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
					keyfob4.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
					keyfobNone.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
					hideImages();
					mivImage2.setVisibility(View.VISIBLE);
					MyContactActivity.keyfob = "Key Fob 2   (Alex P)";
					ExistingContactActivity.keyfob = "Key Fob 2   (Alex P)";
					if (ExistingContactActivity.commonproperties.equals("true")) {
						((MainController) getParent()).closeMenuAndStartIntent(
								ExistingContactActivity.class.toString(), false);
					} else if (MyContactActivity.commonproperties.equals("true")) {
						((MainController) getParent()).closeMenuAndStartIntent(
								MyContactActivity.class.toString(), false);
					}
					break;

				case 3:
					keyfob3.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.SwanThemeDrawable));
					keyfob1.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
					keyfob2.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
					keyfob4.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
					keyfobNone.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
					hideImages();
					mivImage3.setVisibility(View.VISIBLE);
					MyContactActivity.keyfob = "Key Fob 3   (Sam T)";
					ExistingContactActivity.keyfob = "Key Fob 3   (Sam T)";
					if (ExistingContactActivity.commonproperties.equals("true")) {
						((MainController) getParent()).closeMenuAndStartIntent(
								ExistingContactActivity.class.toString(), false);
					} else if (MyContactActivity.commonproperties.equals("true")) {
						((MainController) getParent()).closeMenuAndStartIntent(
								MyContactActivity.class.toString(), false);
					}
					break;

				case 4:
					keyfob4.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.SwanThemeDrawable));
					keyfob1.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
					keyfob2.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
					keyfob3.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
					keyfobNone.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
					hideImages();
					mivImage4.setVisibility(View.VISIBLE);
					MyContactActivity.keyfob = "Key Fob 4   (Chris M)";
					ExistingContactActivity.keyfob = "Key Fob 4   (Chris M)";
					if (ExistingContactActivity.commonproperties.equals("true")) {
						((MainController) getParent()).closeMenuAndStartIntent(
								ExistingContactActivity.class.toString(), false);
					} else if (MyContactActivity.commonproperties.equals("true")) {
						((MainController) getParent()).closeMenuAndStartIntent(
								MyContactActivity.class.toString(), false);
					}
					break;
				// Reached when position is still 0; the dialog closes and nothing else changes.
				default:
					break;
				}

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		initActivity();
		// Looked up again on each resume and filled after initActivity has finished.
		TextView homeSide = (TextView) findViewById(R.id.tvHomeSide);
		if (ExistingContactActivity.commonproperties.equals("true")) {
			homeSide.setText(ExistingContactActivity.FirstName);
		} else if (MyContactActivity.commonproperties.equals("true")) {
			// If neither commonproperties value is "true", homeSide keeps whatever text it already
			// had.
			homeSide.setText("");
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MainController.isBackbuttonClick = true;
			if (ExistingContactActivity.commonproperties.equals("true")) {
				((MainController) getParent()).closeMenuAndStartIntent(
						ExistingContactActivity.class.toString(), false);
			} else if (MyContactActivity.commonproperties.equals("true")) {
				((MainController) getParent()).closeMenuAndStartIntent(
						MyContactActivity.class.toString(), false);
			}
			// Returning true consumes the back key, so the default back behaviour does not finish
			// this activity; navigation is left to the parent.
			return true;
		} else {
			// Keys other than back get the default Activity handling.
			return super.onKeyDown(keyCode, event);
		}
	}
}
