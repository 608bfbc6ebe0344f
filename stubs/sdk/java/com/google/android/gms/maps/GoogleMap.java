// Stands in for Google Maps' GoogleMap (only declared as a field type by the app).
package com.google.android.gms.maps;

public class GoogleMap {
}
