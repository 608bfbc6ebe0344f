/*
 * Drives the settings screen. Small methods start other settings activities with intents.
 * modalOpenDeleteAccount shows a yes/no dialog; on yes it reconfigures the same builder into a
 * second dialog that asks for a reason. logout optionally asks for confirmation, sends a logout
 * request on a background thread, then on the UI thread clears local state, signs out of Facebook
 * and Google and restarts at MainActivity. Each instance keeps one builder and one dialog at a
 * time, while the logout dialog and the last response sit in static fields shared by every caller.
 */
package com.lanrazo.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.lanrazo.R;
import com.lanrazo.activity.BlocksActivity;
import com.lanrazo.activity.MainActivity;
import com.lanrazo.activity.SettingsActivity;
import com.lanrazo.activity.SettingsDeleteAccountActivity;
import com.lanrazo.activity.SettingsEmailActivity;
import com.lanrazo.activity.SettingsNotificationActivity;
import com.lanrazo.activity.SettingsPasswordActivity;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.interfaces.SettingsInterface;
import com.lanrazo.model.JsonResponse;
import com.lanrazo.model.Settings;
import com.lanrazo.model.Users;
import com.lanrazo.service.ApiRetrofit;

import java.io.IOException;

import retrofit2.Call;

public class PresenterSettings {

    private EditText mEmailEdit;
    private LayoutInflater mLayoutInflater;
    private View mView;
    private Context mContext;
    private SettingsActivity mSettingsActivity;
    private AlertDialog.Builder mAlertDialog;
    private AlertDialog mDialog;
    /**
     * Static, so a logout dialog opened from any screen replaces the one held here.
     */
    private static AlertDialog mDialogStatic;
    /**
     * Index of the reason picked in the second delete dialog; 0 is the preselected first item, and
     * it does not lead to deletion.
     */
    private int positionDenuncia = 0;
    /**
     * Static and written from the logout worker threads, then set back to null on the UI thread;
     * its value is never read in between.
     */
    private static JsonResponse mJsonResponse;

    private Settings mSettings;
    private RadioGroup mRadioGroup;
    private int mRadioGroupSelected;
    private RadioButton mRadioButton;
    private SettingsInterface mSettingsInterface;
    private static AlertDialog.Builder mAlertDialogStatic;

    /**
     * Package-private and set only by getApiRetrofit, so it stays null until the delete-account
     * dialog is first opened.
     */
    ApiRetrofit mApiRetrofit;

    public PresenterSettings(Context context, SettingsActivity settingsActivity) {
        mContext = context;
        mSettingsActivity = settingsActivity;
        mSettings = new Settings();
    }

    //SETTING DIALOG ALERT
    private void setAlertDialog(){
        // Always makes a new builder, because the cancel handlers drop the old one and a builder
        // already filled with reason items must not be reused.
        mAlertDialog = new AlertDialog.Builder(mContext, R.style.MyDialogThemeLight);
    }

    //WILL TO THE ACTIVITY CONFIG_IN_NOTIFICATIONS
    public void OpenNotification(){
        Intent intent = new Intent(mContext, SettingsNotificationActivity.class);
        mContext.startActivity(intent);
    }

    //WILL TO THE ACTIVITY BLOCKS
    public void OpenBlocks(){
        Intent intent = new Intent(mContext, BlocksActivity.class);
        mContext.startActivity(intent);
    }

    //WILL TO THE ACTIVITY SETTINGS EMAIL
    public void modalOpenEmail(){
        Intent intent = new Intent(mContext, SettingsEmailActivity.class);
        mSettingsActivity.startActivity(intent);
    }
    //WILL TO THE ACTIVITY SETTINGS PASSWORD
    public void openActiveNewPassWord(){
        Intent intent = new Intent(mContext, SettingsPasswordActivity.class);
        mSettingsActivity.startActivity(intent);
    }

    //OPEN MODAL PARA LEVAR A INTERFACE QUE CONFIRMA EXCLUSÃO DE CONTA
    public void modalOpenDeleteAccount(){
        // Starts from a new client and a fresh builder, so titles, items and buttons left over
        // from an earlier opening do not carry over.
        getApiRetrofit();
        setAlertDialog();
        mView = LayoutInflater.from(mContext).inflate(R.layout.modal_settings_delete_account, null);
        mAlertDialog.setTitle(mContext.getString(R.string.config_delete_account_title));
        mAlertDialog.setCancelable(true);
        // AlertDialog buttons dismiss their dialog on click, so the first dialog closes before
        // this handler reshapes the same builder and shows a second dialog from it.
        mAlertDialog.setPositiveButton(mContext.getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mAlertDialog.setTitle(mContext.getString(R.string.config_delete_account_title_yes));
                mAlertDialog.setCancelable(true);
                String[] array;
                array = mSettingsActivity.getResources().getStringArray(R.array.array_settings_delete_account);
                // Reset on every opening to match the checked index 0 passed below, so an earlier
                // choice cannot slip into a new dialog.
                positionDenuncia = 0;
                // Preselects the first reason; tapping the third item, for example, stores 2 in
                // positionDenuncia.
                mAlertDialog.setSingleChoiceItems(array, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        positionDenuncia = i;

                    }
                });
                mAlertDialog.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // With no stored API token the user cannot be treated as signed in, so the
                        // code shows an error and logs out at once, without a confirmation dialog.
                        if(SharedPreferencesCustom.getPreferenceApiToken(mContext) != null){
                            // Only a choice other than the first item goes on, and its index is
                            // passed as the "delete_because" extra, e.g. the third item sends 2.
                            if(positionDenuncia != 0){
                                Intent intent = new Intent(mContext, SettingsDeleteAccountActivity.class);
                                intent.putExtra("delete_because", positionDenuncia);
                                mSettingsActivity.startActivity(intent);
                            }else{

                                // By this point mDialog has been reassigned to the second dialog,
                                // so this closes the reason dialog.
                                mDialog.dismiss();
                            }
                        }else{
                            mSettingsActivity.onToast(mContext.getString(R.string.config_delete_account_title_error));
                            logout(mContext, mSettingsActivity, false);
                        }
                    }
                });
                mAlertDialog.setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Throws away the builder that now carries the reason items and delete
                        // button, and builds a clean one for the next opening.
                        mAlertDialog = null;
                        setAlertDialog();
                    }
                });
                // Overwrites the reference to the first dialog, which has already been dismissed
                // by its own button.
                mDialog = mAlertDialog.create();
                mDialog.show();
            }
        }).setNegativeButton(mContext.getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mAlertDialog = null;
                setAlertDialog();
            }
        });
        // The first dialog is created and shown before any click, so the reassignments inside the
        // handlers always happen afterwards.
        mDialog = mAlertDialog.create();
        mDialog.show();
    }

    public void setmSettingsInterface(SettingsInterface settingsInterface){
        mSettingsInterface = settingsInterface;
    }

    /**
     * Static so that any screen can call it with its own context and activity. With isModal true
     * it waits for a yes in a dialog; with false it runs the same sign-out at once. The activity
     * must still be alive, because it runs the UI step and starts MainActivity.
     */
    public static void logout(final Context context, final Activity activity, boolean isModal){
        if(isModal){
            mAlertDialogStatic = new AlertDialog.Builder(context, R.style.MyDialogThemeLight);
            mAlertDialogStatic.setTitle(context.getString(R.string.config_logout_title));
            mAlertDialogStatic.setCancelable(true);
            mAlertDialogStatic.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    long id = SharedPreferencesCustom.getPreferenceUserId(context);
                    Users mUser = new Users();
                    mUser.setAddDataRequest("user_id", id);
                    // The request body is a map holding only user_id. Retrofit's execute() blocks,
                    // so it runs on a separate thread, as Android forbids network calls on the
                    // main thread.
                    Call<JsonResponse> call = new ApiRetrofit(context).getRetrofitSettings().setLogout(mUser.getAddDataRequest());
                    Thread thread = new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            try {
                                // An IOException is only printed; the local sign-out below runs
                                // whether or not the server call succeeded, and the response body
                                // is never looked at.
                                mJsonResponse = call.execute().body();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Posts the sign-out steps back to the main thread once the request
                            // has finished or failed.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mJsonResponse = null;
                                    Intent mIntent = new Intent(context, MainActivity.class);
                                    // These flags clear the current task, so Back cannot return to
                                    // screens that were open while signed in.
                                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    // Preferences are cleared before MainActivity is started, so
                                    // it finds no stored user.
                                    SharedPreferencesCustom.clearSharedPreferences(context);
                                    LoginManager.getInstance().logOut();
                                    signOutGoogle(activity);
                                    activity.startActivity(mIntent);
                                }
                            });
                        }
                    };
                    thread.start();
                }
            }).setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {}
            });
            // Kept in a static field, so the builder and dialog are shared by all callers and
            // replaced on each call.
            mDialogStatic = mAlertDialogStatic.create();
            mDialogStatic.show();
        }else {

                // Same request and UI-thread sequence as the confirmed path, but it starts at
                // once; the delete-account flow uses this path when no token is stored.
                long id = SharedPreferencesCustom.getPreferenceUserId(context);
                final Users mUser = new Users();
                mUser.setAddDataRequest("user_id", id);
                final Call<JsonResponse> call = new ApiRetrofit(context).getRetrofitSettings().setLogout(mUser.getAddDataRequest());
                Thread thread = new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        try {
                            mJsonResponse = call.execute().body();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mJsonResponse = null;
                                Intent mIntent = new Intent(context, MainActivity.class);
                                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                SharedPreferencesCustom.clearSharedPreferences(context);
                                LoginManager.getInstance().logOut();
                                signOutGoogle(activity);
                                activity.startActivity(mIntent);
                            }
                        });
                    }
                };
                thread.start();


        }
    }

    /**
     * Builds sign-in options with email requested, the same kind used for default sign-in, and
     * signs that client out. The empty listener, bound to the activity, ignores the outcome.
     */
    private static void signOutGoogle(Activity activity){
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(activity.getApplicationContext(), gso);
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {

                    }
                });
    }

    /**
     * Replaces any existing client with a new one built from the stored context.
     */
    private void getApiRetrofit(){
        mApiRetrofit = new ApiRetrofit(mContext);
    }
}
