/*
 * Lets the user recolour one swatch of a stored lighting theme with a colour wheel, then write the
 * pick back into that theme's shared colour list. The activity runs inside a MainController
 * parent, which handles every exit back to the LightingEditTheme screen. onCreate only stores self
 * references; onResume calls initActivity, which rebuilds the screen from static state:
 * LightsThemes.ListPosition picks the theme list, and LightingEditTheme.pos, name and num pick the
 * swatch and its labels. Wheel callbacks arrive in colorChanged, which previews the pick and arms
 * paste. Paste runs setColors to store the hex before navigating; cancel, back and the header
 * leave the list untouched.
 */
package com.fenrelor.intamac;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldevia.model.FactoryClass;

/**
 * Class for displaying color wheel of lighting themes.
 * 
 */
public class LightingThemeColorChange extends Activity implements
		ColorPickerView.OnColorChangedListener,
		ColorPickerViewWhite.OnColorChangedListenerWhite {

	/**
	 * Public and static; reset to 0 on every initActivity pass.
	 */
	public static int selectedcolor = 0;
	/**
	 * Set to true each time initActivity runs; this class never sets it back to false.
	 */
	public static boolean lightthemecolorchangescrnflag = false;
	/**
	 * Swatch rows for theme entries 0 to 6, matched to LightingEditTheme.pos by their order. Rows
	 * four to seven stay hidden unless the theme has that many names.
	 */
	private RelativeLayout btn1layout, btn2layout, btn3layout, btn4layout,
			btn5layout, btn6layout, btn7layout;
	/**
	 * Only one of the two wheels is attached at a time, because the container is emptied before
	 * each add.
	 */
	private ColorPickerView mColorPickerView;// colored wheel
	private ColorPickerViewWhite mColorPickerViewWhite;// white wheel
	/**
	 * color is the starting colour handed to either wheel, parsed from the stored hex of the
	 * selected swatch. pixels is 200dp in device pixels and sets both the container height and the
	 * wheel size.
	 */
	private int color, pixels;
	/**
	 * Used as the Context for the wheel constructors and for reading display metrics.
	 */
	private Activity activity;
	/**
	 * Both listener fields hold this activity, set in onCreate, and are passed to the wheel
	 * constructors so picks come back to this class.
	 */
	private ColorPickerView.OnColorChangedListener mOnColorChangedListener;// for colour wheel
	private ColorPickerViewWhite.OnColorChangedListenerWhite mOnColorChangedListenerWhite;// for
																		// whitewheel
	private RelativeLayout pastelayout, cancellayout;
	/**
	 * Tinted grey on every init and turned to the theme colour only by a paste that goes through.
	 */
	private TextView tvpaste;
	/**
	 * Two-part toggle: the active side gets a blue background with white text, the other a white
	 * background with blue text.
	 */
	private Button btnWhite, btnColoured;
	private TextView tvclearselection;
	private RelativeLayout rlColorPicker;
	private Context mContext;
	/**
	 * Channels of the latest pick, kept so setColors can format them after the callback returns;
	 * they stay 0 until a wheel reports a colour.
	 */
	private int red, green, blue;
	/**
	 * Paste writes nothing while this is false; initActivity clears it and colorChanged sets it.
	 */
	private boolean copyflag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lightingtheme_colorchange);
		// These references must exist before onResume runs initActivity, which hands them to the
		// wheels.
		activity = this;
		mContext = this;
		mOnColorChangedListener = this;
		mOnColorChangedListenerWhite = this;
	}

	/**
	 * Rebuilds all view state from the current shared theme data. It runs from onResume and from
	 * clear selection, and each run replaces the earlier click listeners and wheel.
	 */
	public void initActivity() {

		// Clearing the flag means a paste after a rebuild is refused until a new colour is picked.
		copyflag = false;
		lightthemecolorchangescrnflag = true;

		btn1layout = (RelativeLayout) findViewById(R.id.btn1layout);
		btn2layout = (RelativeLayout) findViewById(R.id.btn2layout);
		btn3layout = (RelativeLayout) findViewById(R.id.btn3layout);
		btn4layout = (RelativeLayout) findViewById(R.id.btn4layout);
		btn5layout = (RelativeLayout) findViewById(R.id.btn5layout);
		btn6layout = (RelativeLayout) findViewById(R.id.btn6layout);
		btn7layout = (RelativeLayout) findViewById(R.id.btn7layout);

		ImageView btn1arrow = (ImageView) findViewById(R.id.btn1arrow);
		ImageView btn2arrow = (ImageView) findViewById(R.id.btn2arrow);
		ImageView btn3arrow = (ImageView) findViewById(R.id.btn3arrow);
		ImageView btn4arrow = (ImageView) findViewById(R.id.btn4arrow);
		ImageView btn5arrow = (ImageView) findViewById(R.id.btn5arrow);
		ImageView btn6arrow = (ImageView) findViewById(R.id.btn6arrow);
		ImageView btn7arrow = (ImageView) findViewById(R.id.btn7arrow);

		RelativeLayout relativeOne = (RelativeLayout) findViewById(R.id.relativeOne);
		btnColoured = (Button) findViewById(R.id.btnColoured);
		btnWhite = (Button) findViewById(R.id.btnWhite);
		TextView tvNum = (TextView) findViewById(R.id.tvnum);
		TextView tvName = (TextView) findViewById(R.id.tvname);
		TextView tv1 = (TextView) findViewById(R.id.tv1);
		rlColorPicker = (RelativeLayout) findViewById(R.id.rlcolors);
		pastelayout = (RelativeLayout) findViewById(R.id.pastelayout);
		cancellayout = (RelativeLayout) findViewById(R.id.cancellayout);
		tvpaste = (TextView) findViewById(R.id.tvpaste);
		tvclearselection = (TextView) findViewById(R.id.tvclearselection);

		// Converts 200dp to pixels, rounding to nearest. For example, density 2.0 gives 200 × 2.0
		// + 0.5 = 400.5, which truncates to 400.
		pixels = (int) (200 * activity.getResources().getDisplayMetrics().density + 0.5f);
		// The container is made as tall as the wheel so the wheel fits without being clipped.
		rlColorPicker.getLayoutParams().height = pixels;

		// Both labels get the same grey resource, one through the FactoryClass wrapper and one
		// through ContextCompat.
		tv1.setTextColor(FactoryClass.getColorWrapper(mContext,
				R.color.grey_color));
		tvpaste.setTextColor(ContextCompat.getColor(mContext,
				R.color.grey_color));

		// Rows four to seven are hidden first, and the loop below shows only as many as the name
		// list has entries. Rows one to three are never hidden here.
		btn4layout.setVisibility(View.GONE);
		btn5layout.setVisibility(View.GONE);
		btn6layout.setVisibility(View.GONE);
		btn7layout.setVisibility(View.GONE);

		// ListPosition 0, 1 and 2 select mytheme1, mytheme2 and mytheme3. Any other value leaves
		// the swatches uncoloured and color at its prior value.
		switch (LightsThemes.ListPosition) {
		case 0:
			// The loop is bounded by the number of names, not the number of colours, so the colour
			// list must hold an entry for every row being shown. Indices from 7 upward colour
			// nothing.
			for (int i = 0; i < LightingEditTheme.name.size(); i++) {
				
				switch (i) {
				case 0:
					// Color.parseColor throws IllegalArgumentException for a string it cannot
					// parse, so every stored entry must be a valid colour string.
					btn1layout.setBackgroundColor(Color.parseColor(LightsThemes.mytheme1_colors.get(0)));
					break;

				case 1:
					btn2layout.setBackgroundColor(Color.parseColor(LightsThemes.mytheme1_colors.get(1)));
					break;

				case 2:
					btn3layout.setBackgroundColor(Color.parseColor(LightsThemes.mytheme1_colors.get(2)));
					break;
				case 3:
					btn4layout.setVisibility(View.VISIBLE);
					btn4layout.setBackgroundColor(Color.parseColor(LightsThemes.mytheme1_colors.get(3)));

					break;
				case 4:
					btn5layout.setVisibility(View.VISIBLE);
					btn5layout.setBackgroundColor(Color.parseColor(LightsThemes.mytheme1_colors.get(4)));

					break;
				case 5:
					btn6layout.setVisibility(View.VISIBLE);
					btn6layout.setBackgroundColor(Color.parseColor(LightsThemes.mytheme1_colors.get(5)));

					break;
				case 6:
					btn7layout.setVisibility(View.VISIBLE);
					btn7layout.setBackgroundColor(Color.parseColor(LightsThemes.mytheme1_colors.get(6)));

					break;
				}

				// Only the entry at pos gets its arrow shown, labels filled and colour used as the
				// seed. If pos matches no index, the arrows keep their layout defaults and the
				// labels are not set.
				if (LightingEditTheme.pos == i) {
					switch (i) {
					case 0:
						btn1arrow.setVisibility(View.VISIBLE);
						btn2arrow.setVisibility(View.GONE);
						btn3arrow.setVisibility(View.GONE);
						btn4arrow.setVisibility(View.GONE);
						btn5arrow.setVisibility(View.GONE);
						btn6arrow.setVisibility(View.GONE);
						btn7arrow.setVisibility(View.GONE);
						break;
					case 1:
						btn1arrow.setVisibility(View.GONE);
						btn2arrow.setVisibility(View.VISIBLE);
						btn3arrow.setVisibility(View.GONE);
						btn4arrow.setVisibility(View.GONE);
						btn5arrow.setVisibility(View.GONE);
						btn6arrow.setVisibility(View.GONE);
						btn7arrow.setVisibility(View.GONE);

						break;
					case 2:
						btn1arrow.setVisibility(View.GONE);
						btn2arrow.setVisibility(View.GONE);
						btn3arrow.setVisibility(View.VISIBLE);
						btn4arrow.setVisibility(View.GONE);
						btn5arrow.setVisibility(View.GONE);
						btn6arrow.setVisibility(View.GONE);
						btn7arrow.setVisibility(View.GONE);

						break;
					case 3:
						btn1arrow.setVisibility(View.GONE);
						btn2arrow.setVisibility(View.GONE);
						btn3arrow.setVisibility(View.GONE);
						btn4arrow.setVisibility(View.VISIBLE);
						btn5arrow.setVisibility(View.GONE);
						btn6arrow.setVisibility(View.GONE);
						btn7arrow.setVisibility(View.GONE);
						break;
					case 4:
						btn1arrow.setVisibility(View.GONE);
						btn2arrow.setVisibility(View.GONE);
						btn3arrow.setVisibility(View.GONE);
						btn4arrow.setVisibility(View.GONE);
						btn5arrow.setVisibility(View.VISIBLE);
						btn6arrow.setVisibility(View.GONE);
						btn7arrow.setVisibility(View.GONE);
						break;
					case 5:
						btn1arrow.setVisibility(View.GONE);
						btn2arrow.setVisibility(View.GONE);
						btn3arrow.setVisibility(View.GONE);
						btn4arrow.setVisibility(View.GONE);
						btn5arrow.setVisibility(View.GONE);
						btn6arrow.setVisibility(View.VISIBLE);
						btn7arrow.setVisibility(View.GONE);
						break;
					case 6:
						btn1arrow.setVisibility(View.GONE);
						btn2arrow.setVisibility(View.GONE);
						btn3arrow.setVisibility(View.GONE);
						btn4arrow.setVisibility(View.GONE);
						btn5arrow.setVisibility(View.GONE);
						btn6arrow.setVisibility(View.GONE);
						btn7arrow.setVisibility(View.VISIBLE);
						break;
					}
					tvName.setText(LightingEditTheme.name.get(i));
					tvNum.setText(LightingEditTheme.num.get(i));

					// When the list is shorter than i, color keeps the value it already had.
					if (i < LightsThemes.mytheme1_colors.size()) {
						String hexString = LightsThemes.mytheme1_colors.get(i);
						color = Color.parseColor(hexString);
					}
					
				}

			}
			break;

		// Same steps as the first theme, applied to mytheme2_colors.
		case 1:
			for (int i = 0; i < LightingEditTheme.name.size(); i++) {
				
				switch (i) {
				case 0:
					btn1layout.setBackgroundColor(Color.parseColor(LightsThemes.mytheme2_colors.get(0)));
					break;

				case 1:
					btn2layout.setBackgroundColor(Color.parseColor(LightsThemes.mytheme2_colors.get(1)));
					break;

				case 2:
					btn3layout.setBackgroundColor(Color.parseColor(LightsThemes.mytheme2_colors.get(2)));
					break;
				case 3:
					btn4layout.setVisibility(View.VISIBLE);
					btn4layout.setBackgroundColor(Color.parseColor(LightsThemes.mytheme2_colors.get(3)));

					break;
				case 4:
					btn5layout.setVisibility(View.VISIBLE);
					btn5layout.setBackgroundColor(Color.parseColor(LightsThemes.mytheme2_colors.get(4)));

					break;
				case 5:
					btn6layout.setVisibility(View.VISIBLE);
					btn6layout.setBackgroundColor(Color.parseColor(LightsThemes.mytheme2_colors.get(5)));

					break;
				case 6:
					btn7layout.setVisibility(View.VISIBLE);
					btn7layout.setBackgroundColor(Color.parseColor(LightsThemes.mytheme2_colors.get(6)));

					break;
				}

				if (LightingEditTheme.pos == i) {
					switch (i) {
					case 0:
						btn1arrow.setVisibility(View.VISIBLE);
						btn2arrow.setVisibility(View.GONE);
						btn3arrow.setVisibility(View.GONE);
						btn4arrow.setVisibility(View.GONE);
						btn5arrow.setVisibility(View.GONE);
						btn6arrow.setVisibility(View.GONE);
						btn7arrow.setVisibility(View.GONE);
						break;
					case 1:
						btn1arrow.setVisibility(View.GONE);
						btn2arrow.setVisibility(View.VISIBLE);
						btn3arrow.setVisibility(View.GONE);
						btn4arrow.setVisibility(View.GONE);
						btn5arrow.setVisibility(View.GONE);
						btn6arrow.setVisibility(View.GONE);
						btn7arrow.setVisibility(View.GONE);

						break;
					case 2:
						btn1arrow.setVisibility(View.GONE);
						btn2arrow.setVisibility(View.GONE);
						btn3arrow.setVisibility(View.VISIBLE);
						btn4arrow.setVisibility(View.GONE);
						btn5arrow.setVisibility(View.GONE);
						btn6arrow.setVisibility(View.GONE);
						btn7arrow.setVisibility(View.GONE);

						break;
					case 3:
						btn1arrow.setVisibility(View.GONE);
						btn2arrow.setVisibility(View.GONE);
						btn3arrow.setVisibility(View.GONE);
						btn4arrow.setVisibility(View.VISIBLE);
						btn5arrow.setVisibility(View.GONE);
						btn6arrow.setVisibility(View.GONE);
						btn7arrow.setVisibility(View.GONE);
						break;
					case 4:
						btn1arrow.setVisibility(View.GONE);
						btn2arrow.setVisibility(View.GONE);
						btn3arrow.setVisibility(View.GONE);
						btn4arrow.setVisibility(View.GONE);
						btn5arrow.setVisibility(View.VISIBLE);
						btn6arrow.setVisibility(View.GONE);
						btn7arrow.setVisibility(View.GONE);
						break;
					case 5:
						btn1arrow.setVisibility(View.GONE);
						btn2arrow.setVisibility(View.GONE);
						btn3arrow.setVisibility(View.GONE);
						btn4arrow.setVisibility(View.GONE);
						btn5arrow.setVisibility(View.GONE);
						btn6arrow.setVisibility(View.VISIBLE);
						btn7arrow.setVisibility(View.GONE);
						break;
					case 6:
						btn1arrow.setVisibility(View.GONE);
						btn2arrow.setVisibility(View.GONE);
						btn3arrow.setVisibility(View.GONE);
						btn4arrow.setVisibility(View.GONE);
						btn5arrow.setVisibility(View.GONE);
						btn6arrow.setVisibility(View.GONE);
						btn7arrow.setVisibility(View.VISIBLE);
						break;
					}
					tvName.setText(LightingEditTheme.name.get(i));
					tvNum.setText(LightingEditTheme.num.get(i));

					if (i < LightsThemes.mytheme2_colors.size()) {
						String hexString = LightsThemes.mytheme2_colors.get(i);
						color = Color.parseColor(hexString);
					}

				}

			}
			break;

		// Same steps as the first theme, applied to mytheme3_colors.
		case 2:
			for (int i = 0; i < LightingEditTheme.name.size(); i++) {
			
				switch (i) {
				case 0:
					btn1layout.setBackgroundColor(Color.parseColor(LightsThemes.mytheme3_colors.get(0)));
					break;

				case 1:
					btn2layout.setBackgroundColor(Color.parseColor(LightsThemes.mytheme3_colors.get(1)));
					break;

				case 2:
					btn3layout.setBackgroundColor(Color.parseColor(LightsThemes.mytheme3_colors.get(2)));
					break;
				case 3:
					btn4layout.setVisibility(View.VISIBLE);
					btn4layout.setBackgroundColor(Color.parseColor(LightsThemes.mytheme3_colors.get(3)));

					break;
				case 4:
					btn5layout.setVisibility(View.VISIBLE);
					btn5layout.setBackgroundColor(Color.parseColor(LightsThemes.mytheme3_colors.get(4)));

					break;
				case 5:
					btn6layout.setVisibility(View.VISIBLE);
					btn6layout.setBackgroundColor(Color.parseColor(LightsThemes.mytheme3_colors.get(5)));

					break;
				case 6:
					btn7layout.setVisibility(View.VISIBLE);
					btn7layout.setBackgroundColor(Color.parseColor(LightsThemes.mytheme3_colors.get(6)));

					break;
				}

				if (LightingEditTheme.pos == i) {
					switch (i) {
					case 0:
						btn1arrow.setVisibility(View.VISIBLE);
						btn2arrow.setVisibility(View.GONE);
						btn3arrow.setVisibility(View.GONE);
						btn4arrow.setVisibility(View.GONE);
						btn5arrow.setVisibility(View.GONE);
						btn6arrow.setVisibility(View.GONE);
						btn7arrow.setVisibility(View.GONE);
						break;
					case 1:
						btn1arrow.setVisibility(View.GONE);
						btn2arrow.setVisibility(View.VISIBLE);
						btn3arrow.setVisibility(View.GONE);
						btn4arrow.setVisibility(View.GONE);
						btn5arrow.setVisibility(View.GONE);
						btn6arrow.setVisibility(View.GONE);
						btn7arrow.setVisibility(View.GONE);

						break;
					case 2:
						btn1arrow.setVisibility(View.GONE);
						btn2arrow.setVisibility(View.GONE);
						btn3arrow.setVisibility(View.VISIBLE);
						btn4arrow.setVisibility(View.GONE);
						btn5arrow.setVisibility(View.GONE);
						btn6arrow.setVisibility(View.GONE);
						btn7arrow.setVisibility(View.GONE);

						break;
					case 3:
						btn1arrow.setVisibility(View.GONE);
						btn2arrow.setVisibility(View.GONE);
						btn3arrow.setVisibility(View.GONE);
						btn4arrow.setVisibility(View.VISIBLE);
						btn5arrow.setVisibility(View.GONE);
						btn6arrow.setVisibility(View.GONE);
						btn7arrow.setVisibility(View.GONE);
						break;
					case 4:
						btn1arrow.setVisibility(View.GONE);
						btn2arrow.setVisibility(View.GONE);
						btn3arrow.setVisibility(View.GONE);
						btn4arrow.setVisibility(View.GONE);
						btn5arrow.setVisibility(View.VISIBLE);
						btn6arrow.setVisibility(View.GONE);
						btn7arrow.setVisibility(View.GONE);
						break;
					case 5:
						btn1arrow.setVisibility(View.GONE);
						btn2arrow.setVisibility(View.GONE);
						btn3arrow.setVisibility(View.GONE);
						btn4arrow.setVisibility(View.GONE);
						btn5arrow.setVisibility(View.GONE);
						btn6arrow.setVisibility(View.VISIBLE);
						btn7arrow.setVisibility(View.GONE);
						break;
					case 6:
						btn1arrow.setVisibility(View.GONE);
						btn2arrow.setVisibility(View.GONE);
						btn3arrow.setVisibility(View.GONE);
						btn4arrow.setVisibility(View.GONE);
						btn5arrow.setVisibility(View.GONE);
						btn6arrow.setVisibility(View.GONE);
						btn7arrow.setVisibility(View.VISIBLE);
						break;
					}
					tvName.setText(LightingEditTheme.name.get(i));
					tvNum.setText(LightingEditTheme.num.get(i));

					if (i < LightsThemes.mytheme3_colors.size()) {
						String hexString = LightsThemes.mytheme3_colors.get(i);
						color = Color.parseColor(hexString);
					}

				}

			}
			break;
		}

		// The screen always opens on the coloured wheel, seeded with the stored colour of the
		// selected swatch.
		mColorPickerView = new ColorPickerView(activity,
				mOnColorChangedListener, color, Color.WHITE,
				LightingEditTheme.pos, pixels);

		// Emptying the container first keeps repeated initActivity runs from stacking wheels on
		// top of each other.
		removeWheels();
		rlColorPicker.addView(mColorPickerView);
		btnWhite.setBackgroundResource(R.drawable.left_rounded_white);
		btnColoured
				.setBackgroundResource(R.drawable.right_rounded_hubmenu_blue);
		btnWhite.setTextColor(FactoryClass.getColorWrapper(mContext,
				R.color.swan_blue_list));
		btnColoured.setTextColor(FactoryClass.getColorWrapper(mContext,
				R.color.white));

		// Rebuilds the coloured wheel from the field color. colorChanged does not update that
		// field, so switching wheels starts from the stored colour rather than the latest pick.
		btnColoured.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				btnWhite.setBackgroundResource(R.drawable.left_rounded_white);
				btnColoured
						.setBackgroundResource(R.drawable.right_rounded_hubmenu_blue);
				btnWhite.setTextColor(FactoryClass.getColorWrapper(mContext,
						R.color.swan_blue_list));
				btnColoured.setTextColor(FactoryClass.getColorWrapper(mContext,
						R.color.white));
				mColorPickerView = new ColorPickerView(activity,
						mOnColorChangedListener, color, Color.WHITE,
						LightingEditTheme.pos, pixels);
				removeWheels();
				rlColorPicker.addView(mColorPickerView);

			}
		});
		// Same as the coloured toggle but builds the white wheel, passing the seed colour as both
		// its third and its last argument.
		btnWhite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				btnWhite.setBackgroundResource(R.drawable.left_rounded_hubmenu_blue);
				btnColoured.setBackgroundResource(R.drawable.right_rounded_white);
				btnWhite.setTextColor(FactoryClass.getColorWrapper(mContext,
						R.color.white));
				btnColoured.setTextColor(FactoryClass.getColorWrapper(mContext,
						R.color.swan_blue_list));
				mColorPickerViewWhite = new ColorPickerViewWhite(activity,
						mOnColorChangedListenerWhite, color, Color.WHITE,
						LightingEditTheme.pos, pixels, color);
				removeWheels();
				rlColorPicker.addView(mColorPickerViewWhite);

			}
		});

		selectedcolor = 0;

		// With a pick made, tints the label, stores the hex, then asks the parent to show the edit
		// screen. Without one, shows a short toast and stays here.
		pastelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (copyflag) {
					tvpaste.setTextColor(FactoryClass.getColorWrapper(mContext,
							R.color.SwanThemeColour));
					// This runs before navigation so the shared list already holds the new hex
					// when the edit screen is requested.
					setColors();
					((MainController) getParent()).closeMenuAndStartIntent(
							LightingEditTheme.class.toString(), false);
				} else {
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(R.string.clickcopycolor),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Leaves without calling setColors, so any pick is dropped. Unlike the header and the back
		// key, it does not set isBackbuttonClick.
		cancellayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainController) getParent()).closeMenuAndStartIntent(
						LightingEditTheme.class.toString(), false);
			}
		});

		relativeOne.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is set before navigating, the same way the hardware back key does it.
				MainController.isBackbuttonClick = true;
				((MainController) getParent()).closeMenuAndStartIntent(
						LightingEditTheme.class.toString(), false);

			}
		});

		tvclearselection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Re-reads the stored colours, replaces the wheel and clears copyflag, which
				// discards an unsaved pick.
				initActivity();
			}
		});

	}

	/**
	 * Wheel callback. The parameter color shadows the field of the same name, so the field is left
	 * as it was. Alpha is dropped and Color.rgb rebuilds an opaque colour; for example 0x80FF8000
	 * gives red 255, green 128, blue 0 and the preview 0xFFFF8000.
	 */
	@Override
	public void colorChanged(String key, int color) {

		// The channels go into fields because setColors reads them later, when paste is clicked.
		red = Math.round(Math.max(0, Color.red(color)));
		green = Math.round(Math.max(0, Color.green(color)));
		blue = Math.round(Math.max(0, Color.blue(color)));

		int selctedColor = Color.rgb(red, green, blue); // selected color
		copyflag = true; // the picked color is the one paste stores

		// Only the preview swatch at pos changes; the shared list is untouched until paste. A pos
		// outside 0 to 6 recolours nothing, yet copyflag is already set.
		switch (LightingEditTheme.pos) {
		case 0:
			btn1layout.setBackgroundColor(selctedColor);
			break;

		case 1:
			btn2layout.setBackgroundColor(selctedColor);
			break;

		case 2:
			btn3layout.setBackgroundColor(selctedColor);
			break;

		case 3:
			btn4layout.setBackgroundColor(selctedColor);
			break;

		case 4:
			btn5layout.setBackgroundColor(selctedColor);
			break;

		case 5:
			btn6layout.setBackgroundColor(selctedColor);
			break;

		case 6:
			btn7layout.setBackgroundColor(selctedColor);
			break;
		}
	
	}

	/**
	 * Formats the last pick as lowercase hex with two digits per channel, so 255, 128, 0 becomes
	 * "#ff8000". A pos inside the list replaces that entry; otherwise the hex is appended at the
	 * end. For example, pos 5 with three entries lands at index 3.
	 */
	private void setColors() {
		String hex = String.format("#%02x%02x%02x", red, green, blue);

		// Uses the same ListPosition-to-list mapping as initActivity; any other value stores
		// nothing.
		switch (LightsThemes.ListPosition) {
		case 0:
			if(LightingEditTheme.pos < LightsThemes.mytheme1_colors.size()){
				LightsThemes.mytheme1_colors.set(LightingEditTheme.pos, hex);
			}else{
				LightsThemes.mytheme1_colors.add(hex);
			}

			break;
		case 1:
			if(LightingEditTheme.pos < LightsThemes.mytheme2_colors.size()){
				LightsThemes.mytheme2_colors.set(LightingEditTheme.pos, hex);
			}else{
				LightsThemes.mytheme2_colors.add(hex);
			}
			break;
		case 2:
			if(LightingEditTheme.pos < LightsThemes.mytheme3_colors.size()){
				LightsThemes.mytheme3_colors.set(LightingEditTheme.pos, hex);
			}else{
				LightsThemes.mytheme3_colors.add(hex);
			}
			break;

		}

	}

	/**
	 * Takes any wheel added earlier out of the container before a new one is added.
	 */
	private void removeWheels() {
		rlColorPicker.removeAllViews();
	}

	/**
	 * The back key is consumed by returning true and goes through the parent the same way the
	 * header click does. Other keys get default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MainController.isBackbuttonClick = true;
			((MainController) getParent()).closeMenuAndStartIntent(
					LightingEditTheme.class.toString(), false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Running this after super means the screen is rebuilt every time the activity comes to
		// the front, including the first time after onCreate.
		initActivity();
	}
}
