/*
 * Runs the sign-in screen. It checks the typed user name and password, asks an OAuth2 client for a
 * token on a worker thread, then loads the user's details and property list and opens
 * MainController. Worker threads never touch views; they post integer codes to the Handler
 * mMessage, whose callback on the main thread updates the spinner, warning text and controls, or
 * starts the next step. A normal login runs in this order: startLoginProcess posts 5, case 5 calls
 * loadUserDetails, which posts 0, and case 0 caches the properties and posts 2 to open
 * MainController. onResume can skip the form: with auto sign-in stored along with a saved user
 * name and both tokens, loadUserName rebuilds the token and calls loadUserDetails directly. State
 * is shared through static FactoryClass and MainController fields and through the preferences file
 * named by PREFS_NAME2.
 */
package com.fenrelor.intamac;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.taldador.OAuth2Client;
import com.taldador.OAuth2Config;
import com.taldador.Token;
import com.jaldevia.entities.CacheTableEntity;
import com.jaldevia.entities.PropertyEntityList;
import com.jaldevia.entities.UserDetailsEntity;
import com.jaldevia.model.FactoryClass;

import org.json.JSONException;

public class LoginActivity extends Activity
{

	private EditText mtxtUserName;
	private EditText mtxtPassword;
	private Button mbtnLogin;
	private Button mShowPassword;
	private CheckBox cbStaySignIn;
	private TextView mForgotusername;
	private TextView mForgotpasswd;
	private TextView mtvWarning;
	private ProgressBar myProgressBar;
	private String mTrimUserName;
	/**
	 * Request code passed to startActivityForResult in playVideo.
	 */
	private int RTSPSTREAM = 3;
	/**
	 * Static warning text that worker threads set just before posting 3; case 3 shows it, so it
	 * must be assigned before that message is sent.
	 */
	public static String mWarning;
	/**
	 * Written by loadUserDetails on a worker thread and read by case 0 on the main thread; if it
	 * is null there, case 0 only hides the spinner.
	 */
	private PropertyEntityList mResponseProperties;
	private Handler mMessage;
	private FactoryClass mFactory;
	/**
	 * Last auto sign-in flag read from preferences; loadUserName and saveCredentials default it to
	 * true when the key is absent.
	 */
	private boolean SignInStatus = false;
	/**
	 * Stops a second login from starting while one runs; set on the button or Enter, and cleared
	 * by validation failure, by the error cases of the handler and by onResume.
	 */
	private boolean isLogin=false;
	/**
	 * True while the password is shown in plain text; flipped after each press of mShowPassword.
	 */
	private boolean isShowClick = false;
	private int responsecode;
	private ScrollView mScrollView;
	/**
	 * PREFS_FILE_NAME and PREFS_NAME2 hold the same file name; the code in this class reads and
	 * writes through PREFS_NAME2.
	 */
	public static final String PREFS_FILE_NAME = "intaPrefswOAuth";
	public static final String PREF_USERNAME = "intauserOAuth";
	public static final String PREF_REFRESHTOKEN="refreshKey";
	public static final String PREF_ACCESSTOKEN="accessKey";
	public static final String PREF_TOKENEXPIRES="expiresIn";
	public static final String PREF_PASSWORD = "intaPassOAuth";
	public static final String PREF_AUTOMATIC_SIGNIN = "";
	/**
	 * Key of the auto sign-in boolean, written by saveAutoSigning and onResume's error path and
	 * read by loadUserName and saveCredentials.
	 */
	public static final String PREF_AUTOMATIC_SIGN_IN = "autosignOAuth";
	public static final String PREF_STORNG_UNAME = "PREF_UNAME";
	public static final String PREF_STORNG_PWD = "PREF_PASS";
	public static final String PREF_STORNG_SIGNING_STATUS = "PREF_SIGNING_STATUS";
	public static final String PREFS_NAME2 = "intaPrefswOAuth";
	private String mVideoUrl;
	private Context mContext;
	private String DeviceID;
	private int Subscription;
	private DatabaseHandler db;
	/**
	 * Address lines of the chosen property, filled in loadUserDetails and joined by
	 * setPropertyName; they start as empty strings, which setPropertyName skips.
	 */
	private String Address1="";
	private String Address2="";
	private String Address3="";
	private String Address4="";
	private String Address5="";
	/**
	 * Passed with the user name to FactoryClass.getInstance each time the factory is fetched.
	 */
	private static final String PARTNER_KEY = "YOUR_PARTNER_KEY";
	private RelativeLayout rlSpinner;
	
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Window features must be requested before any content is added, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// ADJUST_RESIZE shrinks the layout when the soft keyboard opens, and STATE_VISIBLE shows
		// the keyboard when the screen is entered.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		setContentView(R.layout.loginscrn);

		FactoryClass.isCameraAvailable=false;
		db = new DatabaseHandler(this);
		mScrollView = (ScrollView) findViewById(R.id.container);

		// On phones only, each global layout pass, including the one caused by the keyboard
		// resizing the window, posts a scroll to y=100; posting runs the scroll after the current
		// layout has finished.
		if (!(getResources().getBoolean(R.bool.isTablet))) {

			mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							mScrollView.post(new Runnable() {
								public void run() {
									mScrollView.scrollTo(0, 100);
								}
							});
						}
					});
		}

		// The handler, the listeners and the worker threads all use mContext, so it is set before
		// initActivity builds them.
		mContext = this;
		initActivity();
	}
	
	/**
	 * 
	 * Initializing the Activity
	 *
	 */
	private void initActivity()
	{
		mtxtUserName = (EditText)findViewById(R.id.uername);
		mtxtPassword = (EditText)findViewById(R.id.password);
		mbtnLogin = (Button)findViewById(R.id.button);
		mShowPassword = (Button)findViewById(R.id.showpassword);
		mtvWarning = (TextView)findViewById(R.id.tvWarning);
		myProgressBar =(ProgressBar)findViewById(R.id.progressbar1);
		cbStaySignIn = (CheckBox)findViewById(R.id.cbStaySignIn);
		mForgotusername=(TextView)findViewById(R.id.foruer);
		mForgotpasswd=(TextView)findViewById(R.id.forpass);
		rlSpinner = (RelativeLayout)findViewById(R.id.rlSpinner);
		
		ScrollView sv = (ScrollView)findViewById(R.id.container);
		sv.scrollTo(0, sv.getBottom());
		
		// The spinner stays hidden until startLoginProcess or loadUserDetails shows it.
		rlSpinner.setVisibility(View.GONE);
		// Clearing the transformation method shows the button text as written, without the theme's
		// capitalising transform.
		mbtnLogin.setTransformationMethod(null);
		mShowPassword.setTransformationMethod(null);
		// Ripple drawables need API level 21, so older devices get plain backgrounds; the
		// show-password background is then replaced on every level.
		if (Build.VERSION.SDK_INT < 21) {
			mbtnLogin.setBackgroundResource(R.drawable.button);
			mShowPassword.setBackgroundResource(R.drawable.show);
		} else {
			mbtnLogin.setBackgroundResource(R.drawable.ripplegrey);
			mShowPassword.setBackgroundResource(R.drawable.rippleblue);
		}
		mShowPassword.setBackgroundResource(R.drawable.show_hp);
		
		// Built with the callback-only constructor, this Handler binds to the main thread's
		// looper, so each case below may change views even when a worker thread posted it.
		mMessage=new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				// Codes: 0 properties fetched, 2 open MainController, 3 show mWarning, 4 session
				// rejected, 5 load user details, 19 connectivity failure, 97 permission denied, 98
				// no property, 99 invalid user name or password.
				switch (msg.what) {

				case 0:
					if(mResponseProperties!=null)
					{
						saveCredentials();

						// The property list is cached as JSON for each user: the row is updated
						// when this user already has a "properties" row, otherwise a new
						// CacheTableEntity is inserted.
						String json=new Gson().toJson(mResponseProperties.listEntity);
						if(db.getAllPropertyCount(FactoryClass.getUserName(),"properties")>0)
						{
							db.updateJSON(FactoryClass.getWhichPropertySelected(), FactoryClass.getUserName(),"properties","allProperties", json);
						}
						else
						{
							CacheTableEntity db_property=new CacheTableEntity();

							db_property.user = FactoryClass.getUserName();
							db_property.propertyId = FactoryClass.getWhichPropertySelected();
							db_property.allProperties= json;

							db.insertProperties(db_property);
						}

						// stillCapture posts 2, so navigation happens on a later handler pass,
						// after this case returns.
						stillCapture();
					}
					else
					{
						rlSpinner.setVisibility(View.INVISIBLE);
					}

					break;

				case 2:
					// These static flags mark entry through login rather than through a push
					// notification, and they must be set before MainController starts.
					MainController.isExecutedAtFirstTym=false;
					FactoryClass.testFlafg=false;					
					FactoryClass.loginThroughNotification=false;
					rlSpinner.setVisibility(View.INVISIBLE);
					enableControls();
					
					MainController.isAppOnline=true;
					
					MainController.isThrghpushntfnplayer=false;
					MainController.isThroughLogin=true;
					MainController.isThrghpushntfnservice=false;
					Intent mTemp=new Intent();
					mTemp.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					mTemp.setClass(mContext,MainController.class);
					startActivity(mTemp);
					overridePendingTransition(R.anim.swap_in_bottom, R.anim.swap_out_bottom);
					// Finishing removes the login screen from the back stack.
					finish();
					break;

				case 3:
					enableControls();
					myProgressBar.clearAnimation();
					rlSpinner.setVisibility(View.INVISIBLE);
					mtvWarning.setText(mWarning);
					mtvWarning.setTextColor(Color.RED);
					mtxtUserName.requestFocus();
					isLogin=false;
					break;

				case 4:
					// The session was rejected after login. Auto sign-in is turned off and shared
					// state cleared, then a fresh LoginActivity replaces this one, with CLEAR_TASK
					// dropping the rest of the task.
					isLogin=false;
					myProgressBar.clearAnimation();
					rlSpinner.setVisibility(View.INVISIBLE);					
					UIControls.showToast(getResources().getString(R.string.InvalidUsername), mContext);
					saveAutoSigning(false);
					if(FactoryClass.getInstance() != null)
						FactoryClass.getInstance().setInstance(null);
					clearFlags();
					Intent intent = new Intent();
					intent.setClass(mContext,LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
					break;

				case 5:
					// Reached after startLoginProcess gets a usable token, or directly from
					// loadUserName when auto sign-in restores stored tokens.
					loadUserDetails();

					break;

				case 19:
					enableControls();
					myProgressBar.clearAnimation();
					rlSpinner.setVisibility(View.INVISIBLE);
					mtvWarning.setText(getResources().getString(R.string.CheckInternetConnection));
					UIControls.showToast(getResources().getString(R.string.ConnectivityFailed), mContext);
					mtvWarning.setTextColor(Color.RED);
					mtxtUserName.requestFocus();
					isLogin=false;
					break;  		

				case 97:					
					enableControls();
					myProgressBar.clearAnimation();
					rlSpinner.setVisibility(View.INVISIBLE);
					mtvWarning.setText(getResources().getString(R.string.PermissionDenied));
					mtvWarning.setTextColor(Color.RED);
					mtxtUserName.requestFocus();
					isLogin=false;
					break;

				case 98:
					enableControls();
					myProgressBar.clearAnimation();
					rlSpinner.setVisibility(View.INVISIBLE);
					mtvWarning.setText(getResources().getString(R.string.NoPropery));
					mtvWarning.setTextColor(Color.RED);
					mtxtUserName.requestFocus();
					isLogin=false;
					break;

				case 99:
					enableControls();
					myProgressBar.clearAnimation();
					rlSpinner.setVisibility(View.INVISIBLE);
					mtvWarning.setText(getResources().getString(R.string.InvalidUsername));
					mtvWarning.setTextColor(Color.RED);
					mtxtUserName.requestFocus();
					isLogin=false;
					break;

				default:

					break;

				}
				// Returning false lets Handler also call its own handleMessage, which does nothing
				// in the base class.
				return false;

			}
		});

		// Each forgot link sends ACTION_VIEW with a URL from FactoryClass, so whatever app handles
		// that URL opens it.
		mForgotusername.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent newActivity =new Intent("android.intent.action.VIEW");
				newActivity.setData(Uri.parse(FactoryClass.ForgotusernameUrl));
				startActivity(newActivity);
			}
		});

		mForgotpasswd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent newActivity =new Intent("android.intent.action.VIEW");
				newActivity.setData(Uri.parse(FactoryClass.ForgotpasswordUrl));
				startActivity(newActivity);
			}
		});

		// Checking the box stores auto sign-in as true. Both unchecked branches store false, so
		// the emptiness test does not change the result.
		cbStaySignIn.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v) 
			{
				// Poll and perform the action depending upon the state of the check box
				if (((CheckBox) v).isChecked()) 
				{
					saveAutoSigning(true);
					cbStaySignIn.setChecked(true);
				}
				else if(mtxtUserName.getText().toString().trim().equals("") || mtxtPassword.getText().toString().equals(""))				
				{					
					saveAutoSigning(false);
					cbStaySignIn.setChecked(false);
				}
				else
				{
					saveAutoSigning(false);	
					cbStaySignIn.setChecked(false);
				}			
			}
		});

		mbtnLogin.setOnClickListener(new View.OnClickListener()							
		{
			@Override
			public void onClick(View v) 
			{
				try
				{					      			
					// Presses made while isLogin is true are ignored, which keeps a second login
					// thread from starting.
					if(!isLogin)
					{
						
						isLogin=true;
						hideKeyboard();	
						mTrimUserName = mtxtUserName.getText().toString().trim();
						mtvWarning.setText(""); 
						// initialValidation writes a warning only when a field is empty, so
						// non-empty warning text afterwards means validation failed.
						initialValidation();

						if(!mtvWarning.getText().equals("") ) 
						{
							mtxtUserName.requestFocus();//first wrong data
							isLogin=false;
						}
						else
						{
							disableControls();
							if(cbStaySignIn.isChecked())
							{
								saveAutoSigning(true);
							}
							// The encrypted, trimmed user name is stored before the network call,
							// so onResume can refill the field even when the login fails.
							getSharedPreferences(PREFS_NAME2,Activity.MODE_PRIVATE).edit().putString(PREF_USERNAME, SimpleCrypto.encrypt(mTrimUserName)).commit();							
							startLoginProcess();
						}
					}
					
				}
				catch(Exception ex)
				{
					// Exceptions raised here, for example by the encryption or by starting the
					// thread, are reported as a connectivity failure and unlock the form.
					enableControls();
					isLogin=false;
					mtvWarning.setText(getResources().getString(R.string.CheckInternetConnection));
					mtvWarning.setTextColor(Color.RED);
					mtxtUserName.requestFocus();
					
					UIControls.showToast(getResources().getString(R.string.ConnectivityFailed), mContext);
				}
			}
		});

		// Unlike the login button, Enter does not store auto sign-in or the user name before
		// starting.
		mtxtPassword.setOnKeyListener(new View.OnKeyListener()
		{

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) 
			{
				/**
				 * If the event is a key-down event on the "enter" button
				 */
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER)
				{
					try
					{
						
						if(!isLogin)
						{
							isLogin=true;
							hideKeyboard();	
							mTrimUserName = mtxtUserName.getText().toString().trim();
							mtvWarning.setText(""); 
							initialValidation();
							if(!mtvWarning.getText().equals("") ) 
							{
								isLogin=false;
								mtxtUserName.requestFocus();//first wrong data
								return false;
							}

							disableControls();					
							// Like the login button, Enter calls startLoginProcess, which requests
							// a token first and posts 5 only on success.
							startLoginProcess();
						}
						
					}
					catch(Exception ex)
					{
						enableControls();
						isLogin=false;
						mtvWarning.setText(getResources().getString(R.string.CheckInternetConnection));
						mtvWarning.setTextColor(Color.RED);
						mtxtUserName.requestFocus();
						UIControls.showToast(getResources().getString(R.string.ConnectivityFailed), mContext);
					}
				}				
				// Returning false lets the EditText handle the key as well.
				return false;
			}
		});	

		mShowPassword.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {

				// When isShowClick is true the password is visible, so this press masks it again;
				// in both branches the cursor is put after the last character.
				if(isShowClick)
				{
					mtxtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
					mtxtPassword.setSelection(mtxtPassword.length());
					mShowPassword.setText(getResources().getString(R.string.show));

				}
				else
				{
					mtxtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					mtxtPassword.setSelection(mtxtPassword.length());
					mShowPassword.setText(getResources().getString(R.string.hide));

				}
				isShowClick=!isShowClick;
			}
		});
	}
	

	@Override
	protected void onResume()
	{
		super.onResume();
		try   
		{
			// Clearing isLogin means a flag left over from before the pause cannot block the form,
			// and loadUserName may then start auto sign-in.
			isLogin=false;
			loadUserName() ;
			FactoryClass.isThroughProperty=true;
			mtxtUserName.setSelection(mtxtUserName.getText().toString().length());

		}
		catch(Exception ex)
		{
			// Any exception from loadUserName, such as a decryption failure, empties both fields
			// and turns auto sign-in off, so the next resume shows the plain form.
			mtxtPassword.setText("");
			mtxtUserName.setText("");
			getSharedPreferences(PREFS_NAME2,Activity.MODE_PRIVATE).edit().putBoolean(PREF_AUTOMATIC_SIGN_IN, false).apply();
		}		
	}

	
	/**
	 * Runs on its own thread and reports each outcome by posting a code. Only a non-401, not
	 * locked out, approved user with a null EmailConfirmationLinkDateTime reaches the property
	 * fetch.
	 */
	private void loadUserDetails()
	{
		rlSpinner.setVisibility(View.VISIBLE);
		
		new Thread()   
		{
			@Override
			public void run() 
			{					
				UserDetailsEntity entityObj;
				try
				{
					// Without a connected network it posts 3 with the internet message and makes
					// no request.
					if(isNetworkAvailable())
					{
						mFactory = FactoryClass.getInstance(mTrimUserName,PARTNER_KEY,mContext);
						entityObj= mFactory.getUserDetailsGSON();

						if(entityObj!=null)
						{ 
							// A 401 whose errorResponse contains "locked out" shows the locked-out
							// text through 3; any other 401 posts 99.
							if(entityObj.statusCode==401)

							{
								if(entityObj.errorResponse!=null&&!entityObj.errorResponse.equals(""))
								{
									if(entityObj.errorResponse.contains("locked out"))
									{
										mWarning=""+getResources().getString(R.string.Lockedout);
										mMessage.sendEmptyMessage(3);
									}
									else
									{
										mMessage.sendEmptyMessage(99);										
									}

								}								
								else
								{
									mMessage.sendEmptyMessage(99);
								}

							}							
							else if(!entityObj.IsLockedOut)
							{
								if(entityObj.IsApproved)
								{

									if(entityObj.EmailConfirmationLinkDateTime == null){
										// Static values read by other screens once the login
										// completes.
										FactoryClass.firstName = entityObj.FirstName;
										FactoryClass.mIsPermittedToViewCameras = entityObj.IsPermittedToViewCameras;
										FactoryClass.PersonID = entityObj.FriendID;
										FactoryClass.AccountID = entityObj.AccountID;
										mResponseProperties= mFactory.getPropertiesGSON();										
										if(mResponseProperties!=null)
										{								  
											if(entityObj.statusCode==401)
											{											
												mMessage.sendEmptyMessage(4);
											}
											else{
												if(mResponseProperties.listEntity.size()>0)
												{
													int result=0;

													boolean isFoundFlag = false;
													// The last chosen property is read back from the
													// "swannflags" preferences. The loop sets
													// isFoundFlag when any entry has that id: a stored
													// id of P2 with a list of P1 and P2 is kept, while a
													// list of P1 and P3 falls back to P1.
													SharedPreferences pref1 = getSharedPreferences("swannflags", MODE_PRIVATE);
													FactoryClass.propertyName = pref1.getString("swannpropname", "");


													FactoryClass.setWhichPropertySelected(pref1.getString("swannpropid",""));
													for(result=0;result<mResponseProperties.listEntity.size();result++){

														if(mResponseProperties.listEntity.get(result).PropertyID.equals(FactoryClass.getWhichPropertySelected()))
														{
															isFoundFlag = true;
														}
													}
													// The stored property is gone, so fall back to the first one and store it
													if(isFoundFlag == false)
													{
														FactoryClass.setWhichPropertySelected(mResponseProperties.listEntity.get(0).PropertyID);


														// The display name is PropertyName when it is
														// non-empty; otherwise it is Address1.
														if(mResponseProperties.listEntity.get(0).PropertyName!=null && mResponseProperties.listEntity.get(0).PropertyName.compareTo("")!=0)
															FactoryClass.propertyName = mResponseProperties.listEntity.get(0).PropertyName;
														else{
															FactoryClass.propertyName = mResponseProperties.listEntity.get(0).Address1;
															if(mResponseProperties.listEntity.get(0).Address1!=null) Address1 =  mResponseProperties.listEntity.get(0).Address1;
															if(mResponseProperties.listEntity.get(0).Address2!=null) Address2 =  mResponseProperties.listEntity.get(0).Address2;
															if(mResponseProperties.listEntity.get(0).Address3!=null) Address3 =  mResponseProperties.listEntity.get(0).Address3;
															if(mResponseProperties.listEntity.get(0).Address4!=null) Address4 =  mResponseProperties.listEntity.get(0).Address4;
															if(mResponseProperties.listEntity.get(0).Address5!=null) Address5 =  mResponseProperties.listEntity.get(0).Address5;
															FactoryClass.sCombinedPropertyName =	 setPropertyName();
														}

														// Each address line is replaced only when the
														// entry's value is non-null, so a null line keeps
														// its previous value, which starts as an empty
														// string.
														if(mResponseProperties.listEntity.get(0).Address1!=null) Address1 =  mResponseProperties.listEntity.get(0).Address1;
														if(mResponseProperties.listEntity.get(0).Address2!=null) Address2 =  mResponseProperties.listEntity.get(0).Address2;
														if(mResponseProperties.listEntity.get(0).Address3!=null) Address3 =  mResponseProperties.listEntity.get(0).Address3;
														if(mResponseProperties.listEntity.get(0).Address4!=null) Address4 =  mResponseProperties.listEntity.get(0).Address4;
														if(mResponseProperties.listEntity.get(0).Address5!=null) Address5 =  mResponseProperties.listEntity.get(0).Address5;
														FactoryClass.sCombinedPropertyName =  setPropertyName();													

														// Every put runs through its own edit and apply, so
														// the values are written one at a time and
														// asynchronously.
														SharedPreferences pref = getSharedPreferences("swannflags", MODE_PRIVATE);
														pref.edit().putString("swannAccntid", FactoryClass.AccountID).apply();
														pref.edit().putString("swannpropname", FactoryClass.propertyName).apply();
														pref.edit().putString("swannpropid", FactoryClass.getWhichPropertySelected()).apply();
														pref.edit().putString("adrs1", Address1).apply();
														pref.edit().putString("adrs2", Address2).apply();
														pref.edit().putString("adrs3", Address3).apply();
														pref.edit().putString("adrs4", Address4).apply();
														pref.edit().putString("adrs5", Address5).apply();
													}
												}

												// Reached whenever properties arrived and this
												// branch passed, whether or not the stored property
												// was found.
												FactoryClass.WhichSubscriptionID=10;												
											}

										}
										else
										{
											mMessage.sendEmptyMessage(98);
										}		
									}else{
										mWarning=""+getResources().getString(R.string.Unauthorized);
										mMessage.sendEmptyMessage(3);
									}
								}else{
									mWarning=""+getResources().getString(R.string.Unauthorized);
									mMessage.sendEmptyMessage(3);
								}
							}
							else
							{
								mWarning=""+getResources().getString(R.string.Lockedout);
								mMessage.sendEmptyMessage(3);
							}
							// Posted for every non-null entity after the branches above; case 0
							// goes on only when mResponseProperties is non-null, and otherwise
							// just hides the spinner.
							mMessage.sendEmptyMessage(0);
						}
						else
						{									
							mMessage.sendEmptyMessage(99);
						}
					}
					else
					{
						mWarning=""+getResources().getString(R.string.internetconnection);
						mMessage.sendEmptyMessage(3);
					}
				}
				catch(NullPointerException ex)
				{							
					// Any NullPointerException in the fetch is reported as invalid credentials.
					mMessage.sendEmptyMessage(99);

				}
				catch (Exception ex)
				{
					// A null message becomes "" so the contains checks cannot throw. Locked-out
					// text posts 3, the service host check or timeout and closed-socket text posts
					// 19, and anything else posts 99.
					String exMessage = ex.getMessage() == null ? "" : ex.getMessage();
					if(exMessage.contains("locked out"))
					{
						mWarning=""+getResources().getString(R.string.Lockedout);

						mMessage.sendEmptyMessage(3);
					}
					else if(exMessage.contains("service-host.example"))
					{
						mMessage.sendEmptyMessage(19);
					}
					else if(exMessage.contains("timed out") || exMessage.contains("Socket is closed"))
					{
						mMessage.sendEmptyMessage(19);
					}

					else
					{
						mMessage.sendEmptyMessage(99);
					}

				}
			}
		}.start();
	}
	
	/**
	 * Fetches the OAuth configuration, stores its two endpoints, then requests an access token
	 * with the typed password, all on a worker thread. Only code 5 carries the flow on to
	 * loadUserDetails.
	 */
	protected void startLoginProcess()
	{
		rlSpinner.setVisibility(View.VISIBLE);
		
		new Thread()
		{
			@Override
			public void run() 
			{	
				try
				{
					if(isNetworkAvailable())
					{
						mFactory = FactoryClass.getInstance(mTrimUserName,PARTNER_KEY,mContext);
						Boolean oauthConfigured = mFactory.getOAuthConfigurations();
						// If the configuration fetch fails, 19 is posted and the method returns
						// before any token request.
						if(!oauthConfigured){
							mMessage.sendEmptyMessage(19);
							return;
						}
						// commit writes synchronously, which is acceptable on this worker thread,
						// so the endpoints are saved before the token call.
						getSharedPreferences(PREFS_NAME2,Activity.MODE_PRIVATE).edit().putString("AUTHORIZATION_ENDPOINT", OAuth2Config.getAUTHORIZATION_ENDPOINT())
						.putString("TOKEN_ENDPOINT", OAuth2Config.getTOKEN_ENDPOINT())
						.commit();

						OAuth2Client client = new OAuth2Client(FactoryClass.getUserName(), FactoryClass.getClientId(), FactoryClass.getClientSecret(), FactoryClass.getOauthURL());
						Token token = client.getAccessToken(mtxtPassword.getText().toString());
						// Code 200 posts 5. Code 0 with "expired" in the message also posts 5,
						// "invalid_grant" posts 99, and a null token or any other result posts 19.
						// A non-null token whose error message is null throws here and ends in the
						// catch, which posts 19.
						if(token!=null && token.getErrorCode() == 200){
							mMessage.sendEmptyMessage(5);
						}else if(token!=null && token.getErrorCode() == 0 && token.getErrorMessage().contains("expired")){
							mMessage.sendEmptyMessage(5);
						}else if(token!=null && token.getErrorMessage().contains("invalid_grant")){
							mMessage.sendEmptyMessage(99);
						}else {
							mMessage.sendEmptyMessage(19);
						}
					}
					else
					{
						mWarning=""+getResources().getString(R.string.internetconnection);
						mMessage.sendEmptyMessage(3);
					}
				}
				catch (Exception ex)
				{
					mMessage.sendEmptyMessage(19);
				}
			}
		}.start();
	}
	


	/**
	 * Joins the property name and the non-empty address lines with commas, leaving out Address1
	 * when it equals the name. With name "Home", Address1 "Home" and Address2 "1 Road" the result
	 * is "Home,1 Road"; with an empty name, Address1 "A" and Address3 "C" it is "A,C".
	 */
	private String setPropertyName()
	{
		String strPropertyNameTemp = "";	

		try
		{
			if(FactoryClass.propertyName!=null && !FactoryClass.propertyName.equals(""))
				strPropertyNameTemp = FactoryClass.propertyName;
			else
				strPropertyNameTemp = "";

			if(Address1!=null && !Address1.equals(""))
			{
				if(strPropertyNameTemp==null || strPropertyNameTemp.equals(""))
				{
					strPropertyNameTemp = Address1;
				}
				else
				{
					if(!Address1.equals(FactoryClass.propertyName))
						strPropertyNameTemp += ","+Address1;
				}
			}

			if(Address2!=null && !Address2.equals(""))
			{
				if(strPropertyNameTemp==null || strPropertyNameTemp.equals(""))
					strPropertyNameTemp = Address2;
				else
					strPropertyNameTemp += ","+Address2;
			}

			if(Address3!=null && !Address3.equals(""))
			{
				if(strPropertyNameTemp==null || strPropertyNameTemp.equals(""))
					strPropertyNameTemp = Address3;
				else
					strPropertyNameTemp += ","+Address3;
			}

			if(Address4!=null && !Address4.equals(""))
			{
				if(strPropertyNameTemp==null || strPropertyNameTemp.equals(""))
					strPropertyNameTemp = Address4;
				else
					strPropertyNameTemp += ","+Address4;
			}

			if(Address5!=null && !Address5.equals(""))
			{
				if(strPropertyNameTemp==null || strPropertyNameTemp.equals(""))
					strPropertyNameTemp = Address5;
				else
					strPropertyNameTemp += ","+Address5;
			}
		}
		catch (Exception exception)
		{
			// The exception is logged and the text built so far is returned.
			FactoryClass.getInstance().logExceptioninCrashlytics(mContext, exception);
		}


		return strPropertyNameTemp;
	}
	
	
	
	private void stillCapture() {
		// Code 2 makes the handler open MainController and finish this screen.
		mMessage.sendEmptyMessage(2);
	}
	
	/**
	 * Called from onResume. With auto sign-in on, which is the default when the key is missing, it
	 * rebuilds a session from the stored encrypted user name and tokens; otherwise it only refills
	 * the user name. Exceptions, for example from decryption, propagate to onResume.
	 */
	private void loadUserName() throws Exception
	{
		SharedPreferences loadPreferences = getSharedPreferences(PREFS_NAME2, MODE_PRIVATE);
		SignInStatus = loadPreferences.getBoolean(PREF_AUTOMATIC_SIGN_IN, true);

		if(SignInStatus)
		{
			String encryptUsername1= loadPreferences.getString(PREF_USERNAME,null);
			if(encryptUsername1!=null){
				encryptUsername1 = SimpleCrypto.decrypt(encryptUsername1);
			}
			String encryptedAccessToken = loadPreferences.getString(PREF_ACCESSTOKEN,null);
			String encryptRefreshToken= loadPreferences.getString(PREF_REFRESHTOKEN,null);

			// Tokens are decrypted only when non-empty, so a stored empty string stays empty and
			// then fails the check below.
			if(encryptedAccessToken!=null && !encryptedAccessToken.isEmpty()){
				encryptedAccessToken = SimpleCrypto.decrypt(encryptedAccessToken);
			}
			if(encryptRefreshToken!=null && !encryptRefreshToken.isEmpty()){
				encryptRefreshToken = SimpleCrypto.decrypt(encryptRefreshToken);
			}

			cbStaySignIn.setChecked(true);

			// Auto sign-in goes ahead only when the user name and both tokens are all non-null and
			// non-empty after decryption.
			if(encryptUsername1!=null && encryptedAccessToken != null && encryptRefreshToken != null && !encryptRefreshToken.isEmpty() && 
					!encryptUsername1.isEmpty() && !encryptedAccessToken.isEmpty())
			{
				mtvWarning.setText("");
				mtxtUserName.setText(encryptUsername1);
				mTrimUserName=encryptUsername1;
				mtxtPassword.setText("");

				
				// The form stays disabled until a failure case of the handler enables it again, or
				// until case 2 or case 4 finishes this screen.
				disableControls();
				
				mFactory = FactoryClass.getInstance(mTrimUserName,PARTNER_KEY,mContext);
				// The configuration is fetched on its own thread while loadUserDetails starts
				// right away without waiting for it. A JSONException leaves oauthConfigured false,
				// so 19 is posted.
				new Thread() {
					@Override
					public void run() {
						super.run();
						Boolean oauthConfigured = false;
						try {
							oauthConfigured = mFactory.getOAuthConfigurations();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if(oauthConfigured){
							getSharedPreferences(PREFS_NAME2,Activity.MODE_PRIVATE).edit().putString("AUTHORIZATION_ENDPOINT", OAuth2Config.getAUTHORIZATION_ENDPOINT())
							.putString("TOKEN_ENDPOINT", OAuth2Config.getTOKEN_ENDPOINT())
							.commit();
						}
						else{
							mMessage.sendEmptyMessage(19);
						}
					}
				}.start();

				// The decrypted stored tokens are installed as FactoryClass's current token before
				// the user details request runs.
				FactoryClass.setToken(new Token(0L,"Bearer",encryptRefreshToken,encryptedAccessToken,"",200));
				loadUserDetails();				
			}
			else
			{
				// Incomplete stored data turns auto sign-in off, so the next resume takes the
				// manual branch.
				getSharedPreferences(PREFS_NAME2,Activity.MODE_PRIVATE).edit().putBoolean(PREF_AUTOMATIC_SIGN_IN, false).apply();
			}
		}
		else
		{
			// The manual branch refills only the user name; the password is always cleared, and
			// the box is checked here as well.
			String encryptUsername1 = loadPreferences.getString(PREF_USERNAME,null);
			if(encryptUsername1!=null){
				encryptUsername1 = SimpleCrypto.decrypt(encryptUsername1);
			}
			cbStaySignIn.setChecked(true);
			if(encryptUsername1!=null){
				mtxtUserName.setText(encryptUsername1);
			}
			else {
				mtxtUserName.setText("");
			}
			mtvWarning.setText("");
			mtxtPassword.setText("");

		}		
	}	
	
	private void hideKeyboard()
	{
		// Any view's window token for this window can close the keyboard; the password field's
		// token is used.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mtxtPassword.getWindowToken(), 0);			
	}
	
	/**
	 * The user name is checked after trimming but the password is not, so a user name of spaces
	 * fails while a password of spaces passes. When it fails, the warning text is the signal
	 * callers test.
	 */
	protected void initialValidation() {

		if(mTrimUserName.equals("") || mtxtPassword.getText().toString().equals(""))
		{
			mtvWarning.setText(getResources().getString(R.string.EnterUserNamePassword));
			mtvWarning.setTextColor(Color.RED);
			isLogin=false;									

		}
	}

	
	/**
	 * Opens ExoplayerLatestActivity with the stored URL and device fields; any exception goes to
	 * directTOMainController, which posts 2.
	 */
	protected void playVideoExoPlayer() {				
		try{
			finish();
			FactoryClass.videoPlay=true;			
			Intent intent = new Intent(this, ExoplayerLatestActivity.class);
			intent.setData(Uri.parse(mVideoUrl));
			intent.putExtra("content_id", DeviceID);
			intent.putExtra("DeviceSeq", FactoryClass.WhichDeviceSeq);
			intent.putExtra("DeviceID", DeviceID);
			intent.putExtra("Subscription", Subscription);			
			startActivity(intent);
			finish();
		}
		catch(Exception e){			
			directTOMainController();
		}		
	}

	/**
	 * Starts RTSPMediaPlayer with request code RTSPSTREAM, then finishes this screen; exceptions
	 * go to directTOMainController.
	 */
	protected void playVideo() {		
		try{
			FactoryClass.videoPlay=true;			
			Intent intent=new Intent(this,RTSPMediaPlayer.class);
			intent.putExtra("media",2);
			intent.putExtra("VideoUrl",mVideoUrl);
			intent.putExtra("DeviceSeq", FactoryClass.WhichDeviceSeq);
			intent.putExtra("DeviceID", DeviceID);
			intent.putExtra("Subscription", Subscription);			
			startActivityForResult(intent, RTSPSTREAM);
			finish();
		}
		catch(Exception e){			
			directTOMainController();
		}		
	}

	/**
	 * Shows the connectivity toast, then posts 2 so the handler opens MainController.
	 */
	public void directTOMainController()
	{
		FactoryClass.isbabyMonitoring=false;		
		UIControls.showToast(	getResources().getString(R.string.ConnectivityFailed), mContext);		
		mMessage.sendEmptyMessage(2);
	}
	
	private void saveAutoSigning(boolean status)
	{
		try
		{
			// apply saves in the background; any exception raised while writing is reported as
			// code 99.
			getSharedPreferences(PREFS_NAME2,Activity.MODE_PRIVATE).edit().putBoolean(PREF_AUTOMATIC_SIGN_IN, status).apply();
		}
		catch(Exception ex)
		{
			mMessage.sendEmptyMessage(99);
		}		
	}
	
	/**
	 * Called from case 0 on the main thread. It re-reads the auto sign-in flag and overwrites the
	 * stored user name with FactoryClass's user name, encrypted, using a synchronous commit.
	 */
	protected void saveCredentials() {
		try{						
			SharedPreferences signinCheck = getSharedPreferences(PREFS_NAME2, MODE_PRIVATE);	
			SignInStatus = signinCheck.getBoolean(PREF_AUTOMATIC_SIGN_IN, true);
			getSharedPreferences(PREFS_NAME2,Activity.MODE_PRIVATE).edit().putString(PREF_USERNAME, SimpleCrypto.encrypt(FactoryClass.getUserName())).commit();
		}
		catch(Exception ex)
		{
			mMessage.sendEmptyMessage(99);
		}							
	}

	/**
	 * The checkbox stays enabled here, but enableControls re-enables it along with the rest.
	 */
	public void disableControls() {
		mbtnLogin.setEnabled(false);
		mbtnLogin.setClickable(false);		
		mtxtPassword.setEnabled(false);
		mtxtPassword.setClickable(false);
		mtxtUserName.setClickable(false);
		mtxtUserName.setEnabled(false);
	}

	public void enableControls() {
		cbStaySignIn.setEnabled(true);
		cbStaySignIn.setClickable(true);
		mbtnLogin.setEnabled(true);
		mbtnLogin.setClickable(true);		
		mtxtPassword.setEnabled(true);
		mtxtPassword.setClickable(true);
		mtxtUserName.setClickable(true);
		mtxtUserName.setEnabled(true);
	}
	
	/**
	 * Static refresh counters are set to fixed values, and the selected property, camera and
	 * subscription are cleared, so the next session starts from empty selections.
	 */
	protected void clearFlags() {
		
		MainController.mrefreshCount=155;	
		HomeActivity.mrefreshCount=105;	
		MyDevicesSmartPlugs.mrefreshCount=105;			
		MyDevicesLocksActivity.mrefreshCount=105;		
		MyDevicesSiren.mrefreshCount=105;
		FactoryClass.setWhichPropertySelected("");
		FactoryClass.propertyName="";		
		FactoryClass.cameraName="";
		FactoryClass.WhichSubscriptionID=0;
		FactoryClass.WhichDeviceSeq=(null);
		FactoryClass.isPanelOffline = false;
		FactoryClass.isHubavailable=false;
		FactoryClass.isSignout = true;		
		MySettingsMainActivity.mrefreshCount=206;
	}
	
	 /**
	  * Checks only that an active network exists and reports itself connected; it does not test
	  * whether the service can be reached.
	  */
	 private boolean isNetworkAvailable()
	    {
		    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		    // if no network is available networkInfo will be null, otherwise check if we are connected
		    if (activeNetwork != null && activeNetwork.isConnected())
		        return true;
		    
		    return false;
	    }		
		

}
