/*
 * Drives the app's profile, photo, editor, verification and profile-tab screens under Robolectric,
 * and checks both what each screen shows and what ends up in the StubServer returned by
 * Host.server(). Each test makes fresh users through user() or signedIn() and seeds data through
 * the app's own Retrofit routes (upload, editProfile). It then launches activities with Host, taps
 * views or toolbar items, and waits with Host.idleUntil for the UI or the server to reach the
 * expected state. Results of child screens are handed back to their caller by hand with
 * receiveResult. Every read of the server's collections in this class happens inside synchronized
 * (server), the same lock openProfile holds to delay the server's answer.
 */
package com.lanrazo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.lanrazo.Host;
import com.lanrazo.R;
import com.lanrazo.activity.ComplaintActivity;
import com.lanrazo.activity.ContactActivity;
import com.lanrazo.activity.CreateActivity;
import com.lanrazo.activity.GalleryActivity;
import com.lanrazo.activity.MatchActivity;
import com.lanrazo.activity.MessagereadActivity;
import com.lanrazo.activity.MyProfileActivity;
import com.lanrazo.activity.MyProfileEditActivity;
import com.lanrazo.activity.PhotosActivity;
import com.lanrazo.activity.PickerGalleryActivity;
import com.lanrazo.activity.PlansActivity;
import com.lanrazo.activity.ProfilePhotoshowActivity;
import com.lanrazo.activity.SearchActivity;
import com.lanrazo.activity.SettingsActivity;
import com.lanrazo.activity.UsersProfileActivity;
import com.lanrazo.activity.VerifyProfileActivity;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.model.Users;
import com.lanrazo.service.ApiRetrofit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** Profile and photo jobs against the backend stand-in, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Shared by all tests and bumped by user() and deviceImage(), so user names and image file
     * names stay unique within a run; e.g. a first call user("Bia") signs up "Bia1".
     */
    private static final AtomicInteger SEQ = new AtomicInteger();
    /**
     * Timeout handed to every Host.idleUntil and Host.nextStarted call that waits on the app or
     * the server.
     */
    private static final long WAIT = 8000;

    /**
     * Robolectric application used to build intents, read string resources and grant permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read directly by the checks: lists such as likes, blocks, reports and photos, and maps such
     * as users, profiles, sessions and images keyed by user id or file name.
     */
    private final StubServer server = Host.server();

    // ------------------------------------------------------------------ view a profile

    @Test
    public void profileShowsTheUserAndTheirPhotos_likeAndChat() {
        // The viewed user gets one main photo (main 1) and one grid photo (main 0); thumb keeps
        // the main photo's URL, which tapping the profile image must pass on.
        Users other = user("Bia");
        String thumb = upload(other, 1, 0xff0000);
        upload(other, 0, 0x00ff00);
        // Signed in last on purpose: upload() signs in the photo's owner, so the viewer must sign
        // in afterwards to own the session.
        Users me = signedIn("Caio");

        UsersProfileActivity a = openProfile(other);
        assertTrue(Host.texts(a.findViewById(android.R.id.content)).contains(other.getUserName()));
        RecyclerView grid = a.findViewById(R.id.rv_list_photos);
        // Only the non-main photo counts in the grid; the main one is reached through pf_image.
        assertEquals(1, grid.getAdapter().getItemCount());

        a.findViewById(R.id.pf_button_like).performClick();
        // The like is stored with the viewer under like_my_id and the viewed user under
        // like_user_id; stored() checks that order.
        assertTrue(Host.idleUntil(() -> stored(server.likes, "like_my_id", me, "like_user_id", other), WAIT));

        a.findViewById(R.id.pf_button_message).performClick();
        Intent chat = Host.nextStarted(WAIT);
        assertEquals(MessagereadActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(other.getUserId(), chat.getLongExtra("messagePara", 0));

        a.findViewById(R.id.pf_image).performClick();
        Intent show = Host.nextStarted(WAIT);
        assertEquals(ProfilePhotoshowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(thumb, show.getStringExtra("photoImage"));

        // click() lays the grid out first, so position 0 has a view holder to tap.
        click(grid, 0);
        Intent gallery = Host.nextStarted(WAIT);
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery intent is launched to check that its pager holds one page, matching the one
        // grid photo.
        Activity pager = Host.launch(gallery);
        androidx.viewpager.widget.ViewPager vp = pager.findViewById(R.id.view_pager_fragment_pager);
        assertNotNull(vp);
        assertEquals(1, vp.getAdapter().getCount());
    }

    @Test
    public void blockThenUnblock() {
        Users other = user("Duda");
        Users me = signedIn("Enzo");

        UsersProfileActivity a = openProfile(other);
        // Block is chosen from the toolbar menu and confirmed with the dialog's positive button.
        menu(a, R.id.tb_users_profile, R.id.item_users_bloquear);
        positive();
        assertTrue(Host.idleUntil(() -> stored(server.blocks, "block_my_id", me, "block_user_id", other), WAIT));
        // A successful block closes the profile screen.
        assertTrue(Host.idleUntil(a::isFinishing, WAIT));

        UsersProfileActivity again = openProfile(other);
        // Opened again while the block is stored, the screen shows pf_block_user.
        assertEquals(View.VISIBLE, again.findViewById(R.id.pf_block_user).getVisibility());
        // No leaves the block as it is, and the screen reports the user still blocked.
        menu(again, R.id.tb_users_profile, R.id.item_users_bloquear);
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(again).clickMenuItem(android.R.id.home);
        assertEquals(1, shadowOf(again).getResultIntent().getIntExtra("getIsStatusBlock", 0));

        // With the block still stored, the same menu item followed by Yes removes it, so the wait
        // is for the entry to disappear.
        UsersProfileActivity third = openProfile(other);
        menu(third, R.id.tb_users_profile, R.id.item_users_bloquear);
        positive();
        assertTrue(Host.idleUntil(() -> !stored(server.blocks, "block_my_id", me, "block_user_id", other), WAIT));
    }

    @Test
    public void reportGoesThroughComplaintScreen_andNeedsMoreThanTenCharacters() {
        Users other = user("Fabi");
        Users me = signedIn("Gil");

        UsersProfileActivity a = openProfile(other);
        menu(a, R.id.tb_users_profile, R.id.item_users_denunciar);
        AlertDialog choice = dialog();
        // Picks the third reason (position 2); the stored report carries it as complaint_type 2.
        choice.getListView().performItemClick(null, 2, 2);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent started = Host.nextStarted(WAIT);
        assertEquals(ComplaintActivity.class.getName(), started.getComponent().getClassName());

        ComplaintActivity c = (ComplaintActivity) Host.launch(started);
        EditText text = c.findViewById(R.id.complaint_edittext);
        // Twelve characters as typed but nine once trimmed ("too short"), so the error shows that
        // the length rule counts the trimmed text and needs more than ten.
        text.setText("  too short ");
        menu(c, R.id.tb_complaint, R.id.item_complaint_send);
        assertNotNull(text.getError());
        text.setText("Fake profile with stolen photos");
        // Host.offline makes the send fail: the test expects the server-error toast, the send item
        // offered again and the screen left open.
        Host.offline(() -> menu(c, R.id.tb_complaint, R.id.item_complaint_send));
        assertTrue(Host.idleUntil(() -> ShadowToast.showedToast(app.getString(R.string.splash_modal_server_error_message)), WAIT));
        assertTrue("send is offered again", Host.idleUntil(() -> enabled(c, R.id.tb_complaint, R.id.item_complaint_send), WAIT));
        assertFalse(c.isFinishing());
        // The retry happens once the server is reachable again.
        menu(c, R.id.tb_complaint, R.id.item_complaint_send);
        assertTrue(Host.idleUntil(() -> reportOf(me) != null, WAIT));
        JsonObject report = reportOf(me);
        assertEquals(other.getUserId(), report.get("user_id").getAsLong());
        assertEquals(2, report.get("complaint_type").getAsInt());
        assertEquals("Fake profile with stolen photos", report.get("complaint_text").getAsString());
        // Exactly one report from the viewer, so the failed offline attempt stored nothing.
        synchronized (server) {
            assertEquals(1, server.reports.stream().filter(r -> r.get("my_user_id").getAsLong() == me.getUserId()).count());
        }
    }

    @Test
    public void aRowTheViewerLacksOpensTheirOwnEditor() {
        Users other = user("Hana");
        // The viewed user's religion detail is set to 2 through the edit route before the viewer
        // signs in.
        editProfile(other, "profile_religiao", 2);
        signedIn("Ivo");

        UsersProfileActivity a = openProfile(other);
        TextView religion = a.findViewById(R.id.pf_religiao);
        // The row shows the profile_show_now text rather than the viewed user's value, and tapping
        // it opens the viewer's own editor at section 4.
        assertEquals(a.getString(R.string.profile_show_now), religion.getText().toString());
        a.findViewById(R.id.pf_ll_religiao).performClick();
        Intent edit = Host.nextStarted(WAIT);
        assertEquals(MyProfileEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(4, edit.getIntExtra("myProfileEdit", 0));
    }

    // ------------------------------------------------------------------ own profile

    @Test
    public void ownProfileAndLocationSearch() {
        Users me = signedIn("Joana");
        MyProfileActivity a = openMyProfile(me);
        assertEquals("30 " + a.getString(R.string.years), ((TextView) a.findViewById(R.id.pf_birth_date)).getText().toString());
        assertEquals(a.getString(R.string.my_location_title), ((TextView) a.findViewById(R.id.pf_txtLocation)).getText().toString());

        a.findViewById(R.id.pf_ll_txtLocation).performClick();
        // Lets the delayed work run that opens the location search dialog; its text field reuses
        // the id modal_settings_edit_email.
        advance(600);
        AlertDialog search = dialog();
        ((EditText) search.findViewById(R.id.modal_settings_edit_email)).setText("Campinas");
        search.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for a newer dialog than the search one that holds a list of results.
        assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() != search && dialog().getListView() != null, WAIT));
        dialog().getListView().performItemClick(null, 0, 0);
        // Choosing the first result stores city and state code on the user; the label then joins
        // city, state code and country.
        assertTrue(Host.idleUntil(() -> "Campinas".equals(field(me, "user_city")), WAIT));
        assertEquals("SP", field(me, "user_state_code"));
        assertEquals("Campinas SP Brasil", ((TextView) a.findViewById(R.id.pf_txtLocation)).getText().toString());
    }

    @Test
    public void ownProfileWithAnExpiredSessionLogsOut() {
        Users me = signedIn("Rita");
        synchronized (server) {
            // Removes every session that maps to this user's id, so the next request the screen
            // makes has no valid session.
            server.sessions.values().removeIf(id -> id == me.getUserId());
        }
        Host.launch(new Intent(app, MyProfileActivity.class));
        // The app answers the rejected session with this toast and by clearing the stored user id
        // to 0.
        assertTrue(Host.idleUntil(() -> ShadowToast.showedToast("Sessão expirada, entre novamente."), WAIT));
        assertTrue(Host.idleUntil(() -> SharedPreferencesCustom.getPreferenceUserId(app) == 0, WAIT));
    }

    // ------------------------------------------------------------------ edit profile

    @Test
    public void editAboutMe_shownAndStored() {
        Users me = signedIn("Kaua");
        MyProfileActivity a = openMyProfile(me);
        a.findViewById(R.id.pf_ll_sobre_bim).performClick();
        // Section 1 of the editor is About me.
        MyProfileEditActivity edit = launchEdit(a, 1);
        ((EditText) edit.findViewById(R.id.ed_my_profile_sobre_mim)).setText("I like long walks");
        edit.findViewById(R.id.ed_my_profile_button_save).performClick();
        // returnTo hands the editor's result back, and the profile screen shows the new text
        // without reloading.
        returnTo(a, edit);
        assertEquals("I like long walks", profileField(me, "profile_sobre_mim"));
        assertEquals("I like long walks", ((TextView) a.findViewById(R.id.pf_sobre_mim)).getText().toString());
    }

    @Test
    public void editName_threeToFifteenCharactersAndChanged() {
        Users me = signedIn("Lara");
        MyProfileActivity a = openMyProfile(me);
        a.findViewById(R.id.pf_ll_name_age).performClick();
        MyProfileEditActivity edit = launchEdit(a, 8);
        EditText name = edit.findViewById(R.id.ed_my_profile_name);
        Button save = edit.findViewById(R.id.ed_my_profile_button_save);

        // Refused in turn: "Lu" has 2 characters (under 3), "Maximilianoooooo" has 16 (over 15),
        // and the current name is no change; each must leave the field in error and the stored
        // name untouched.
        for (String refused : new String[]{"Lu", "Maximilianoooooo", me.getUserName()}) {
            name.setText(refused);
            save.performClick();
            // A short idle pause so a save that had been accepted would have reached the server
            // before the check.
            Host.idleUntil(() -> false, 100);
            assertNotNull(refused, name.getError());
            assertFalse(edit.isFinishing());
            assertEquals(me.getUserName(), field(me, "user_name"));
        }
        // Fifteen characters, the upper bound, so it is accepted.
        name.setText("Larissa Moreira");
        save.performClick();
        returnTo(a, edit);
        assertEquals("Larissa Moreira", field(me, "user_name"));
        assertEquals("Larissa Moreira", ((TextView) a.findViewById(R.id.pf_txtName)).getText().toString());
    }

    @Test
    public void editBirthDate_theDatePickedIsStoredShownAndReopened() {
        Users me = signedIn("Mia");
        MyProfileActivity a = openMyProfile(me);
        // A birthday 15 days ahead: one month off either way would give another age.
        LocalDate today = LocalDate.now();
        LocalDate born = today.minusYears(30).plusDays(15);
        String date = born.toString();

        a.findViewById(R.id.pf_ll_birth_date).performClick();
        MyProfileEditActivity edit = launchEdit(a, 9);
        DatePicker picker = edit.findViewById(R.id.ed_my_profile_birth_date);
        // The picker opens on the stored birth date.
        assertEquals(LocalDate.parse(field(me, "user_birth_date")), dateOf(picker));
        String stored = field(me, "user_birth_date");
        // A date 17 years back is under 18: the save shows the age error toast and keeps the
        // stored date.
        LocalDate underage = today.minusYears(17);
        picker.updateDate(underage.getYear(), underage.getMonthValue() - 1, underage.getDayOfMonth());
        edit.findViewById(R.id.ed_my_profile_button_save).performClick();
        Host.idleUntil(() -> false, 300);
        assertTrue(ShadowToast.showedToast(edit.getString(R.string.create_title_error_age)));
        assertFalse(edit.isFinishing());
        assertEquals(stored, field(me, "user_birth_date"));
        picker.updateDate(born.getYear(), born.getMonthValue() - 1, born.getDayOfMonth());
        edit.findViewById(R.id.ed_my_profile_button_save).performClick();
        returnTo(a, edit);

        // Born 30 years ago less 15 days gives a Period of 29 years, so the stored age is "29" and
        // the label reads "29" plus the years string.
        int age = Period.between(born, today).getYears();
        assertEquals(date, field(me, "user_birth_date"));
        assertEquals(String.valueOf(age), field(me, "user_age"));
        assertEquals(age + " " + a.getString(R.string.years), ((TextView) a.findViewById(R.id.pf_birth_date)).getText().toString());

        a.findViewById(R.id.pf_ll_birth_date).performClick();
        // Reopening the editor shows the newly stored date.
        MyProfileEditActivity again = launchEdit(a, 9);
        assertEquals(born, dateOf(again.findViewById(R.id.ed_my_profile_birth_date)));
    }

    @Test
    public void signUpAge_eighteenOrOlderOnly() {
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        CreateActivity c = Robolectric.buildActivity(CreateActivity.class).setup().get();
        ((EditText) c.findViewById(R.id.edit_cadastro_nome)).setText("Nina");
        c.findViewById(R.id.button_create_name).performClick();
        DatePicker picker = c.findViewById(R.id.edit_age);
        Button next = c.findViewById(R.id.button_create_age);
        LocalDate eighteen = LocalDate.now().minusYears(18);

        // The 18th birthday 15 days ahead means 17 years: the next button is disabled and shows
        // the age error.
        LocalDate notYet = eighteen.plusDays(15);
        picker.updateDate(notYet.getYear(), notYet.getMonthValue() - 1, notYet.getDayOfMonth());
        assertFalse(next.isEnabled());
        assertEquals(c.getString(R.string.create_title_error_age), next.getText().toString());

        // The 18th birthday 15 days past means 18 years: the button is enabled and reads "18" plus
        // the years string.
        LocalDate just = eighteen.minusDays(15);
        picker.updateDate(just.getYear(), just.getMonthValue() - 1, just.getDayOfMonth());
        assertTrue(next.isEnabled());
        assertEquals("18 " + c.getString(R.string.years), next.getText().toString());
    }

    // ------------------------------------------------------------------ add a photo

    @Test
    public void pickADeviceImage_uploadedAndShownInTheGrid() throws IOException {
        Users me = signedIn("Olga");
        // Only a main photo, so the grid starts empty.
        upload(me, 1, 0x0000ff);
        File image = deviceImage(0x123456);
        // Storage permission is granted so the picker can list the device image.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        MyProfileActivity a = openMyProfile(me);
        RecyclerView grid = a.findViewById(R.id.rv_list_photos);
        assertEquals(0, grid.getAdapter().getItemCount());
        a.findViewById(R.id.fab).performClick();
        Intent started = Host.nextStarted(WAIT);
        assertEquals(PickerGalleryActivity.class.getName(), started.getComponent().getClassName());
        // main 0 marks the picked image as a grid photo.
        assertEquals(0, started.getIntExtra("main", -1));

        PickerGalleryActivity picker = (PickerGalleryActivity) Host.launch(started);
        RecyclerView tiles = picker.findViewById(R.id.rv_list_picker_gallery);
        assertEquals(3, tiles.getAdapter().getItemCount());
        tiles.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.picker_image_fixed_rl).performClick();
        assertTrue(Host.idleUntil(picker::isFinishing, WAIT));
        // The picker's result goes back to the profile screen, which adds the photo to the grid.
        shadowOf(a).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        String url = shadowOf(picker).getResultIntent().getStringExtra("photo_image");
        assertNotNull(url);
        // The URL must point at the server's uploads path on its own port.
        assertTrue(url.startsWith("http://127.0.0.1:" + server.port() + "/uploads/"));
        assertEquals(1, grid.getAdapter().getItemCount());
        synchronized (server) {
            assertTrue(server.photos.stream().anyMatch(p -> p.get("photo_user_id").getAsLong() == me.getUserId()
                    && p.get("photo_image").getAsString().equals(url)));
        }
        byte[] served;
        // Fetches the image over HTTP and compares it with the bytes the server keeps under the
        // URL's last segment, e.g. ".../uploads/a.png" gives the key "a.png".
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            served = in.readAllBytes();
        }
        assertTrue(served.length > 0);
        synchronized (server) {
            assertTrue(java.util.Arrays.equals(server.images.get(url.substring(url.lastIndexOf('/') + 1)), served));
        }
    }

    @Test
    public void photosScreen_rotateAndUploadAsTheMainPhoto() throws IOException {
        Users me = signedIn("Paula");
        File image = deviceImage(0x00aa00);
        // The device file's Uri as "image" with main 1 makes this upload the main photo.
        Intent intent = new Intent(app, PhotosActivity.class).putExtra("image", Uri.fromFile(image)).putExtra("main", 1);
        PhotosActivity p = (PhotosActivity) Host.launch(intent);
        assertTrue(Host.idleUntil(() -> ((ImageView) p.findViewById(R.id.pt_image_upload)).getDrawable() != null, WAIT));
        menu(p, R.id.tb_photos, R.id.item_rotate);
        // Same failure pattern as the complaint: offline save, server-error toast, save offered
        // again, then a retry that succeeds.
        Host.offline(() -> menu(p, R.id.tb_photos, R.id.item_photo_upload_save));
        assertTrue(Host.idleUntil(() -> ShadowToast.showedToast(app.getString(R.string.splash_modal_server_error_message)), WAIT));
        assertTrue("save is offered again", Host.idleUntil(() -> enabled(p, R.id.tb_photos, R.id.item_photo_upload_save), WAIT));
        menu(p, R.id.tb_photos, R.id.item_photo_upload_save);
        assertTrue(Host.idleUntil(p::isFinishing, WAIT));
        Intent result = shadowOf(p).getResultIntent();
        assertEquals("main", result.getStringExtra("return_upload_photo"));
        // The thumb URL returned to the caller equals the one stored on the user.
        assertEquals(result.getStringExtra("user_thumb"), field(me, "user_thumb"));
    }

    // ------------------------------------------------------------------ photo viewer and delete

    @Test
    public void deleteAGridPhotoAndTheMainOne() {
        Users me = signedIn("Rita");
        upload(me, 1, 0x0000ff);
        String keep = upload(me, 0, 0x00ff00);
        String gone = upload(me, 0, 0xff00ff);

        MyProfileActivity a = openMyProfile(me);
        RecyclerView grid = a.findViewById(R.id.rv_list_photos);
        assertEquals(2, grid.getAdapter().getItemCount());
        // The grid is taken to list photos in the server's order, so the photo to delete sits at 0
        // if it comes first there, else at 1.
        int position = photoUrls(me)[0].equals(gone) ? 0 : 1;
        click(grid, position);
        Intent started = Host.nextStarted(WAIT);
        assertEquals(gone, started.getStringExtra("photoImage"));
        ProfilePhotoshowActivity show = (ProfilePhotoshowActivity) Host.launch(started);
        menu(show, R.id.tb_profile_photo_show, R.id.item_photo_delete_show);
        positive();
        assertTrue(Host.idleUntil(show::isFinishing, WAIT));
        // The viewer's result goes back so the grid drops the deleted photo.
        shadowOf(a).receiveResult(started, shadowOf(show).getResultCode(), shadowOf(show).getResultIntent());
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(1, photoUrls(me).length);
        assertEquals(keep, photoUrls(me)[0]);

        // The main image opens the same viewer; deleting there clears user_thumb (read as null)
        // and brings back pf_add_image_main.
        a.findViewById(R.id.pf_my_image).performClick();
        Intent main = Host.nextStarted(WAIT);
        ProfilePhotoshowActivity showMain = (ProfilePhotoshowActivity) Host.launch(main);
        menu(showMain, R.id.tb_profile_photo_show, R.id.item_photo_delete_show);
        positive();
        assertTrue(Host.idleUntil(showMain::isFinishing, WAIT));
        shadowOf(a).receiveResult(main, shadowOf(showMain).getResultCode(), shadowOf(showMain).getResultIntent());
        assertNull(field(me, "user_thumb"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.pf_add_image_main).getVisibility());
    }

    // ------------------------------------------------------------------ verify profile

    @Test
    public void verifyThroughGoogle_andFacebook() {
        Users me = signedIn("Sara");
        VerifyProfileActivity v = (VerifyProfileActivity) Host.launch(new Intent(app, VerifyProfileActivity.class));
        // The property is set before the tap and cleared in finally so no later test sees it; the
        // stored user_id_google must equal it.
        System.setProperty("signin.google.id", "g-" + me.getUserId());
        try {
            v.findViewById(R.id.btn_google).performClick();
            Intent signIn = Host.nextStarted(WAIT);
            // A RESULT_OK with an empty intent completes the sign-in flow.
            shadowOf(v).receiveResult(signIn, Activity.RESULT_OK, new Intent());
            assertTrue(Host.idleUntil(v::isFinishing, WAIT));
            assertEquals("google", field(me, "user_verified_by"));
            assertEquals("g-" + me.getUserId(), field(me, "user_id_google"));
        } finally {
            System.clearProperty("signin.google.id");
        }

        Users other = signedIn("Teo");
        VerifyProfileActivity f = (VerifyProfileActivity) Host.launch(new Intent(app, VerifyProfileActivity.class));
        System.setProperty("signin.facebook.id", "f-" + other.getUserId());
        try {
            f.findViewById(R.id.btn_facebook).performClick();
            Intent login = Host.nextStarted(WAIT);
            shadowOf(f).receiveResult(login, Activity.RESULT_OK, new Intent());
            // Here the wait is on the stored user_verified_by rather than on the screen closing.
            assertTrue(Host.idleUntil(() -> "facebook".equals(field(other, "user_verified_by")), WAIT));
            assertEquals("f-" + other.getUserId(), field(other, "user_id_face"));
        } finally {
            System.clearProperty("signin.facebook.id");
        }
    }

    // ------------------------------------------------------------------ profile tab

    @Test
    public void profileTab_rowsOpenTheirScreens() {
        Users me = signedIn("Ugo");
        MatchActivity m = (MatchActivity) Host.launch(new Intent(app, MatchActivity.class));
        ((BottomNavigationView) m.findViewById(R.id.navigation_view)).setSelectedItemId(R.id.action_profile);
        // Waits until the profile tab's name label exists and is on screen.
        assertTrue(Host.idleUntil(() -> m.findViewById(R.id.pf_text_edit) != null && m.findViewById(R.id.pf_text_edit).isShown(), WAIT));
        assertEquals(me.getUserName() + ", 30", ((TextView) m.findViewById(R.id.pf_text_edit)).getText().toString());
        // Empties the queue so each Host.nextStarted below sees only what a tap starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the home screen started on its own
        }

        RecyclerView rows = m.findViewById(R.id.pf_list);
        Class<?>[] screens = {SearchActivity.class, ContactActivity.class, SettingsActivity.class};
        // Rows 0 to 2 open Search, Contact and Settings in that order.
        for (int i = 0; i < screens.length; i++) {
            click(rows, i);
            assertEquals(screens[i].getName(), Host.nextStarted(WAIT).getComponent().getClassName());
        }
        m.findViewById(R.id.pf_list_premium).performClick();
        assertEquals(PlansActivity.class.getName(), Host.nextStarted(WAIT).getComponent().getClassName());
        m.findViewById(R.id.pf_image).performClick();
        assertEquals(MyProfileActivity.class.getName(), Host.nextStarted(WAIT).getComponent().getClassName());
    }

    // ------------------------------------------------------------------ helpers

    private Users user(String name) {
        // Makes the name unique with SEQ before signing up.
        return Host.signUp(name + SEQ.incrementAndGet(), 1, 2, 30);
    }

    private Users signedIn(String name) {
        Users u = user(name);
        Host.signIn(u);
        return u;
    }

    /** Uploads a small image of one colour for the user through the app's upload route; answers its URL. */
    private String upload(Users u, int main, int rgb) {
        // Leaves u signed in, so callers that need another user signed in must sign them in
        // afterwards.
        Host.signIn(u);
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", u.getUserId());
        // The PNG travels base64-encoded in the "image" field.
        map.put("image", Base64.getEncoder().encodeToString(png(rgb)));
        map.put("main", main);
        map.put("image_path", "test");
        try {
            com.lanrazo.model.JsonResponse r = new ApiRetrofit(app).getRetrofit().setPhotoUpload(map).execute().body();
            // A main upload answers with the user's new thumb, any other with the photo's image
            // URL.
            return main == 1 ? r.getSuccess_data().getUser().getUserThumb() : r.getSuccess_data().getPhoto().getPhotoImage();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] png(int rgb) {
        // A 16 by 12 image with every pixel set to rgb.
        BufferedImage image = new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 12; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The host's part: an image on the device, listed by the device's media store. */
    private File deviceImage(int rgb) throws IOException {
        // A unique file name from SEQ inside the app's external pictures folder; mkdirs makes the
        // folder if it is missing.
        File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "img" + SEQ.incrementAndGet() + ".png");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), png(rgb));
        Host.imageOnDevice(file);
        return file;
    }


    private UsersProfileActivity openProfile(Users other) {
        Intent intent = new Intent(app, UsersProfileActivity.class)
                .putExtra("userId", other.getUserId()).putExtra("userName", other.getUserName()).putExtra("userThumb", (String) null);
        UsersProfileActivity a;
        // The screen's first frame (its menu) comes before the server answers, as on a device: the
        // server holds its answer until then.
        synchronized (server) {
            a = (UsersProfileActivity) Host.launch(intent);
            advance(20);
        }
        // The loading layer turning GONE is taken as the profile having loaded.
        assertTrue(Host.idleUntil(() -> a.findViewById(R.id.fg_users_profile_relative).getVisibility() == View.GONE, WAIT));
        return a;
    }

    private MyProfileActivity openMyProfile(Users me) {
        MyProfileActivity a = (MyProfileActivity) Host.launch(new Intent(app, MyProfileActivity.class));
        assertTrue(Host.idleUntil(() -> a.findViewById(R.id.fg_my_profile_relative).getVisibility() == View.GONE, WAIT));
        // Checks that the loaded profile is the signed-in user's.
        assertEquals(me.getUserName(), ((TextView) a.findViewById(R.id.pf_txtName)).getText().toString());
        return a;
    }

    /** Launches the editor the profile screen just started and checks which part it edits. */
    private MyProfileEditActivity launchEdit(Activity from, int part) {
        Intent started = Host.nextStarted(WAIT);
        assertEquals(MyProfileEditActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(part, started.getIntExtra("myProfileEdit", 0));
        // Kept for returnTo, which must therefore follow launchEdit.
        lastEdit = started;
        return (MyProfileEditActivity) Host.launch(started);
    }

    /**
     * Set by launchEdit and read by returnTo; it holds the last editor intent, or null before any.
     */
    private Intent lastEdit;

    /** Waits for the editor to close and hands its result back to the profile screen. */
    private void returnTo(Activity profile, Activity edit) {
        assertTrue(Host.idleUntil(edit::isFinishing, WAIT));
        shadowOf(profile).receiveResult(lastEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // A wait whose condition holds at once, used as one idle step after the hand-off.
        Host.idleUntil(() -> true, 0);
    }

    private static void click(RecyclerView list, int position) {
        // Measures 1000 wide and up to 4000 high, then lays out, so the RecyclerView builds view
        // holders; without layout findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Lets the main looper's clock run on, so delayed work (menus built on the next frame) runs. */
    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static boolean enabled(Activity a, int toolbar, int item) {
        // The menu can be rebuilt on the next frame, so time is advanced before its state is read.
        advance(20);
        return ((Toolbar) a.findViewById(toolbar)).getMenu().findItem(item).isEnabled();
    }

    /** Chooses an item of the screen's toolbar menu, as a tap on it does. */
    private static void menu(Activity a, int toolbar, int item) {
        // Polls, advancing 20 each try, until the toolbar's menu holds the item, since the menu is
        // filled after the screen starts.
        Host.idleUntil(() -> {
            advance(20);
            return ((Toolbar) a.findViewById(toolbar)).getMenu().findItem(item) != null;
        }, WAIT);
        Toolbar t = a.findViewById(toolbar);
        assertNotNull("menu item", t.getMenu().findItem(item));
        // Runs the item's action as a tap on it would.
        t.getMenu().performIdentifierAction(item, 0);
        Host.idleUntil(() -> true, 0);
    }

    private static AlertDialog dialog() {
        // Callers must have just opened an AlertDialog; the newest dialog is assumed to be it.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void positive() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idleUntil(() -> true, 0);
    }

    private static LocalDate dateOf(DatePicker p) {
        // DatePicker months count from 0, so getMonth() 0 becomes month 1.
        return LocalDate.of(p.getYear(), p.getMonth() + 1, p.getDayOfMonth());
    }

    private boolean stored(java.util.List<JsonObject> list, String k1, Users u1, String k2, Users u2) {
        synchronized (server) {
            // Matches only the entry whose two keys hold the two ids in this order; swapped users
            // find nothing.
            return list.stream().anyMatch(x -> x.get(k1).getAsLong() == u1.getUserId() && x.get(k2).getAsLong() == u2.getUserId());
        }
    }

    private JsonObject reportOf(Users me) {
        synchronized (server) {
            // The first report filed by this user, or null when none exists yet.
            return server.reports.stream().filter(r -> r.get("my_user_id").getAsLong() == me.getUserId()).findFirst().orElse(null);
        }
    }

    private String field(Users u, String key) {
        synchronized (server) {
            JsonObject x = server.users.get(u.getUserId());
            // A missing key and a JSON null both give null, which the deleted-thumb check relies
            // on; numbers come back as text, e.g. user_age "29".
            return x.has(key) && !x.get(key).isJsonNull() ? x.get(key).getAsString() : null;
        }
    }

    private String profileField(Users u, String key) {
        synchronized (server) {
            JsonObject x = server.profiles.get(u.getUserId());
            // A missing key gives null.
            return x.has(key) ? x.get(key).getAsString() : null;
        }
    }

    /** Sets a detail of the user's profile through the app's edit route. */
    private void editProfile(Users u, String key, int value) {
        // Leaves u signed in, so the viewer signs in after this call.
        Host.signIn(u);
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", u.getUserId());
        map.put(key, value);
        try {
            // The response is not read; the tests check the effect through the server.
            new ApiRetrofit(app).getRetrofitProfile().setEditDetalhesAll(map).execute();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private String[] photoUrls(Users u) {
        synchronized (server) {
            // The user's photo URLs in the server's list order.
            return server.photos.stream().filter(p -> p.get("photo_user_id").getAsLong() == u.getUserId())
                    .map(p -> p.get("photo_image").getAsString()).toArray(String[]::new);
        }
    }
}
