/*
 * Drives the app's start, sign-up, login, recovery, social sign-in, logout and account-deletion
 * flows end to end under Robolectric, with the app calling a StubServer over HTTP. Each test
 * launches activities through Host and follows the intents they start. It then answers dialogs and
 * sign-in screens and checks three things: the next activity, the toasts and texts shown, and the
 * server's users, sessions and other records. Accounts from Host.signUp get emails built from
 * their names, so each test uses its own name to avoid colliding with accounts other tests made.
 */
package com.lanrazo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.lanrazo.Host;
import com.lanrazo.R;
import com.lanrazo.activity.CreateActivity;
import com.lanrazo.activity.CreateFacebookActivity;
import com.lanrazo.activity.CreateGoogleActivity;
import com.lanrazo.activity.LoginActivity;
import com.lanrazo.activity.MainActivity;
import com.lanrazo.activity.MatchActivity;
import com.lanrazo.activity.RecoverPasswordActivity;
import com.lanrazo.activity.SettingsActivity;
import com.lanrazo.activity.SettingsDeleteAccountActivity;
import com.lanrazo.activity.SettingsEmailActivity;
import com.lanrazo.activity.SplashActivity;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.model.Users;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubserver.StubServer;

/** Start and account jobs, from SplashActivity against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Upper bound in milliseconds for each wait. Host.idleUntil returns as soon as its condition
     * holds, so passing tests rarely wait this long.
     */
    private static final long WAIT = 10000;

    /**
     * The application of the sandbox running the current test; preferences, the package manager
     * and toasts are read through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * System properties live in the JVM, not in the sandboxed app, so the signin.* answers one
     * test sets would carry into the next without this. The Facebook logout likewise drops any
     * session a Facebook test left behind.
     */
    @After
    public void forgetSignIns() {
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("signin.")) {
                System.clearProperty(key);
            }
        }
        LoginManager.getInstance().logOut();
    }

    // ---------------------------------------------------------------- start routing

    @Test
    public void startWithoutSessionOpensWelcome() {
        // No session is stored, so the splash sends the user to the welcome screen and finishes
        // itself.
        Activity splash = start();
        Intent next = Host.nextStarted(WAIT);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Activity main = Host.launch(next);
        assertTrue(main.findViewById(R.id.main_buttonlogin).isShown());
    }

    @Test
    public void startSignedInOpensHomeWithServerData() {
        Users user = Host.signUp("Acc Splash Home", 1, 2, 30);
        Host.signIn(user);
        start();
        Intent next = Host.nextStarted(WAIT);
        assertEquals(MatchActivity.class.getName(), next.getComponent().getClassName());
        // Host.signIn stores no email, so finding the account's email in the preferences shows the
        // splash fetched the user from the server. The server also records the version name the
        // app reported.
        assertEquals("acc.splash.home@example.com", SharedPreferencesCustom.getPreferenceUserEmail(app));
        synchronized (server()) {
            assertEquals("1.1.3", server().users.get(user.getUserId()).get("user_version_name").getAsString());
        }
    }

    @Test
    public void updateAndMaintenanceNoticesComeBeforeHome() {
        Host.signIn(Host.signUp("Acc Splash Notice", 1, 2, 30));
        // The notice flags live in the server's shared notice object, so the finally block resets
        // all three for later tests on the same server.
        try {
            synchronized (server()) {
                server().notice.addProperty("is_update_app_play_store", 1);
            }
            start();
            AlertDialog update = dialogShowing();
            assertTrue(Host.texts(update.getWindow().getDecorView()).contains("Nova versão disponível"));
            update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Accepting the update opens the store page and still goes on to home, so two starts
            // are expected, in either order. Each entry is the component class or, for the store
            // intent, its data string.
            List<String> started = new ArrayList<>();
            assertTrue(Host.idleUntil(() -> {
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null) {
                    started.add(next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString());
                }
                return started.size() == 2;
            }, WAIT));
            assertTrue(started.toString(), started.contains("market://details?id=" + app.getPackageName()));
            assertTrue(started.toString(), started.contains(MatchActivity.class.getName()));

            synchronized (server()) {
                server().notice.addProperty("is_update_app_play_store", 0);
                server().notice.addProperty("is_maintenance", 1);
            }
            start();
            AlertDialog maintenance = dialogShowing();
            assertTrue(Host.texts(maintenance.getWindow().getDecorView()).contains("Manutenção"));
            // A short wait with no start shows that the maintenance notice holds the app until it
            // is dismissed.
            assertNull(Host.nextStarted(300));
            maintenance.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Once the notice is dismissed, the app goes on to home.
            assertEquals(MatchActivity.class.getName(), Host.nextStarted(WAIT).getComponent().getClassName());

            // An optional update declined with Later still leads to the maintenance notice.
            synchronized (server()) {
                server().notice.addProperty("is_update_app_play_store", 1);
            }
            start();
            AlertDialog later = dialogShowing();
            later.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            AlertDialog stillInMaintenance = dialogShowing();
            assertTrue(stillInMaintenance != later);
            assertTrue(Host.texts(stillInMaintenance.getWindow().getDecorView()).contains("Manutenção"));
            assertNull(Host.nextStarted(300));
            stillInMaintenance.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals(MatchActivity.class.getName(), Host.nextStarted(WAIT).getComponent().getClassName());

            // A forced update: Later only repeats the notice.
            synchronized (server()) {
                server().notice.addProperty("is_maintenance", 0);
                server().notice.addProperty("is_update_app_play_store", 1);
                server().notice.addProperty("is_force_message", "Atualize para continuar.");
            }
            start();
            AlertDialog forced = dialogShowing();
            // With is_force_message set, Later shows that message as a toast and a new notice
            // replaces the dismissed one; home never opens.
            forced.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            assertTrue(Host.idleUntil(() -> ShadowToast.showedToast("Atualize para continuar."), WAIT));
            // The notice returns as a new dialog instance after the toast, and still no screen
            // opens.
            assertTrue(dialogShowing() != forced);
            assertNull(Host.nextStarted(300));
        } finally {
            synchronized (server()) {
                server().notice.addProperty("is_update_app_play_store", 0);
                server().notice.addProperty("is_maintenance", 0);
                server().notice.remove("is_force_message");
            }
        }
    }

    @Test
    public void offlineStartShowsSnackbarToWifiSettings() {
        Host.signIn(Host.signUp("Acc Splash Offline", 1, 2, 30));
        // Clearing the active network makes the device report no connection to the splash.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity splash = start();
        String offline = app.getString(R.string.connect_internet_title);
        assertTrue(Host.idleUntil(() -> Host.texts(splash.getWindow().getDecorView()).contains(offline), WAIT));
        assertTrue(ShadowToast.showedToast(offline));
        // The snackbar's action button is found by the Material library's id; it leads to the
        // Wi-Fi settings screen.
        splash.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, Host.nextStarted(WAIT).getAction());
    }

    @Test
    public void expiredSessionOrUnreachableServerDoNotOpenHome() {
        Users user = Host.signUp("Acc Splash Expired", 1, 2, 30);
        Host.signIn(user);
        synchronized (server()) {
            // Removing every session that points at this user leaves the stored token unknown to
            // the server, which the splash treats as an expired session.
            server().sessions.values().removeIf(id -> id == user.getUserId());
        }
        start();
        assertEquals(MainActivity.class.getName(), Host.nextStarted(WAIT).getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("Sessão expirada, entre novamente."));

        Host.offline(() -> {
            // Launched through Host.launch, not start(). start() calls Host.server(), which would
            // point the app back at the reachable server and undo the offline address.
            Activity splash = Host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            AlertDialog error = dialogShowing();
            assertTrue(Host.texts(error.getWindow().getDecorView()).contains(app.getString(R.string.splash_modal_server_error_title)));
            // Dismissing the server error closes the splash without opening another screen.
            error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(Host.idleUntil(splash::isFinishing, WAIT));
            assertNull(Host.nextStarted(300));
        });
    }

    // ---------------------------------------------------------------- email sign-up

    @Test
    public void emailSignUpThroughThePanelsOpensHome() {
        // Sign-up needs a Play Store install, as signUpIsRefusedOutsideThePlayStore shows.
        storeInstall();
        Activity main = welcome();
        main.findViewById(R.id.main_buttoncreate).performClick();
        Activity create = follow(CreateActivity.class);

        ((EditText) create.findViewById(R.id.edit_cadastro_nome)).setText("Ana Clara");
        // Each panel's button moves on to the next panel. click asserts the button is enabled, so
        // an invalid field fails the test here.
        click(create, R.id.button_create_name);
        // Going 30 years back keeps the age well past the 18-year limit that the age panel
        // enforces.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 30;
        ((DatePicker) create.findViewById(R.id.edit_age)).updateDate(year, 5, 15);
        click(create, R.id.button_create_age);
        ((EditText) create.findViewById(R.id.edit_cadastro_senha)).setText("secret1");
        click(create, R.id.button_create_pass);
        ((RadioGroup) create.findViewById(R.id.edit_genre)).check(R.id.create_genre_m);
        ((RadioGroup) create.findViewById(R.id.edit_genre_search)).check(R.id.create_genre_search_h);
        click(create, R.id.button_create_genre);
        ((EditText) create.findViewById(R.id.edit_cadastro_email)).setText("acc.ana.clara@example.com");
        click(create, R.id.button_create_email);

        assertEquals(MatchActivity.class.getName(), Host.nextStarted(WAIT).getComponent().getClassName());
        JsonObject stored = userByEmail("acc.ana.clara@example.com");
        assertEquals("Ana Clara", stored.get("user_name").getAsString());
        // DatePicker months count from 0, so month 5 passed above is stored as June: the birth
        // date reads as that year followed by -06-15.
        assertEquals(year + "-06-15", stored.get("user_birth_date").getAsString());
        // The radio ids map to stored codes: create_genre_m is stored as 2 and
        // create_genre_search_h as 4.
        assertEquals(2, stored.get("user_genre").getAsInt());
        assertEquals(4, stored.get("user_genre_search").getAsInt());
        // The stored user id matches the server's record, which shows the sign-up also signed the
        // app in.
        assertEquals(stored.get("user_id").getAsLong(), SharedPreferencesCustom.getPreferenceUserId(app));
        assertNotNull(SharedPreferencesCustom.getPreferenceApiToken(app));
    }

    @Test
    public void signUpIsRefusedOutsideThePlayStore() {
        // Any installer other than the Play Store makes the sign-up screen close at once and show
        // a toast.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.example.sideload");
        Activity main = welcome();
        main.findViewById(R.id.main_buttoncreate).performClick();
        Activity create = follow(CreateActivity.class);
        assertTrue(create.isFinishing());
        assertTrue(ShadowToast.showedToast("Entre usando o botão do Facebook ou Google."));
    }

    @Test
    public void signUpButtonsStayDisabledUntilEachFieldIsValid() {
        storeInstall();
        // Launched directly, skipping the welcome screen, to run each panel's checks on one
        // activity.
        Activity create = Host.launch(new Intent(app, CreateActivity.class));
        EditText name = create.findViewById(R.id.edit_cadastro_nome);
        // Text is inserted at the cursor, as typing would, so the name filter sees each character.
        // An accented letter is dropped both as the first character and after a letter, while
        // plain letters are kept.
        name.getText().insert(name.getSelectionEnd(), "é");
        assertEquals("a rejected first character is not kept", "", name.getText().toString());
        name.getText().insert(name.getSelectionEnd(), "A");
        name.getText().insert(name.getSelectionEnd(), "ã");
        name.getText().insert(name.getSelectionEnd(), "l");
        assertEquals("Al", name.getText().toString());
        // A one-letter name leaves the button disabled; two letters enable it.
        name.setText("A");
        assertFalse(create.findViewById(R.id.button_create_name).isEnabled());
        name.setText("Al");
        assertTrue(create.findViewById(R.id.button_create_name).isEnabled());

        int year = Calendar.getInstance().get(Calendar.YEAR);
        ((DatePicker) create.findViewById(R.id.edit_age)).updateDate(year - 15, 5, 15);
        Button age = create.findViewById(R.id.button_create_age);
        // At age 15 the age button turns off and shows the age error text as its label.
        assertFalse(age.isEnabled());
        assertEquals(app.getString(R.string.create_title_error_age), age.getText().toString());
        Calendar today = Calendar.getInstance();
        ((DatePicker) create.findViewById(R.id.edit_age)).updateDate(year - 18, today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        assertTrue("an 18th birthday today is accepted", age.isEnabled());

        EditText password = create.findViewById(R.id.edit_cadastro_senha);
        // Five characters are too few; six enable the password button.
        password.setText("abcde");
        assertFalse(create.findViewById(R.id.button_create_pass).isEnabled());
        password.setText("abcdef");
        assertTrue(create.findViewById(R.id.button_create_pass).isEnabled());

        ((RadioGroup) create.findViewById(R.id.edit_genre)).check(R.id.create_genre_h);
        // Both groups must be checked before the gender button turns on.
        assertFalse(create.findViewById(R.id.button_create_genre).isEnabled());
        ((RadioGroup) create.findViewById(R.id.edit_genre_search)).check(R.id.create_genre_search_m);
        assertTrue(create.findViewById(R.id.button_create_genre).isEnabled());

        EditText email = create.findViewById(R.id.edit_cadastro_email);
        // A domain without a dot is refused; a longer multi-part domain is accepted.
        email.setText("ana@example");
        assertFalse(create.findViewById(R.id.button_create_email).isEnabled());
        email.setText("ana@example.com");
        assertTrue(create.findViewById(R.id.button_create_email).isEnabled());
        email.setText("ana.souza@mail2.example.com.br");
        assertTrue(create.findViewById(R.id.button_create_email).isEnabled());
    }

    @Test
    public void signUpWithATakenEmailShowsTheServerText() {
        // Creates an account whose email the form below then reuses.
        Host.signUp("Acc Taken Mail", 1, 2, 30);
        storeInstall();
        Activity create = Host.launch(new Intent(app, CreateActivity.class));
        ((EditText) create.findViewById(R.id.edit_cadastro_nome)).setText("Other Person");
        click(create, R.id.button_create_name);
        ((DatePicker) create.findViewById(R.id.edit_age)).updateDate(Calendar.getInstance().get(Calendar.YEAR) - 25, 5, 15);
        click(create, R.id.button_create_age);
        ((EditText) create.findViewById(R.id.edit_cadastro_senha)).setText("secret1");
        click(create, R.id.button_create_pass);
        ((RadioGroup) create.findViewById(R.id.edit_genre)).check(R.id.create_genre_h);
        ((RadioGroup) create.findViewById(R.id.edit_genre_search)).check(R.id.create_genre_search_m);
        click(create, R.id.button_create_genre);
        ((EditText) create.findViewById(R.id.edit_cadastro_email)).setText("acc.taken.mail@example.com");
        click(create, R.id.button_create_email);
        assertTrue(Host.idleUntil(() -> ShadowToast.showedToast("E-mail já cadastrado."), WAIT));
        assertNull(Host.nextStarted(300));
        // The preference reads 0 when no user is stored, so nothing was saved after the refusal.
        assertEquals(0, SharedPreferencesCustom.getPreferenceUserId(app));
    }

    // ---------------------------------------------------------------- email login

    @Test
    public void emailLoginOpensHomeAndSendsThePushToken() {
        Users user = Host.signUp("Acc Login Home", 2, 1, 28);
        Activity login = toLogin();
        ((EditText) login.findViewById(R.id.edit_login_email)).setText("acc.login.home@example.com");
        ((EditText) login.findViewById(R.id.edit_login_senha)).setText("secret1");
        click(login, R.id.btn_logar);
        assertEquals(MatchActivity.class.getName(), Host.nextStarted(WAIT).getComponent().getClassName());
        assertEquals(user.getUserId(), SharedPreferencesCustom.getPreferenceUserId(app));
        synchronized (server()) {
            // The login sends the device's Firebase push token, which the server keeps on the user
            // as fb_token.
            assertEquals(FirebaseInstanceId.getInstance().getToken(), server().users.get(user.getUserId()).get("fb_token").getAsString());
        }
    }

    @Test
    public void loginErrorsShowTheFieldOrServerText() {
        Host.signUp("Acc Login Wrong", 2, 1, 28);
        Activity login = toLogin();
        EditText email = login.findViewById(R.id.edit_login_email);
        EditText password = login.findViewById(R.id.edit_login_senha);
        // Pressing login with both fields empty sets an error on each field.
        click(login, R.id.btn_logar);
        assertEquals(app.getString(R.string.login_input_email), String.valueOf(email.getError()));
        assertEquals(app.getString(R.string.login_input_password), String.valueOf(password.getError()));

        email.setText("acc.login.wrong@example.com");
        // A wrong password for a known email shows the server's reply as a toast and opens no
        // screen.
        password.setText("not-the-password");
        click(login, R.id.btn_logar);
        assertTrue(Host.idleUntil(() -> ShadowToast.showedToast("E-mail ou senha incorretos."), WAIT));
        assertNull(Host.nextStarted(300));
        assertEquals(0, SharedPreferencesCustom.getPreferenceUserId(app));
    }

    // ---------------------------------------------------------------- password recovery

    @Test
    public void passwordRecoveryIsSentForAKnownEmailOnly() {
        Users user = Host.signUp("Acc Recover Me", 2, 1, 28);
        Activity login = toLogin();
        click(login, R.id.id_recover);
        Activity recover = follow(RecoverPasswordActivity.class);
        EditText email = recover.findViewById(R.id.email_recover_password);

        // An unknown email is refused first. The account's own email then gets a confirmation
        // naming it, and the server logs a recovery for that user id.
        email.setText("nobody.here@example.com");
        click(recover, R.id.button_recover_password);
        assertTrue(Host.idleUntil(() -> ShadowToast.showedToast("E-mail não encontrado."), WAIT));

        email.setText("acc.recover.me@example.com");
        click(recover, R.id.button_recover_password);
        assertTrue(Host.idleUntil(() -> ShadowToast.showedToast("Enviamos as instruções para acc.recover.me@example.com."), WAIT));
        synchronized (server()) {
            assertTrue(server().recoveries.stream().anyMatch(r -> r.get("user_id").getAsLong() == user.getUserId()));
        }
    }

    // ---------------------------------------------------------------- Facebook

    @Test
    public void facebookNewAccountCompletesSignUpThenHome() {
        // The signin.facebook.* properties choose the account the Facebook sign-in answers with;
        // forgetSignIns clears them after the test.
        System.setProperty("signin.facebook.id", "acc-fb-1001");
        System.setProperty("signin.facebook.first_name", "Bruna");
        System.setProperty("signin.facebook.last_name", "Face");
        System.setProperty("signin.facebook.email", "acc.bruna.face@example.com");
        Activity main = welcome();
        click(main, R.id.btn_login_facebook);
        answerSignIn(main, LoginManager.ACTION_LOGIN);
        // An id the server does not know leads to CreateFacebookActivity, where the age and gender
        // panels complete the account.
        Activity complete = follow(CreateFacebookActivity.class);

        completeSignUp(complete, 26);

        // Completing both panels creates the account and opens home.
        assertEquals(MatchActivity.class.getName(), Host.nextStarted(WAIT).getComponent().getClassName());
        JsonObject stored = userByEmail("acc.bruna.face@example.com");
        // The Facebook id and first name are stored on the new account.
        assertEquals("acc-fb-1001", stored.get("user_id_face").getAsString());
        assertEquals("Bruna", stored.get("user_name").getAsString());
        assertEquals(stored.get("user_id").getAsLong(), SharedPreferencesCustom.getPreferenceUserId(app));
    }

    @Test
    public void facebookKnownAccountGoesHome() {
        Users user = Host.signUp("Acc Face Known", 2, 1, 33);
        System.setProperty("signin.facebook.id", "acc-fb-2002");
        // The email matches the account made above, so the sign-in lands on that account and goes
        // straight home.
        System.setProperty("signin.facebook.email", "acc.face.known@example.com");
        Activity main = welcome();
        click(main, R.id.btn_login_facebook);
        answerSignIn(main, LoginManager.ACTION_LOGIN);
        assertEquals(MatchActivity.class.getName(), Host.nextStarted(WAIT).getComponent().getClassName());
        assertEquals(user.getUserId(), SharedPreferencesCustom.getPreferenceUserId(app));
    }

    @Test
    public void cancelledFacebookSignInStaysOnWelcome() {
        Activity main = welcome();
        click(main, R.id.btn_login_facebook);
        // The button stays disabled while the sign-in screen is open, so a second tap cannot open
        // another one.
        assertFalse(main.findViewById(R.id.btn_login_facebook).isEnabled());
        // No signin.facebook.* properties are set, so the answer counts as cancelled and the
        // button is enabled again.
        answerSignIn(main, LoginManager.ACTION_LOGIN);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.canceled)));
        assertTrue(main.findViewById(R.id.btn_login_facebook).isEnabled());
        assertNull(Host.nextStarted(300));
    }

    // ---------------------------------------------------------------- Google

    @Test
    public void googleNewAccountCompletesSignUpThenHome() {
        System.setProperty("signin.google.id", "acc-g-3003");
        System.setProperty("signin.google.given_name", "Carla");
        System.setProperty("signin.google.family_name", "Gee");
        System.setProperty("signin.google.email", "acc.carla.gee@example.com");
        Activity main = welcome();
        click(main, R.id.main_buttonlogin_google);
        answerSignIn(main, GoogleSignInClient.ACTION_SIGN_IN);
        Activity complete = follow(CreateGoogleActivity.class);

        completeSignUp(complete, 24);

        assertEquals(MatchActivity.class.getName(), Host.nextStarted(WAIT).getComponent().getClassName());
        JsonObject stored = userByEmail("acc.carla.gee@example.com");
        // The Google id is stored as user_id_google and the family name as user_lastname.
        assertEquals("acc-g-3003", stored.get("user_id_google").getAsString());
        assertEquals("Gee", stored.get("user_lastname").getAsString());
    }

    @Test
    public void googleKnownAccountGoesHomeAndCancelStays() {
        Activity main = welcome();
        click(main, R.id.main_buttonlogin_google);
        // With no signin.google.* properties set, the Google answer carries no account; the app
        // shows a toast and stays on the welcome screen.
        answerSignIn(main, GoogleSignInClient.ACTION_SIGN_IN);
        assertTrue(ShadowToast.showedToast("Faça login com o Facebook ou Cadastre-se usando o e-mail."));
        assertNull(Host.nextStarted(300));

        // The same welcome activity is reused, since it is still up after the refused Google
        // attempt.
        Users user = Host.signUp("Acc Gee Known", 1, 2, 40);
        System.setProperty("signin.google.id", "acc-g-4004");
        System.setProperty("signin.google.email", "acc.gee.known@example.com");
        click(main, R.id.main_buttonlogin_google);
        answerSignIn(main, GoogleSignInClient.ACTION_SIGN_IN);
        assertEquals(MatchActivity.class.getName(), Host.nextStarted(WAIT).getComponent().getClassName());
        assertEquals(user.getUserId(), SharedPreferencesCustom.getPreferenceUserId(app));
    }

    @Test
    public void googleSignUpBackReturnsToTheAgePanelThenLeaves() {
        System.setProperty("signin.google.id", "acc-g-5005");
        System.setProperty("signin.google.email", "acc.back.gee@example.com");
        Activity main = welcome();
        click(main, R.id.main_buttonlogin_google);
        answerSignIn(main, GoogleSignInClient.ACTION_SIGN_IN);
        Activity complete = follow(CreateGoogleActivity.class);
        ((DatePicker) complete.findViewById(R.id.edit_age)).updateDate(Calendar.getInstance().get(Calendar.YEAR) - 30, 5, 15);
        // After the age panel the gender panel shows; the first back returns to the age panel
        // instead of leaving.
        click(complete, R.id.button_create_age);

        complete.onBackPressed();
        assertTrue(complete.findViewById(R.id.edit_create_ll_age).isShown());
        assertFalse(complete.isFinishing());
        // A second back, from the first panel, finishes the activity.
        complete.onBackPressed();
        assertTrue(complete.isFinishing());
    }

    // ---------------------------------------------------------------- welcome extras

    @Test
    public void promoModalOnBackAndItsButtonIsCounted() {
        Activity main = welcome();
        int clicks;
        // The count is read first, so the check below looks for exactly one new click.
        synchronized (server()) {
            clicks = server().modalClicks.size();
        }
        // The promo data arrives from the server without showing anything, so the wait reads the
        // activity's private mModalWeb field until it is filled.
        assertTrue(Host.idleUntil(() -> field(main, "mModalWeb") != null, WAIT));
        main.onBackPressed();
        AlertDialog modal = dialogShowing();
        List<String> texts = Host.texts(modal.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Conheça pessoas perto de você."));
        // The modal's button starts a view intent for the promo page, and the server records one
        // more click.
        modal.findViewById(R.id.modal_web_button).performClick();
        assertEquals("https://www.datingapp.example/", Host.nextStarted(WAIT).getDataString());
        assertTrue(Host.idleUntil(() -> {
            synchronized (server()) {
                return server().modalClicks.size() == clicks + 1;
            }
        }, WAIT));
    }

    @Test
    public void termsAndPrivacyMenuOpenTheirPages() {
        Activity main = welcome();
        // clickMenuItem fires the options-menu item without drawing the menu; each item starts a
        // view intent for its page.
        shadowOf(main).clickMenuItem(R.id.item_termos);
        assertEquals("https://www.datingapp.example/terms", Host.nextStarted(WAIT).getDataString());
        shadowOf(main).clickMenuItem(R.id.item_politicas);
        assertEquals("https://www.datingapp.example/privacy", Host.nextStarted(WAIT).getDataString());
    }

    // ---------------------------------------------------------------- logout

    @Test
    public void logoutFromSettingsReturnsToWelcome() {
        Users user = Host.signUp("Acc Log Out", 1, 2, 30);
        Host.signIn(user);
        Activity settings = Host.launch(new Intent(app, SettingsActivity.class));
        // Row 4 of the settings list is logout, and its confirmation dialog must be accepted.
        clickRow(settings, 4);
        AlertDialog confirm = dialogShowing();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = Host.nextStarted(WAIT);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, SharedPreferencesCustom.getPreferenceUserId(app));
        synchronized (server()) {
            // Logging out also ends the session on the server, so no session maps to the user's id
            // anymore.
            assertFalse(server().sessions.containsValue(user.getUserId()));
        }
    }

    @Test
    public void aReplyWithDeslogarLogsOut() {
        Users user = Host.signUp("Acc Reply Out", 1, 2, 30);
        Host.signIn(user);
        synchronized (server()) {
            // With the session gone, the server's reply to the email change tells the app to log
            // out.
            server().sessions.values().removeIf(id -> id == user.getUserId());
        }
        Activity settings = Host.launch(new Intent(app, SettingsActivity.class));
        // Row 2 opens the email settings screen, where saving is a menu item rather than a button.
        clickRow(settings, 2);
        Activity email = follow(SettingsEmailActivity.class);
        ((EditText) email.findViewById(R.id.settings_email_edit)).setText("acc.reply.new@example.com");
        shadowOf(email).clickMenuItem(R.id.item_settings_email);
        assertEquals(MainActivity.class.getName(), Host.nextStarted(WAIT).getComponent().getClassName());
        assertEquals(0, SharedPreferencesCustom.getPreferenceUserId(app));
        // Both the stored id and the token are cleared, not just the screen switched.
        assertNull(SharedPreferencesCustom.getPreferenceApiToken(app));
    }

    // ---------------------------------------------------------------- delete account

    @Test
    public void deleteAccountWithAReasonAndComment() {
        Users user = Host.signUp("Acc Delete Me", 1, 2, 30);
        Host.signIn(user);
        Activity settings = Host.launch(new Intent(app, SettingsActivity.class));
        // Row 7 starts deletion: a confirm dialog, then the list of reasons.
        clickRow(settings, 7);
        dialogShowing().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog reasons = dialogShowing();
        // Picking item 3 and accepting passes its index as delete_because to the next screen,
        // whose title shows the same entry of array_settings_delete_account.
        chooseItem(reasons, 3);
        reasons.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = Host.nextStarted(WAIT);
        assertEquals(3, next.getIntExtra("delete_because", -1));
        // Launched by hand, because nextStarted only returns the intent.
        Activity delete = Host.launch(next);
        assertEquals(app.getResources().getStringArray(R.array.array_settings_delete_account)[3],
                ((android.widget.TextView) delete.findViewById(R.id.settings_delete_account_title_because)).getText().toString());

        EditText comment = delete.findViewById(R.id.settings_delete_account_edittext);
        // An empty comment sets the comment field's error.
        click(delete, R.id.settings_delete_account_button);
        assertEquals(app.getString(R.string.config_delete_account_comment_title_edittext_error), String.valueOf(comment.getError()));

        comment.setText("Achei meu par.");
        click(delete, R.id.settings_delete_account_button);
        assertEquals(MainActivity.class.getName(), Host.nextStarted(WAIT).getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("Conta excluída."));
        assertEquals(0, SharedPreferencesCustom.getPreferenceUserId(app));
        // The server keeps the deletion with its reason and comment, and flags the user as deleted
        // while keeping the record.
        synchronized (server()) {
            JsonObject deletion = server().deletions.stream().filter(d -> d.get("user_id").getAsLong() == user.getUserId())
                    .findFirst().orElse(null);
            assertNotNull(deletion);
            assertEquals(3, deletion.get("delete_because").getAsInt());
            assertEquals("Achei meu par.", deletion.get("delete_comment").getAsString());
            assertTrue(server().users.get(user.getUserId()).get("deleted").getAsBoolean());
        }
    }

    @Test
    public void deleteWithoutAReasonOnlyClosesTheList() {
        Host.signIn(Host.signUp("Acc Keep Me", 1, 2, 30));
        Activity settings = Host.launch(new Intent(app, SettingsActivity.class));
        // A reason chosen and then cancelled is not kept for the next time the list opens.
        clickRow(settings, 7);
        dialogShowing().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog cancelled = dialogShowing();
        chooseItem(cancelled, 3);
        cancelled.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        clickRow(settings, 7);
        dialogShowing().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog reasons = dialogShowing();
        // Accepting with no reason chosen only closes the list. The 200 ms idle gives any start
        // time to appear before checking that none did.
        reasons.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idleUntil(() -> false, 200);
        assertFalse(reasons.isShowing());
        assertNull(Host.nextStarted(300));
    }

    // ---------------------------------------------------------------- helpers

    private static StubServer server() {
        // Host.server() also points the app's API setting at this server, so calling it resets any
        // offline address.
        return Host.server();
    }

    /** The age and gender panels a Facebook or Google sign-up completes with. */
    private void completeSignUp(Activity complete, int age) {
        ((DatePicker) complete.findViewById(R.id.edit_age)).updateDate(Calendar.getInstance().get(Calendar.YEAR) - age, 5, 15);
        click(complete, R.id.button_create_age);
        ((RadioGroup) complete.findViewById(R.id.edit_genre)).check(R.id.create_genre_m);
        ((RadioGroup) complete.findViewById(R.id.edit_genre_search)).check(R.id.create_genre_search_h);
        click(complete, R.id.button_create_genre);
    }

    /** The app installed by the Play Store, as a store install reports it. */
    private void storeInstall() {
        // Sets the installer package name the app checks, here the Play Store's package.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
    }

    /** Launches the manifest's launcher activity. */
    private Activity start() {
        // Starts the server and sets the app's address before the launch.
        server();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Host.launch(intent);
        // Fails the test if the launcher activity is not the splash screen.
        assertTrue(activity instanceof SplashActivity);
        return activity;
    }

    /** From the start without a session to the welcome screen. */
    private Activity welcome() {
        start();
        return follow(MainActivity.class);
    }

    private Activity toLogin() {
        Activity main = welcome();
        click(main, R.id.main_buttonlogin);
        return follow(LoginActivity.class);
    }

    /**
     * Takes the next started intent, checks that it names the expected activity and launches it.
     * Each step of a flow must therefore start exactly the next screen in order.
     */
    private Activity follow(Class<? extends Activity> type) {
        Intent next = Host.nextStarted(WAIT);
        assertNotNull("nothing started, expected " + type.getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Host.launch(next);
    }

    private static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Asserting enabled first makes a disabled view fail the test instead of the click being
        // silently ignored.
        assertTrue(view.isEnabled());
        view.performClick();
        // A true condition with a zero timeout runs one idle pass of the main looper, enough to
        // run work the click posted.
        Host.idleUntil(() -> true, 0);
    }

    /** The host's part: answers the sign-in screen the activity opened. */
    private void answerSignIn(Activity activity, String action) {
        // The request comes from startActivityForResult; its action tells Facebook's login screen
        // apart from Google's.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(request);
        assertEquals(action, request.intent.getAction());
        // Removing the request from the started queue keeps a later nextStarted from returning the
        // sign-in intent instead of the screen the sign-in leads to.
        shadowOf(activity).getNextStartedActivity(); // the same request, off the started queue
        // Answers with RESULT_OK and an empty Intent, which reaches the activity's
        // onActivityResult as the sign-in screen's reply would.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        Host.idleUntil(() -> true, 0);
    }

    private static AlertDialog dialogShowing() {
        Dialog[] found = new Dialog[1];
        // Polls until the latest dialog is an AlertDialog that is showing, so a dismissed earlier
        // dialog is never returned.
        assertTrue(Host.idleUntil(() -> (found[0] = ShadowDialog.getLatestDialog()) instanceof AlertDialog && found[0].isShowing(), WAIT));
        return (AlertDialog) found[0];
    }

    private static void chooseItem(AlertDialog dialog, int position) {
        ListView list = dialog.getListView();
        // performItemClick needs the row view, so the adapter builds one; the position also serves
        // as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Lays the settings list out at a phone's width, then taps a row. */
    private static void clickRow(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_settings);
        // RecyclerView binds rows only after layout. An exact 1080 px width and up to 4000 px of
        // height lay out the rows the tests tap, so findViewHolderForAdapterPosition can find
        // them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Host.idleUntil(() -> true, 0);
    }

    /** Waits on the screen's own state where it shows nothing yet. */
    private static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            // Reads a private field by reflection; it finds only fields declared on the object's
            // own class, not on its superclasses.
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject userByEmail(String email) {
        synchronized (server()) {
            // Searches all accounts for the email, skipping records without one, and fails with an
            // AssertionError when none matches.
            return server().users.values().stream().filter(u -> u.has("user_email") && email.equals(u.get("user_email").getAsString()))
                    .findFirst().orElseThrow(() -> new AssertionError("no user " + email));
        }
    }
}
