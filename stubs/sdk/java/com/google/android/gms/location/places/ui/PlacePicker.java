// Stands in for the Places API's PlacePicker: the picker service is gone, so building its intent throws GooglePlayServicesNotAvailableException; getPlace reads a result's "latitude" and "longitude" extras.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlacePicker {

    public static Place getPlace(Context context, Intent intent) {
        final LatLng latLng = new LatLng(intent.getDoubleExtra("latitude", 0), intent.getDoubleExtra("longitude", 0));
        return () -> latLng;
    }

    public static class IntentBuilder {

        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            // 1: SERVICE_MISSING
            throw new GooglePlayServicesNotAvailableException(1);
        }
    }
}
