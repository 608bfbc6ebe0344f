/*
 * Shows a three-column image grid: a camera cell and a folder cell come first, then every external
 * MediaStore image path, newest first, once storage permission is granted. A tapped grid image, a
 * camera capture or a file chosen in the system picker becomes a Bitmap, is compressed to JPEG at
 * quality 50 and Base64-encoded, then is posted with the user id and the 'main' flag taken from
 * the launching intent. Grid and picker images are rotated by their Exif orientation first. On the
 * UI thread the reply can set an activity result describing either a new user thumb or a new
 * photo, show server messages, finish the activity or log out. Permission prompts and launched
 * activities report back through the request-code fields, which onRequestPermissionsResult and
 * onActivityResult use to resume the matching step.
 */
package com.lanrazo.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.lanrazo.R;
import com.lanrazo.adapters.PickerGalleryAdapter;
import com.lanrazo.helpers.CameraPhoto;
import com.lanrazo.helpers.GalleryPhoto;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.interfaces.PickerGalleryInterface;
import com.lanrazo.model.JsonResponse;
import com.lanrazo.model.Photos;
import com.lanrazo.model.PickerGallery;
import com.lanrazo.model.Users;
import com.lanrazo.model.Utils;
import com.lanrazo.presenter.PresenterSettings;
import com.lanrazo.service.ApiRetrofit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import retrofit2.Call;

public class PickerGalleryActivity extends AppCompatActivity implements PickerGalleryInterface {

    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private PickerGalleryAdapter pickerGalleryAdapter;
    private GridLayoutManager mGridLayoutManager;
    /**
     * Given to the adapter at construction; onClickImage indexes this list with the tapped
     * position, so it must hold the same entries, in the same order, as the grid shows.
     */
    private List<Object> mListObject = new ArrayList<>();
    private PickerGallery mPickerGallery;
    private Photos mPhotos;
    private Users mUser;
    private JsonResponse mJsonResponse;
    /**
     * Request codes passed to startActivityForResult; onActivityResult compares against them to
     * tell a picker result (2200) from a camera capture (1100).
     */
    private int GALLERY_IMAGE = 2200;
    private int CAMERA_IMAGE = 1100;
    /**
     * Set to 1 when the FileProvider capture path runs (API 23+) and to 2 when the CameraPhoto
     * helper path runs.
     */
    private int isCameraApiVersion = 0;
    private GalleryPhoto galleryPhoto;
    private CameraPhoto cameraPhoto;
    private LinearLayout mGalleryPermissionLinearLayout;
    private Button mGalleryPermissionButton;
    /**
     * Codes matched in onRequestPermissionsResult to resume either the gallery load or the camera
     * launch after a grant.
     */
    private static final int REQUEST_PERMISSIONS_CODE_GALERY = 129;
    private static final int REQUEST_PERMISSIONS_CODE_CAMERA = 128;

    /**
     * Request code used when FacebookImagesActivity is started from the Facebook login callback.
     */
    private static final int UPLOAD_RESULT_ACTIVITY = 1010;
    /**
     * Allows one logout-and-retry after a different-user login error; success or cancel resets it
     * to false.
     */
    private boolean isAccountRepeatFacebook = false;
    /**
     * Created only when a Facebook login starts; while non-null, onActivityResult hands every
     * result to it before its own handling.
     */
    public CallbackManager mCallbackManager;

    private boolean mModalTermsPhoto = false;

    /**
     * APP_TAG doubles as the log tag and as the subfolder name; photoFileName is fixed, so each
     * API 23+ capture overwrites the same file and onActivityResult can rebuild the path to read
     * it back.
     */
    public final String APP_TAG = "camera_tag";
    public String photoFileName = "photo.jpg";
    File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picker_gallery);

        toolbar();

        getIntentUpload();

        mGalleryPermissionLinearLayout = (LinearLayout) findViewById(R.id.picker_gallery_linearlayout);
        mGalleryPermissionButton = (Button) findViewById(R.id.picker_gallery_button);

        // Cria lista de grid
        mRecyclerView = findViewById(R.id.rv_list_picker_gallery);
        mRecyclerView.setHasFixedSize(false);

        // Layout Manager
        mGridLayoutManager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mGridLayoutManager);

        // Adicionando data
        // Adiciona primeiro o icon da camera
        PickerGallery imagesCamera = new PickerGallery();
        // The literals "camera" and "folder" take the place of a file path to mark the two action
        // cells; every later entry holds a real path.
        imagesCamera.setImage("camera");
        mListObject.add(imagesCamera);

        // Adiciona o icon da pasta
        PickerGallery imagesFolder = new PickerGallery();
        imagesFolder.setImage("folder");
        mListObject.add(imagesFolder);

        pickerGalleryAdapter = new PickerGalleryAdapter(this, mListObject);
        mRecyclerView.setAdapter(pickerGalleryAdapter);
        pickerGalleryAdapter.setmPickerGalleryInterface(this);

        // Modal Termos
        if (SharedPreferencesCustom.getPreferenceModalTermsNudezMain(this) == 0 || SharedPreferencesCustom.getPreferenceModalTermsNudezMain(this) >= 2) {
            // The stored counter cycles, so the terms modal appears on every other opening: stored
            // 0 shows it and stores 1, stored 1 skips it and stores 2, stored 2 shows it and
            // stores 1 again.
            SharedPreferencesCustom.setPreferenceModalTermsNudezMain(this, 1);
            Utils.modalOpenTermsAddPhotos(this);
        } else {
            SharedPreferencesCustom.setPreferenceModalTermsNudezMain(this, SharedPreferencesCustom.getPreferenceModalTermsNudezMain(this) + 1);
        }

        // Runs after the adapter is attached, because getUploadGallery fetches the adapter back
        // from the RecyclerView.
        openGalleryPermission();
    }

    /**
     * Installs the toolbar as the action bar with an up arrow, which onOptionsItemSelected turns
     * into finish(); the elevation of 6 is in pixels.
     */
    private void toolbar() {
        mToolbar = findViewById(R.id.tb_picker_gallery);
        mToolbar.setTitle(this.getString(R.string.picker_gallery_toolbar_title));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            mToolbar.setElevation(6);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * When storage permission is missing, the request (or the rationale dialog) starts and the
     * in-layout retry panel is shown at the same time; otherwise images load at once.
     */
    private void openGalleryPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionGaleria();
            openPermissionButton();
        } else {
            getUploadGallery();
        }
    }

    /**
     * The panel's button re-runs permissionGaleria, so each tap brings up the rationale dialog or
     * the system prompt again.
     */
    private void openPermissionButton() {
        mGalleryPermissionLinearLayout.setVisibility(View.VISIBLE);
        mGalleryPermissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionGaleria();
            }
        });
    }

    private void closePermissionButton() {
        mGalleryPermissionLinearLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu resource is inflated; returning true still lets the (empty) options menu be
        // shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Every item, not only the up arrow, is reported as handled.
        return true;
    }

    /**
     * Hides the permission panel and appends each path from the MediaStore query after the camera
     * and folder cells; each call appends the full query result.
     */
    private void getUploadGallery() {
        closePermissionButton();

        pickerGalleryAdapter = (PickerGalleryAdapter) mRecyclerView.getAdapter();

        for (PickerGallery images : getAllShownImagesPath(PickerGalleryActivity.this)) {
            pickerGalleryAdapter.addListDataSetChanged(images);
        }
    }

    /**
     * Queries external images for the DATA (file path) and bucket-name columns, sorted by
     * DATE_ADDED descending, and wraps each path in a PickerGallery; the bucket name is fetched
     * but not read. No matching rows give an empty list.
     */
    private ArrayList<PickerGallery> getAllShownImagesPath(Activity activity) {
        Uri uri;
        ArrayList<PickerGallery> listOfAllImages = new ArrayList<PickerGallery>();
        Cursor cursor;
        int column_index_data;

        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

        cursor = activity.getContentResolver().query(uri, projection, null,
                null, MediaStore.Images.Media.DATE_ADDED + " DESC");

        // getColumnIndexOrThrow throws IllegalArgumentException if the DATA column is absent from
        // the cursor.
        column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);

        while (cursor.moveToNext()) {
            PickerGallery images = new PickerGallery();
            String absolutePathOfImage = cursor.getString(column_index_data);

            images.setImage(absolutePathOfImage);

            listOfAllImages.add(images);
        }
        cursor.close();
        return listOfAllImages;
    }

    @Override
    public void onClickImage(int objectId) {
        // objectId is a position in mListObject; entries whose stored path is not an existing file
        // are ignored without any message.
        if (mListObject != null && mListObject.size() > 0) {
            mPickerGallery = (PickerGallery) mListObject.get(objectId);

            File fileResul = new File(mPickerGallery.getImage());

            if (fileResul.exists()) {
                // ------------------------
                // Editar imagem
                // ------------------------

                Uri imageUri = Uri.fromFile(fileResul);
                prepareImageSendServer(imageUri);
            }
        }
    }

    /**
     * Loads the full-size bitmap through the content resolver, applies the Exif rotation read from
     * mUri.getPath() and sends the URI string as image_path. A null bitmap shows three error
     * toasts one after another; an IOException shows only the first.
     */
    private void prepareImageSendServer(Uri mUri) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), mUri);
            if (bitmap != null) {
                int orientation = getImageRotation(mUri.getPath());
                if (orientation != 0) {
                    bitmap = getBitmapRotatedByDegree(bitmap, orientation);
                }

                // Envia para o servidor
                convertImageAndSave(bitmap, mUri.toString());

            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.photo_error_title1), Toast.LENGTH_LONG).show();
                Toast.makeText(getApplicationContext(), getString(R.string.photo_error_title2), Toast.LENGTH_LONG).show();
                Toast.makeText(getApplicationContext(), getString(R.string.photo_error_title3), Toast.LENGTH_LONG).show();
            }

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getString(R.string.photo_error_title1), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Quality 50 keeps the upload small. Base64.DEFAULT wraps output every 76 characters, so the
     * encoded string contains newlines.
     */
    private void convertImageAndSave(Bitmap mBitmapImage, String mPath) {
        // Salva a imagem em Base64
        ByteArrayOutputStream ByteStream;
        ByteStream = new ByteArrayOutputStream();
        mBitmapImage.compress(Bitmap.CompressFormat.JPEG, 50, ByteStream);
        byte[] b = ByteStream.toByteArray();
        String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);

        // Envia para o servidor
        setImageService(encodedImage, mPath);
    }

    /**
     * Returns clockwise degrees from the Exif orientation tag, treating a missing tag as
     * ORIENTATION_NORMAL (0); an IOException opening the file also gives 0.
     */
    private static int getImageRotation(String imagePath) {
        int rotation = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(imagePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            rotation = exifToDegrees(orientation);

        } catch (IOException e) {
            e.printStackTrace();
        }
        // exif is null only when the constructor threw, and rotation is then still 0, so both
        // branches give the same value.
        return (exif == null) ? 0 : rotation;
    }

    /**
     * Maps only the three plain rotations, e.g. ORIENTATION_ROTATE_90 gives 90; mirrored
     * orientations such as FLIP_HORIZONTAL or TRANSPOSE give 0, so their mirroring is not undone.
     */
    private static int exifToDegrees(int rotation) {
        int numberRotation = 0;

        if (rotation == ExifInterface.ORIENTATION_ROTATE_90) {
            numberRotation = 90;
        } else if (rotation == ExifInterface.ORIENTATION_ROTATE_180) {
            numberRotation = 180;
        } else if (rotation == ExifInterface.ORIENTATION_ROTATE_270) {
            numberRotation = 270;
        }

        return numberRotation;
    }

    /**
     * createBitmap with a rotating matrix sizes the output to the rotated bounds, e.g. a 4000x3000
     * bitmap turned 90 degrees comes back 3000x4000; filter=true smooths the resampling.
     */
    private static Bitmap getBitmapRotatedByDegree(Bitmap bitmap, int rotationDegree) {
        Matrix matrix = new Matrix();
        matrix.preRotate(rotationDegree);

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public void onClickCamera() {
        // From API 23 the camera permission is a runtime grant and is checked first; below that it
        // is granted at install and capture starts directly.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionCamera();
        } else {
            getUploadCamera();
        }
    }

    @Override
    public void onClickFile() {
        // The picker result comes back in onActivityResult under GALLERY_IMAGE.
        getUploadFolder();
    }

    @Override
    public void onClickFacebook() {
    }


    private void permissionCamera() {
        // shouldShowRequestPermissionRationale is true after an earlier denial without "don't ask
        // again"; then the explanatory dialog comes before the system prompt. Otherwise the prompt
        // is requested directly.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Verifica se já não foi negado
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                String[] permission = {Manifest.permission.CAMERA};
                permissionDialog(this.getString(R.string.permission_camera_title),
                        this.getString(R.string.permission_camera_message),
                        permission, REQUEST_PERMISSIONS_CODE_CAMERA);

            } else {
                // request permission
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, REQUEST_PERMISSIONS_CODE_CAMERA);
            }
        } else {
            // Camera liberada
            getUploadCamera();
        }
    }

    private void permissionGaleria() {
        // Same flow as permissionCamera, applied to WRITE_EXTERNAL_STORAGE; when it is already
        // granted, the grid loads.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Verifica se já não foi negado
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                permissionDialog(this.getString(R.string.permission_gallery_title),
                        this.getString(R.string.permission_gallery_message),
                        permission, REQUEST_PERMISSIONS_CODE_GALERY);

            } else {
                // request permission
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS_CODE_GALERY);
            }
        } else {
            // Galeria liberada
            getUploadGallery();
        }
    }

    /**
     * The positive button sends the system request with the caller's code so
     * onRequestPermissionsResult can route it; "later" only dismisses, so nothing resumes until
     * the user asks again.
     */
    private void permissionDialog(String title, String message, String[] permission, int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogThemeLight);
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton(this.getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // request permission
                ActivityCompat.requestPermissions(PickerGalleryActivity.this, permission, requestCode);
            }
        }).setNegativeButton(this.getString(R.string.later), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Any exception while building or launching the capture intent is only logged, for instance
     * FileProvider.getUriForFile rejecting a path its configuration does not cover.
     */
    private void getUploadCamera() {
        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                isCameraApiVersion = 1;
                onLaunchCamera();
            } else {
                isCameraApiVersion = 2;
                cameraPhoto = new CameraPhoto(PickerGalleryActivity.this);
                startActivityForResult(cameraPhoto.takePhotoIntent(), CAMERA_IMAGE);
            }

        } catch (Exception e) {
            Log.d("cameraPhotoTAG", "takePhotoIntent intent: " + e.getMessage());
        }
    }

    /**
     * The camera app writes the full-size image into photoFile through the FileProvider URI
     * (authority = package name + ".provider"), so onActivityResult decodes that file rather than
     * reading a bitmap from the result. If no app handles ACTION_IMAGE_CAPTURE, nothing is
     * launched.
     */
    public void onLaunchCamera() {
        // create Intent to take a picture and return control to the calling application
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Create a photoFile reference
        photoFile = getPhotoFileUri(photoFileName);

        // wrap File object into a content provider
        Uri fileProvider = FileProvider.getUriForFile(PickerGalleryActivity.this, PickerGalleryActivity.this.getPackageName() + ".provider", photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileProvider);

        // Start the image capture intent to take photo
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, CAMERA_IMAGE);
        }
    }

    /**
     * Builds <app external files>/Pictures/camera_tag/<fileName> and creates the folder when it is
     * missing; a failed mkdirs is only logged, and the File is still returned.
     */
    public File getPhotoFileUri(String fileName) {
        // Get safe storage directory for photos
        // Use `getExternalFilesDir` on Context to access package-specific directories.
        File mediaStorageDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), APP_TAG);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            Log.d(APP_TAG, "failed to create directory");
        }

        // Return the file target for the photo based on filename
        File file = new File(mediaStorageDir.getPath() + File.separator + fileName);

        return file;
    }

    /**
     * onActivityResult only handles a GALLERY_IMAGE result while galleryPhoto is non-null, so it
     * is assigned before the launch; exceptions here are swallowed.
     */
    private void getUploadFolder() {
        try {
            galleryPhoto = new GalleryPhoto(PickerGalleryActivity.this);
            startActivityForResult(galleryPhoto.openGalleryIntent(), GALLERY_IMAGE);

        } catch (Exception e) {
        }
    }

    /**
     * Starts a Facebook login asking for user_photos, then registers a callback on a fresh
     * CallbackManager; the login result arrives later through onActivityResult, which forwards it
     * there.
     */
    private void getPhotoGalleryFacebook() {
        Utils.setmAlertDialogOpen(this, true);

        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("user_photos"));
        mCallbackManager = CallbackManager.Factory.create();
        final Activity activity = this;

        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                isAccountRepeatFacebook = false;
                Utils.setmAlertDialogClose();

                // denied becomes true when user_photos is among the granted permissions; that case
                // opens FacebookImagesActivity, and otherwise the dialog offers another login.
                boolean denied = false;
                Set<String> permissionsSet = AccessToken.getCurrentAccessToken().getPermissions();
                for (String permission : permissionsSet) {
                    if (permission.equals("user_photos")) {
                        denied = true;
                    }
                }
                if (denied) {
                    Intent mStartMain = new Intent(activity, FacebookImagesActivity.class);
                    mStartMain.putExtra("main", 1);
                    activity.startActivityForResult(mStartMain, UPLOAD_RESULT_ACTIVITY);
                } else {
                    openDialogFacebookPermission();
                }
            }

            @Override
            public void onCancel() {
                isAccountRepeatFacebook = false;
                Utils.setmAlertDialogClose();
                openDialogFacebookPermission();
            }

            @Override
            public void onError(FacebookException exception) {
                // Verifica se outro usuario está usando o login
                if (exception.getMessage() != null && exception.getMessage().equals("User logged in as different Facebook user.")) {
                    // Faz logout
                    LoginManager.getInstance().logOut();
                    // A different-user error logs out and retries once; the flag stops a second
                    // error from looping until a success or cancel clears it.
                    if (!isAccountRepeatFacebook) {
                        isAccountRepeatFacebook = true;
                        getPhotoGalleryFacebook();
                    }
                }
                // The progress dialog is closed for every error, whether or not a retry was
                // started.
                Utils.setmAlertDialogClose();
            }
        });
    }

    /**
     * "Yes" restarts the whole Facebook login, including its dialog and callback registration;
     * "not now" only dismisses.
     */
    private void openDialogFacebookPermission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogThemeLight);
        builder.setTitle(this.getString(R.string.facebook_image_permission_denegado_title));
        builder.setMessage(this.getString(R.string.facebook_image_permission_denegado_message));

        builder.setPositiveButton(this.getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getPhotoGalleryFacebook();
            }
        }).setNegativeButton(this.getString(R.string.not_now), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each returned permission is matched by name and the paused action resumes only on a
        // grant; a denial or an empty result array (interrupted request) does nothing, so the
        // gallery retry panel stays visible.
        switch (requestCode) {
            case REQUEST_PERMISSIONS_CODE_CAMERA: {
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].equalsIgnoreCase(Manifest.permission.CAMERA) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        getUploadCamera();
                    }
                }
            }
            break;
            case REQUEST_PERMISSIONS_CODE_GALERY: {
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        getUploadGallery();
                    }
                }
            }
            break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is offered to the Facebook CallbackManager first, whatever its request
        // code.
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, so cancelling the camera or picker leaves the screen
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == GALLERY_IMAGE) {
                if (galleryPhoto != null) {
                    // A picker result without a data URI shows the gallery error toast instead of
                    // uploading.
                    Uri mUri = data.getData();
                    if (mUri != null) {
                        prepareImageSendServer(mUri);
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.photo_gallery_error_title), Toast.LENGTH_LONG).show();
                    }
                }
            } else if (requestCode == CAMERA_IMAGE) {
                Uri mUri;
                Bitmap bitmap;
                // cameraPhoto is only set by the pre-M capture path, so the matching file is
                // decoded here. Both camera paths skip the Exif rotation step.
                if (cameraPhoto == null) {
                    photoFile = getPhotoFileUri(photoFileName);
                    mUri = Uri.fromFile(photoFile);
                    bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
                } else {
                    mUri = cameraPhoto.getPhotoUri();
                    bitmap = BitmapFactory.decodeFile(cameraPhoto.getPhotoFile().getAbsolutePath());
                }

                // A missing or undecodable capture file gives a null bitmap and shows the camera
                // error toast.
                if (bitmap != null) {
                    convertImageAndSave(bitmap, mUri.toString());
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.photo_camera_error_title), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    // Retrofit
    private void setImageService(String image, String mPath) {
        // Dialog Alert
        Utils.setmAlertDialogOpen(this, false);

        // Request fields: user id from preferences, the Base64 JPEG, the 'main' flag from mPhotos
        // (built by getIntentUpload from the launching intent) and the local URI string as
        // image_path.
        ApiRetrofit retrofit = new ApiRetrofit(this);
        Users addDataRequest = new Users();
        addDataRequest.setAddDataRequest("user_id", SharedPreferencesCustom.getPreferenceUserId(this));
        addDataRequest.setAddDataRequest("image", image);
        addDataRequest.setAddDataRequest("main", mPhotos.getPhotoPrincipal());
        addDataRequest.setAddDataRequest("image_path", mPath);

        // The call is only built here; it is executed on the worker thread below.
        Call<JsonResponse> callUser = retrofit.getRetrofit().setPhotoUpload(addDataRequest.getAddDataRequest());
        // Cria um novo processo para Sending
        final Thread thread = new Thread() {
            // The worker stores the reply in the mJsonResponse field and then posts a Runnable
            // that reads that field on the UI thread.
            public void run() {
                super.run();
                try {
                    // execute() blocks, which is why it runs on this worker thread. A failed call
                    // clears mJsonResponse, and a non-2xx reply makes body() return null; either
                    // way the progress dialog is closed and the error is shown.
                    mJsonResponse = callUser.execute().body();
                } catch (IOException e) {
                    mJsonResponse = null;
                    e.printStackTrace();
                }
                // Altera a interface do usuário através de sua thread
                runOnUiThread(new Runnable() {
                    public void run() {

                        // The dialog opened at the start of the upload is closed first, whatever
                        // the outcome.
                        Utils.setmAlertDialogClose();

                        if (mJsonResponse != null) {
                            // When both a user thumb and a photo image come back, the caller
                            // receives "main"; finish() only takes effect after this callback
                            // returns.
                            if (mJsonResponse.getStatus().equals("success") && mJsonResponse.getSuccess_data() != null) {
                                if (mJsonResponse.getSuccess_data() != null) {
                                    if (mJsonResponse.getSuccess_data().getSuccess_text() != null) {
                                        Toast.makeText(getApplicationContext(), mJsonResponse.getSuccess_data().getSuccess_text(), Toast.LENGTH_LONG).show();
                                    }
                                }

                                // Api do Usuario
                                mUser = mJsonResponse.getSuccess_data().getUser();
                                // Verifica se o thumb do usuario não é null
                                if (mUser != null && mUser.getUserThumb() != null) {
                                    setResultIntentActivityMain();
                                }

                                // Api da Foto
                                mPhotos = mJsonResponse.getSuccess_data().getPhoto();
                                // Verifica se o photoImage não é null e se a foto principal ainda não é o resultado
                                if (mPhotos != null && mPhotos.getPhotoImage() != null && (mUser == null || mUser.getUserThumb() == null)) {
                                    setResultIntentActivity();
                                }
                            }
                            // Finish Activity
                            if (mJsonResponse.getFinish_activity() != 0) {
                                finish();
                            }
                            // Logout
                            if (mJsonResponse.getDeslogar() != 0) {
                                PresenterSettings.logout(PickerGalleryActivity.this, PickerGalleryActivity.this, false);
                            }
                            // A status that is neither "success" nor "error" shows no message and
                            // only acts on the two flags above.
                            if (mJsonResponse.getStatus().equals("error")) {
                                if (mJsonResponse.getError_data() != null) {
                                    if (mJsonResponse.getError_data().getError_text() != null) {
                                        Toast.makeText(getApplicationContext(), mJsonResponse.getError_data().getError_text(), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        } else {
                            // A network IOException and a reply without a body both end here.
                            Toast.makeText(getApplicationContext(), getString(R.string.splash_modal_server_error_message), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        };
        thread.start();
    }

    /**
     * mPhotos is created only when the launching intent carries extras, and "main" is 0 when that
     * key is absent; setImageService reads it for each upload.
     */
    private void getIntentUpload() {
        Bundle parametros = getIntent().getExtras();
        if (parametros != null) {
            mPhotos = new Photos();
            mPhotos.setPhotoPrincipal(parametros.getInt("main"));
        }
    }

    /**
     * Returns the uploaded photo's fields with return_upload_photo="normal" and finishes.
     */
    private void setResultIntentActivity() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("return_upload_photo", "normal");
        returnIntent.putExtra("photo_id", mPhotos.getPhotoId());
        returnIntent.putExtra("photo_image", mPhotos.getPhotoImage());
        returnIntent.putExtra("photo_read", mPhotos.getPhotoRead());
        returnIntent.putExtra("photo_genre", mPhotos.getPhotoGenre());
        returnIntent.putExtra("photo_date", mPhotos.getPhotoDate());
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Returns only the new user thumb, tagged return_upload_photo="main"; the caller tells the two
     * result kinds apart by that key.
     */
    private void setResultIntentActivityMain() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("return_upload_photo", "main");
        returnIntent.putExtra("user_thumb", mUser.getUserThumb());
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * The lifecycle overrides from here down only delegate to the superclass.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
