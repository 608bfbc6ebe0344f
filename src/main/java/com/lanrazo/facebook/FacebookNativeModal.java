/*
 * Loads one Google Mobile Ads native ad, with Facebook mediation extras attached, and shows it in
 * a modal dialog for users whose stored level is 2 or lower. modalNativeAds starts the request.
 * When onNativeAdLoaded fires, the ad's headline, body, call to action, icon and media are bound
 * into the modal_ads_natived layout and the dialog is shown. The close button, dismiss and cancel
 * paths share one teardown that destroys the ad, drops the references and clears the static
 * mFacebookNativeModalIsOpen flag.
 */
package com.lanrazo.facebook;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.load.MultiTransformation;
import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.ads.mediation.facebook.FacebookExtras;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lanrazo.R;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.helpers.internal.bitmapTransform.BlurTransformation;

public class FacebookNativeModal {

    private AdLoader adLoader;
    /**
     * The builder and the dialog it creates are kept so that any close path can dismiss the dialog
     * and release both.
     */
    private AlertDialog.Builder mAlertDialogAds;
    private AlertDialog mDialogAds;
    private LayoutInflater mLayoutInflater;

    /**
     * Static, so it reflects the latest modal from any instance. It turns true only after the
     * dialog is shown, and false on a null ad, a binding exception or any close path. It stays as
     * it was while a request is pending or after a failed load.
     */
    public static boolean mFacebookNativeModalIsOpen = false;

    public void modalNativeAds(Context context){
        showNativeAd(context);
    }

    private void showNativeAd(Context context){

     // Above level 2 nothing is requested or shown, and the flag is left untouched.
     if(SharedPreferencesCustom.getPreferenceUserLevel(context) <= 2){

            // The ad unit id comes from the admob_app_id_native_modal_main string resource.
            AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.admob_app_id_native_modal_main));
            builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
               @Override
               public void onNativeAdLoaded(NativeAd nativeAd) {

                   // A null ad clears the open flag and skips building the dialog.
                   if(nativeAd==null){
                       mFacebookNativeModalIsOpen = false;
                       return;
                   }
                   // Kept in the field so the teardown listeners below can destroy it.
                   FacebookNativeModal.this.nativeAd = nativeAd;

                   // nativeAdLayout only serves as the inflation parent so the root gets layout
                   // params; attachToRoot is false, so the view is not added to it.
                   nativeAdLayout = new LinearLayout(context);
                   mView = (NativeAdView) LayoutInflater.from(context)
                           .inflate(R.layout.modal_ads_natived,nativeAdLayout,false);
                   ImageView nativeAdIcon = (ImageView) mView.findViewById(R.id.native_ad_icon);
                   MediaView nativeAdMedia = (MediaView) mView.findViewById(R.id.native_ad_media);
                   // Registering asset views on the NativeAdView lets the SDK render media and
                   // attribute clicks for this ad.
                   mView.setMediaView(nativeAdMedia);

                   TextView nativeAdTitle = (TextView) mView.findViewById(R.id.modal_nativo_ad_title);
                   mView.setHeadlineView(nativeAdTitle);
                   TextView nativeAdBody = (TextView) mView.findViewById(R.id.modal_nativo_ad_subtitle);
                   mView.setCallToActionView((Button) mView.findViewById(R.id.modal_nativo_ad_button));
                   Button nativeAdCallToAction = (Button) mView.findViewById(R.id.modal_nativo_ad_button);
                   Button nativeAdCallClose = (Button) mView.findViewById(R.id.modal_nativo_ad_button_close);

                   nativeAdTitle.setText(nativeAd.getHeadline());
                   nativeAdBody.setText(nativeAd.getBody());
                   nativeAdCallToAction.setText(nativeAd.getCallToAction());

                   try {
                       NativeAd.Image nativeAdIco = nativeAd.getIcon();
                       // The icon view is registered as the icon asset only when the ad supplies
                       // an icon.
                       if(nativeAdIco != null) {
                           nativeAdIcon.setImageDrawable(nativeAdIco.getDrawable());
                           mView.setIconView(nativeAdIcon);
                       }

                       Drawable adIco = null;
                       // When the ad has no icon, the first image's drawable stands in for it in
                       // the icon view, though it is not registered as the icon asset.
                       if(nativeAd.getImages() != null && nativeAd.getImages().size() >0){
                           adIco = nativeAd.getImages().get(0).getDrawable();
                           nativeAd.getImages().get(0).getUri();
                           if(nativeAdIco == null && adIco != null) nativeAdIcon.setImageDrawable(adIco);
                       }

                       if(nativeAdIco != null || adIco != null){
                           // The blur transformation is created but not applied to any view
                           new MultiTransformation<>(new BlurTransformation(context,15));
                       }


                       // Binding the ad after its asset views are set lets the SDK track
                       // impressions and clicks against them.
                       mView.setNativeAd(nativeAd);

                       mAlertDialogAds = new AlertDialog.Builder(context);
                       mAlertDialogAds.setView(mView);

                       // The close button, dismiss listener and cancel listener repeat the same
                       // teardown. Each step nulls or checks a reference, so when one path
                       // triggers another, the repeat skips destroy and only clears the flag
                       // again.
                       nativeAdCallClose.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               if(mDialogAds != null) mDialogAds.dismiss();
                               mAlertDialogAds = null;
                               mDialogAds = null;
                               mView = null;
                               if(FacebookNativeModal.this.nativeAd != null) FacebookNativeModal.this.nativeAd.destroy();
                               FacebookNativeModal.this.nativeAd = null;
                               mLayoutInflater = null;
                               mFacebookNativeModalIsOpen = false;
                           }
                       });

                       // Set on the builder, so the created dialog fires it on every dismissal,
                       // including the one the close button triggers.
                       mAlertDialogAds.setOnDismissListener(new DialogInterface.OnDismissListener() {
                           @Override
                           public void onDismiss(DialogInterface dialog) {
                               if(mDialogAds != null) mDialogAds.dismiss();
                               mAlertDialogAds = null;
                               mDialogAds = null;
                               mView = null;
                               if(FacebookNativeModal.this.nativeAd != null) FacebookNativeModal.this.nativeAd.destroy();
                               FacebookNativeModal.this.nativeAd = null;
                               mLayoutInflater = null;
                               mFacebookNativeModalIsOpen = false;

                           }
                       });

                       // Calling cancel() on a dialog also dismisses it, so this teardown is
                       // followed by the dismiss listener doing the same work.
                       mAlertDialogAds.setOnCancelListener(new DialogInterface.OnCancelListener() {
                           @Override
                           public void onCancel(DialogInterface dialog) {
                               if(mDialogAds != null) mDialogAds.dismiss();
                               mAlertDialogAds = null;
                               mDialogAds = null;
                               mView = null;
                               if(FacebookNativeModal.this.nativeAd != null) FacebookNativeModal.this.nativeAd.destroy();
                               FacebookNativeModal.this.nativeAd = null;
                               mLayoutInflater = null;
                               mFacebookNativeModalIsOpen = false;
                           }
                       });

                       mAlertDialogAds.setOnKeyListener(new DialogInterface.OnKeyListener() {
                           @Override
                           public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                               // Because setCancelable(false) below stops the default back
                               // handling, this listener restores it. Only the key-up of a back
                               // press that was not canceled calls cancel(), so one press is not
                               // handled twice and an aborted press is ignored.
                               if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                                   dialog.cancel();
                                   return true;
                               }
                               return false;
                           }
                       });

                       // Blocks cancelling by touching outside the dialog; back is still handled
                       // by the key listener above.
                       mAlertDialogAds.setCancelable(false);
                       // The flag is raised only after show(), so a failure while binding or
                       // creating the dialog leaves it false.
                       mDialogAds  = mAlertDialogAds.create();
                       mDialogAds.show();
                       mFacebookNativeModalIsOpen = true;

                   } catch (Exception e){
                       // Any exception while binding or showing is only logged, and the flag is
                       // cleared.
                       Log.d("TAGTAGTAG", "MODAL ADS: " + e.getMessage());
                       mFacebookNativeModalIsOpen = false;
                   }

               }
           }).withAdListener(new  AdListener(){
                      @Override
                      public void onAdClosed() {
                          super.onAdClosed();
                      }

                      @Override
                      public void onAdFailedToLoad(LoadAdError loadAdError) {
                          super.onAdFailedToLoad(loadAdError);
                      }

                      @Override
                      public void onAdOpened() {
                          super.onAdOpened();
                      }

                      @Override
                      public void onAdLoaded() {
                          super.onAdLoaded();
                      }

                      @Override
                      public void onAdClicked() {
                          super.onAdClicked();
                      }

                      @Override
                      public void onAdImpression() {
                          super.onAdImpression();
                      }
                  } );

            // Default FacebookExtras are attached to the request for the Facebook mediation
            // adapter.
            Bundle extras =
                    new FacebookExtras()
                            .build();

            AdRequest request =
                    new AdRequest.Builder()
                            .addNetworkExtrasBundle(FacebookAdapter.class, extras)
                            .build();

            // Each call builds a new loader; the result arrives later through onNativeAdLoaded.
            builder.build().loadAd(request);
        }
    }


    // Modal Native
    private NativeAd nativeAd;
    private NativeAdView mView;
    private LinearLayout nativeAdLayout;
}
