/*
 * Collects a Wi-Fi network name and password and turns them into the text for a QR code, inside a
 * screen hosted by MainController (reached through getParent()). Each onResume rebuilds the views
 * and listeners, reads the SSID of the current Wi-Fi connection into SSID, copies it into the name
 * field and clears the password. Continue trims and checks both fields, rejects any that contain a
 * character from mSpecialCharas, then stores "S:<name>;P:<password>" in the static qrInputText and
 * asks the parent to open QRCodeGenerator. The back button and the back layout both ask the parent
 * to return to HomeActivity.
 */
package com.fenrelor.intamac;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class QRCodeWifi extends Activity {
    EditText mtxtPassword;
    Button mShowPassword;
    TextView tvHomeSide, tvPassword;
    Button rlcontinue;
    RelativeLayout rlbackToHome, rlensurewifi;
    /**
     * SSID holds the detected network name, and Wifiname and Password hold the trimmed field
     * values read on Continue.
     */
    String SSID = "", Password = "", Wifiname = "";
    EditText txtwifiname, txtpassword;
    /**
     * Tracks whether the password is currently shown as plain text; the show/hide button flips it.
     */
    boolean isShowClick = false;
    Context mContext;
    /**
     * Static so the screen opened next can read it; it is only written after both fields pass
     * every check.
     */
    public static String qrInputText;

    boolean mContainsSpecialChar = false;    //Entered password included special characters
    //All special characters that are not allowed
    String[] mSpecialCharas = {"/", "\\", ":", "*", "?", "'", "\"", "<", ">", "|", "%", ";"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_checkwifi);
        // Kept so loadAlertMessage can build its dialog on this activity.
        mContext = this;
    }

    /**
     * Called from onResume rather than onCreate, so view lookups, listeners and the
     * hidden-password state are reset each time the screen comes back.
     */
    private void initActivity() {
        mtxtPassword = (EditText) findViewById(R.id.password);
        mShowPassword = (Button) findViewById(R.id.showpassword);
        rlcontinue = (Button) findViewById(R.id.btncontinue);
        txtwifiname = (EditText) findViewById(R.id.txtwifiname);
        rlensurewifi = (RelativeLayout) findViewById(R.id.rlensurewifi);
        rlbackToHome = (RelativeLayout) findViewById(R.id.rlbackToHome);
        tvPassword = (TextView) findViewById(R.id.textView3);
        mShowPassword.setText(getResources().getString(R.string.show));    //By default set "visibility off"
        isShowClick = false;
        mtxtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mShowPassword.setTransformationMethod(null);
        rlcontinue.setTransformationMethod(null);
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo cellular = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        rlbackToHome.setOnClickListener(new View.OnClickListener() {      //Back button click

            @Override
            public void onClick(View v) {
                // Set before navigating so MainController can tell this was a back action; the
                // back key in onKeyDown does the same three steps.
                MainController.isBackbuttonClick = true;
                ((MainController) getParent()).disableSelection(1);
                ((MainController) getParent()).closeMenuAndStartIntent(HomeActivity.class.toString(), false);
            }
        });
        rlcontinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCurrentFocus() can be null when no view has focus, and the keyboard is hidden
                // only when one does.
                if (getCurrentFocus() != null) {
                    InputMethodManager inputManager = (InputMethodManager) QRCodeWifi.this.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                Wifiname = txtwifiname.getText().toString().trim();    //Get SSID
                // Checks run in order: empty name shows one toast, empty password shows another,
                // and only then is the character check done.
                if (!Wifiname.equals("")) {
                    Password = mtxtPassword.getText().toString().trim();  //Get password
                    if (!Password.equals("")) {
                        mContainsSpecialChar = false;
                        // Stops at the first forbidden character in either field and shows one
                        // warning. For example, password "a;b" matches ";" and nothing is opened.
                        for (String strSpecialChar : mSpecialCharas) {
                            if (Wifiname.contains(strSpecialChar) || Password.contains(strSpecialChar)) {
                                mContainsSpecialChar = true;
                                loadAlertMessage(getResources().getString(R.string.title_warning), getResources().
                                        getString(R.string.plsavoidspecialcharas));
                                break;
                            }
                        }
                        if (!mContainsSpecialChar) {
                            // Name "Home" and password "abc123" give "S:Home;P:abc123". The name
                            // is re-read from the field here, so it keeps any leading or trailing
                            // spaces.
                            qrInputText  = "S:" + txtwifiname.getText().toString() + ";P:" + Password;
                            ((MainController) getParent()).
                                    closeMenuAndStartIntent(QRCodeGenerator.class.toString(), false);
                        }

                        // Returns after handling a non-empty password, so the toasts below only
                        // run for the empty cases.
                        return;
                    } else
                        Toast.makeText(getApplicationContext(), getResources().
                                getString(R.string.plsentervalidpswd), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.plsconnectwifi),
                            Toast.LENGTH_SHORT).show();
            }
        });
        mShowPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (isShowClick) {
                    mtxtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Changing the transformation method moves the cursor, so it is put back at
                    // the end of the text.
                    mtxtPassword.setSelection(mtxtPassword.length());
                    mShowPassword.setText(getResources().getString(R.string.show));
                } else {
                    mtxtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mtxtPassword.setSelection(mtxtPassword.length());
                    mShowPassword.setText(getResources().getString(R.string.hide));
                }
                // Flips the flag after the view has been updated, so the next click takes the
                // other branch.
                isShowClick = (isShowClick != true);
            }
        });
    }

    //Get the SSID of the connected wifi network
    private void getWifiInfo() {
        // Cleared first, so SSID stays empty unless a Wi-Fi connection is found below.
        SSID = "";
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mWifi.isConnected()) {
            WifiManager wifimanager = (WifiManager) getApplicationContext().
                    getSystemService(Context.WIFI_SERVICE);
            // Getting current connected wifi information
            WifiInfo wifiInfo = wifimanager.getConnectionInfo();
            if (wifiInfo != null) {
                NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState());
                // The name is read only when the supplicant state maps to CONNECTED or
                // OBTAINING_IPADDR. WifiManager returns it wrapped in double quotes when it
                // decodes as UTF-8, and setInfo strips them.
                if (state == NetworkInfo.DetailedState.CONNECTED || state == NetworkInfo.DetailedState.OBTAINING_IPADDR)
                    SSID = wifiInfo.getSSID();
                List<WifiConfiguration> listWifIConfig = wifimanager.getConfiguredNetworks();
                for (WifiConfiguration listIterator : listWifIConfig) {
                    if (listIterator.SSID.contains(SSID)) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Maps a saved network's key management to a QR security label. WPA_PSK is tested first, so a
     * config that also allows EAP still gives "WPA". EAP, 802.1X or a WEP key in slot 0 gives
     * "WEP", and anything else gives "nopass".
     */
    static String getSecurity(WifiConfiguration config) {
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK))
            return "WPA";
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                || config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)
                || config.wepKeys[0] != null)
            return "WEP";
        return "nopass";
    }

    private void setInfo() {
        // Removes the quotes around the SSID before showing it, so "\"Home\"" is displayed as
        // Home.
        if (!SSID.equals("")) {
            SSID = SSID.replace("\"", "");
            txtwifiname.setText(SSID);
        } else
            txtwifiname.setText("");
        // The password field and show button are made visible only when a network name was found.
        if (!SSID.equals("")) {
            mtxtPassword.setVisibility(View.VISIBLE);
            mShowPassword.setVisibility(View.VISIBLE);
            txtwifiname.setEnabled(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MainController.isBackbuttonClick = true;
            ((MainController) getParent()).disableSelection(1);
            ((MainController) getParent()).closeMenuAndStartIntent(HomeActivity.class.toString(), false);
            // Returning true consumes the back key, so the default finish() does not run. All
            // other keys go to the default handler.
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initActivity();
        getWifiInfo();
        setInfo();
        // Runs after setInfo, so the password always starts empty when the screen resumes.
        mtxtPassword.setText("");
    }

    protected void loadAlertMessage(String title, String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setCancelable(true);
        alert.setTitle(title);
        alert.setMessage(message);
        alert.setInverseBackgroundForced(true);
        alert.setPositiveButton(getResources().getString(R.string.Close),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the flag when the warning is closed. The next Continue click
                        // resets it anyway before checking.
                        mContainsSpecialChar = false;
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = alert.create();
        // The animation style has to be set on the dialog's window before show() for it to apply.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.enterexitanimation;
        alertDialog.show();
    }
}
