/*
 * Drives the settings, support, invite, plans and credit screens under Robolectric and checks what
 * each screen shows and starts, and what the StubServer records. Most tests sign in a new user
 * through Host, open a screen with Host.launch, with a controller from plans(), or by tapping
 * through MatchActivity's profile tab, then click views and wait with Host.idleUntil for a toast,
 * a started intent or a server value. Every read of the server's maps and lists happens inside
 * synchronized (server), which stored() also takes while polling. The plans tests rely on the
 * billing client in stubs, whose flows always end cancelled, so the paid path hands a purchase
 * straight to onPurchasesUpdated. Each PlansActivity is kept in controllers so destroy() can take
 * it through onDestroy after every test.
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
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.gson.JsonObject;
import com.lanrazo.Host;
import com.lanrazo.R;
import com.lanrazo.activity.BlocksActivity;
import com.lanrazo.activity.ContactActivity;
import com.lanrazo.activity.CreditFreeActivity;
import com.lanrazo.activity.CreditSaldoActivity;
import com.lanrazo.activity.InviteActivity;
import com.lanrazo.activity.MatchActivity;
import com.lanrazo.activity.PlansActivity;
import com.lanrazo.activity.SettingsActivity;
import com.lanrazo.activity.SettingsEmailActivity;
import com.lanrazo.activity.SettingsNotificationActivity;
import com.lanrazo.activity.SettingsPasswordActivity;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.model.Users;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.NumberFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubserver.StubServer;

/** Settings hub and screens, contact support, invite, plans (billing unpaid) and credits. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPlansJobsTest {

    /**
     * Timeout passed to every Host.idleUntil and Host.nextStarted call in this class; idleUntil's
     * boolean result is asserted, so a condition that never comes true fails the test once this
     * budget runs out.
     */
    private static final long WAIT = 10000;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Only plans() adds to this list, so destroy() ends just the PlansActivity instances; screens
     * opened through Host.launch are not tracked here.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void destroy() {
        // PlansActivity runs a slide Timer until onDestroy.
        for (ActivityController<?> c : controllers) {
            // setup() left each activity resumed, so it is paused and stopped before onDestroy
            // runs.
            c.pause().stop().destroy();
        }
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void settingsHubRowsOpenTheirScreensAndTheLinks() {
        signedIn("Hub Hanna");
        // Menu row 2 is settings; the cast fails if the started intent opens anything other than
        // SettingsActivity.
        SettingsActivity settings = (SettingsActivity) Host.launch(profileTab(2));
        assertTrue(Host.texts(settings.getWindow().getDecorView()).contains("Versão 1.1.3 (13)"));
        RecyclerView rows = settings.findViewById(R.id.rv_settings);
        // Index i is both the adapter position clicked and the screen it must start; for example,
        // position 2 must start SettingsEmailActivity.
        Class<?>[] screens = {SettingsNotificationActivity.class, BlocksActivity.class, SettingsEmailActivity.class,
                SettingsPasswordActivity.class};
        for (int i = 0; i < screens.length; i++) {
            clickRow(rows, i);
            assertEquals(screens[i].getName(), Host.nextStarted(WAIT).getComponent().getClassName());
        }
        // Positions 5 and 6 start ACTION_VIEW intents for web pages rather than screens; position
        // 4 is not clicked here.
        clickRow(rows, 5);
        Intent terms = Host.nextStarted(WAIT);
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("https://www.datingapp.example/terms", terms.getDataString());
        clickRow(rows, 6);
        assertEquals("https://www.datingapp.example/privacy", Host.nextStarted(WAIT).getDataString());
    }

    @Test
    public void notificationSwitchesShowAndSaveTheServersSettings() {
        Users user = signedIn("Notif Nora");
        StubServer server = Host.server();
        synchronized (server) {
            // Set before launch so the screen loads a mix: likes off, while messages and visits
            // are on, as the asserts after loading confirm.
            server.notificationSettings.get(user.getUserId()).addProperty("notification_likes", 0);
        }
        Activity screen = Host.launch(new Intent(app, SettingsNotificationActivity.class));
        SwitchCompat messages = screen.findViewById(R.id.settings_notification_message);
        SwitchCompat visits = screen.findViewById(R.id.settings_notification_visits);
        SwitchCompat likes = screen.findViewById(R.id.settings_notification_likes);
        // Messages turning on shows that the server's answer has been applied to the switches, but
        // the loading cover can still be up.
        assertTrue(Host.idleUntil(messages::isChecked, WAIT));
        // The loading cover lifts half a second after the answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, screen.findViewById(R.id.pb_notification_relative).getVisibility());
        assertTrue(visits.isChecked());
        assertFalse(likes.isChecked());
        // From API 26 the sound row opens the system's notification settings for the app.
        screen.findViewById(R.id.settings_notification_sound_intent).performClick();
        Intent sound = Host.nextStarted(WAIT);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, sound.getAction());
        assertEquals(app.getPackageName(), sound.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        // Flips visits from 1 to 0 and likes from 0 to 1 and leaves messages at 1, so the server
        // should end with messages 1, visits 0 and likes 1.
        visits.performClick();
        likes.performClick();
        // Leaving the screen is what saves. The toast is checked at once, but the server values
        // are polled because they arrive later.
        screen.onBackPressed();
        assertEquals("Notificações salvas", ShadowToast.getTextOfLatestToast());
        // stored() wraps each poll in the server lock, the same lock the block below takes.
        assertTrue(Host.idleUntil(() -> stored(server, () -> server.notificationSettings.get(user.getUserId())
                .get("notification_visits").getAsInt() == 0), WAIT));
        synchronized (server) {
            JsonObject n = server.notificationSettings.get(user.getUserId());
            assertEquals(1, n.get("notification_messages").getAsInt());
            assertEquals(1, n.get("notification_likes").getAsInt());
        }
    }

    @Test
    public void changeEmailAndPassword() {
        Users user = signedIn("Change Carla");
        StubServer server = Host.server();
        Activity email = Host.launch(new Intent(app, SettingsEmailActivity.class));
        ((EditText) email.findViewById(R.id.settings_email_edit)).setText("carla.new@example.com");
        // The menu item is the save action; the new address must reach the server record once the
        // success toast has shown.
        shadowOf(email).clickMenuItem(R.id.item_settings_email);
        assertTrue(Host.idleUntil(() -> "E-mail alterado.".equals(ShadowToast.getTextOfLatestToast()), WAIT));
        synchronized (server) {
            assertEquals("carla.new@example.com", server.users.get(user.getUserId()).get("user_email").getAsString());
        }

        Activity password = Host.launch(new Intent(app, SettingsPasswordActivity.class));
        ((EditText) password.findViewById(R.id.settings_password_edit1)).setText("newpass9");
        ((EditText) password.findViewById(R.id.settings_password_edit2)).setText("newpass9");
        // Both password fields hold the same value, so this save passes validation and reaches the
        // server.
        shadowOf(password).clickMenuItem(R.id.item_settings_password);
        assertTrue(Host.idleUntil(() -> "Senha alterada.".equals(ShadowToast.getTextOfLatestToast()), WAIT));
        synchronized (server) {
            assertEquals("newpass9", server.users.get(user.getUserId()).get("user_password").getAsString());
        }
    }

    @Test
    public void contactSupportSendsTheForm() {
        Users user = signedIn("Support Sofia");
        // Menu row 1 is help, which must open ContactActivity.
        Activity contact = Host.launch(profileTab(1));
        assertTrue(contact instanceof ContactActivity);
        fill(contact, "sofia@example.com", "Conta", "Não recebo notificações");
        contact.findViewById(R.id.contact_button_save).performClick();
        assertTrue(Host.idleUntil(() -> "Mensagem enviada. Responderemos em breve.".equals(ShadowToast.getTextOfLatestToast()), WAIT));
        StubServer server = Host.server();
        synchronized (server) {
            JsonObject sent = find(server.supportMessages, m -> m.get("user_id").getAsLong() == user.getUserId());
            assertEquals("sofia@example.com", sent.get("contact_email").getAsString());
            assertEquals("Conta", sent.get("contact_subject").getAsString());
            assertEquals("Não recebo notificações", sent.get("contact_text").getAsString());
        }
        // The send button must be enabled again once the answer has come back.
        assertTrue(contact.findViewById(R.id.contact_button_save).isEnabled());
    }

    @Test
    public void inviteSharesThroughMessengerWhatsappOrTheChooser() {
        Activity invite = Host.launch(new Intent(app, InviteActivity.class));
        // The button for other apps wraps an ACTION_SEND in a chooser; its text is compared later
        // with the targeted share.
        invite.findViewById(R.id.in_button_outros).performClick();
        Intent chooser = Host.nextStarted(WAIT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/dev?id="));

        // The device has Messenger and no WhatsApp; starts are checked against what is installed.
        ComponentName messenger = new ComponentName("com.facebook.orca", "com.facebook.orca.ShareActivity");
        // Adds an activity to Robolectric's package manager; without the filter added below, a
        // plain-text send could not resolve to it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(messenger);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            // addDataType declares a checked exception; this literal type is well formed, so the
            // catch only rethrows as unchecked.
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(messenger, filter);
        // With checking on, Robolectric throws ActivityNotFoundException for any start that no
        // registered activity resolves, so the filter has to be added first or the targeted send
        // below would fail as well.
        shadowOf(app).checkActivities(true);

        invite.findViewById(R.id.in_button_messanger).performClick();
        Intent sent = Host.nextStarted(WAIT);
        assertEquals("com.facebook.orca", sent.getPackage());
        // The share sent to the installed app carries the same text as the chooser's inner intent.
        assertEquals(shared.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT));

        invite.findViewById(R.id.in_button_whatsapp).performClick();
        assertEquals("O WhatsApp não está instalado", ShadowToast.getTextOfLatestToast());
        // The click for the missing app must end with the toast and leave no started intent
        // queued.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void plansShowSlidesAndPricesAndAnUnpaidAnswerAsksWhy() {
        Users user = signedIn("Plans Paula");
        Intent start = profileTabPremium();
        // plans() asserts the premium button actually started something before it builds the
        // activity.
        PlansActivity plans = plans(start);
        TextView card2 = plans.findViewById(R.id.plans_button_2).findViewById(R.id.radio_button_custom_title3);
        // Prices appear only after the SKU query answer is posted to the main looper, so a
        // non-empty total on card 2 marks loading as done.
        assertTrue(Host.idleUntil(() -> card2.getText().length() > 0, WAIT));
        // One dot per slide, so the pager's page count and the dot count must both be 4.
        assertEquals(4, ((ViewPager) plans.findViewById(R.id.plans_viewPager)).getAdapter().getCount());
        assertEquals(4, ((LinearLayout) plans.findViewById(R.id.SliderDots)).getChildCount());
        NumberFormat brl = NumberFormat.getCurrencyInstance();
        brl.setCurrency(Currency.getInstance("BRL"));
        // Totals are fixed text, while per-month values use the JVM default locale with BRL as the
        // currency. The per-month figures follow from the totals: 14.99 for one month, 29.97 / 3 =
        // 9.99 and 119.88 / 12 = 9.99.
        String[][] cards = {{"R$ 14,99", brl.format(14.99)}, {"R$ 29,97", brl.format(9.99)}, {"R$ 119,88", brl.format(9.99)}};
        int[] ids = {R.id.plans_button_1, R.id.plans_button_2, R.id.plans_button_3};
        for (int i = 0; i < 3; i++) {
            View card = plans.findViewById(ids[i]);
            assertEquals(cards[i][0], ((TextView) card.findViewById(R.id.radio_button_custom_title3)).getText().toString());
            assertEquals(cards[i][1] + "/mês", ((TextView) card.findViewById(R.id.radio_button_custom_title2)).getText().toString());
        }

        View continueButton = plans.findViewById(R.id.plans_button_continue);
        // Continue stays disabled until a plan card is picked.
        assertFalse(continueButton.isEnabled());
        plans.findViewById(R.id.plans_button_2).performClick();
        // The stubbed flow always answers USER_CANCELED, which the screen shows as the cancelled
        // toast.
        continueButton.performClick();
        assertTrue(Host.idleUntil(() -> "Cancelado".equals(ShadowToast.getTextOfLatestToast()), WAIT));
        // After a cancelled flow, back does not finish the activity; it opens the reason dialog
        // and waits for a choice.
        plans.onBackPressed();
        AlertDialog why = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(why.isShowing());
        assertFalse(plans.isFinishing());
        // Picks position 2 with a null view. This finishes the screen and stores a cancellation
        // with payment_canceled_subs 3, with no payment row and with the preference level still 1.
        why.getListView().performItemClick(null, 2, 2);
        assertTrue(plans.isFinishing());
        StubServer server = Host.server();
        // Polls until a cancellation row exists for this user, since the write reaches the server
        // after the activity finishes.
        assertTrue(Host.idleUntil(() -> stored(server, () -> find(server.cancellations,
                c -> c.get("user_id").getAsLong() == user.getUserId()) != null), WAIT));
        synchronized (server) {
            assertEquals(3, find(server.cancellations, c -> c.get("user_id").getAsLong() == user.getUserId())
                    .get("payment_canceled_subs").getAsInt());
            assertNull(find(server.payments, p -> p.get("user_id").getAsLong() == user.getUserId()));
        }
        assertEquals(1, SharedPreferencesCustom.getPreferenceUserLevel(app));
    }

    @Test
    public void paidAnswerStoresThePaymentAndThePremiumUserSeesManage() throws Exception {
        Users user = signedIn("Paid Pietra");
        PlansActivity plans = plans(new Intent(app, PlansActivity.class));
        TextView card1 = plans.findViewById(R.id.plans_button_1).findViewById(R.id.radio_button_custom_title3);
        // Waits for card 1's price so the screen has its SKU details before the purchase arrives.
        assertTrue(Host.idleUntil(() -> card1.getText().length() > 0, WAIT));
        // What the billing service answers for a paid subscription; only a test plays that part.
        String json = "{\"orderId\":\"GPA.1234-5678\",\"packageName\":\"" + app.getPackageName() + "\","
                + "\"productId\":\"lanrazo.assinatura.2\",\"purchaseTime\":1700000000000,\"purchaseState\":0,"
                + "\"purchaseToken\":\"token-pietra\",\"autoRenewing\":true,\"acknowledged\":false}";
        // Called directly because the stub client never reports a purchase of its own; this is the
        // path a completed flow would take.
        plans.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK, ""),
                Collections.singletonList(new Purchase(json, "signature")));
        // The preference level becoming 3 marks the purchase as handled; only after that are the
        // server rows read.
        assertTrue(Host.idleUntil(() -> SharedPreferencesCustom.getPreferenceUserLevel(app) == 3, WAIT));
        StubServer server = Host.server();
        synchronized (server) {
            JsonObject paid = find(server.payments, p -> p.get("user_id").getAsLong() == user.getUserId());
            assertEquals("lanrazo.assinatura.2", paid.get("payment_product_id").getAsString());
            assertEquals("GPA.1234-5678", paid.get("payment_order_id").getAsString());
            assertEquals("token-pietra", paid.get("payment_purchase_token").getAsString());
            assertEquals("BRL", paid.get("payment_coin").getAsString());
            assertEquals(0, paid.get("payment_memory").getAsInt());
            assertEquals(3, server.users.get(user.getUserId()).get("user_level").getAsInt());
        }

        // A fresh PlansActivity now finds the user premium: the premium title shows and the plan
        // section is gone.
        PlansActivity premium = plans(new Intent(app, PlansActivity.class));
        assertEquals("Você é Premium", ((TextView) premium.findViewById(R.id.tb_plans_title)).getText().toString());
        assertEquals(View.GONE, premium.findViewById(R.id.pl_relativelayout_no_vip).getVisibility());
        premium.findViewById(R.id.pl_button_manage).performClick();
        Intent manage = Host.nextStarted(WAIT);
        // Manage opens this package's store page through the market: scheme.
        assertEquals("market://details?id=" + app.getPackageName(), manage.getDataString());
    }

    @Test
    public void creditsShowTheServersBalanceAndTheInviteTile() {
        Users user = signedIn("Credit Clara");
        StubServer server = Host.server();
        synchronized (server) {
            // Set before either screen loads, so the balance the app fetches is 3.
            server.credits.put(user.getUserId(), 3);
        }
        Activity free = Host.launch(new Intent(app, CreditFreeActivity.class));
        free.findViewById(R.id.credit_free_select_invite).performClick();
        assertEquals(InviteActivity.class.getName(), Host.nextStarted(WAIT).getComponent().getClassName());
        shadowOf(free).clickMenuItem(R.id.item_user_credit_saldo);
        Intent toSaldo = Host.nextStarted(WAIT);
        assertEquals(CreditSaldoActivity.class.getName(), toSaldo.getComponent().getClassName());

        // Launches exactly the intent the menu item started, rather than building a new one.
        Activity saldo = Host.launch(toSaldo);
        TextView balance = saldo.findViewById(R.id.cr_saldo_title);
        // Polls until the server's balance appears in the title.
        assertTrue(Host.idleUntil(() -> "3 créditos disponíveis".equals(balance.getText().toString()), WAIT));
        balance.performClick();
        assertEquals("Seu saldo é de 3 créditos", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- checks the jobs rest on

    @Test
    public void notificationSwitchTurnedAndTurnedBackSendsNothing() {
        signedIn("Flip Flora");
        Activity screen = Host.launch(new Intent(app, SettingsNotificationActivity.class));
        SwitchCompat messages = screen.findViewById(R.id.settings_notification_message);
        assertTrue(Host.idleUntil(messages::isChecked, WAIT));
        // Two clicks put messages back where the server set it, so the screen has nothing to save.
        messages.performClick();
        messages.performClick();
        screen.onBackPressed();
        // Leaving without changes shows no toast and still finishes; Robolectric clears toasts
        // between tests, so null means none was shown in this test.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emailMustBeGivenAndFreeToTake() {
        Users user = signedIn("Mail Marta");
        // A second account whose stored address is used below as the one that is already taken.
        Users other = Host.signUp("Mail Other", 1, 2, 30);
        StubServer server = Host.server();
        Activity email = Host.launch(new Intent(app, SettingsEmailActivity.class));
        EditText field = email.findViewById(R.id.settings_email_edit);
        shadowOf(email).clickMenuItem(R.id.item_settings_email);
        assertEquals("Informe o novo e-mail", field.getError().toString());
        assertEquals("Informe o novo e-mail", ShadowToast.getTextOfLatestToast());
        // An empty field puts the error on the field and in a toast, and no dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());

        field.setText("mail.other@example.com");
        shadowOf(email).clickMenuItem(R.id.item_settings_email);
        // Trying the other account's address gets the already-registered toast, and both stored
        // addresses must stay as they were.
        assertTrue(Host.idleUntil(() -> "E-mail já cadastrado.".equals(ShadowToast.getTextOfLatestToast()), WAIT));
        synchronized (server) {
            assertEquals("mail.marta@example.com", server.users.get(user.getUserId()).get("user_email").getAsString());
            assertEquals("mail.other@example.com", server.users.get(other.getUserId()).get("user_email").getAsString());
        }
    }

    @Test
    public void passwordPairMustBeFilledAndMatch() {
        Users user = signedIn("Pass Priscila");
        Activity password = Host.launch(new Intent(app, SettingsPasswordActivity.class));
        EditText first = password.findViewById(R.id.settings_password_edit1);
        EditText second = password.findViewById(R.id.settings_password_edit2);
        // Checks run in order: first field empty, then second field empty, then a mismatch, and
        // each press reports only the first rule that fails.
        shadowOf(password).clickMenuItem(R.id.item_settings_password);
        assertEquals("Informe a nova senha", first.getError().toString());

        first.setText("newpass9");
        shadowOf(password).clickMenuItem(R.id.item_settings_password);
        assertEquals("Repita a nova senha", second.getError().toString());

        second.setText("newpass8");
        shadowOf(password).clickMenuItem(R.id.item_settings_password);
        assertEquals("As senhas não coincidem", second.getError().toString());
        assertEquals("As senhas não coincidem", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        StubServer server = Host.server();
        synchronized (server) {
            // The stored password is still the value it had at sign-up.
            assertEquals("secret1", server.users.get(user.getUserId()).get("user_password").getAsString());
        }
    }

    @Test
    public void contactFormReportsTheFirstEmptyField() {
        Users user = signedIn("Empty Elisa");
        Activity contact = Host.launch(new Intent(app, ContactActivity.class));
        EditText email = contact.findViewById(R.id.contact_email);
        EditText subject = contact.findViewById(R.id.contact_subject);
        EditText message = contact.findViewById(R.id.contact_message);
        View send = contact.findViewById(R.id.contact_button_save);
        // Every field is empty, yet only the email field gets an error, which shows that
        // validation stops at the first failure.
        send.performClick();
        assertEquals("Informe um e-mail válido", email.getError().toString());
        assertNull(subject.getError());

        fill(contact, "elisa@example.com", "", "");
        send.performClick();
        assertEquals("Informe o assunto", subject.getError().toString());
        assertNull(message.getError());

        fill(contact, "elisa@example.com", "Ajuda", "");
        send.performClick();
        assertEquals("Escreva sua mensagem", message.getError().toString());
        // A failed validation leaves the send button enabled and opens no dialog.
        assertTrue(send.isEnabled());
        assertNull(ShadowDialog.getLatestDialog());
        StubServer server = Host.server();
        synchronized (server) {
            assertNull(find(server.supportMessages, m -> m.get("user_id").getAsLong() == user.getUserId()));
        }
    }

    // ---------------------------------------------------------------- helpers

    private Users signedIn(String name) {
        Users user = Host.signUp(name, 2, 1, 29);
        Host.signIn(user);
        return user;
    }

    /** From the app's main screen: the profile tab, then its menu row (1 help, 2 settings); answers the screen it starts. */
    private Intent profileTab(int row) {
        MatchActivity match = openProfileTab();
        RecyclerView menu = match.findViewById(R.id.pf_list);
        clickRow(menu, row);
        // Returns whatever the row click started, so the caller can launch it or check it.
        return Host.nextStarted(WAIT);
    }

    /** From the app's main screen: the profile tab's premium button. */
    private Intent profileTabPremium() {
        MatchActivity match = openProfileTab();
        match.findViewById(R.id.pf_list_premium).performClick();
        return Host.nextStarted(WAIT);
    }

    private MatchActivity openProfileTab() {
        MatchActivity match = (MatchActivity) Host.launch(new Intent(app, MatchActivity.class));
        // The condition never holds, so this only lets the main screen run its start-up work for
        // 300 before moving on; the result is ignored.
        Host.idleUntil(() -> false, 300);
        // getNextStartedActivity removes each intent it returns, so the empty loop drains the
        // queue and leaves it for the starts this test causes.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the main screen started on its own is not under test here
        }
        match.findViewById(R.id.action_profile).performClick();
        // The profile list exists only after the tab switch, so the check looks for the view each
        // time before testing isShown.
        assertTrue(Host.idleUntil(() -> match.findViewById(R.id.pf_list) != null && match.findViewById(R.id.pf_list).isShown(), WAIT));
        return match;
    }

    private PlansActivity plans(Intent intent) {
        // A premium button that started nothing gives null here and fails at once.
        assertNotNull(intent);
        // setup() runs create through resume and makes the window visible; the controller is kept
        // for destroy().
        ActivityController<PlansActivity> c = Robolectric.buildActivity(PlansActivity.class, intent).setup();
        controllers.add(c);
        return c.get();
    }

    private static void clickRow(RecyclerView list, int position) {
        // A RecyclerView binds holders only after measure and layout, which may not have run yet.
        // Each poll lays the list out at 1080 wide and at most 1920 high until a holder exists for
        // the position.
        assertTrue(Host.idleUntil(() -> {
            if (list.findViewHolderForAdapterPosition(position) == null) {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
                list.layout(0, 0, 1080, list.getMeasuredHeight());
            }
            return list.findViewHolderForAdapterPosition(position) != null;
        }, WAIT));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void fill(Activity contact, String email, String subject, String message) {
        ((EditText) contact.findViewById(R.id.contact_email)).setText(email);
        ((EditText) contact.findViewById(R.id.contact_subject)).setText(subject);
        ((EditText) contact.findViewById(R.id.contact_message)).setText(message);
    }

    /**
     * Runs the check under the server's lock, so a polled condition reads the same state as the
     * synchronized blocks in the tests.
     */
    private static boolean stored(StubServer server, BooleanSupplier check) {
        synchronized (server) {
            return check.getAsBoolean();
        }
    }

    /**
     * Linear search that returns the first match, or null when nothing matches; the assertNull
     * checks rely on that null.
     */
    private static JsonObject find(List<JsonObject> items, Predicate<JsonObject> test) {
        for (JsonObject o : items) {
            if (test.test(o)) {
                return o;
            }
        }
        return null;
    }
}
