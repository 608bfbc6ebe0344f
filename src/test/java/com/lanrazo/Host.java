package com.lanrazo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.model.JsonResponse;
import com.lanrazo.model.Users;
import com.lanrazo.service.ApiRetrofit;

import stubserver.StubServer;

/** The host's part for the start runner and the tests: the backend, the main looper, started activities. */
public final class Host {

    private static StubServer server;
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    private Host() {
    }

    /** The stand-in backend, started once on a free port; the app is pointed at it by its setting. */
    public static synchronized StubServer server() {
        if (server == null) {
            // Retrofit hands its callbacks to the main thread on Android, which it tells by the VM's name.
            System.setProperty("java.vm.name", "Dalvik");
            try {
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Each Robolectric sandbox has its own server: point the app at this one.
        System.setProperty("lanrazo.api.url", server.baseUrl());
        return server;
    }

    /**
     * Makes an account through the app's own sign-up route, as CreateActivity sends it (genre 4 man, 2 woman;
     * the password is "secret1"), and answers the user the server returns.
     */
    public static Users signUp(String name, int genre, int genreSearch, int age) {
        server();
        Map<String, Object> map = new HashMap<>();
        map.put("user_name", name);
        map.put("user_email", name.toLowerCase().replace(' ', '.') + "@example.com");
        map.put("user_password", "secret1");
        map.put("user_genre", genre);
        map.put("user_genre_search", genreSearch);
        map.put("user_birth_date", (2026 - age) + "-01-01");
        map.put("user_age", age);
        try {
            JsonResponse response = new ApiRetrofit(RuntimeEnvironment.getApplication()).getRetrofit().getCreateUser(map).execute().body();
            return response.getSuccess_data().getUser();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stores the user's session as the app's login does, so the app starts signed in. */
    public static void signIn(Users user) {
        android.content.Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesCustom.setPreferenceUserId(context, user.getUserId());
        SharedPreferencesCustom.setPreferenceUserName(context, user.getUserName());
        SharedPreferencesCustom.setPreferenceUserGenre(context, user.getUserGenre());
        SharedPreferencesCustom.setPreferenceUserAge(context, user.getUserAge());
        SharedPreferencesCustom.setPreferenceUserLevel(context, user.getUserLevel());
        SharedPreferencesCustom.setPreferenceApiToken(context, user.getApiToken());
    }

    /** Idles the main looper with short real waits until the condition holds; false when the time runs out. */
    public static boolean idleUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** The next intent the app started as an activity, or null when none comes in time. */
    public static Intent nextStarted(long millis) {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, millis);
        return next[0];
    }

    /** Runs the step while the backend cannot be reached. */
    public static void offline(Runnable step) {
        String url = System.getProperty("lanrazo.api.url");
        System.setProperty("lanrazo.api.url", "http://127.0.0.1:9/api/v2/");
        try {
            step.run();
        } finally {
            System.setProperty("lanrazo.api.url", url);
        }
    }

    /** Launches the activity an explicit intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Leaves a launched activity as the system does: pause, stop, destroy. */
    public static void destroy(Activity activity) {
        controllers.remove(activity).pause().stop().destroy();
    }

    /** The texts the screen shows. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Draws the activity's window to target/screens/NAME.png. */
    public static File screenshot(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Puts an image file on the device: the device's media store, where the pickers look, lists it first. */
    public static void imageOnDevice(File file) {
        // Each test is a new device: the images of an earlier test are not on it.
        if (DeviceImages.device != RuntimeEnvironment.getApplication()) {
            DeviceImages.device = RuntimeEnvironment.getApplication();
            DeviceImages.paths.clear();
        }
        DeviceImages.paths.add(0, file.getAbsolutePath());
        Robolectric.setupContentProvider(DeviceImages.class, MediaStore.AUTHORITY);
    }

    /** The device's media store: the images the host put on the device. */
    public static class DeviceImages extends ContentProvider {
        static final List<String> paths = new ArrayList<>();
        static Object device;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
            for (String path : paths) {
                cursor.addRow(new Object[]{path, "Camera"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
