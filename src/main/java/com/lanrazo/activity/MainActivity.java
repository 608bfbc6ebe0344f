/*
 * Start screen that lets a visitor create an account, open email login, or sign in with Google or
 * Facebook, and that can show a server-configured promotional web modal. onCreate sets up the
 * Google client, a connectivity snackbar, the toolbar, the app version lookup and the button
 * listeners, registers the Facebook callback, and then fetches the modal settings on a background
 * thread into mModalWeb. A Facebook login runs from the LoginManager result to a Graph "me"
 * request, then getFacebookData and mUser, then setCreateService, which posts the profile and on
 * success stores user and notification settings before opening MatchActivity. A Google login goes
 * from startActivityForResult through onActivityResult to handleSignInResult, which hands the
 * profile to PresenterLoginGoogle. That presenter toggles the Google button back through
 * enabledButtonGoogle and disabledButtonGoogle.
 */
package com.lanrazo.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.lanrazo.R;
import com.lanrazo.facebook.FacebookNativeModalDeleteAccount;
import com.lanrazo.helpers.ConectionInternet;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.model.JsonResponse;
import com.lanrazo.model.ModalWeb;
import com.lanrazo.model.Notification;
import com.lanrazo.model.Topicos;
import com.lanrazo.model.Users;
import com.lanrazo.model.Utils;
import com.lanrazo.presenter.PresenterDeviceUser;
import com.lanrazo.presenter.PresenterLoginGoogle;
import com.lanrazo.service.ApiRetrofit;

import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("NonConstantResourceId")
public class MainActivity extends AppCompatActivity implements PresenterLoginGoogle.LoginGoogleInterface
{


	/**
	 * Request code that onActivityResult matches to send the Google sign-in result to
	 * handleSignInResult.
	 */
	public static int RC_SIGN_IN = 88;
	private TextView mTerms, mPrivacy, mButtonCreate;
	private Button mButtonLogin, mButtonLoginGoogle, mButtonLoginAccountKit;
	public static int APP_REQUEST_CODE = 99;
	/**
	 * mJsonResponse holds the Facebook login reply. mJsonResponseWeb is written by the worker
	 * threads of both modal calls and read afterwards on the UI thread.
	 */
	private JsonResponse mJsonResponse, mJsonResponseWeb;
	private Call<Users> callUser;
	private AlertDialog.Builder mAlertDialog;
	private Toast toast;
	private Snackbar mSnackbar;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 means
	 * the first press always shows the toast.
	 */
	private long lastBackPressTime = 0;
	private Users mUser, usuario;
	private Notification mNotification;
	private Toolbar mToolbar;
	/**
	 * Becomes true the first time a back press shows the modal, so later back presses skip it.
	 */
	private boolean isOpenModalWebOne = false;
	/**
	 * Filled only when modalWebOneService gets a success reply. While it stays null, back presses
	 * go straight to the exit logic.
	 */
	private ModalWeb mModalWeb;
	/**
	 * Filled by verificaVersionApp and sent with the Facebook login request. Keeps 0 and null if
	 * the package lookup fails.
	 */
	private int mVersionCode = 0;
	private String mVersionName = null;

	private GoogleSignInClient mGoogleSignInClient;

	public Button mButtonFacebook;
	/**
	 * Created in getBundleLoginFacebook. onActivityResult forwards results to it so the
	 * LoginManager callback fires.
	 */
	public CallbackManager mCallbackManager;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// setContentView must run before validaConection, which looks up ac_relative for the
		// snackbar.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The Google client must exist before the Google button can be tapped, because signIn uses
		// it.
		initLoginGoogle();
		validaConection();
		toolBar();
		verificaVersionApp();
		// findView must run before executeLoginFacebook and before the mPrivacy and mTerms lines
		// below, since they use the views it assigns.
		findView();
		executeLoginFacebook();
		mPrivacy.setGravity(Gravity.CENTER_HORIZONTAL);
		mTerms.setGravity(Gravity.CENTER_HORIZONTAL);
		// LinkMovementMethod makes links inside these texts respond to taps.
		mPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
		mTerms.setMovementMethod(LinkMovementMethod.getInstance());
		// Only starts the fetch; mModalWeb is filled later, when the worker thread finishes.
		modalWebOneService();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Each known menu item opens its page in an external viewer through ACTION_VIEW. Any other
		// id returns false so default handling continues.
		switch (item.getItemId())
		{
			case R.id.item_politicas:
				Intent intentPolicy = new Intent(Intent.ACTION_VIEW);
				intentPolicy.setData(Uri.parse("https://www.datingapp.example/privacy"));
				startActivity(intentPolicy);
				return true;

			case R.id.item_termos:
				Intent intentTerms = new Intent(Intent.ACTION_VIEW);
				intentTerms.setData(Uri.parse("https://www.datingapp.example/terms"));
				startActivity(intentTerms);
				return true;

			default:
		}
		return false;
	}

	private void validaConection()
	{
		// Only when there is no connection, an indefinite snackbar appears whose action opens the
		// Wi-Fi settings screen.
		if (!ConectionInternet.verrifyConnection(MainActivity.this))
		{
			mSnackbar = Snackbar.make(findViewById(R.id.ac_relative), getString(R.string.connect_internet_title), Snackbar.LENGTH_INDEFINITE);
			mSnackbar.show();
			mSnackbar.setAction(getString(R.string.connect_internet_button), new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
					startActivity(intent);
				}
			});
		}
	}

	@Override
	public void onBackPressed()
	{
		// Trace with the modal active: the first press shows the modal and returns. The second
		// press, at time t, shows the toast because 0 < t - 2000. A third press within 2000 ms
		// reaches the else branch and exits. A third press later than that shows the toast again
		// and restarts the window.
		if (!isOpenModalWebOne)
		{
			if (mModalWeb != null && mModalWeb.getModal_web_active() != 0)
			{
				isOpenModalWebOne = true;
				modalWebOne();
				return;
			}
		}

		if (lastBackPressTime < System.currentTimeMillis() - 2000)
		{
			toast = Toast.makeText(MainActivity.this, getString(R.string.logout_in_app), Toast.LENGTH_SHORT);
			toast.show();
			lastBackPressTime = System.currentTimeMillis();
		} else
		{
			// Hides the exit hint so it does not linger once the activity closes.
			if (toast != null)
			{
				toast.cancel();
			}
			super.onBackPressed();
		}
	}

	public void abriLogado()
	{
		Intent it = new Intent(MainActivity.this, MatchActivity.class);
		// These flags clear the existing task, so MatchActivity becomes the only activity and back
		// cannot return to this screen.
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(it);
	}

	public void abriLogadoFacebook()
	{
		// Opens the Facebook completion screen without extras and closes this one.
		Intent it = new Intent(MainActivity.this, CreateFacebookActivity.class);
		startActivity(it);
		finish();
	}

	private void findView()
	{
		mButtonFacebook = (Button) findViewById(R.id.btn_login_facebook);
		mButtonLogin = (Button) findViewById(R.id.main_buttonlogin);
		mButtonLoginGoogle = (Button) findViewById(R.id.main_buttonlogin_google);
		mButtonLoginAccountKit = (Button) findViewById(R.id.main_buttonlogin_accountkit);
		mButtonCreate = (TextView) findViewById(R.id.main_buttoncreate);
		mPrivacy = (TextView) findViewById(R.id.main_privacy);
		mTerms = (TextView) findViewById(R.id.main_terms);
		// Listeners are attached here so they are set only after every view has been found.
		setButton();
	}

	private void setButton()
	{
		mButtonCreate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent(MainActivity.this, CreateActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_enter2, R.anim.slide_exit2);
			}
		});

		mButtonLogin.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent(MainActivity.this, LoginActivity.class);
				startActivity(intent);
			}
		});

		mButtonLoginAccountKit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				phoneLogin();
			}
		});

		mButtonLoginGoogle.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Marks the loading dialog open through Utils before launching the Google picker;
				// handleSignInResult closes it.
				Utils.setmAlertDialogOpen(MainActivity.this, true);
				signIn();
			}
		});
	}

	public void phoneLogin()
	{
	}

	private void initLoginGoogle()
	{
		// Asks for the email on top of the default id and basic profile, so account.getEmail can
		// be filled in handleSignInResult.
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestEmail()
				.build();

// Build a GoogleSignInClient with the options specified by gso.
		mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
	}

	private void signIn()
	{
		Intent signInIntent = mGoogleSignInClient.getSignInIntent();
		// The result comes back to onActivityResult with RC_SIGN_IN.
		startActivityForResult(signInIntent, RC_SIGN_IN);
	}

	private void toolBar()
	{
		mToolbar = (Toolbar) findViewById(R.id.tb_main);
		// An empty title keeps the toolbar from showing the activity label.
		mToolbar.setTitle("");
		setSupportActionBar(mToolbar);
	}

	public void executeLoginFacebook()
	{
		// The click listener starts the login, and the callback registered here receives its
		// result through mCallbackManager.
		setClickLoginFacebook();
		getBundleLoginFacebook();
	}

	private void setClickLoginFacebook()
	{
		// Set the initial permissions to request from the user while logging in
		mButtonFacebook.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				// Disabled to block repeated taps while the login is in flight. Each callback
				// branch below enables it again.
				mButtonFacebook.setEnabled(false);
				// Requests only the public profile and email, which cover the fields asked for in
				// the Graph request.
				LoginManager.getInstance().logInWithReadPermissions(MainActivity.this, Arrays.asList("public_profile", "email"));
			}
		});
	}

	private void getBundleLoginFacebook()
	{
		mCallbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>()
				{
					@Override
					public void onSuccess(LoginResult loginResult)
					{
						Log.d("Success", "Login com sucesso!");

						GraphRequest request = GraphRequest.newMeRequest(
								loginResult.getAccessToken(),
								new GraphRequest.GraphJSONObjectCallback()
								{
									@Override
									public void onCompleted(JSONObject object, GraphResponse response)
									{
										// Get facebook data from login
										Bundle bFacebookData = MainActivity.getFacebookData(object);

										mUser = new Users();
										// Only keys present in the bundle are copied. For example,
										// a profile without an email leaves the user email unset.
										if (bFacebookData.getString("first_name") != null) mUser.setUserName(bFacebookData.getString("first_name"));
										if (bFacebookData.getString("last_name") != null) mUser.setUserLastName(bFacebookData.getString("last_name"));
										if (bFacebookData.getString("email") != null) mUser.setUserEmail(bFacebookData.getString("email"));
										if (bFacebookData.getString("idFacebook") != null) mUser.setUserIdfacebook(bFacebookData.getString("idFacebook"));
										setCreateService();
									}
								});
						Bundle parameters = new Bundle();
						parameters.putString("fields", "id, first_name, last_name, email");
						request.setParameters(parameters);
						request.executeAsync();
						// The button is enabled again as soon as the Graph request is queued,
						// before its reply or the server call arrive.
						mButtonFacebook.setEnabled(true);
					}

					@Override
					public void onCancel()
					{
						Toast.makeText(getApplicationContext(), getString(R.string.canceled), Toast.LENGTH_LONG).show();
						mButtonFacebook.setEnabled(true);
					}

					@Override
					public void onError(FacebookException exception)
					{
						Toast.makeText(getApplicationContext(), "Hash do facebook não foi configurada, por favor tente novamente ou faça um cadastro normal com seu e-mail!", Toast.LENGTH_LONG).show();
						mButtonFacebook.setEnabled(true);
						// On this specific message the current Facebook session is logged out, so
						// the next attempt starts from a cleared session.
						if ((exception.getMessage() != null) && (exception.getMessage().equals("User logged in as different Facebook user.")))
						{
							LoginManager.getInstance().logOut();
						}
					}
				});
	}

	/**
	 * "id" is read with getString, which throws JSONException when it is absent, so the method
	 * returns null. The other fields are optional. Example: {"id":"5","first_name":"Ana"} gives a
	 * bundle with only idFacebook and first_name.
	 */
	private static Bundle getFacebookData(JSONObject object)
	{
		try
		{
			Bundle bundle = new Bundle();

			bundle.putString("idFacebook", object.getString("id"));

			if (object.has("first_name"))
				bundle.putString("first_name", object.getString("first_name"));
			if (object.has("last_name"))
				bundle.putString("last_name", object.getString("last_name"));
			if (object.has("email"))
				bundle.putString("email", object.getString("email"));
			return bundle;
		} catch (JSONException e)
		{
			Log.d("TAG", "Error parsing JSON");
			return null;
		}
	}

	private void setIntentCreateActivityFacebook()
	{
		Intent intent = new Intent(MainActivity.this, CreateFacebookActivity.class);
		// Hands the Facebook profile to the completion screen as an extra, then clears mUser and
		// closes this activity.
		intent.putExtra("user", mUser);
		startActivity(intent);
		mUser = null;
		finish();
	}

	private void verificaVersionApp()
	{
		try
		{
			// Flags 0 fetch only the basic package info, which holds the version code and name.
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			mVersionCode = pInfo.versionCode;
			mVersionName = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e)
		{
			Log.d("TAGTAGTAG", "Version app: " + e.getMessage());
		}
	}

	private void setCreateService()
	{
		Utils.setmAlertDialogOpen(MainActivity.this, false);
		ApiRetrofit mApiRetrofit = new ApiRetrofit(MainActivity.this);
		// The local usuario shadows the field of the same name. Each setAddDataRequest adds one
		// request field, and the collected getAddDataRequest result becomes the request body.
		Users usuario = new Users();
		usuario.setAddDataRequest("user_id_face", mUser.getUserIdfacebook());
		usuario.setAddDataRequest("user_name", mUser.getUserName());
		usuario.setAddDataRequest("user_lastname", mUser.getUserLastName());
		usuario.setAddDataRequest("user_email", mUser.getUserEmail());
		usuario.setAddDataRequest("user_genre", mUser.getUserGenre());
		usuario.setAddDataRequest("user_age", mUser.getUserAgeFacebook());
		usuario.setAddDataRequest("user_version_code", mVersionCode);
		usuario.setAddDataRequest("user_version_name", mVersionName);
		Locale locale = Locale.getDefault();
		usuario.setAddDataRequest("user_language", locale.getLanguage());
		// The time zone is sent only when the default zone and its id are both non-null.
		if (TimeZone.getDefault() != null && TimeZone.getDefault().getID() != null)
		{
			TimeZone timeZone = TimeZone.getDefault();
			usuario.setAddDataRequest("user_time_zone", timeZone.getID());
		}

		// Sends the stored push notification token with the login, together with the device data
		// below.
		usuario.setAddDataRequest("fb_token", SharedPreferencesCustom.getPreferenceTokenFirebaseNotification(MainActivity.this));

		//Device User
		PresenterDeviceUser mPresenterDeviceUser = new PresenterDeviceUser(MainActivity.this);
		usuario.setAddDataRequest("device_user", mPresenterDeviceUser.getmDeviceUserJsonString());

		Call<JsonResponse> call = mApiRetrofit.getRetrofit().getLoginFacebookUserLogin(usuario.getAddDataRequest());
		call.enqueue(new Callback<JsonResponse>()
		{
			@Override
			public void onResponse(Call<JsonResponse> call, Response<JsonResponse> response)
			{

				// Status codes 500 through 505 show the server error dialog, and nothing else is
				// done for them.
				if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503 || response.code() == 504 || response.code() == 505)
				{
					errorServer(getString(R.string.splash_modal_server_error_title), getString(R.string.splash_modal_server_error_message));
				} else
				{
					// Only 200, 201 and 202 have their body read. Any other non-5xx code, for
					// example 404, just closes the dialog and enables the button again.
					if (response.code() == 200 || response.code() == 201 || response.code() == 202)
					{
						mJsonResponse = response.body();
						if (mJsonResponse != null) //trata erro interno de tratamento do server
						{
							// On success, the profile, notification flags and counters, and the
							// API token are stored in preferences before MatchActivity opens and
							// this activity finishes.
							if (mJsonResponse.getStatus().equals("success"))  //trata ok
							{
								if (mJsonResponse.getSuccess_data() != null)
									if (mJsonResponse.getSuccess_data().getSuccess_text() != null)
										Toast.makeText(MainActivity.this.getApplicationContext(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();

								mUser = mJsonResponse.getSuccess_data().getUser();

								SharedPreferencesCustom.setPreferenceUserId(getApplicationContext(), mUser.getUserId());
								SharedPreferencesCustom.setPreferenceUserEmail(getApplicationContext(), mUser.getUserEmail());
								SharedPreferencesCustom.setPreferenceUserName(getApplicationContext(), mUser.getUserName());
								SharedPreferencesCustom.setPreferenceUserGenre(getApplicationContext(), mUser.getUserGenre());
								SharedPreferencesCustom.setPreferenceUserAge(getApplicationContext(), mUser.getUserAge());
								SharedPreferencesCustom.setPreferenceUserLevel(getApplicationContext(), mUser.getUserLevel());
								SharedPreferencesCustom.setPreferenceIsAvalie(getApplicationContext(), mUser.getUserEvaluation());
								mNotification = mJsonResponse.getSuccess_data().getNotification();
								SharedPreferencesCustom.setNotificationMessages(getApplicationContext(), mNotification.getNotification_messages());
								SharedPreferencesCustom.setNotificationVisits(getApplicationContext(), mNotification.getNotification_visits());
								SharedPreferencesCustom.setNotificationLikes(getApplicationContext(), mNotification.getNotification_likes());
								SharedPreferencesCustom.setNotificationSound(getApplicationContext(), mNotification.getNotification_sound());
								SharedPreferencesCustom.setCountNotificationMessages(getApplicationContext(), mNotification.getCountNotificationMessage());
								SharedPreferencesCustom.setCountNotificationVisits(getApplicationContext(), mNotification.getCountNotificationVisits());
								SharedPreferencesCustom.setCountNotificationLikes(getApplicationContext(), mNotification.getCountNotificationLikes());
								SharedPreferencesCustom.setCountNotificationContacts(getApplicationContext(), mNotification.getCountNotificationContacts());
								SharedPreferencesCustom.setPreferenceApiToken(getApplicationContext(), mUser.getApiToken());

								Intent intent = new Intent(MainActivity.this, MatchActivity.class);
								startActivity(intent);
								mUser = null;
								finish();
							} //End ok
							// These checks run independently of the success branch, on the same
							// response. A value of 1 forwards the Facebook profile in mUser to
							// CreateFacebookActivity.
							if (mJsonResponse.getIs_exists_create_facebook() == 1) setIntentCreateActivityFacebook();
							if (mJsonResponse.getFinish_activity() == 1) finish();
							if (mJsonResponse.getStatus().equals("error"))   //trata erro
							{
								if (mJsonResponse.getError_data() != null)
								{
									if (mJsonResponse.getError_data().getError_text() != null)
										Toast.makeText(MainActivity.this.getApplicationContext(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
								}
							}
						}
					}
					// Runs for every response outside the 5xx codes, including those without a
					// readable body.
					Utils.setmAlertDialogClose();
					mButtonFacebook.setEnabled(true);
				}

			}

			@Override
			public void onFailure(Call<JsonResponse> call, Throwable t)
			{
				// Network or conversion failures show the same dialog as a 5xx reply.
				errorServer(getString(R.string.splash_modal_server_error_title), getString(R.string.splash_modal_server_error_message));
			}
		});
	}

	private void errorServer(String mTitle, String mMessage)
	{
		// The loading dialog is closed first so it does not sit under the error dialog.
		Utils.setmAlertDialogClose();
		try
		{
			mAlertDialog = new AlertDialog.Builder(MainActivity.this, R.style.MyDialogThemeLight);
			// Not cancelable, so only the OK button dismisses it. The OK handler does nothing
			// beyond that.
			mAlertDialog.setCancelable(false);
			mAlertDialog.setTitle(mTitle);
			mAlertDialog.setMessage(mMessage);
			mAlertDialog.setPositiveButton(getString(R.string.ok),
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{

						}
					});
			mAlertDialog.show();
			// Only the builder reference is dropped; the dialog already shown stays on screen.
			mAlertDialog = null;
		} catch (Exception ex)
		{
			// Exceptions from building or showing the dialog, for example while the activity is
			// finishing, are logged and swallowed.
			Log.d("TAGTAGTAG", "Error server: " + ex.getMessage());
		}
	}

	private void openModalAdsDeleteAccount()
	{
		// Runs only when the preference is 1. It is set to 2 before the ad modal is shown, so the
		// modal appears once.
		if (SharedPreferencesCustom.getPreferenceAdsDeleteAccount(MainActivity.this) == 1)
		{
			SharedPreferencesCustom.setPreferenceAdsDeleteAccount(MainActivity.this, 2); //2 já rodou ads
			FacebookNativeModalDeleteAccount mFacebookNativeModalDeleteAccount = new FacebookNativeModalDeleteAccount();
			mFacebookNativeModalDeleteAccount.modalNativeAds(MainActivity.this);
		}
	}

	private void modalWebOneService()
	{
		ApiRetrofit mApiRetrofit = new ApiRetrofit(MainActivity.this);
		// The call is created on the UI thread but executed synchronously on a worker thread,
		// because execute blocks. The result is then handled with runOnUiThread.
		final Call<JsonResponse> call = mApiRetrofit.getRetrofit().getModalWebOne();
		Thread mThread = new Thread()
		{
			@Override
			public void run()
			{
				super.run();
				try
				{
					// On an IOException, mJsonResponseWeb keeps its earlier value, null at start,
					// and the UI block does nothing.
					mJsonResponseWeb = call.execute().body();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						if (mJsonResponseWeb != null) //trata erro interno de tratamento do server
						{
							if (mJsonResponseWeb.getStatus().equals("success"))  //trata ok
							{
								if (mJsonResponseWeb.getSuccess_data() != null)
									if (mJsonResponseWeb.getSuccess_data().getSuccess_text() != null)
										Toast.makeText(MainActivity.this.getApplicationContext(), mJsonResponseWeb.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();

								// mModalWeb is assigned only on success, and onBackPressed reads
								// it to decide whether to show the modal.
								mModalWeb = mJsonResponseWeb.getSuccess_data().getModalWeb();

							} //End ok
							if (mJsonResponseWeb.getStatus().equals("error"))   //trata erro
								if (mJsonResponseWeb.getError_data() != null)
									if (mJsonResponseWeb.getError_data().getError_text() != null)
										Toast.makeText(MainActivity.this, mJsonResponseWeb.getError_data().getError_text(), Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		};
		mThread.start();
	}


	private void setModalWebOneService()
	{
		ApiRetrofit mApiRetrofit = new ApiRetrofit(MainActivity.this);
		Users user = new Users();
		// Reports a tap on the modal link by posting user_app=1. Its reply is only shown as a
		// toast, though it also overwrites mJsonResponseWeb.
		user.setAddDataRequest("user_app", 1);
		final Call<JsonResponse> call = mApiRetrofit.getRetrofit().setModalWebOne(user.getAddDataRequest());
		Thread mThread = new Thread()
		{
			@Override
			public void run()
			{
				super.run();
				try
				{
					mJsonResponseWeb = call.execute().body();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						if (mJsonResponseWeb != null) //trata erro interno de tratamento do server
						{
							if (mJsonResponseWeb.getStatus().equals("success"))  //trata ok
								if (mJsonResponseWeb.getSuccess_data() != null)
									if (mJsonResponseWeb.getSuccess_data().getSuccess_text() != null)
										Toast.makeText(MainActivity.this.getApplicationContext(), mJsonResponseWeb.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();

							if (mJsonResponseWeb.getStatus().equals("error"))   //trata erro
								if (mJsonResponseWeb.getError_data() != null)
									if (mJsonResponseWeb.getError_data().getError_text() != null)
										Toast.makeText(MainActivity.this, mJsonResponseWeb.getError_data().getError_text(), Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		};
		mThread.start();
	}


	private void modalWebOne()
	{
		// mModalWeb must not be null here. onBackPressed checks this before calling.
		View viewPersonalizada = LayoutInflater.from(MainActivity.this).inflate(R.layout.modal_web_one, null);

		ImageView image = (ImageView) viewPersonalizada.findViewById(R.id.modal_web_image);
		TextView titleNumber = (TextView) viewPersonalizada.findViewById(R.id.modal_web_title_number_online);
		TextView titleOnline = (TextView) viewPersonalizada.findViewById(R.id.modal_web_title_online);
		TextView description = (TextView) viewPersonalizada.findViewById(R.id.modal_web_description);
		Button buttonLink = (Button) viewPersonalizada.findViewById(R.id.modal_web_button);

		titleNumber.setGravity(Gravity.CENTER_HORIZONTAL);
		titleOnline.setGravity(Gravity.CENTER_HORIZONTAL);
		description.setGravity(Gravity.CENTER_HORIZONTAL);

		//Image
		if (mModalWeb.getModal_web_image() != null)
			Glide.with(MainActivity.this).load(mModalWeb.getModal_web_image()).into(image);

		if (mModalWeb.getModal_web_title_number() != null)
			titleNumber.setText(Html.fromHtml(mModalWeb.getModal_web_title_number()), TextView.BufferType.SPANNABLE);

		if (mModalWeb.getModal_web_title_online() != null)
			titleOnline.setText(Html.fromHtml(mModalWeb.getModal_web_title_online()), TextView.BufferType.SPANNABLE);

		if (mModalWeb.getModal_web_description() != null)
			description.setText(Html.fromHtml(mModalWeb.getModal_web_description()), TextView.BufferType.SPANNABLE);

		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.ModalThemeDialogPlansCredit);
		builder.setView(viewPersonalizada);
		builder.setCancelable(true);
		// The dialog is shown before the button text and listener are set. This still works
		// because these are the same view objects placed in the dialog.
		builder.create().show();

		//Link Button
		if (mModalWeb.getModal_web_button() != null)
			buttonLink.setText(Html.fromHtml(mModalWeb.getModal_web_button()), TextView.BufferType.SPANNABLE);

		buttonLink.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The link opens externally and the click is reported through
				// setModalWebOneService. The dialog itself is not dismissed.
				if (mModalWeb.getModal_web_link() != null)
				{
					String myUrl = mModalWeb.getModal_web_link();

					Intent Intent_WEB_VIEW = new Intent(Intent.ACTION_VIEW);
					Intent_WEB_VIEW.setData(Uri.parse(myUrl));
					MainActivity.this.startActivity(Intent_WEB_VIEW);
					setModalWebOneService();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to the Facebook callback manager first, so Facebook login results
		// reach the callback registered in getBundleLoginFacebook.
		if (mCallbackManager != null) mCallbackManager.onActivityResult(requestCode, resultCode, data);

		if (requestCode == RC_SIGN_IN)
		{
			// The Task returned from this call is always completed, no need to attach
			// a listener.
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
			handleSignInResult(task);
		}
	}

	private void handleSignInResult(Task<GoogleSignInAccount> completedTask)
	{
		// Closes the loading dialog opened when the Google button was tapped.
		Utils.setmAlertDialogClose();
		try
		{
			// getResult throws ApiException when sign-in failed or was cancelled.
			GoogleSignInAccount account = completedTask.getResult(ApiException.class);
			if (account != null)
			{
				Users mUser = new Users();
				// The local mUser shadows the field. Each value is copied only when it is non-null
				// and not the literal text "null".
				if (account.getId() != null && !account.getId().equals("null"))
					mUser.setUserIdGoogle(account.getId());
				if (account.getGivenName() != null && !account.getGivenName().equals("null"))
					mUser.setUserName(account.getGivenName());
				if (account.getFamilyName() != null && !account.getFamilyName().equals("null"))
					mUser.setUserLastName(account.getFamilyName());
				if (account.getEmail() != null && !account.getEmail().equals("null"))
					mUser.setUserEmail(account.getEmail());
				if (account.getPhotoUrl() != null && account.getPhotoUrl().toString() != null && !account.getPhotoUrl().toString().equals("null"))
					mUser.setUserThumb(account.getPhotoUrl().toString());

				// The presenter performs the server login and toggles the Google button through
				// the interface methods at the end of this class.
				PresenterLoginGoogle mPresenterLoginGoogle = new PresenterLoginGoogle(MainActivity.this, MainActivity.this);
				mPresenterLoginGoogle.msetLoginGoogleInterface(MainActivity.this);
				mPresenterLoginGoogle.setUser(mUser);
				mPresenterLoginGoogle.setLoginService();
			}
		} catch (ApiException e)
		{
			Log.d("TAGTAGTAG", "login google: " + e.getStatusCode());
			Toast.makeText(getApplicationContext(), "Faça login com o Facebook ou Cadastre-se usando o e-mail.", Toast.LENGTH_LONG).show();
			// Signing out clears the chosen Google account so the next tap shows the account
			// picker again. The completion listener does nothing.
			mGoogleSignInClient.signOut().addOnCompleteListener(MainActivity.this, new OnCompleteListener<Void>()
			{
				@Override
				public void onComplete(@NonNull Task<Void> task)
				{
				}
			});
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();

	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Topic subscriptions are renewed on every resume, not only on the first start.
		Topicos.setSubscribeToTopicAll();
		Topicos.setSubscribeToTopicNotLogin();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
	}

	@Override
	public void enabledButtonGoogle()
	{
		// Called by PresenterLoginGoogle through LoginGoogleInterface while its login request runs
		// and after it ends.
		mButtonLoginGoogle.setEnabled(true);
	}

	@Override
	public void disabledButtonGoogle()
	{
		mButtonLoginGoogle.setEnabled(false);
	}
}
