/*
 * Static helpers that build and show modal dialogs, turn stored timestamps into display strings,
 * compute an age from a birth date and measure the screen. Most dialog methods inflate a layout,
 * load a thumbnail with Glide, wire button listeners, then create and show an AlertDialog and
 * store it in the shared static mDialog. The close and cancel methods act on whatever mDialog
 * holds at that moment, so opening another dialog replaces the handle to the earlier one. Button
 * listeners read mDialog when they are clicked, not when they are created. The ad dialog is kept
 * in its own field, mDialogAd, so closing one leaves the other open.
 */
package com.lanrazo.model;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lanrazo.R;
import com.lanrazo.activity.MatchActivity;
import com.lanrazo.activity.MessagereadActivity;
import com.lanrazo.activity.MyProfileActivity;
import com.lanrazo.activity.PlansActivity;
import com.lanrazo.activity.VerifyProfileActivity;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.helpers.internal.bitmapTransform.BlurTransformation;
import com.lanrazo.presenter.PresenterNotification;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Every member is static and the constructor sets nothing, so an instance adds nothing over
 * calling the methods on the class itself.
 */
public class Utils {

    private static final String TAG = "Utils";
    /**
     * Holds the most recently inflated modal layout; the age picker and the match modal set it
     * back to null when they close.
     */
    private static View mView;
    private static AlertDialog.Builder mAlertDialog;
    private static AlertDialog.Builder mAlertDialogAd;
    /**
     * Handle shared by the waiting dialog and every modal here except the terms notice; each open
     * overwrites it, and the close methods and modal buttons use its current value.
     */
    private static AlertDialog mDialog;
    /**
     * Separate handle for the ad dialog, so opening or closing it never changes mDialog.
     */
    private static AlertDialog mDialogAd;
    private static LayoutInflater mLayoutInflater;
    public final static int LEVEL_BASIC = 1;
    public final static int LEVEL_PREMIUM_BASIC = 2;
    public final static int LEVEL_PREMIUM = 3;

    public Utils() {

    }

    /**
     * Shows the waiting layout as a dialog that back or an outside tap can dismiss, and stores it
     * in mDialog; any exception while building or showing is logged and otherwise ignored.
     */
    public static void setmAlertDialogOpen(final Context context) {
        try {
            mAlertDialog = new AlertDialog.Builder(context, R.style.MyDialogThemeLight);
            mAlertDialog.setView(R.layout.material_dialog_aguarde);
            mAlertDialog.setCancelable(true);
            mDialog = mAlertDialog.create();
            mDialog.show();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Same as the one-argument form, but passing false makes the dialog ignore back and outside
     * taps, so only setmAlertDialogClose or setmCancelAlertDialogCloseActivity can remove it.
     */
    public static void setmAlertDialogOpen(final Context context, boolean mDismis) {
        try {
            mAlertDialog = new AlertDialog.Builder(context, R.style.MyDialogThemeLight);
            mAlertDialog.setView(R.layout.material_dialog_aguarde);
            mAlertDialog.setCancelable(mDismis);
            mDialog = mAlertDialog.create();
            mDialog.show();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Uses the default theme, unlike the waiting dialog, and stores the result in mDialogAd, which
     * only setmAlertDialogAdClose closes.
     */
    public static void setmAlertDialogAdOpen(final Context context, boolean mDismis) {
        try {
            mAlertDialogAd = new AlertDialog.Builder(context);
            mAlertDialogAd.setView(R.layout.material_dialog_ad);
            mAlertDialogAd.setCancelable(mDismis);
            mDialogAd = mAlertDialogAd.create();
            mDialogAd.show();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Does nothing if no dialog was ever stored; the field is not cleared afterwards, so a second
     * call targets the same dialog again.
     */
    public static void setmAlertDialogClose() {
        if (mDialog != null) {
            try {
                mDialog.dismiss();
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
            }
        }
    }

    public static void setmAlertDialogAdClose() {
        if (mDialogAd != null) {
            try {
                mDialogAd.dismiss();
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
            }
        }
    }

    /**
     * Uses cancel rather than dismiss, so a cancel listener on the dialog would run first; none of
     * the dialogs built here sets one.
     */
    public static void setmCancelAlertDialogCloseActivity() {
        if (mDialog != null) {
            try {
                mDialog.cancel();
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
            }
        }
    }

    /**
     * Builds the add-photo prompt: a circular thumbnail, a capitalised subtitle and a button that
     * opens MyProfileActivity with the modalAddPhotoOpenAuto extra set to true and then closes the
     * prompt.
     */
    public static void addPhotoProfile(Context context, String userThumb, String userName) {
        mView = LayoutInflater.from(context).inflate(R.layout.modal_add_photo, null);

        ImageView modalAddPhotoThumb = mView.findViewById(R.id.modal_add_photo_thumb);
        TextView modalAddPhotoTitle = mView.findViewById(R.id.modal_add_photo_title);
        TextView modalAddPhotoSubtitle = mView.findViewById(R.id.modal_add_photo_subtitle);

        Button modalAddPhotoButton = mView.findViewById(R.id.modal_add_photo_button);
        //open image userThumb
        MultiTransformation<Bitmap> multi = new MultiTransformation<>(
                new CircleCrop()
        );
        Glide.with(context)
                .load(userThumb)
                .apply(RequestOptions.bitmapTransform(multi))
                .into(modalAddPhotoThumb);
        //title and message

        modalAddPhotoTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        // Only the first character is upper-cased, so "abc" becomes "Abc" followed by a space and
        // the localized message, and a one-letter "a" becomes "A"; a null or empty name keeps the
        // subtitle text from the layout.
        if (userName != null && !userName.isEmpty()) {
            String userCapitalize = userName.substring(0, 1).toUpperCase() + userName.substring(1);
            modalAddPhotoSubtitle.setText(userCapitalize + " " + context.getString(R.string.photo_modal_add_message_2));
        }
        modalAddPhotoSubtitle.setGravity(Gravity.CENTER_HORIZONTAL);

        modalAddPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MyProfileActivity.class);
                intent.putExtra("modalAddPhotoOpenAuto", true);
                context.startActivity(intent);
                // The activity is started before the dismiss, and mDialog is read at click time
                // rather than captured when the listener was built.
                mDialog.dismiss();
            }
        });

        mAlertDialog = new AlertDialog.Builder(context, R.style.ModalThemeDialogPlansCredit);
        mAlertDialog.setView(mView);
        mDialog = mAlertDialog.create();
        mDialog.show();
    }

    /**
     * Same steps as addPhotoProfile but with the verify-profile layout, and the button sends
     * modalVerifyProfileOpenAuto to VerifyProfileActivity.
     */
    public static void addVerifyProfile(Context context, String userThumb, String userName) {
        mView = LayoutInflater.from(context).inflate(R.layout.modal_verify_profile, null);
        ImageView modalAddPhotoThumb = mView.findViewById(R.id.modal_verify_add_photo_thumb);
        TextView modalAddPhotoTitle = mView.findViewById(R.id.modal_verify_add_photo_title);
        TextView modalAddPhotoSubtitle = mView.findViewById(R.id.modal_verify_add_photo_subtitle);
        //button
        Button modalAddPhotoButton = mView.findViewById(R.id.modal_verify_add_photo_button);
        //open image userThumb
        MultiTransformation<Bitmap> multi = new MultiTransformation<>(
                new CircleCrop()
        );
        Glide.with(context)
                .load(userThumb)
                .apply(RequestOptions.bitmapTransform(multi))
                .into(modalAddPhotoThumb);
        //title and message

        modalAddPhotoTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        if (userName != null && !userName.isEmpty()) {
            String userCapitalize = userName.substring(0, 1).toUpperCase() + userName.substring(1);
            modalAddPhotoSubtitle.setText(userCapitalize + " " + context.getString(R.string.verify_profile_modal_subtitle));
        }
        modalAddPhotoSubtitle.setGravity(Gravity.CENTER_HORIZONTAL);

        modalAddPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, VerifyProfileActivity.class);
                intent.putExtra("modalVerifyProfileOpenAuto", true);
                context.startActivity(intent);
                mDialog.dismiss();
            }
        });

        mAlertDialog = new AlertDialog.Builder(context, R.style.ModalThemeDialogPlansCredit);
        mAlertDialog.setView(mView);
        mDialog = mAlertDialog.create();
        mDialog.show();
    }

    /**
     * The layout comes from the caller and must contain the modal_plans_credit ids and
     * modal_plas_credit_title; a missing id makes findViewById return null, and the setGravity or
     * setOnClickListener call then throws.
     */
    public static void modalOpenPlansCredits(final Context context, String userThumb, int layoutXml) {
        mView = LayoutInflater.from(context).inflate(layoutXml, null);
        ImageView modalABlurImage = mView.findViewById(R.id.modal_plans_credit_image);
        TextView modalABlurClose = mView.findViewById(R.id.modal_plas_credit_title);
        Button modalCreditPlans = mView.findViewById(R.id.modal_plans_credit_button_plans);
        Button modalCreditClose = mView.findViewById(R.id.modal_plans_credit_button_close);
        modalABlurClose.setGravity(Gravity.CENTER_HORIZONTAL);

        modalCreditPlans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();

                Intent intent = new Intent(context, PlansActivity.class);
                context.startActivity(intent);
            }
        });

        modalCreditClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        // The blur runs before the circle crop, so the circle is cut from the already blurred
        // picture.
        MultiTransformation<Bitmap> multi = new MultiTransformation<>(
                new BlurTransformation(context, 30),
                new CircleCrop()
        );
        Glide.with(context)
                .load(userThumb)
                .apply(RequestOptions.bitmapTransform(multi))
                .into(modalABlurImage);

        mAlertDialog = new AlertDialog.Builder(context, R.style.ModalThemeDialogPlansCredit);
        mAlertDialog.setView(mView);
        // Back and outside taps are ignored, so the plans and close buttons are the only way to
        // remove this modal.
        mAlertDialog.setCancelable(false);
        mDialog = mAlertDialog.create();
        mDialog.show();

    }


    /**
     * Returns without showing anything when the activity is null or already finishing, so no
     * dialog is built for a screen that is going away.
     */
    public static void modalOpenPlansMessage(final Activity activity, String userThumb) {

        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

        mView = LayoutInflater.from(activity).inflate(R.layout.modal_message_aguarde, null);
        ImageView modalABlurImage = mView.findViewById(R.id.modal_plans_message_image);
        TextView modalABlurClose = mView.findViewById(R.id.modal_plas_message_subtitle);
        Button modalCreditPlans = mView.findViewById(R.id.modal_plans_message_button_close);
        modalABlurClose.setGravity(Gravity.CENTER_HORIZONTAL);

        modalCreditPlans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks for null because a clear elsewhere may have set the shared handle to null
                // before the button is tapped.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });

        MultiTransformation<Bitmap> multi = new MultiTransformation<>(
                new CircleCrop()
        );
        Glide.with(activity)
                .load(userThumb)
                .apply(RequestOptions.bitmapTransform(multi))
                .into(modalABlurImage);

        // Cancelable, unlike the plans-credit modal, so back or an outside tap also closes it.
        mAlertDialog = new AlertDialog.Builder(activity, R.style.ModalThemeDialogPlansCredit);
        mAlertDialog.setView(mView);
        mAlertDialog.setCancelable(true);
        mDialog = mAlertDialog.create();
        mDialog.show();
    }

    /**
     * Age picker for 18 to 99 years; Save passes the chosen age to
     * MatchActivity.setModalLoginFacebookUserAge and then clears the shared dialog fields.
     */
    public static void setOpenModalUserAgefacebook(final Context context) {

        mAlertDialog = new AlertDialog.Builder(context, R.style.MyDialogThemeRadiosLight);
        mAlertDialog.setTitle(context.getString(R.string.age_title_error));

        // ages 18 to 99
        String[] items = new String[82];
        // The 82 entries cover 18 through 99: index 0 shows 18 and index 81 shows 99.
        for (int ii = 0; ii < items.length; ii++) {
            items[ii] = (ii + 18) + " " + context.getString(R.string.years);
        }

        // Passing -1 means no item starts checked; each tap stores its position as the list's tag,
        // which the Save handler reads back.
        mAlertDialog.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((AlertDialog) dialog).getListView().setTag(new Integer(which));
            }
        });
        mAlertDialog.setPositiveButton(context.getString(R.string.save), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The list tag holds the checked position, null if nothing is checked
                ListView lw = ((AlertDialog) dialog).getListView();
                Object checkedItem = lw.getTag();
                // A tap on position 7 gives 7 + 18 = 25 years; with no tap nothing is reported,
                // but the dialog still closes.
                if (checkedItem != null) {
                    Integer checkedItemPosition = (Integer) checkedItem;
                    int selectedValue = checkedItemPosition + 18;
                    MatchActivity.setModalLoginFacebookUserAge(context, selectedValue);
                }
                // After dismissing, the builder, dialog and view fields are nulled, so a later
                // setmAlertDialogClose finds nothing to close.
                mDialog.dismiss();
                mAlertDialog = null;
                mDialog = null;
                mView = null;
            }
        });

        mDialog = mAlertDialog.create();
        mDialog.show();
    }

    /**
     * Plain notice built on a local builder and never stored in mDialog, so the shared close
     * methods cannot reach it; the OK listener is empty because a positive button closes the
     * dialog by itself.
     */
    public static void modalOpenTermsAddPhotos(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogThemeLight);
        builder.setTitle(context.getString(R.string.photo_modal_title));
        builder.setMessage(context.getString(R.string.photo_modal_message));
        builder.setCancelable(true);
        builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.show();
    }

    /**
     * Shows the prompt only while the stored preference is 0 and writes 1 before building it, so
     * it appears once; any non-zero value skips the whole method.
     */
    public static void modalOpenEditProfile(final Context context) {
        int isModalVisible = SharedPreferencesCustom.getPreferenceModalEditProfile(context);
        if (isModalVisible == 0) {
            SharedPreferencesCustom.setPreferenceModalEditProfile(context, 1);
            mView = LayoutInflater.from(context).inflate(R.layout.modal_edit_profile, null);

            TextView modalPlansTitle = mView.findViewById(R.id.modal_edit_title);
            TextView modalPlansSubtitle = mView.findViewById(R.id.modal_edit_subtitle);
            Button modalPlansButton = mView.findViewById(R.id.modal_edit_button);

            modalPlansTitle.setGravity(Gravity.CENTER_HORIZONTAL);
            modalPlansSubtitle.setGravity(Gravity.CENTER_HORIZONTAL);

            modalPlansButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, MyProfileActivity.class);
                    context.startActivity(intent);
                    mDialog.dismiss();
                }
            });

            mAlertDialog = new AlertDialog.Builder(context, R.style.ModalThemeDialogPlansCredit);
            mAlertDialog.setView(mView);
            mAlertDialog.setCancelable(true);
            mDialog = mAlertDialog.create();
            mDialog.show();
        }
    }

    /**
     * Formats a "yyyy-MM-dd HH:mm:ss" timestamp for a list: today's entries become "HH:mm",
     * yesterday's return dateH unchanged and older ones become "dd/MM/yy". A ParseException
     * returns null; other exceptions are not caught.
     */
    public static String getDateHours(String oldstringDate, String dateH) {
        try {
            Calendar cal = Calendar.getInstance();
            Date mdataNow = cal.getTime();
            SimpleDateFormat sdf0 = new SimpleDateFormat("yyyy-MM-dd");
            String dataHojeString = sdf0.format(mdataNow);
            // Yesterday is found by going back one calendar day from now and is formatted like
            // today, so both compare as plain strings with the date part of the input.
            String dataOntemString = sdf0.format(addDays(mdataNow, -1));

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // This full parse also checks the shape of the input, so a value without a time part
            // fails here before the later split is indexed.
            Date dataLike = sdf.parse(oldstringDate);
            long diff = mdataNow.getTime() - dataLike.getTime();
            // Time Difference in seconds
            long seconds = diff / 1000;
            // Time Difference in minutes
            long minutes = diff / (60 * 1000);
            // Time Difference in hours
            long hours = diff / (60 * 60 * 1000);
            // Time Difference in days
            long days = diff / (24 * 60 * 60 * 1000);
            // Time Difference in months
            long month = diff / (24 * 60 * 60 * 1000) / 30;
            // Time Difference in years
            long years = (diff / (24 * 60 * 60 * 1000)) / 30 / 12;

            // The date part is the text before the first space; an entry for today at "22:04:10"
            // has its time part parsed as HH:mm, trailing seconds ignored, and comes out as
            // "22:04".
            if (dataHojeString.equals(oldstringDate.split(" ")[0])) {
                //22:04
                String[] hours0 = oldstringDate.split(" ");
                SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                Date dataLike1 = sdf1.parse(hours0[1]);
                dateH = new SimpleDateFormat("HH:mm").format(dataLike1);
            } else if (dataOntemString.equals(oldstringDate.split(" ")[0])) {
                // yesterday: keep the given value
            } else {
                // Older entries are parsed again from the whole string with a two-digit-year
                // pattern and written as day/month/two-digit year.
                SimpleDateFormat sdf2 = new SimpleDateFormat("yy-MM-dd");
                Date dataLike2 = sdf2.parse(oldstringDate);
                dateH = new SimpleDateFormat("dd/MM/yy").format(dataLike2);
            }

        } catch (ParseException e) {
            e.printStackTrace();
            dateH = null;
        }

        return dateH;
    }

    /**
     * Like getDateHours, except that today's and older timestamps both come out as "HH:mm
     * dd/MM/yyyy"; a time of 09:30:00 starts "09:30 " followed by day, month and four-digit year,
     * and yesterday's keep dateH.
     */
    public static String getDateHoursChat(String oldstringDate, String dateH) {
        try {

            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            fmt.setTimeZone(TimeZone.getDefault());

            Calendar cal = Calendar.getInstance();
            Date mdataNow = cal.getTime();
            SimpleDateFormat sdf0 = new SimpleDateFormat("yyyy-MM-dd");
            String dataHojeString = sdf0.format(mdataNow);
            String dataOntemString = sdf0.format(addDays(mdataNow, -1));

            if (dataHojeString.equals(oldstringDate.split(" ")[0])) {
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date dataLike1 = sdf1.parse(oldstringDate);
                dateH = new SimpleDateFormat("HH:mm dd/MM/yyyy").format(dataLike1);
            } else if (dataOntemString.equals(oldstringDate.split(" ")[0])) {
                // yesterday: keep the given value
            } else {
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date dataLike1 = sdf1.parse(oldstringDate);
                dateH = new SimpleDateFormat("HH:mm dd/MM/yyyy").format(dataLike1);
            }

        } catch (ParseException e) {
            e.printStackTrace();
            dateH = null;
        }

        return dateH;
    }

    /**
     * Calendar carries over month and year ends, so one day back from the first of a month gives
     * the last day of the month before.
     */
    public static Date addDays(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, days); //minus number would decrement the days
        return cal.getTime();
    }

    public static void logUserCrashlytics(Context context) {
    }

    /**
     * Shows the match modal unless the activity is finishing. user provides the title name, the
     * first thumbnail and the messagePara id, userOther the second thumbnail, and contact the
     * contactId extra; both buttons clear the shared fields and finish the activity.
     */
    public static void modalIsMatch(final Context context, Activity activity, final Users user, Users userOther, Contacts contact) {
        if (activity.isFinishing()) {
            return;
        }

        mView = LayoutInflater.from(context).inflate(R.layout.modal_is_match, null);
        TextView modalMatchTitle = mView.findViewById(R.id.modal_match_title);
        ImageView modalMatchImageMen = mView.findViewById(R.id.modal_match_image_men);
        ImageView modalMatchImageWomen = mView.findViewById(R.id.modal_match_image_women);
        Button modalMatchButton = mView.findViewById(R.id.modal_match_button);
        Button modalMatchButtonClose = mView.findViewById(R.id.modal_match_button_close);

        //title and message
        modalMatchTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        if (user.getUserName() != null && !user.getUserName().isEmpty()) {
            String userCapitalize = user.getUserName().substring(0, 1).toUpperCase() + user.getUserName().substring(1);
            modalMatchTitle.setText(userCapitalize + " " + context.getString(R.string.modal_is_match_message));
        }


        //open image men
        if (user.getUserThumb() != null) {
            // These thumbnails load without the circle crop used by the other modals, and a null
            // URL skips loading and leaves the view as inflated.
            Glide.with(context)
                    .load(user.getUserThumb())
                    .into(modalMatchImageMen);

        }

        //open image women
        if (userOther.getUserThumb() != null) {
            Glide.with(context)
                    .load(userOther.getUserThumb())
                    .into(modalMatchImageWomen);
        }

        modalMatchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(activity, MessagereadActivity.class);
                // messageDe is the own user id read from preferences, while messagePara is the id
                // of the user passed in.
                intent.putExtra("messageDe", SharedPreferencesCustom.getPreferenceUserId(context));
                intent.putExtra("messagePara", user.getUserId());
                intent.putExtra("userName", user.getUserName());
                intent.putExtra("userThumb", user.getUserThumb());
                intent.putExtra("contactId", contact.getContactId());

                if (mDialog != null) {
                    mDialog.dismiss();
                }
                mAlertDialog = null;
                mDialog = null;
                mView = null;

                // The chat screen starts before this activity finishes, so the chat takes the
                // match screen's place and the match screen is gone from the back stack.
                activity.startActivity(intent);
                activity.finish();
            }
        });

        modalMatchButtonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                mAlertDialog = null;
                mDialog = null;
                mView = null;
                activity.finish();

            }
        });

        mAlertDialog = new AlertDialog.Builder(context, R.style.ModalThemeDialogPlansCredit);
        mAlertDialog.setView(mView);
        // Not cancelable, so the modal closes only through its two buttons, and both of them also
        // finish the activity.
        mAlertDialog.setCancelable(false);
        mDialog = mAlertDialog.create();
        mDialog.show();

        // Runs right after show, without waiting for a button tap.
        PresenterNotification.getInstance(activity).getNotificationBottomBarFirebaseMessage();
    }

    /**
     * Expects "yyyy-MM-dd"; a missing part throws ArrayIndexOutOfBoundsException and a non-numeric
     * part throws NumberFormatException.
     */
    public static int getAge(String DOB) {

        String[] separated = DOB.split("-");

        int year = Integer.parseInt(separated[0]);
        // Calendar months are zero-based
        int month = Integer.parseInt(separated[1]) - 1;
        int day = Integer.parseInt(separated[2]);

        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        dob.set(year, month, day);

        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        // Comparing month*100+day tells whether this year's birthday has passed: month index 6,
        // day 15 gives 615, and a current month index 3, day 10 gives 310, which is less, so the
        // year difference drops by one; on the birthday itself the two values are equal and
        // nothing is removed.
        if (today.get(Calendar.MONTH) * 100 + today.get(Calendar.DAY_OF_MONTH) < month * 100 + day) {
            age--;
        }

        return age;
    }

    /**
     * format is used as a regular expression by String.split, so a separator such as "." must be
     * escaped to split on the literal character.
     */
    public static String[] getBirthDateFormat(String value, String format) {

        return value.split(format);
    }

    /**
     * Returns the default display's width and height in pixels as reported by getMetrics, or (0,
     * 0) if any step throws.
     */
    public static Point getDisplaySize(WindowManager windowManager) {
        try {
            if (Build.VERSION.SDK_INT > 16) {
                Display display = windowManager.getDefaultDisplay();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                display.getMetrics(displayMetrics);
                return new Point(displayMetrics.widthPixels, displayMetrics.heightPixels);
            } else {
                Display display = windowManager.getDefaultDisplay();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                display.getMetrics(displayMetrics);
                return new Point(displayMetrics.widthPixels, displayMetrics.heightPixels);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Point(0, 0);
    }

    /**
     * Uses the system density and truncates the result: at density 1.5, 3 dp gives 4.5 and returns
     * 4; at density 2.0, 16 dp returns 32.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

}
