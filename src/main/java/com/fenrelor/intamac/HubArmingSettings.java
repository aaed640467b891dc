package com.fenrelor.intamac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jaldevia.model.FactoryClass;

/**
 * Screen for choosing one of five arming delays: it highlights the entry matching
 * MyDevicesHub.currenttime, stores the tapped entry's label text in the static Value, then asks
 * the hosting MainController to switch back to MyDevicesHub.
 */
public class HubArmingSettings extends Activity {
    RelativeLayout rlNone, rltime30s, rltime60s, rltime90s, rltime120s, rlBackToHome;
    TextView tvHomeSide, None, time30s, time60s, time90s, time120s;
    /**
     * Static, so it is shared by every instance and outlives this screen; it holds the label text
     * of the last tapped option and starts as "30 Seconds" until a tap replaces it.
     */
    public static String Value = "30 Seconds";
    /**
     * Assigned in onCreate before initActivity runs, because the colour lookups in initActivity
     * and its click listeners all use it.
     */
    Context mContext;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; the platform rejects window features requested after
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hub_armingsettings);
        // Set before initActivity because the switch there already reads mContext.
        mContext = this;
        initActivity();
    }

    @SuppressLint({"ResourceAsColor", "NewApi"})
    private void initActivity() {

        tvHomeSide = (TextView) findViewById(R.id.tvHomeSide);
        None = (TextView) findViewById(R.id.tvNone);
        time30s = (TextView) findViewById(R.id.tv30seconds);
        time60s = (TextView) findViewById(R.id.tv60seconds);
        time90s = (TextView) findViewById(R.id.tv90seconds);
        time120s = (TextView) findViewById(R.id.tv120seconds);
        rlNone = (RelativeLayout) findViewById(R.id.rlContent2);
        rltime30s = (RelativeLayout) findViewById(R.id.rlContent3);
        rltime60s = (RelativeLayout) findViewById(R.id.rlContent4);
        rltime90s = (RelativeLayout) findViewById(R.id.rlContent5);
        rltime120s = (RelativeLayout) findViewById(R.id.rlContent6);
        rlBackToHome = (RelativeLayout) findViewById(R.id.rlback);

        final TextView ListStatus = (TextView) findViewById(R.id.tvStatuslist);
        ToggleButton myButton = (ToggleButton) findViewById(R.id.tgStatus);
        // Checked before the listener is attached further down, so this initial state does not
        // fire onCheckedChanged and ListStatus keeps its layout text.
        myButton.setChecked(true);

        String homeSide = "Hub";
        // Get the first 5 characters of the string
        homeSide = homeSide.substring(0, Math.min(homeSide.length(), 5));
        // For "Hub" the cut keeps substring(0, min(3, 5)) = "Hub", whose length 3 passes this
        // test, so the header shows "Hub".
        if (homeSide.length() <= 3) {
            tvHomeSide.setText("" + homeSide);
        }

        // A switch on a String throws NullPointerException when the value is null; any text other
        // than the five cases leaves every option in its layout colour.
        String currenttime = MyDevicesHub.currenttime;
        switch (currenttime) {
            case "None":
                None.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.SwanThemeColour));
                break;
            case "30 Seconds":
                time30s.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.SwanThemeColour));
                break;

            case "60 Seconds":
                time60s.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.SwanThemeColour));
                break;

            case "90 Seconds":
                time90s.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.SwanThemeColour));
                break;

            case "120 Seconds":
                time120s.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.SwanThemeColour));
                break;
        }

        // Only changes the status label between the on and off strings; it does not touch Value or
        // the highlighted option.
        myButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    ListStatus.setText(getResources().getString(R.string.on));
                } else {
                    ListStatus.setText(getResources().getString(R.string.off));
                }
            }
        });

        // Each option listener follows the same order: highlight its own label, copy that label's
        // text into Value, reset the other four to black, then return to MyDevicesHub. On the next
        // visit the switch above can highlight the stored choice only if the label text is exactly
        // one of its five case strings.
        rlNone.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                None.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.SwanThemeColour));
                Value = None.getText().toString();
                time30s.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
                time60s.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
                time90s.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
                time120s.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
                ((MainController) getParent())
                        .closeMenuAndStartIntent(MyDevicesHub.class.toString(), false);
            }
        });

        // Same steps as the previous listener, with the 30 second entry as the selected one.
        rltime30s.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                time30s.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.SwanThemeColour));
                Value = time30s.getText().toString();
                None.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
                time60s.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
                time90s.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
                time120s.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
                ((MainController) getParent())
                        .closeMenuAndStartIntent(MyDevicesHub.class.toString(), false);
            }
        });

        // Same steps, selecting the 60 second entry and blackening the other four.
        rltime60s.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                time60s.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.SwanThemeColour));
                Value = time60s.getText().toString();
                None.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
                time30s.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
                time90s.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
                time120s.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
                ((MainController) getParent())
                        .closeMenuAndStartIntent(MyDevicesHub.class.toString(), false);
            }
        });

        // Same steps, selecting the 90 second entry.
        rltime90s.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                time90s.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.SwanThemeColour));
                Value = time90s.getText().toString();
                None.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
                time30s.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
                time60s.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
                time120s.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
                ((MainController) getParent())
                        .closeMenuAndStartIntent(MyDevicesHub.class.toString(), false);
            }
        });

        // Same steps, selecting the 120 second entry.
        rltime120s.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                time120s.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.SwanThemeColour));
                Value = time120s.getText().toString();
                None.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
                time30s.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
                time60s.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
                time90s.setTextColor(FactoryClass.getColorWrapper(mContext, R.color.black));
                ((MainController) getParent())
                        .closeMenuAndStartIntent(MyDevicesHub.class.toString(), false);
            }
        });

        // getParent() must be a MainController here and in every listener above; if this screen is
        // started without that parent, the cast or the call fails.
        rlBackToHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Raised only on the back paths, before navigating; option taps leave the flag
                // unchanged.
                MainController.isBackbuttonClick = true;
                ((MainController) getParent())
                        .closeMenuAndStartIntent(MyDevicesHub.class.toString(), false);
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same route as rlBackToHome, and Value is left unchanged.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            MainController.isBackbuttonClick = true;
            ((MainController) getParent())
                    .closeMenuAndStartIntent(MyDevicesHub.class.toString(), false);
            // Returning true consumes the key, so the default back handling does not also run.
            return true;
        }
        // All other keys get the platform's default handling.
        return super.onKeyDown(keyCode, event);
    }
}
