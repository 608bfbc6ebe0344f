// Stands in for Play services' GooglePlayServicesRepairableException.
package com.google.android.gms.common;

/**
 * No recovery intent here, unlike Play services.
 */
public class GooglePlayServicesRepairableException extends Exception {

    private final int connectionStatusCode;

    public GooglePlayServicesRepairableException(int connectionStatusCode) {
        this.connectionStatusCode = connectionStatusCode;
    }

    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }
}
