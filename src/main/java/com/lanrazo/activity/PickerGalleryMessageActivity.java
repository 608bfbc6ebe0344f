/*
 * Lets the user pick one image for a message from a grid of device photos, from the system picker,
 * or from the camera, and returns it to the caller as JPEG bytes plus a URI string. onCreate
 * builds a three-column grid whose first entry is a "folder" tile, then checks storage permission;
 * once it is granted, a MediaStore query appends every image path to the adapter. The adapter
 * reports taps through PickerGalleryInterface: onClickImage, onClickFile and onClickCamera. Picker
 * and camera results come back through onActivityResult, matched by request code, and the camera
 * output file is shared through photoFile. Every route ends in convertImageAndSave, which sets
 * RESULT_OK with "byte" and "path" extras and finishes.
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
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.lanrazo.R;
import com.lanrazo.adapters.PickerGalleryMessageAdapter;
import com.lanrazo.helpers.CameraPhoto;
import com.lanrazo.helpers.GalleryPhoto;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.interfaces.PickerGalleryInterface;
import com.lanrazo.model.Contacts;
import com.lanrazo.model.JsonResponse;
import com.lanrazo.model.Photos;
import com.lanrazo.model.PickerGallery;
import com.lanrazo.model.Users;
import com.lanrazo.model.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class PickerGalleryMessageActivity extends AppCompatActivity implements PickerGalleryInterface{

    private Toolbar mToolbar;
    private GridLayoutManager mGridLayoutManager;
    private RecyclerView mRecyclerView;
    private PickerGalleryMessageAdapter PickerGalleryMessageAdapter;
    private List<Object> mListObject = new ArrayList<>();
    private PickerGallery mPickerGallery;
    private LinearLayout mGalleryPermissionLinearLayout;
    private Button mGalleryPermissionButton;

    /**
     * Runtime-permission request codes; onRequestPermissionsResult switches on them to decide
     * whether to open the camera or load the grid.
     */
    private static final int REQUEST_PERMISSIONS_CODE_CAMERA = 128;
    private static final int REQUEST_PERMISSIONS_CODE_GALERY = 129;
    /**
     * Request code for the system picker started in getUploadFolder; onActivityResult handles it
     * only while galleryPhoto is non-null.
     */
    private int GALLERY_IMAGE  = 2200;
    /**
     * Request code for both camera launch paths in getUploadCamera.
     */
    private int CAMERA_IMAGE = 1100;
    private GalleryPhoto galleryPhoto;
    private CameraPhoto cameraPhoto;
    /**
     * Target file for the M+ camera path, written by onLaunchCamera and read back in
     * onActivityResult; it is not saved across recreation, so onActivityResult rebuilds it from
     * photoFileName when it is null.
     */
    File photoFile;
    public final String APP_TAG = "camera_tag";
    public String photoFileName = "photo.jpg";
    /**
     * 0 until a camera launch, then 1 for the FileProvider path (API 23+) or 2 for the CameraPhoto
     * helper; onActivityResult uses it to choose where the captured file is.
     */
    private int isCameraApiVersion = 0;
    /**
     * Stays null until a Facebook login starts; onActivityResult forwards results to it only when
     * it is set.
     */
    public CallbackManager mCallbackManager;
    /**
     * Guards the single automatic retry after a "different Facebook user" error; success and
     * cancel reset it to false.
     */
    private boolean isAccountRepeatFacebook = false;
    private JsonResponse mJsonResponse;
    private Contacts mContacts;
    private Users mUser;
    private Photos mPhotos;
    private Uri mUri;
    private String mPathImage;
    /**
     * Result payload, filled in by convertImageAndSave just before setResultIntentActivityMessage
     * puts both fields into the returned intent.
     */
    private byte[] mByteImage;
    private static final int UPLOAD_RESULT_ACTIVITY = 1010;
    private boolean mModalTermsPhoto = false;

    //*************************************************************//
    // *********************** onCreate ************************* //
    //*************************************************************//
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picker_gallery_message);

        //add Toolbar to Activity
        toolbar();

        //get intent data
        getIntentUpload();

        //UI Permission Gallery
        mGalleryPermissionLinearLayout = findViewById(R.id.picker_gallery_linearlayout);
        mGalleryPermissionButton = findViewById(R.id.picker_gallery_button);

        //configure RecyclerView
        mRecyclerView = findViewById(R.id.rv_list_picker_gallery);
        mRecyclerView.setHasFixedSize(false);
        // Three columns, vertical scrolling, not reversed.
        mGridLayoutManager = new GridLayoutManager(this,3, GridLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(mGridLayoutManager);

        //add botton
        PickerGallery mPicker = new PickerGallery();
        // Position 0 of the grid is this placeholder entry; image rows are appended after it, so
        // grid positions of photos start at 1.
        mPicker.setImage("folder");
        mListObject.add(mPicker);


        //add adapter
        PickerGalleryMessageAdapter = new PickerGalleryMessageAdapter(this,mListObject);
        mRecyclerView.setAdapter(PickerGalleryMessageAdapter);
        // Registers this activity as the click listener, so taps reach onClickImage, onClickFile
        // and onClickCamera.
        PickerGalleryMessageAdapter.setmPickerGalleryInterface(this);


        //verified terms and conditions
        if(SharedPreferencesCustom.getPreferenceModalTermsNudezMain(PickerGalleryMessageActivity.this) == 0 || SharedPreferencesCustom.getPreferenceModalTermsNudezMain(PickerGalleryMessageActivity.this) >= 2){
            // The stored counter cycles 1, 2, 1, 2 over successive openings. A value of 0 (first
            // run) or 2 shows the terms modal and resets it to 1; a value of 1 skips the modal and
            // becomes 2. So the modal appears on every other opening. Negative values fall to the
            // else branch and are just incremented.
            SharedPreferencesCustom.setPreferenceModalTermsNudezMain(PickerGalleryMessageActivity.this,1);
            Utils.modalOpenTermsAddPhotos(this);
        }else{
            SharedPreferencesCustom.setPreferenceModalTermsNudezMain(PickerGalleryMessageActivity.this,SharedPreferencesCustom.getPreferenceModalTermsNudezMain(PickerGalleryMessageActivity.this)+1);
        }

        //open Permission
        openGalleryPermission();

    }


    //************************************************************//
    // ******************* PRIVATE FUNCTIONS ********************** //
    //************************************************************//

    /**
     * add Toolbar to Activity
     **/
    private void toolbar() {
        mToolbar = findViewById(R.id.tb_picker_gallery);
        mToolbar.setTitle(getString(R.string.picker_gallery_toolbar_title));
        // setElevation exists only from API 21, so older devices keep the flat toolbar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setElevation(6.0f);
        }
        setSupportActionBar(mToolbar);
        // The up arrow arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * open Permission
     **/
    private void openGalleryPermission(){
            // Without the storage permission the request is fired at once and the panel with a
            // retry button is shown; the grid is filled only after the grant arrives in
            // onRequestPermissionsResult.
            if(ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                permissionGaleria();
                openPermissionButton();
            }else{
                getUploadGallery();
            }
    }

    /**
     * open Permission Button
     **/
    private void openPermissionButton(){
        mGalleryPermissionLinearLayout.setVisibility(View.VISIBLE);
        // The button runs permissionGaleria again, which shows the rationale dialog or the system
        // prompt depending on what the platform allows.
        mGalleryPermissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionGaleria();
            }
        });
    }

    /**
     * close Permission Button
     **/
    private void closePermissionButton(){
        // Hidden once the permission is granted, since getUploadGallery calls this before filling
        // the grid.
        mGalleryPermissionLinearLayout.setVisibility(View.GONE);
    }

    //************************************************************//
    // *********************** Override ************************* //
    //************************************************************//

    /**
     * Functions for Return activity
     *
     * @param item
     * @return
     **/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishing without setResult gives the caller RESULT_CANCELED.
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        // Returns true for every item, so no menu event falls through to the superclass.
        return true;
    }


    /**
     * @param requestCode
     * @param permissions
     * @param grantResults
     *
     * Functions for Permission Gallery and Camera
     **/
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Each case scans the returned pairs and acts only when its own permission was granted; a
        // cancelled request gives empty arrays, so neither loop body runs and nothing happens.
        switch (requestCode) {
            case REQUEST_PERMISSIONS_CODE_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].equalsIgnoreCase(Manifest.permission.CAMERA)
                            && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        getUploadCamera();
                    }
                }
                break;
            }

            case REQUEST_PERMISSIONS_CODE_GALERY: {
                // If request is cancelled, the result arrays are empty.
                for (int i = 0; i < permissions.length; i++) {
                    // On a grant the grid is loaded directly; the visible permission panel is then
                    // hidden by getUploadGallery.
                    if (permissions[i].equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        getUploadGallery();
                    }
                }
                break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * uriActivity = Ruta de la imagen
     * @param requestCode
     * @param resultCode
     * @param data
     **/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uriActivity = null;
        Bitmap bmp = null;

        //Session
        if(mCallbackManager != null) {
            // Must run before the result-code checks so a Facebook login result reaches the
            // registered FacebookCallback even when resultCode is not RESULT_OK.
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker or camera leaves the activity open with nothing changed.
        if (resultCode == RESULT_OK){
            if(requestCode == GALLERY_IMAGE) {
                // galleryPhoto is set only by getUploadFolder, so a GALLERY_IMAGE result is
                // handled only after the picker was opened from this instance.
                if (galleryPhoto != null) {
                    uriActivity = data.getData();
                    if (uriActivity != null){
                        prepareImageSendServer(uriActivity);
                    }else{
                        Toast.makeText(getApplicationContext(),getString(R.string.photo_gallery_error_title),Toast.LENGTH_LONG).show();
                    }
                }
            }

            if(requestCode == CAMERA_IMAGE) {
                // Mode 1 wrote the photo to photoFile through FileProvider. cameraPhoto being null
                // covers a recreated activity where the helper field was lost, so that case also
                // falls back to the fixed file.
                if(isCameraApiVersion == 1 || cameraPhoto == null){
                    if(photoFile == null){
                        // getPhotoFileUri always builds the same path from photoFileName, so this
                        // finds the file onLaunchCamera targeted.
                        photoFile = getPhotoFileUri(photoFileName);
                    }
                    // A plain file URI is returned to the caller as the "path" string, not the
                    // FileProvider content URI given to the camera.
                    uriActivity = Uri.fromFile(photoFile);
                    bmp = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
                }else{
                    uriActivity = cameraPhoto.getPhotoUri();
                    bmp = BitmapFactory.decodeFile(cameraPhoto.getPhotoFile().getAbsolutePath());
                }

                // decodeFile returns null when the camera app wrote nothing readable. Camera
                // photos skip the EXIF rotation step that prepareImageSendServer applies.
                if(bmp != null){
                    convertImageAndSave(bmp, uriActivity.toString());
                }else{
                    Toast.makeText(getApplicationContext(),getString(R.string.photo_camera_error_title),Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause(){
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


    //**************************************************************//
    // ************************** Interface ************************* //
    //**************************************************************//

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the toolbar holds no menu items beyond the
        // up arrow.
        return true;
    }

    /**
     * getUploadGallery()
     * Load the device images into the list
     */
    private void getUploadGallery(){
        closePermissionButton();
        // Re-reads the adapter from the RecyclerView; it is the same adapter set in onCreate, so
        // rows are appended after the folder tile.
        PickerGalleryMessageAdapter = (com.lanrazo.adapters.PickerGalleryMessageAdapter) mRecyclerView.getAdapter();
        // Runs the MediaStore query on the calling thread, so the whole list is read before any
        // row is added.
        ArrayList<PickerGallery> arrayList = getAllShownImagesPath(this);
        PickerGallery pickerGallery = null;
        for (int i = 0; i < arrayList.size(); i++) {
            pickerGallery = arrayList.get(i);
            // Adds one row per image, in the newest-first order of the query.
            PickerGalleryMessageAdapter.addListDataSetChanged(pickerGallery);
        }
    }

    private ArrayList<PickerGallery> getAllShownImagesPath(Activity activity) {
        Uri uri;
        Cursor cursor;
        int column_index_data;
        ArrayList<PickerGallery> listOfAllImages = new ArrayList<PickerGallery>();

        uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        // Only DATA, the file-system path, is read later; BUCKET_DISPLAY_NAME is fetched but not
        // used.
        String[] projection = new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
        };

        // DATE_ADDED descending puts the most recently added images first in the grid.
        String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";

        cursor = activity.getContentResolver().query(uri, projection, null,
                null, sortOrder);

        try {
            // getColumnIndexOrThrow raises IllegalArgumentException if the column is missing; the
            // finally block still closes the cursor.
            column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                PickerGallery picker = new PickerGallery();
                picker.setImage(cursor.getString(column_index_data));
                listOfAllImages.add(picker);
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            if (cursor != null) {
                cursor.close();
            }
        }

        return listOfAllImages;
    }

    @Override
    public void onClickFile() {
        getUploadFolder();
    }

    @Override
    public void onClickImage(int position) {
        // position is used as an index into mListObject, the list given to the adapter in
        // onCreate, and its entry is cast to PickerGallery.
        if(mListObject != null && mListObject.size() > 0) {
            mPickerGallery = new PickerGallery();
            mPickerGallery = (PickerGallery) mListObject.get(position);
            // The stored value is a file-system path from MediaStore DATA; when it names no
            // existing file the tap does nothing.
            File file = new File(mPickerGallery.getImage());
            if (file.exists()) {
                // A file URI lets prepareImageSendServer take a real path from getPath() for EXIF
                // reading.
                Uri uriImage = Uri.fromFile(file);

                //convert to bitmap
                prepareImageSendServer(uriImage);
            }
        }

    }

    /**
     * Get Data intent
     */
    private void getIntentUpload(){
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // With no extras mContacts stays null.
        if(bundle != null){
            mContacts = new Contacts();
            // "user_to" is stored through setMessageDe and "user_from" through setMessagePara.
            mContacts.setMessageDe(bundle.getLong("user_to"));
            mContacts.setMessagePara(bundle.getLong("user_from"));
        }
    }

    /**
    * Convert to bitmap
    */
    private void prepareImageSendServer(Uri uriImage){
        try {
            // getBitmap decodes the full-size image from the content resolver; an IOException from
            // an unreadable URI is caught below and only logged, leaving the activity open.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uriImage);

            if(bitmap == null) {
                Toast.makeText(getApplicationContext(),getString(R.string.photo_error_title1),Toast.LENGTH_LONG).show();
                Toast.makeText(getApplicationContext(),getString(R.string.photo_error_title2),Toast.LENGTH_LONG).show();
                Toast.makeText(getApplicationContext(),getString(R.string.photo_error_title3),Toast.LENGTH_LONG).show();
            }else {
                // For file URIs getPath() is the real file path. For content URIs from the system
                // picker it is a provider path that ExifInterface may not open, and then
                // getImageRotation returns 0.
                int degrees = getImageRotation(uriImage.getPath());
                // Only a non-zero angle costs a new bitmap; for example EXIF ROTATE_90 gives 90,
                // and a 4000x3000 photo comes back as 3000x4000.
                convertImageAndSave((degrees != 0) ? getBitmapRotatedByDegree(bitmap , degrees) : bitmap, String.valueOf(uriImage));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Convert file image to bytes[] return
     */
    private void convertImageAndSave(Bitmap bitmap, String pathImage){
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 50 of 100 trades image detail for a smaller byte array in the result intent.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        mByteImage = stream.toByteArray();
        mPathImage = pathImage;

        setResultIntentActivityMessage();
    }

    /**
     * Return intent activity
     */
    private void setResultIntentActivityMessage(){
        Intent intent = new Intent();
        // The caller reads the image as the "byte" array and its source URI as the "path" string.
        intent.putExtra("byte",mByteImage);
        intent.putExtra("path",mPathImage);
        // finish right after setResult closes the picker, so only one image is returned per
        // opening.
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    /**
     * Return the rotation angle stored in the image EXIF data
     */
    private static int getImageRotation(String imagePath){
        int rotation = 0;
        ExifInterface exif = null;

        try {
            // The constructor throws IOException when the path cannot be read; exif then stays
            // null and 0 is returned.
            exif = new ExifInterface(imagePath);
            // ORIENTATION_NORMAL is the default when the tag is absent, which exifToDegrees turns
            // into 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            rotation =exifToDegrees(orientation);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if(exif == null){
            return 0;
        }else{
            return rotation;
        }
    }

    /**
     * Rotates the whole bitmap about its origin with preRotate; createBitmap computes the bounds
     * of the turned image, so width and height swap for 90 and 270.
     */
    private static Bitmap getBitmapRotatedByDegree(Bitmap bitmap, int rotationDegree) {
        Matrix matrix = new Matrix();
        matrix.preRotate(rotationDegree);

        // filter=true smooths pixels during the rotation; the original bitmap is left as it was.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Opens the camera, asking for the permission first where needed
     */
    @Override
    public void onClickCamera() {
            // From API 23 the camera permission is requested at run time; older versions grant it
            // at install, so the camera opens directly.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissionCamera();
            }else {
                getUploadCamera();
            }
    }

    @Override
    public void onClickFacebook() {
    }


    //**************************************************************//
    // ********************** PERMISSIONS ************************** //
    //**************************************************************//

    private void permissionCamera(){
        if(ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
            // The rationale dialog appears when the user denied the permission before without
            // blocking further prompts; otherwise the system prompt is shown directly.
            if(ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CAMERA)){
                permissionDialog(getString(R.string.permission_camera_title),getString(R.string.permission_camera_message),
                        new String[]{Manifest.permission.CAMERA},REQUEST_PERMISSIONS_CODE_CAMERA);
            }else{
                ActivityCompat.requestPermissions(PickerGalleryMessageActivity.this,
                        new String[]{Manifest.permission.CAMERA},REQUEST_PERMISSIONS_CODE_CAMERA);
            }
        }else{
            getUploadCamera();
        }
    }

    private void permissionGaleria(){
            // Same pattern as permissionCamera, for storage: request, explain first when the
            // platform asks for it, or load the grid when already granted.
            if(ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                if(ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    permissionDialog(getString(R.string.permission_gallery_title),getString(R.string.permission_gallery_message),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_PERMISSIONS_CODE_GALERY);
                }else{
                    ActivityCompat.requestPermissions(PickerGalleryMessageActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_PERMISSIONS_CODE_GALERY);
                }
            }else{
                getUploadGallery();
            }
    }

    /**
     * The positive button issues the request with the given code, so the result still reaches the
     * matching case in onRequestPermissionsResult; the negative button only closes the dialog.
     */
    private void permissionDialog(String title, String message, final String[] permissions, final int code){
        AlertDialog.Builder mDialog = new AlertDialog.Builder(this,R.style.MyDialogThemeLight);
        mDialog.setTitle(title);
        mDialog.setMessage(message);
        mDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.requestPermissions(PickerGalleryMessageActivity.this,permissions,code);
            }
        }).setNegativeButton(getString(R.string.later), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        mDialog.create().show();
    }


    /**
     * Gallery , Camera Upload;
     */

    private void getUploadCamera(){
        try{
            // API 23+ uses a FileProvider content URI because newer versions reject plain file
            // URIs passed to other apps; older versions use the CameraPhoto helper.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                isCameraApiVersion = 1;
                onLaunchCamera();
            }else {
                isCameraApiVersion = 2;
                cameraPhoto = new CameraPhoto(this);
                startActivityForResult(cameraPhoto.takePhotoIntent(), CAMERA_IMAGE);
            }
        }catch(Exception e){
            // Any exception from either launch path is only logged, so a failed launch leaves the
            // picker open with no message.
            Log.d("cameraPhotoTAG","takePhotoIntent intent: "+e.getMessage());
        }

    }

    /**
     * Starts the camera with EXTRA_OUTPUT so the full-size photo is written to photoFile instead
     * of a thumbnail in the result intent.
     */
    public void onLaunchCamera() {
        // create Intent to take a picture and return control to the calling application
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Create a File reference for future access
        photoFile = getPhotoFileUri(photoFileName);

        // wrap File object into a content provider
        Uri fileProvider = FileProvider.getUriForFile(PickerGalleryMessageActivity.this, getPackageName() + ".provider", photoFile);
        // The authority package name plus ".provider" must match a FileProvider declared with that
        // authority; otherwise getUriForFile throws IllegalArgumentException, which the catch in
        // getUploadCamera logs.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileProvider);

        // Only start the capture intent if an app can handle it
        if (intent.resolveActivity(getPackageManager()) != null) {
            // Start the image capture intent to take photo
            startActivityForResult(intent, CAMERA_IMAGE);
        }
    }

    /**
     * Builds the path Pictures/camera_tag/<fileName> in the app-specific external files directory;
     * a fixed file name means each new capture overwrites the previous one.
     */
    public File getPhotoFileUri(String fileName) {
        // Get safe storage directory for photos
        // Use `getExternalFilesDir` on Context to access package-specific directories.
        File mediaStorageDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), APP_TAG);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            // A failed mkdirs is only logged and the File is still returned, so the camera write
            // may then fail.
            Log.d(APP_TAG, "failed to create directory");
        }

        // Return the file target for the photo based on filename
        File file = new File(mediaStorageDir.getPath() + File.separator + fileName);

        // Only a path is returned; the file itself is created by the camera app.
        return file;
    }

    private void getUploadFolder(){
        try {
            // Setting galleryPhoto here is what lets onActivityResult handle the GALLERY_IMAGE
            // result.
            galleryPhoto = new GalleryPhoto(this);
            startActivityForResult(galleryPhoto.openGalleryIntent(), GALLERY_IMAGE);
        }catch (Exception e){
        }
    }

    /**
     * Logs in to Facebook asking for user_photos, then opens FacebookImagesActivity for result
     * when the token holds that permission, or offers a retry dialog otherwise.
     */
    private void getPhotoGalleryFacebook(){
        // Session Facebook
        Utils.setmAlertDialogOpen(PickerGalleryMessageActivity.this,true);

        // The login result reaches the callback only through onActivityResult, which forwards to
        // mCallbackManager. Creating and registering it right after starting login works because
        // that result is delivered later, on the main thread.
        LoginManager.getInstance().logInWithReadPermissions(PickerGalleryMessageActivity.this, Arrays.asList("user_photos"));
        mCallbackManager = CallbackManager.Factory.create();

        final Activity activity = this;
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                isAccountRepeatFacebook = false;
                Utils.setmAlertDialogClose();

                Boolean isloginGalleryFacebook = false;
                // The granted set is read from the current token, since the user may decline
                // user_photos while still logging in.
                AccessToken token = AccessToken.getCurrentAccessToken();
                Set<String> Permissions = token.getPermissions();
                for(String permission : Permissions){
                    if(permission.equals("user_photos")){
                        isloginGalleryFacebook = true;
                    }
                }

                if(isloginGalleryFacebook){
                    Intent intent = new Intent(activity, FacebookImagesActivity.class);
                    // Extra "main" is set to 1, and the screen starts with request code
                    // UPLOAD_RESULT_ACTIVITY.
                    intent.putExtra("main", 1);
                    activity.startActivityForResult(intent,UPLOAD_RESULT_ACTIVITY);
                }else{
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
            public void onError(FacebookException error) {
                if(error.getMessage() != null){
                    // Matches this exact SDK message; the current session is logged out and login
                    // retried once, with isAccountRepeatFacebook stopping a loop of repeated
                    // retries.
                    if(error.getMessage().equals("User logged in as different Facebook user.")){
                        LoginManager.getInstance().logOut();
                        if(!isAccountRepeatFacebook) {
                            isAccountRepeatFacebook = true;
                            getPhotoGalleryFacebook();
                        }
                    }
                }

                // Runs for every error, including the retry case, after any new login has started.
                Utils.setmAlertDialogClose();
            }
        });

    }

    /***
     * Show Permission Facebook
     * **/
    private void openDialogFacebookPermission(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(PickerGalleryMessageActivity.this,R.style.MyDialogThemeLight);
        dialog.setTitle(getString(R.string.facebook_image_permission_denegado_title));
        dialog.setMessage(getString(R.string.facebook_image_permission_denegado_message));
        dialog.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // "Yes" restarts the whole login and permission check; "not now" only closes the
                // dialog.
                getPhotoGalleryFacebook();
            }
        }).setNegativeButton(getString(R.string.not_now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialogREMASK = dialog.create();
        dialogREMASK.show();
    }

    /**
     * Maps the three pure-rotation EXIF orientations to degrees clockwise.
     */
    private static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        // ORIENTATION_NORMAL, unknown values and the flipped or transposed orientations all give
        // 0, so mirrored images are sent without change.
        return 0;
    }

}
