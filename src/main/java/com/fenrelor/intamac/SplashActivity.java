/*
 * Decides where the app goes at launch. With automatic sign-in off, it waits about two seconds and
 * opens LoginActivity. With it on, it restores the encrypted session saved in shared preferences
 * and opens MainController. All navigation goes through a main-thread Handler: message 0 caches
 * the fetched property list in the local database, message 1 opens the main screen and message 2
 * returns to login. After the session is restored and the main screen requested, an online device
 * starts a background thread that reloads the user's details and properties, may send the user
 * back to login, settles the selected property and fills static fields on FactoryClass. The
 * address fields are shared between that thread and setPropertyName, which joins them into one
 * display name.
 */
package com.fenrelor.intamac;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.taldador.OAuth2Config;
import com.taldador.Token;
import com.jaldevia.entities.CacheTableEntity;
import com.jaldevia.entities.PropertyEntityList;
import com.jaldevia.entities.UserDetailsEntity;
import com.jaldevia.model.FactoryClass;

import io.fabric.sdk.android.Fabric;

public class SplashActivity extends Activity {
    /**
     * The automatic sign-in flag, the encrypted username and tokens and the OAuth endpoints are
     * all read from and written to the preferences file with this name.
     */
    public static final String PREFS_NAME2 = "intaPrefswOAuth";
    // Key for storing password.
    public static final String PREF_PASSWORD = "intaPassOAuth";
    public static final String PREFS_FILE_NAME = "intaPrefswOAuth";
    /**
     * Boolean key. When it is true at launch, the stored session is restored. It is reset to false
     * when any stored credential turns out to be missing or empty.
     */
    public static final String PREF_AUTOMATIC_SIGN_IN = "autosignOAuth";
    /**
     * Key for the username, which is stored encrypted and passed through SimpleCrypto.decrypt
     * before use.
     */
    public static final String PREF_USERNAME = "intauserOAuth";
    private static final String PARTNER_KEY = "YOUR_PARTNER_KEY";
    private FactoryClass mFactory;
    private Handler mHandler;
    /**
     * Property list fetched by the login thread and read on the main thread by handler message 0,
     * which caches it.
     */
    private PropertyEntityList mresponseProperties;
    private Context mContext;
    private String username = "";
    private String password = "";
    /**
     * Address parts of the first property. The login thread fills them when the saved property is
     * no longer listed, and setPropertyName joins them. They start as empty strings, not null.
     */
    private String Address1="";
    private String Address2="";
    private String Address3="";
    private String Address4="";
    private String Address5="";
    private boolean SignInStatus = false;
    /**
     * Local database in which message 0 caches the properties JSON for each user.
     */
    private DatabaseHandler db;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is added to the window, so this
        // call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());

        // The database handler is created before mHandler, whose message 0 writes to it.
        db = new DatabaseHandler(SplashActivity.this);

        mContext = SplashActivity.this;

        // Static flag on MainController, cleared on every pass through this screen.
        MainController.isExecutedAtFirstTym = false;

        // 0: cache the loaded properties, 1: open the main screen, 2: back to login
        mHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message arg0) {
                // The Handler was created on the main thread in onCreate, so these cases run there
                // even when the login thread sends the message. That is why activities are started
                // and the cache is written only from here.
                switch (arg0.what) {
                    case 0: {

                        // The property list can still be null here, because the login thread also
                        // sends message 0 after paths that never fetched properties. In that case
                        // nothing is cached.
                        if (mresponseProperties != null) {

                            Gson gson = new Gson();
                            String sResponse =gson.toJson(mresponseProperties.listEntity);

                            // A count above zero means this user already has a cached row, so the
                            // JSON is updated in place. Otherwise a new row is inserted with the
                            // user, the selected property id and the JSON.
                            int mediCount = db.getAllPropertyCount(FactoryClass.getUserName(), "properties");
                            if (mediCount > 0) {
                                db.updateJSON(FactoryClass.getWhichPropertySelected(),FactoryClass.getUserName(), "properties", "allProperties", sResponse);
                            } else {
                                CacheTableEntity entity = new CacheTableEntity();
                                entity.user=FactoryClass.getUserName();
                                entity.propertyId=FactoryClass.getWhichPropertySelected();
                                entity.allProperties=sResponse;
                                db.insertProperties(entity);
                            }

                            // When online, the main screen was already requested from
                            // loadUserNamePassword, so only an offline device navigates from here.
                            if (!isNetworkAvailable()) {
                                mHandler.sendEmptyMessage(1);
                            }
                        }
                    }

                    break;

                    case 1: {
                        redirectToMainController();
                    }
                    break;
                    case 2: {

                        redirectToLoginScreen();

                    }
                    break;
                }

                // Returning false lets the Handler also run its own handleMessage, which does
                // nothing for a plain Handler.
                return false;
            }
        });

        // Only the automatic sign-in flag is read here. It chooses between the timed splash and
        // restoring the stored session.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME2,
                MODE_APPEND);

        SignInStatus = settings.getBoolean(PREF_AUTOMATIC_SIGN_IN, false);

        if (SignInStatus) {
            loadUserNamePassword();
        } else {
            loadSplashScreen();
        }

    }


    void loadSplashScreen() {
        // The pause runs on its own thread, so the two-second delay does not hold up the UI
        // thread.
        Thread splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    {
                        synchronized (this) {
                            // Waits on the thread object itself and returns after about two
                            // seconds, or earlier if the thread is interrupted. An interrupt is
                            // only printed, and the code still goes on to login.
                            wait(2000);
                        }

                    }
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }

                SharedPreferences settings = getSharedPreferences(PREFS_NAME2,
                        MODE_APPEND);
                SignInStatus = settings.getBoolean(PREF_AUTOMATIC_SIGN_IN, false);
                // The splash is finished before LoginActivity starts, so it does not stay in the
                // back stack.
                finish();
                Intent loginActivity = new Intent(mContext, LoginActivity.class);
                startActivity(loginActivity);
            }
        };
        splashTread.start();

    }

    /**
     * Called from onCreate on the UI thread. After a two-second wait it restores the OAuth
     * endpoints and the encrypted username and tokens, then sends message 1 to open the main
     * screen or message 2 to go to login. Example: a stored username with an empty refresh token
     * clears the sign-in flag and sends 2.
     */
    private void loadUserNamePassword() {
        try {
            synchronized (this) {
                // This wait runs on the calling UI thread, so onCreate does not return until it
                // ends.
                wait(2000);
            }
            SharedPreferences settings = getSharedPreferences(PREFS_NAME2,
                    MODE_PRIVATE);

            // Missing endpoints default to empty strings. They are handed to OAuth2Config before
            // any token is set up.
            String TOKEN_ENDPOINT = settings.getString("TOKEN_ENDPOINT", "");
            String AUTHORIZATION_ENDPOINT = settings.getString("AUTHORIZATION_ENDPOINT", "");

            OAuth2Config.setAUTHORIZATION_ENDPOINT(AUTHORIZATION_ENDPOINT);
            OAuth2Config.setTOKEN_ENDPOINT(TOKEN_ENDPOINT);

            // Defaults to true here, unlike in onCreate, though onCreate calls this method only
            // when the flag was already true.
            SignInStatus = settings.getBoolean(PREF_AUTOMATIC_SIGN_IN,
                    true);

            if (SignInStatus) {
                username = settings.getString(PREF_USERNAME,
                        null);
                if(username!=null) {
                    username = SimpleCrypto.decrypt(username);
                }
                String accessToken = settings.getString("accessKey",null);
                String refreshToken = settings.getString("refreshKey",null);
                // Only non-empty values are decrypted. Null or empty ones fall through unchanged
                // to the completeness check below.
                if(accessToken!=null && !accessToken.isEmpty()) {
                    accessToken = SimpleCrypto.decrypt(accessToken);
                }
                if(refreshToken!=null && !refreshToken.isEmpty()) {
                    refreshToken = SimpleCrypto.decrypt(refreshToken);
                }
                // Any missing or empty value clears the flag, so the next launch shows the timed
                // splash instead of retrying, and this launch goes to login.
                if (username == null || accessToken == null || refreshToken == null || refreshToken.isEmpty() || username.isEmpty() || accessToken.isEmpty()){
                    SharedPreferences settingsSignIn = getSharedPreferences(PREFS_NAME2, MODE_PRIVATE);
                    settingsSignIn.edit().putBoolean(PREF_AUTOMATIC_SIGN_IN, false).apply();
                    mHandler.sendEmptyMessage(2);
                }else{
                    // The session is built from stored values alone, so the main screen opens even
                    // offline. The network refresh runs only afterwards.
                    mFactory = FactoryClass.getInstance(username, PARTNER_KEY, mContext);
                    Token token = new Token(0L, "Bearer",refreshToken ,accessToken,"",200);
                    FactoryClass.setToken(token);
                    // Message 1 is queued before the login thread starts. Because this runs inside
                    // onCreate, the handler sees it only after onCreate returns.
                    mHandler.sendEmptyMessage(1);
                    if(isNetworkAvailable()) {
                        startLoginProcess();
                    }
                }
            } else {
                mHandler.sendEmptyMessage(2);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }catch (Exception e) {
            // Any other exception here sends the user to login and leaves the sign-in flag as it
            // was.
            mHandler.sendEmptyMessage(2);
        }

    }

    /**
     * Background refresh of the session. It fetches the user's details and sends the user to login
     * on a 401 or on a locked, unapproved or unconfirmed account. It then fetches the properties
     * and settles which one is selected. Every result reaches the UI through mHandler, and shared
     * values are kept in static fields on FactoryClass.
     */
    protected void startLoginProcess() {
        Thread loginThread = new Thread() {
            @Override
            public void run() {
                try {
                    if (isNetworkAvailable()){
                        mFactory = FactoryClass.getInstance(
                                username.trim(), PARTNER_KEY, mContext);
                        UserDetailsEntity responseUser;
                        // Network call made on this worker thread. A null result sends the user to
                        // login.
                        responseUser = mFactory.getUserDetailsGSON();
                        if (responseUser != null) {
                            if (responseUser.statusCode == 401) {
                                mHandler.sendEmptyMessage(2);
                            } else {
                                // Goes on only when the account is not locked out, is approved and
                                // has no email confirmation time set. Otherwise message 2 is sent.
                                if (!(responseUser.IsLockedOut) && !(responseUser.IsApproved == false)
                                        && (responseUser.EmailConfirmationLinkDateTime == null)) {

                                    FactoryClass.firstName = responseUser.FirstName;
                                    FactoryClass.mIsPermittedToViewCameras = responseUser.IsPermittedToViewCameras;
                                    FactoryClass.PersonID = responseUser.FriendID;


                                    mresponseProperties = mFactory.getPropertiesGSON();
                                    if (mresponseProperties != null) {
                                        if (responseUser.statusCode == 401) {
                                            mHandler.sendEmptyMessage(2);
                                        } else {
                                            // An empty list skips selection entirely, so the saved
                                            // choice is not read and FactoryClass keeps its
                                            // current selection.
                                            if (mresponseProperties.listEntity.size() > 0) {

                                                // The previously chosen property's name and id are
                                                // read back from this separate preferences file and
                                                // made current first.
                                                SharedPreferences flagPref = getSharedPreferences("swannflags", Context.MODE_PRIVATE);
                                                FactoryClass.propertyName=flagPref.getString("swannpropname", "");
                                                FactoryClass.setWhichPropertySelected(flagPref.getString("swannpropid", ""));
                                                // Set to 1 when any listed PropertyID equals the
                                                // saved id, and the loop does not stop early.
                                                // Example: a saved id "B" with ids A, B, C matches
                                                // at index 1, so the saved choice is kept.
                                                int propertyidfound=0;
                                                for(int propcnt=0;propcnt<mresponseProperties.listEntity.size();propcnt++){
                                                    if(mresponseProperties.listEntity.get(propcnt).PropertyID.equals(FactoryClass.getWhichPropertySelected()))
                                                    {propertyidfound = 1;}
                                                }
                                                // saved property no longer exists: fall back to the first one
                                                if(propertyidfound==0) {
                                                    FactoryClass.setWhichPropertySelected(mresponseProperties.listEntity.get(0)
                                                            .PropertyID);

                                                    // The display name is PropertyName when it is
                                                    // non-null and non-empty. Otherwise it is Address1,
                                                    // which may itself be null.
                                                    if (mresponseProperties.listEntity
                                                                    .get(0).PropertyName!=null && mresponseProperties.listEntity.get(0).PropertyName.compareTo("")!=0) {

                                                        FactoryClass.propertyName = mresponseProperties.listEntity.get(0).PropertyName;

                                                    } else {
                                                        FactoryClass.propertyName = mresponseProperties
                                                                .listEntity.get(0).Address1;
                                                        if (mresponseProperties
                                                                .listEntity.get(0).Address1 != null) {
                                                            Address1 = mresponseProperties
                                                                    .listEntity.get(0).Address1;
                                                        }
                                                        if (mresponseProperties
                                                                .listEntity.get(0).Address2 != null) {
                                                            Address2 = mresponseProperties
                                                                    .listEntity.get(0).Address2;
                                                        }
                                                        if (mresponseProperties
                                                                .listEntity.get(0).Address3 != null) {
                                                            Address3 = mresponseProperties
                                                                    .listEntity.get(0).Address3;
                                                        }
                                                        if (mresponseProperties
                                                                .listEntity.get(0).Address4 != null) {
                                                            Address4 = mresponseProperties
                                                                    .listEntity.get(0).Address4;
                                                        }
                                                        if (mresponseProperties
                                                                .listEntity.get(0).Address5 != null) {
                                                            Address5 = mresponseProperties
                                                                    .listEntity.get(0).Address5;
                                                        }
                                                        // In this branch setPropertyName sees Address1 as
                                                        // the property name, so Address1 is not repeated in
                                                        // the combined name.
                                                        FactoryClass.sCombinedPropertyName = setPropertyName();
                                                    }


                                                    // The address fields are copied again for both
                                                    // branches, so the combined name and the saved
                                                    // values below describe the first property. A field
                                                    // left null on the entity keeps its previous value,
                                                    // which starts as an empty string.
                                                    if (mresponseProperties
                                                            .listEntity.get(0).Address1 != null) {
                                                        Address1= mresponseProperties
                                                                .listEntity.get(0).Address1;
                                                    }
                                                    if (mresponseProperties
                                                            .listEntity.get(0).Address2 != null) {
                                                        Address2 = mresponseProperties
                                                                .listEntity.get(0).Address2;
                                                    }
                                                    if (mresponseProperties
                                                            .listEntity.get(0).Address3 != null) {
                                                        Address3 = mresponseProperties
                                                                .listEntity.get(0).Address3;
                                                    }
                                                    if (mresponseProperties
                                                            .listEntity.get(0).Address4 != null) {
                                                        Address4 = mresponseProperties
                                                                .listEntity.get(0).Address4;
                                                    }
                                                    if (mresponseProperties
                                                            .listEntity.get(0).Address5 != null) {
                                                        Address5 = mresponseProperties
                                                                .listEntity.get(0).Address5;
                                                    }
                                                    FactoryClass.sCombinedPropertyName = setPropertyName();

                                                    // Saving the fallback choice means the next refresh
                                                    // finds it in the list and keeps it. Each key is
                                                    // written by its own apply call.
                                                    flagPref.edit().putString("swannpropname", FactoryClass.propertyName).apply();
                                                    flagPref.edit().putString("swannpropid", FactoryClass.getWhichPropertySelected()).apply();
                                                    flagPref.edit().putString("adrs1", Address1).apply();
                                                    flagPref.edit().putString("adrs2", Address2).apply();
                                                    flagPref.edit().putString("adrs3", Address3).apply();
                                                    flagPref.edit().putString("adrs4", Address4).apply();
                                                    flagPref.edit().putString("adrs5", Address5).apply();
                                                }
                                            }
                                            // Set only when a property list came back and the user
                                            // check did not give 401, whether or not the list was
                                            // empty.
                                            FactoryClass.WhichSubscriptionID = 10;
                                        }
                                    } else {
                                        mHandler.sendEmptyMessage(2);
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(2);
                                }
                                // Message 0 is sent after every user result that is not a 401,
                                // including right after a message 2 from the branches above.
                                // Message 0 itself skips caching when the property list is null.
                                mHandler.sendEmptyMessage(0);
                            }
                        } else {
                            mHandler.sendEmptyMessage(2);
                        }
                    } else {
                        // When offline at this point, message 1 opens the main screen from the
                        // stored session without refreshing it.
                        mHandler.sendEmptyMessage(1);
                    }


                } catch (Exception e) {
                    // After an unexpected failure, an online device keeps the stored session: the
                    // main screen was opened before this refresh started. Offline goes to login.
                    if (!isNetworkAvailable()) {
                        mHandler.sendEmptyMessage(2);
                    }
                }
            }
        };

        loginThread.start();
    }

    /**
     * Joins the property name and the five address parts with commas, skipping null or empty
     * parts. Only Address1 is dropped when it equals the property name. Example: name "Home",
     * Address1 "Home" and Address2 "Main St" give "Home,Main St". With no name, Address2 "Main St"
     * and Address3 "Leeds" give "Main St,Leeds".
     */
    private String setPropertyName(){
        String name ="";
        try {
            // The result starts as an empty string, so a null or empty property name lets the
            // first non-empty address become the head of the list.
            if (FactoryClass.propertyName != null && !FactoryClass.propertyName.equals("")) {
                name = FactoryClass.propertyName;
            }
            if(Address1!=null && !Address1.equals("")) {
                if (!name.equals("")) {
                    if(!Address1.equals(FactoryClass.propertyName))
                        name += "," + Address1;
                } else {
                    name = Address1;
                }
            }
            if(Address2!=null && !Address2.equals("")){
                if (!name.equals("")) {
                    name += ","+Address2;
                }else{
                    name = Address2;
                }
            }
            if(Address3!=null && !Address3.equals("")){
                if (!name.equals("")) {
                    name += ","+Address3;
                }else{
                    name = Address3;
                }
            }
            if(Address4!=null && !Address4.equals("")){
                if (!name.equals("")) {
                    name += ","+Address4;
                }else{
                    name = Address4;
                }
            }
            if(Address5!=null && !Address5.equals("")){
                if (!name.equals("")) {
                    name += ","+Address5;
                }else{
                    name = Address5;
                }
            }
        }catch (Exception e){
            // On an exception, the name built up to that point is still returned.
            FactoryClass.getInstance().logExceptioninCrashlytics(mContext, e);
        }
        return name;
    }


    /**
     * Handles message 2. It starts LoginActivity with the bottom swap animation, then finishes so
     * this screen is not left behind.
     */
    private void redirectToLoginScreen(){
        Intent launch = new Intent();
        launch.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        launch.setClass(mContext, LoginActivity.class);
        startActivity(launch);
        overridePendingTransition(R.anim.swap_in_bottom,
                R.anim.swap_out_bottom);
        finish();
    }

    /**
     * Handles message 1. The static flags are set before startActivity, so they are already in
     * place when MainController is created.
     */
    private void redirectToMainController(){
        MainController.isAppOnline=true;
        MainController.isThroughLogin=true;
        FactoryClass.loginThroughNotification = false;
        Intent launch = new Intent();
        launch.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        launch.setClass(mContext, MainController.class);
        startActivity(launch);
        overridePendingTransition(R.anim.swap_in_bottom,
                R.anim.swap_out_bottom);
        finish();
    }

    /**
     * Called from both the UI thread and the login thread, and decides which offline fallback each
     * path takes.
     */
    private boolean isNetworkAvailable() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check
        // if we are connected
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

}
