/*
 * Lets the user change the colour, white shade and brightness of the light selected in
 * LightingActivity, reading that light's state from LightingActivity's static fields. onResume
 * calls initActivity, which binds the views, paints up to seven light tiles with an arrow on the
 * selected one, and places either the colour picker or the white picker in rlColorPicker according
 * to ColorMode. Picks from either picker arrive in colorChanged, which turns them into xy
 * coordinates and a hue value or into a colour temperature. Seekbar releases send brightness, and
 * both paths end in postLightDetails, which sends the values through FactoryClass on an AsyncTask.
 * A non-200 result posts message 99 to the mMessage handler, and the back key or a tap on the root
 * layout returns to LightingActivity through the MainController parent.
 */
package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldevia.model.FactoryClass;

/**
 * Both picker views receive this activity as their listener, so every pick from either one lands
 * in the single colorChanged override below.
 */
public class Lightingcolor extends Activity implements
        ColorPickerView.OnColorChangedListener,
        ColorPickerViewWhite.OnColorChangedListenerWhite {
    /**
     * Copied from LightingActivity in initActivity and passed unchanged with every
     * postLightDetails call.
     */
    private String AccountID;
    private String PropertyID;
    /**
     * The channels of the last accepted pick; the white-shade lookup in colorChanged matches on
     * these exact values.
     */
    private int red;
    private int blue;
    private int green;
    private ColorPickerView.OnColorChangedListener mOnColorChangedListener;
    private ColorPickerViewWhite.OnColorChangedListenerWhite mOnColorChangedListenerWhite;
    private Activity activity;
    /**
     * Read in colorChanged: when true a pick is handled as a colour (mode 1, xy and hue); when
     * false, as a white shade (mode 3, colour temperature).
     */
    public static boolean colorflag = true;
    private ColorPickerView mColorPickerView;
    private ColorPickerViewWhite mColorPickerViewWhite;
    private int pickedcolor;
    /**
     * 1 and 3 select colour and white handling; 2 is accepted but always sent as 1. It is parsed
     * from the string LightingActivity.ColorMode in initActivity.
     */
    public static int ColorMode;
    /**
     * Colour temperature, loaded from LightingActivity.ColorTemp, updated by the white-shade table
     * and handed to each new white picker.
     */
    private int colortempval;
    private int value;
    private boolean isOn;
    /**
     * Copied from LightingActivity.saturation and sent unchanged; no code here changes it.
     */
    public static int Saturation;

    private Context mContext;
    private RelativeLayout rlColorPicker, myProgressBar, btn1layout, btn2layout, btn3layout, btn4layout,
            btn5layout, btn6layout, btn7layout;
    private Button btnColoured, btnWhite;

    /**
     * True while the colour picker is shown and false for the white picker; onStartTrackingTouch
     * compares it with ColorMode to decide whether the seekbar may be used.
     */
    private boolean isColoredLightActive;
    private SeekBar seekbar1;
    /**
     * Never set below 1 from the seekbar, because progress 0 is mapped to 1 before sending.
     */
    public int brightness = 1;
    private double x, y;
    /**
     * The float coordinates that are actually sent; they start from LightingActivity.xyX/xyY and
     * are overwritten by colour picks.
     */
    private float xyX, xyY;
    /**
     * Written on the AsyncTask's background thread and returned as that task's result.
     */
    private int response = 0;
    /**
     * Picker height in dp, later converted to pixels.
     */
    private int dps = 200;
    /**
     * Hue scaled to the range 0..65535, computed in colorChanged from the picked colour's HSV hue.
     */
    private int philipsHue;

    private int pixels;
    /**
     * The selected light's colour from LightingActivity.Lightcolors, used as the starting colour
     * of every picker built here.
     */
    private int color;
    /**
     * Created anew on each initActivity call on the UI thread, so its messages are handled on the
     * main looper.
     */
    private Handler mMessage;

    public static boolean lightthemecolorchangescrnflag = false;
    /**
     * When true, colorChanged discards the pick completely: nothing is repainted or posted.
     */
    public static boolean actionmoveflag = false;

    /**
     * Sets only the layout and the self-references; the views are bound in initActivity from
     * onResume, so fields such as btnWhite are null until the first onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lightingtheme_colorchange);

        mContext = this;
        activity = this;
        mOnColorChangedListener = this;
        mOnColorChangedListenerWhite = this;
    }

    /**
     * Runs on every onResume, so it rebuilds the handler, listeners and picker and re-reads the
     * selected light's state each time the screen returns.
     */
    @SuppressLint("NewApi")
    public void initActivity() {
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

        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.relativeOne);

        btnColoured = (Button) findViewById(R.id.btnColoured);
        btnWhite = (Button) findViewById(R.id.btnWhite);

        TextView tvNum = (TextView) findViewById(R.id.tvnum);
        TextView tvName = (TextView) findViewById(R.id.tvname);

        rlColorPicker = (RelativeLayout) findViewById(R.id.rlcolors);
        myProgressBar = (RelativeLayout) findViewById(R.id.LayoutSpinner);

        // Removes the button's text transformation, such as a theme's all-caps setting, so the
        // labels show as written.
        btnColoured.setTransformationMethod(null);
        btnWhite.setTransformationMethod(null);

        seekbar1 = (SeekBar) findViewById(R.id.sbBar);
        seekbar1.setEnabled(true);

        mMessage = new Handler(new Handler.Callback() {
            @SuppressLint("NewApi")
            @Override
            public boolean handleMessage(Message msg) {

                switch (msg.what) {
                    case 99: {
                        // While FactoryClass.isSignout is false, a failed post hides the spinner
                        // and shows a connectivity toast.
                        if (!FactoryClass.isSignout) {
                            myProgressBar.setVisibility(View.GONE);

                            UIControls.showToast(getResources().getString(R.string.ConnectivityFailed),
                                    getApplicationContext());

                        } else {

                            if (msg.what == 0) {
                                myProgressBar.setVisibility(View.INVISIBLE);
                                MainController.isBackbuttonClick = true;
                                ((MainController) getParent()).closeMenuAndStartIntent(
                                        LightingActivity.class.toString(), false);
                            }
                        }
                        break;
                    }
                    // Clears the stored autosignOAuth preference and opens LoginActivity in place
                    // of the current task.
                    case 1: {

                        UIControls.showToast(getResources().getString(R.string.InvalidUsername), mContext);
                        SharedPreferences.Editor editor = getSharedPreferences("intaPrefswOAuth", MODE_PRIVATE).edit();
                        editor.putBoolean("autosignOAuth", false);
                        editor.apply();

                        if (FactoryClass.getInstance() != null) {
                            FactoryClass.getInstance().setInstance(null);
                        }
                        Intent intent = new Intent();
                        intent.setClass(mContext, LoginActivity.class);
                        // CLEAR_TASK only works together with NEW_TASK; together they empty the
                        // task so back cannot return to this screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();

                        break;

                    }

                }
                // Returning false lets the Handler's own handleMessage also run after this
                // callback.
                return false;
            }
        });

        // Only the release of the thumb sends anything; onProgressChanged is empty, so dragging
        // and setProgress calls post nothing.
        seekbar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                value = seekBar.getProgress();
                // For example, progress 0 is sent as brightness 1 and progress 57 as 57.
                if (value == 0) {
                    brightness = 1;
                } else {
                    brightness = value;
                }
                // Mode 2 is resent as mode 1; any ColorMode other than 1, 2 or 3 sends nothing.
                switch (ColorMode) {
                    case 1:
                        ColorMode = 1;
                        postLightDetails(brightness, xyX, xyY, colortempval, ColorMode);
                        break;
                    case 2:
                        ColorMode = 1;
                        postLightDetails(brightness, xyX, xyY, colortempval, ColorMode);
                        break;
                    case 3:
                        ColorMode = 3;
                        postLightDetails(brightness, xyX, xyY, colortempval, ColorMode);
                        break;
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                // The seekbar is usable only when the shown picker matches ColorMode: the colour
                // picker for modes 1 and 2, the white picker for mode 3. Once disabled, it is
                // re-enabled by a mode button click or by a post that returns 200.
                if (ColorMode == 1 || ColorMode == 2) {
                    if (isColoredLightActive) {
                        seekBar.setEnabled(true);
                    } else {
                        seekBar.setEnabled(false);

                        Toast.makeText(getApplicationContext(), "Select color", Toast.LENGTH_SHORT).show();
                    }
                } else if (ColorMode == 3) {
                    if (isColoredLightActive) {
                        seekBar.setEnabled(false);
                        Toast.makeText(getApplicationContext(), "Select color", Toast.LENGTH_SHORT).show();
                    } else {
                        seekBar.setEnabled(true);
                    }
                }

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });

        if (getResources().getBoolean(R.bool.isTablet)) {
            dps = 300;
        } else {
            dps = 200;
        }
        final float scale = activity.getResources().getDisplayMetrics().density;
        // Converts dp to pixels, with +0.5 rounding to nearest; for example, 200 dp at density
        // 2.625 gives 525.5, truncated to 525.
        pixels = (int) (dps * scale + 0.5f);

        rlColorPicker.getLayoutParams().height = pixels;

        // All seven tiles are hidden first, then one is shown per entry of Lights; entries past
        // the seventh match no case and get no tile.
        btn1layout.setVisibility(View.INVISIBLE);
        btn2layout.setVisibility(View.INVISIBLE);
        btn3layout.setVisibility(View.INVISIBLE);
        btn4layout.setVisibility(View.INVISIBLE);
        btn5layout.setVisibility(View.INVISIBLE);
        btn6layout.setVisibility(View.INVISIBLE);
        btn7layout.setVisibility(View.INVISIBLE);

        // Tile n is coloured from Lightcolors.get(n), so Lightcolors is expected to line up index
        // for index with Lights whenever it is non-empty.
        for (int n = 0; n < LightingActivity.Lights.size(); n++) {
            if (LightingActivity.Lightcolors.size() > 0) {
                switch (n) {
                    case 0:
                        btn1layout.setBackgroundColor(LightingActivity.Lightcolors.get(0));
                        break;
                    case 1:
                        btn2layout.setBackgroundColor(LightingActivity.Lightcolors.get(1));
                        break;
                    case 2:
                        btn3layout.setBackgroundColor(LightingActivity.Lightcolors.get(2));
                        break;
                    case 3:
                        btn4layout.setBackgroundColor(LightingActivity.Lightcolors.get(3));
                        break;
                    case 4:
                        btn5layout.setBackgroundColor(LightingActivity.Lightcolors.get(4));
                        break;
                    case 5:
                        btn6layout.setBackgroundColor(LightingActivity.Lightcolors.get(5));
                        break;
                    case 6:
                        btn7layout.setBackgroundColor(LightingActivity.Lightcolors.get(6));
                        break;
                }
            }


            switch (n) {

                case 0:
                    btn1layout.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    btn2layout.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    btn3layout.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    btn4layout.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    btn5layout.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    btn6layout.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    btn7layout.setVisibility(View.VISIBLE);
                    break;


            }

            // Only the tile at LightingActivity.pos gets the arrow, the name and a 1-based number;
            // for example, pos 2 shows the third arrow and tvNum "3".
            if (LightingActivity.pos == n) {
                switch (n) {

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

                tvName.setText(LightingActivity.Lights.get(n));
                tvNum.setText(String.valueOf(n + 1));

            }
        }
        // ColorTemp, ColorMode and Brightness are numeric strings; a non-numeric value makes
        // parseInt or parseFloat throw NumberFormatException here.
        if (LightingActivity.Lights.size() > 0) {
            String LightID = LightingActivity.LightID;
            AccountID = LightingActivity.AccountID;
            PropertyID = LightingActivity.PropertyID;
            isOn = LightingActivity.IsOn;
            colortempval = Integer.parseInt(LightingActivity.ColorTemp);
            ColorMode = Integer.parseInt(LightingActivity.ColorMode);
            brightness = Integer.parseInt(LightingActivity.Brightness);
            // Setting progress here posts nothing, because the listener only sends on
            // onStopTrackingTouch.
            seekbar1.setProgress(brightness);

            xyX = Float.parseFloat(LightingActivity.xyX);
            xyY = Float.parseFloat(LightingActivity.xyY);

            philipsHue = LightingActivity.philipshue;
            Saturation = LightingActivity.saturation;
        }

        if (LightingActivity.Lightcolors.size() > 0) {
            color = LightingActivity.Lightcolors.get(LightingActivity.pos);

        }
        // Mode 3 shows the white picker and marks the left (white) segment; every other mode shows
        // the colour picker and marks the right segment.
        if (ColorMode == 3) {
            isColoredLightActive = false;
            mColorPickerViewWhite = new ColorPickerViewWhite(activity, mOnColorChangedListenerWhite, color,
                    Color.WHITE, LightingActivity.pos, pixels, colortempval);

            // Each resume or mode switch builds a new picker, so the old one is removed before
            // adding to keep a single picker in the container.
            removePickers();
            rlColorPicker.addView(mColorPickerViewWhite);
            btnWhite.setBackgroundResource(R.drawable.left_rounded_hubmenu_blue);
            btnColoured.setBackgroundResource(R.drawable.right_rounded_white);
            btnWhite.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            btnColoured.setTextColor(ContextCompat.getColor(mContext, R.color.swan_blue_list));

        } else {
            isColoredLightActive = true;
            mColorPickerView = new ColorPickerView(activity, mOnColorChangedListener, color, Color.WHITE,
                    LightingActivity.pos, pixels);

            removePickers();
            rlColorPicker.addView(mColorPickerView);
            btnWhite.setBackgroundResource(R.drawable.left_rounded_white);
            btnColoured.setBackgroundResource(R.drawable.right_rounded_hubmenu_blue);
            btnWhite.setTextColor(ContextCompat.getColor(mContext, R.color.swan_blue_list));
            btnColoured.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        }

        // Switching mode only swaps the picker and styles; it sends nothing, and ColorMode stays
        // unchanged until the next pick. The new picker starts from the original color field, not
        // the last pick.
        btnColoured.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                btnWhite.setBackgroundResource(R.drawable.left_rounded_white);
                btnColoured.setBackgroundResource(R.drawable.right_rounded_hubmenu_blue);
                btnWhite.setTextColor(ContextCompat.getColor(mContext, R.color.swan_blue_list));
                btnColoured.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                mColorPickerView = new ColorPickerView(activity, mOnColorChangedListener, color, Color.WHITE,
                        LightingActivity.pos, pixels);

                removePickers();
                rlColorPicker.addView(mColorPickerView);
                isColoredLightActive = true;
                seekbar1.setEnabled(true);

            }
        });

        // Mirror of the colour button: it shows a fresh white picker seeded with the current
        // colortempval and clears isColoredLightActive.
        btnWhite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btnWhite.setBackgroundResource(R.drawable.left_rounded_hubmenu_blue);
                btnColoured.setBackgroundResource(R.drawable.right_rounded_white);
                btnWhite.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                btnColoured.setTextColor(ContextCompat.getColor(mContext, R.color.swan_blue_list));
                mColorPickerViewWhite = new ColorPickerViewWhite(activity, mOnColorChangedListenerWhite, color,
                        Color.WHITE, LightingActivity.pos, pixels, colortempval);

                removePickers();
                rlColorPicker.addView(mColorPickerViewWhite);
                isColoredLightActive = false;
                seekbar1.setEnabled(true);

            }
        });

        // getParent() is cast to MainController, so this activity must be running as a child of a
        // MainController.
        rootLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MainController.isBackbuttonClick = true;
                ((MainController) getParent()).closeMenuAndStartIntent(LightingActivity.class.toString(), false);

            }
        });

    }

    /**
     * Receives every pick from both pickers and repaints the selected tile. It derives either xy
     * and hue or a colour temperature, depending on colorflag, and then posts the result together
     * with the current brightness.
     */
    @SuppressLint("NewApi")
    @Override
    public void colorChanged(String key, int c) {

        if (!actionmoveflag) {

            red = Math.round(Math.max(0, Color.red(c)));
            green = Math.round((Math.max(0, Color.green(c))));
            blue = Math.round(Math.max(0, Color.blue(c)));

            // Color.rgb sets alpha to 255, so any transparency in c is dropped from the tile
            // colour.
            pickedcolor = Color.rgb(red, green, blue);

            // The tile is repainted at once, before the post result is known, and is not reverted
            // if the post fails.
            switch (LightingActivity.pos) {
                case 0:
                    btn1layout.setBackgroundColor(pickedcolor);
                    break;
                case 1:
                    btn2layout.setBackgroundColor(pickedcolor);
                    break;
                case 2:
                    btn3layout.setBackgroundColor(pickedcolor);
                    break;
                case 3:
                    btn4layout.setBackgroundColor(pickedcolor);
                    break;
                case 4:
                    btn5layout.setBackgroundColor(pickedcolor);
                    break;
                case 5:
                    btn6layout.setBackgroundColor(pickedcolor);
                    break;
                case 6:
                    btn7layout.setBackgroundColor(pickedcolor);
                    break;
            }

            if (colorflag) {
                ColorMode = 1;
                // Gamma-correct the sRGB channels and convert them to CIE xy coordinates
                float _red = (red / 255f), _green = (green / 255f), _blue = (blue / 255f);
                double rgb[] = new double[3];

                // The sRGB decoding curve: values above 0.04045 use the 2.4 power and lower values
                // are divided by 12.92. For example, 0.5 gives about 0.214.
                double linearRed = _red > 0.04045f ? Math.pow((_red + 0.055f) / (1.0f + 0.055f), 2.4f)
                        : _red / 12.92f;

                double linearGreen = _green > 0.04045f ? Math.pow((_green + 0.055f) / (1.0f + 0.055f), 2.4f)
                        : _green / 12.92f;

                double linearBlue = _blue > 0.04045f ? Math.pow((_blue + 0.055f) / (1.0f + 0.055f), 2.4f)
                        : _blue / 12.92f;

                // Worked example: pure red (255,0,0) gives linear (1,0,0) and sums 0.664511,
                // 0.283881 and 0.000088, so x is about 0.7006 and y about 0.2993.
                rgb[0] = linearRed * 0.664511f + linearGreen * 0.154324f + linearBlue * 0.162028f;
                rgb[1] = linearRed * 0.283881f + linearGreen * 0.668433f + linearBlue * 0.047685f;
                rgb[2] = linearRed * 0.000088f + linearGreen * 0.072310f + linearBlue * 0.986039f;

                // White (255,255,255) gives about x 0.3227 and y 0.3290. For black all three sums
                // are 0, so x and y come out as NaN.
                x = rgb[0] / (rgb[0] + rgb[1] + rgb[2]);
                y = rgb[1] / (rgb[0] + rgb[1] + rgb[2]);

                xyX = (float) x;
                xyY = (float) y;
                float[] colorValue = new float[3];
                // colorToHSV puts the hue in degrees in colorValue[0], from 0 up to but not
                // including 360.
                Color.colorToHSV(c, colorValue);
                // For example, hue 120 gives round(21844.8) = 21845, and hue 180 gives 32767.
                philipsHue = (int) (Math.round((colorValue[0]) * 182.04));

                // Keeps the value within the 16-bit range 0..65535.
                if (philipsHue > 65535) {
                    philipsHue = 65535;
                }

            } else {
                // Only ten exact RGB triples are recognised; for example, (255,255,255) sets 309.
                // Any other triple leaves colortempval at its previous value, and it is still
                // posted in mode 3.
                ColorMode = 3;
                // Map the picked white shade to a colour temperature value
                if (red == 255 && green == 245 && blue == 224) {
                    colortempval = 500;
                } else if (red == 255 && green == 247 && blue == 230) {
                    colortempval = 465;
                } else if (red == 255 && green == 249 && blue == 236) {
                    colortempval = 426;
                } else if (red == 255 && green == 251 && blue == 242) {
                    colortempval = 387;
                } else if (red == 255 && green == 253 && blue == 248) {
                    colortempval = 348;
                } else if (red == 255 && green == 255 && blue == 255) {
                    colortempval = 309;
                } else if (red == 250 && green == 255 && blue == 254) {
                    colortempval = 270;
                } else if (red == 244 && green == 255 && blue == 253) {
                    colortempval = 231;
                } else if (red == 238 && green == 255 && blue == 252) {
                    colortempval = 192;
                } else if (red == 232 && green == 255 && blue == 251) {
                    colortempval = 153;
                }
            }
            // Each accepted pick starts its own background post, with the same mode remapping as
            // the seekbar release.
            switch (ColorMode) {
                case 1:
                    ColorMode = 1;
                    postLightDetails(brightness, xyX, xyY, colortempval, ColorMode);
                    break;
                case 2:
                    ColorMode = 1;
                    postLightDetails(brightness, xyX, xyY, colortempval, ColorMode);
                    break;
                case 3:
                    ColorMode = 3;
                    postLightDetails(brightness, xyX, xyY, colortempval, ColorMode);
                    break;
            }
        }

    }

    /**
     * Returning true consumes the back key, so the default finish does not run and navigation goes
     * through the MainController parent instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            MainController.isBackbuttonClick = true;
            ((MainController) getParent()).closeMenuAndStartIntent(LightingActivity.class.toString(), false);

            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * initActivity runs here rather than in onCreate, so the view state is rebuilt from
     * LightingActivity every time the screen comes back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initActivity();
    }

    /**
     * Darkness is one minus the weighted channel average of color divided by 255. White gives 0
     * and returns false; pure blue gives 1 - 0.114 = 0.886 and returns true.
     */
    public boolean isColorDark(int bg) {
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        if (darkness < 0.5) {
            return false;

        } else {
            return true;

        }
    }

    /**
     * Disables the two mode buttons and shows the spinner, then calls FactoryClass off the UI
     * thread. Only a result of exactly 200 counts as success, so any other code, or 0 from an
     * exception, sends message 99.
     */
    private void postLightDetails(final int Brightness, final float xyX, final float xyY, final int ColorTemp,
                                  final int ColorMode) {

        // execute() uses AsyncTask's default serial executor, so rapid picks are sent one after
        // another in the order they were made.
        new AsyncTask<Void, Void, Integer>() {

            @Override
            protected void onPreExecute() {
                disablecontrols();
                myProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected Integer doInBackground(Void... params) {
                try {

                    // Any exception resets the field response to 0, which onPostExecute reports
                    // as a failure.
                    response = FactoryClass.getInstance().postLightDetails(AccountID, PropertyID, Brightness, xyX,
                            xyY, ColorTemp, ColorMode, isOn, philipsHue, Saturation);

                } catch (Exception ex) {
                    // onPostExecute runs on the UI thread and reports the failure through
                    // mMessage instead of touching views from this thread.
                    response = 0;
                }
                return response;
            }

            @Override
            protected void onPostExecute(Integer result) {
                // The buttons are re-enabled and the spinner hidden whatever the result; the
                // seekbar is re-enabled only on success.
                enablecontrols();
                myProgressBar.setVisibility(View.INVISIBLE);

                if (result == 200) {
                    myProgressBar.setVisibility(View.INVISIBLE);
                    seekbar1.setEnabled(true);

                } else {

                    mMessage.sendEmptyMessage(99);
                }

            }

        }.execute();

    }

    /**
     * Expects hue as a fraction in [0,1): hue * 6 picks one of six sectors, and hue 1.0 or above
     * reaches the default case and throws. For example, hue 0, saturation 0 and value 0.5 makes p,
     * q and t all 0.5, giving "808080".
     */
    public static String hsvToRgb(float hue, float saturation, float value) {

        int h = (int) (hue * 6);
        float f = hue * 6 - h;
        float p = value * (1 - saturation);
        float q = value * (1 - f * saturation);
        float t = value * (1 - (1 - f) * saturation);

        switch (h) {
            case 0:
                return rgbToString(value, t, p);
            case 1:
                return rgbToString(q, value, p);
            case 2:
                return rgbToString(p, value, t);
            case 3:
                return rgbToString(p, q, value);
            case 4:
                return rgbToString(t, p, value);
            case 5:
                return rgbToString(value, p, q);
            default:
                throw new RuntimeException("Something went wrong when converting from HSV to RGB. Input was "
                        + hue + ", " + saturation + ", " + value);
        }
    }

    /**
     * Each channel is multiplied by 256, truncated and written as hex with no zero padding, so 0.5
     * becomes "80" and 0 becomes "0".
     */
    public static String rgbToString(float r, float g, float b) {
        String rs = Integer.toHexString((int) (r * 256));
        String gs = Integer.toHexString((int) (g * 256));
        String bs = Integer.toHexString((int) (b * 256));
        return rs + gs + bs;
    }

    /**
     * Only the two mode buttons are locked while a post runs; the seekbar and the picker stay
     * active.
     */
    private void disablecontrols() {
        btnWhite.setEnabled(false);
        btnWhite.setClickable(false);
        btnColoured.setClickable(false);
        btnColoured.setEnabled(false);

    }

    private void enablecontrols() {
        btnWhite.setEnabled(true);
        btnWhite.setClickable(true);
        btnColoured.setClickable(true);
        btnColoured.setEnabled(true);
    }

    /**
     * Takes any picker added earlier out of the container before a new one is added.
     */
    private void removePickers() {
        rlColorPicker.removeAllViews();
    }

}
