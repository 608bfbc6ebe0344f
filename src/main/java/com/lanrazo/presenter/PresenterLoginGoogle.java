/*
 * Sends a Google sign-in to the server and moves the screen on according to the reply. The caller
 * must call setUser and msetLoginGoogleInterface before setLoginService, which reads both at once.
 * setLoginService disables the button and builds the request map from the user, the version
 * literals, locale, time zone, the stored Firebase token and PresenterDeviceUser's JSON. It then
 * enqueues the Retrofit call. The callback either shows the server error dialog through
 * errorServer or, on 200–202, stores the returned user and notification settings and opens
 * MatchActivity or CreateGoogleActivity; each path that completes re-enables the button.
 */
package com.lanrazo.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.lanrazo.R;
import com.lanrazo.activity.CreateGoogleActivity;
import com.lanrazo.activity.MatchActivity;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.model.JsonResponse;
import com.lanrazo.model.Notification;
import com.lanrazo.model.Users;
import com.lanrazo.model.Utils;
import com.lanrazo.service.ApiRetrofit;

import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("WeakerAccess")
public class PresenterLoginGoogle {

	private Activity mActivity;
	private Context mContext;
	/**
	 * The Google profile to send; it is replaced by the server's user on success and set to null
	 * once a new screen is started.
	 */
	private Users mUser;
	private ApiRetrofit mApiRetrofit;
	private JsonResponse mJsonResponse;
	private Notification mNotification;
	private AlertDialog.Builder mAlertDialog;
	private LoginGoogleInterface mLoginGoogleInterface;

	/**
	 * These stay 0 and null until verificaVersionApp runs at the start of setLoginService.
	 */
	private int mVersionCode = 0;
	private String mVersionName = null;

	public PresenterLoginGoogle(Activity activity, Context context) {
		mActivity = activity;
		mContext = context;
	}

	public void setUser(Users mUser) {
		this.mUser = mUser;
	}

	public void msetLoginGoogleInterface(LoginGoogleInterface loginGoogleInterface) {
		mLoginGoogleInterface = loginGoogleInterface;
	}

	public void setLoginService() {
		verificaVersionApp();
		// The button is re-enabled at the end of onResponse or when the server error dialog is shown.
		mLoginGoogleInterface.disabledButtonGoogle();
		// Paired with Utils.setmAlertDialogClose, which the callback reaches on every path that
		// completes, either directly or through errorServer.
		Utils.setmAlertDialogOpen(mContext, false);
		mApiRetrofit = new ApiRetrofit(mContext);

		// A separate Users serves only as the request map; the profile fields come from mUser, so
		// a missing setUser call ends in a NullPointerException here.
		Users mUsers = new Users();
		mUsers.setAddDataRequest("user_id_google",mUser.getUserIdGoogle());
		mUsers.setAddDataRequest("user_name",mUser.getUserName());
		mUsers.setAddDataRequest("user_lastname",mUser.getUserLastName());
		mUsers.setAddDataRequest("user_email",mUser.getUserEmail());
		mUsers.setAddDataRequest("user_genre",mUser.getUserGenre());
		mUsers.setAddDataRequest("user_age",mUser.getUserAgeFacebook());
		mUsers.setAddDataRequest("user_version_code", mVersionCode);
		mUsers.setAddDataRequest("user_version_name", mVersionName);
		mUsers.setAddDataRequest("user_language", Locale.getDefault().getLanguage());

		if (TimeZone.getDefault() != null && TimeZone.getDefault().getID() != null) {
			mUsers.setAddDataRequest("user_time_zone", TimeZone.getDefault().getID());
		}

		mUsers.setAddDataRequest("fb_token", SharedPreferencesCustom.getPreferenceTokenFirebaseNotification(mContext));
		// device_user carries the whole DeviceUser as a JSON string nested inside the request.
		mUsers.setAddDataRequest("device_user", new PresenterDeviceUser(mContext).getmDeviceUserJsonString());
		mApiRetrofit.getRetrofit().getLoginGoogleUserLogin(mUsers.getAddDataRequest()).enqueue(new Callback<JsonResponse>() {
			@Override
			public void onResponse(Call<JsonResponse> call, Response<JsonResponse> response) {

				// Codes 500 through 505 each show the same dialog and return early, because
				// errorServer already closes the dialog and re-enables the button.
				if (response.code() == 500) {
					errorServer(mContext.getString(R.string.splash_modal_server_error_title),mContext.getString(R.string.splash_modal_server_error_message));
					return;
				} else if (response.code() == 501) {
					errorServer(mContext.getString(R.string.splash_modal_server_error_title),mContext.getString(R.string.splash_modal_server_error_message));
					return;
				} else if (response.code() == 502) {
					errorServer(mContext.getString(R.string.splash_modal_server_error_title),mContext.getString(R.string.splash_modal_server_error_message));
					return;
				} else if (response.code() == 503) {
					errorServer(mContext.getString(R.string.splash_modal_server_error_title),mContext.getString(R.string.splash_modal_server_error_message));
					return;
				} else if (response.code() == 504) {
					errorServer(mContext.getString(R.string.splash_modal_server_error_title),mContext.getString(R.string.splash_modal_server_error_message));
					return;
				} else if (response.code() == 505) {
					errorServer(mContext.getString(R.string.splash_modal_server_error_title),mContext.getString(R.string.splash_modal_server_error_message));
					return;
				} else if (response.code() == 200 || response.code() == 201 || response.code() == 202) {

					mJsonResponse = response.body();

					if (mJsonResponse != null) {

						// getStatus() is dereferenced without a null check, so every body is
						// expected to carry a status.
						if (mJsonResponse.getStatus().equals("success")) {

							if (mJsonResponse.getSuccess_data() != null && mJsonResponse.getSuccess_data().getSuccess_text() != null) {
								Toast.makeText(mContext, mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
							}

							mUser = new Users();
							// From here on mUser is the server's user; its fields fill the stored
							// preferences, and its API token is saved last.
							mUser = mJsonResponse.getSuccess_data().getUser();

							SharedPreferencesCustom.setPreferenceUserId(mContext, mUser.getUserId());
							SharedPreferencesCustom.setPreferenceUserEmail(mContext, mUser.getUserEmail());
							SharedPreferencesCustom.setPreferenceUserName(mContext, mUser.getUserName());
							SharedPreferencesCustom.setPreferenceUserGenre(mContext, mUser.getUserGenre());
							SharedPreferencesCustom.setPreferenceUserAge(mContext, mUser.getUserAge());
							SharedPreferencesCustom.setPreferenceUserLevel(mContext, mUser.getUserLevel());

							SharedPreferencesCustom.setPreferenceIsAvalie(mContext, mUser.getUserEvaluation());

							mNotification = mJsonResponse.getSuccess_data().getNotification();

							SharedPreferencesCustom.setNotificationMessages(mContext, mNotification.getNotification_messages());
							SharedPreferencesCustom.setNotificationVisits(mContext, mNotification.getNotification_visits());
							SharedPreferencesCustom.setNotificationLikes(mContext, mNotification.getNotification_likes());
							SharedPreferencesCustom.setNotificationSound(mContext, mNotification.getNotification_sound());

							SharedPreferencesCustom.setCountNotificationMessages(mContext, mNotification.getCountNotificationMessage());
							SharedPreferencesCustom.setCountNotificationVisits(mContext, mNotification.getCountNotificationVisits());
							SharedPreferencesCustom.setCountNotificationLikes(mContext, mNotification.getCountNotificationLikes());
							SharedPreferencesCustom.setCountNotificationContacts(mContext, mNotification.getCountNotificationContacts());

							SharedPreferencesCustom.setPreferenceApiToken(mContext, mUser.getApiToken());

							// MatchActivity is started before this activity finishes, and mUser is
							// cleared in between.
							Intent intent = new Intent(mActivity, MatchActivity.class);
							mActivity.startActivity(intent);
							mUser = null;
							mActivity.finish();

						}

						// These checks run whatever the status, including after the success
						// branch. When is_exists_create_google is 1, CreateGoogleActivity receives
						// the current mUser, which is null if the success branch ran.
						if (mJsonResponse.getIs_exists_create_google() == 1) {
							setIntentCreateActivityGoogle();
						}

						if (mJsonResponse.getFinish_activity() == 1) {
							mActivity.finish();
						}

						if (mJsonResponse.getStatus().equals("error") && mJsonResponse.getError_data() != null && mJsonResponse.getError_data().getError_text() != null) {
							Toast.makeText(mContext, mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
						}
					}
				}

				// Reached after a 200–202 reply is handled, and also for any code not matched
				// above, such as 404, which shows no message. This undoes the disabled state set
				// in setLoginService.
				Utils.setmAlertDialogClose();
				mLoginGoogleInterface.enabledButtonGoogle();

			}

			@Override
			public void onFailure(Call<JsonResponse> call, Throwable t) {
				errorServer(mContext.getString(R.string.splash_modal_server_error_title),mContext.getString(R.string.splash_modal_server_error_message));
			}
		});
	}

	/**
	 * Fills the version fields sent with the login; the same literals appear in
	 * PresenterDeviceUser.
	 */
	private void verificaVersionApp() {
		mVersionCode = 13;
		mVersionName = "1.1.3";
	}

	private void setIntentCreateActivityGoogle() {
		Intent intent = new Intent(mActivity, CreateGoogleActivity.class);
		intent.putExtra("user", mUser);
		mActivity.startActivity(intent);
		mUser = null;
		mActivity.finish();
	}

	/**
	 * Closes the dialog and re-enables the button before building the alert, so the screen is
	 * usable even if the alert fails. setCancelable(false) blocks back and outside taps, leaving
	 * the OK button, which only dismisses, as the way out; exceptions are logged and not rethrown.
	 */
	private void errorServer(String title, String message) {

		Utils.setmAlertDialogClose();
		mLoginGoogleInterface.enabledButtonGoogle();

		try {
			mAlertDialog = new AlertDialog.Builder(mContext, R.style.MyDialogThemeLight);
			mAlertDialog.setCancelable(false);
			mAlertDialog.setTitle(title);
			mAlertDialog.setMessage(message);
			mAlertDialog.setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			mAlertDialog.show();
			mAlertDialog = null;
		} catch (Exception e) {
			Log.d("TAGTAGTAG", "Error server: " + e.getMessage());
		}
	}

	/**
	 * Implemented by the screen that owns the Google button: disabledButtonGoogle runs before the
	 * request, and enabledButtonGoogle runs once the reply or failure is handled.
	 */
	public interface LoginGoogleInterface {
		void enabledButtonGoogle();
		void disabledButtonGoogle();
	}
}
