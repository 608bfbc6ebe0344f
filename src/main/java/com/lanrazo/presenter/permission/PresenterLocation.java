package com.lanrazo.presenter.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.LocationRequest;
import com.lanrazo.R;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.interfaces.permission.LocationPermissionInterface;
import com.lanrazo.model.JsonResponse;
import com.lanrazo.model.LocationWeb;
import com.lanrazo.model.Users;
import com.lanrazo.repository.permission.Permission;
import com.lanrazo.service.ApiRetrofit;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Gets the device location, resolves it to city, state and country with Geocoder, and posts it to
 * the API; a success reply stores the location permission flag as 1. From API 23 a runtime
 * permission request comes first; below that the providers are read directly.
 */
public class PresenterLocation implements LocationListener, LocationPermissionInterface {

    //Permissions
    private static final int PERMISSION_ID_LOCATION = 55;
    /**
     * Request code read in onActivityResult; it must stay distinct from PERMISSION_ID_LOCATION.
     */
    private static final int PERMISSION_ID_GPS = 56;

    //Permission local
    private Permission permissionSemActivity;

    //Variaveis apps third
    private Context mContext;
    /**
     * Set by the network branch and checked by the GPS branch, so the order of those two blocks
     * matters.
     */
    private Location mLocation;
    private LocationManager mLocationManager;
    private LocationRequest mLocationRequest;
    private LocationWeb mLocationWeb;
    private JsonResponse mJsonResponse;

    //Variaveis de controle da localização
    private boolean checkNetwork = false;
    private boolean checkGPSFist = false;
    /**
     * Counts how often the denial dialog has been shown.
     */
    private int checkIsPermissionDialog = 0;

    //Atributos auxiliares
    boolean isGPSEnabled = false;
    boolean isNetworkEnabled = false;
    boolean canGetLocation = false;

    //As minimum distance to changed updates in meters.
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters

    //Minimum time in milli seconds between updates
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60; // 1 minute

    //Constructor
    public PresenterLocation(Context mContext) {
        // mContext is cast to Activity for dialogs, permission checks and runOnUiThread, so it
        // must be an Activity.
        this.mContext = mContext;

        //Iniciando presenter so se iver acima do android M sem = 23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // permissionSemActivity stays null below API 23, so the callbacks that use it assume
            // API 23 or higher; onRequestPermissionsResult checks for null.
            initPresenter();
        }
    }

    //Presenter
    private void initPresenter() {
        permissionSemActivity = new Permission();
        permissionSemActivity.attach(this);
    }

    /**
     * LOLLIPOP_MR1 is 22, one below M, so the two branches cover every API level.
     */
    public void getLocation() {
        //enviadno para SDK´s maiores ou igual ao marshmallow
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //iniciando a permissão
            permissionSemActivity.enablePermissions((Activity) mContext, PERMISSION_ID_LOCATION, false, true, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        //enviando para SDK´s menores que o marshmallow
        else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            //iniciando sdk´s para android pré marshmallow - 5.1
            getLocationAPISmall();
        }
    }

    /**
     * PERMISSION API MARSHMOLLOW.
     */

    @Override
    public void onPermissionsNeeded(int permissionId, List<String> permissionName) {

    }

    @Override
    public void onPermissionsDenied(int permissionId, List<String> permissionName) {
        // The explanation dialog appears at most once per instance; later denials are silent. It
        // asks again for both fine and coarse location, whatever permissionName holds.
        if(checkIsPermissionDialog <= 0) {
            //gerando a mensagem de aviso para abertura das permissões
            checkIsPermissionDialog++;
            getAlertDialogLocation(permissionId, android.Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }


    @Override
    public void onPermissionsGranted(int permissionId, List<String> permissionName) throws SecurityException {
        //chamada dos dados de localização
        getLocationEnabled();
    }

    @Override
    public void onPermissionsCheck(int requestPermissiontId, boolean isNeeded, String... permissionName) {
        // When the helper's check returns true the dialog is shown instead of reading the
        // location.
        if (permissionSemActivity.getCheckSelfPermission((Activity) mContext, permissionName)) {
            //gerando a mensagem de aviso para abertura das permissões
            getAlertDialogLocation(requestPermissiontId, permissionName);
        } else {
            //chamada dos dados de localização
            getLocationEnabled();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only PERMISSION_ID_GPS results are handled. RESULT_OK reads the location again;
        // RESULT_CANCELED finishes the host activity.
        switch (requestCode) {
            case PERMISSION_ID_GPS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        getLocationLatLon();
                        break;
                    case Activity.RESULT_CANCELED:
                        ((Activity) mContext).finish();
                        break;
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionSemActivity != null) {
            permissionSemActivity.onRequestPermissionsResult(requestCode, permissions, grantResults, PERMISSION_ID_LOCATION);
        }
    }


    /**
     * ALERT DIALOG
     */

    private void getAlertDialogLocation(final int requestPermissiontId, final String... permissionName) {
        final AlertDialog.Builder alerta = new AlertDialog.Builder((Activity) mContext, R.style.MyDialogThemeLight);
        alerta.setTitle(mContext.getString(R.string.permission_location_title));
        alerta.setMessage(mContext.getString(R.string.permission_location_message));
        // Not cancelable, so OK, which requests the permission again with the same id, is the only
        // way to close it.
        alerta.setCancelable(false);
        alerta.setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                permissionSemActivity.enablePermissions((Activity) mContext, requestPermissiontId, false, false, permissionName);
            }
        });
        //gerando alerta na tela para que a permissão de locText seja autorizada
        AlertDialog alert = alerta.create();
        alert.show();
    }

    /**
     * LOCATION PERMISSIONS.
     */

    private void getLocationEnabled() {
        getLocationLatLon();
    }


    // Thread get lat & lng
    private void getLocationLatLon() {
        //criando Thread para obter a localização do aparelho
        new Thread() {
            @Override
            public void run() {
                super.run();
                //WAIT FOR THEM TO TURN ON
                if (checkGPSFist) {
                    // The wait runs on this worker thread so the main thread is not blocked; the
                    // LocationManager work that follows runs on the main thread.
                    SystemClock.sleep(5000);
                }
                //apresentando resposta pro usuário
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //obtendo lat e lng
                        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                        // getting network status
                        checkNetwork = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                        // if network enabled get lat/lon using network services
                        if (checkNetwork) {
                            if (ActivityCompat.checkSelfPermission((Activity) mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission((Activity) mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                // sem permissão nada é feito aqui
                            }

                            //se estiver em netWork Setting
                            if (checkNetwork) {
                                if (mLocationManager != null) {
                                    // Only the network provider's last known fix is used; no
                                    // updates are requested, so without a cached fix nothing is
                                    // looked up or sent.
                                    mLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                                    // se obtivermos lat & lon, buscamos o nome do local
                                    if (mLocation != null) {
                                        getLocationNameInBackground(mLocation.getLatitude(), mLocation.getLongitude());
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * LOCATION PERMISSIONS API.
     */

    private void getLocationAPISmall() {
        // Pre-M path, where permissions are granted at install time. Any exception is swallowed
        // and nothing is sent.
        try {
            mLocationManager =
                    (LocationManager) mContext
                            .getSystemService(Context.LOCATION_SERVICE);
            this.isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            this.isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With both providers off nothing is done and no error is reported.
            if (!isGPSEnabled && !isNetworkEnabled) {
                // caso neguem o serviço de GPS
            } else {
                this.canGetLocation = true;

                //First get location from Network Provider
                try {
                    if (isNetworkEnabled) {
                        // Registers for updates every minute or 10 metres, but onLocationChanged
                        // is empty, so only the last known fix read right after counts.
                        mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                        if (mLocationManager != null) {
                            mLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            if (mLocation != null) {
                                // se obtivermos lat & lon, buscamos o nome do local
                                getLocationNameInBackground(mLocation.getLatitude(), mLocation.getLongitude());
                            }
                        }
                    }
                } catch (SecurityException e) {
                    //sem permissão de localização
                }
                //if gps Enabled get lat/long using GPS Services
                try {
                    // GPS is consulted only when the network provider gave no fix, so at most one
                    // name lookup happens per call.
                    if (isGPSEnabled && mLocation == null) {
                        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                        if (mLocationManager != null) {
                            mLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (mLocation != null) {
                                // se obtivermos lat & lon, buscamos o nome do local
                                getLocationNameInBackground(mLocation.getLatitude(), mLocation.getLongitude());
                            }
                        }
                    }
                } catch (SecurityException e) {
                    //sem permissão de localização
                }
                mLocationManager.removeUpdates(this);
            }
        } catch (Exception e) {
            //falha ao obter a localização é ignorada
        }
    }

    /**
     * METODOS componentes e comuns.
     */

    // The address lookup blocks on the network, so it runs off the main thread.
    private void getLocationNameInBackground(final double lat, final double lng) {
        new Thread() {
            @Override
            public void run() {
                getLocationName(lat, lng);
            }
        }.start();
    }

    private void getLocationName(Double mLat, Double mLng) {
        String city = "";
        String state = "";
        String country = "";
        String countryCode = "";
        try {
            // A latitude of exactly 0 is treated as no fix and skipped.
            if (mLat != 0 && mLng != null) {
                Geocoder geocoder = new Geocoder((Activity) mContext, Locale.getDefault());
                // Asks for a single address; an empty result sends nothing.
                List<Address> addresses = geocoder.getFromLocation(mLat, mLng, 1);
                if (addresses != null && addresses.size() > 0) {
                    // Locality falls back to the sub-admin area when null; state, country and
                    // country code may be null and are passed on unchanged.
                    city = ((addresses.get(0).getLocality()) != null) ? (addresses.get(0).getLocality()) : (addresses.get(0).getSubAdminArea());
                    state = (addresses.get(0).getAdminArea());
                    country = (addresses.get(0).getCountryName());
                    countryCode = (addresses.get(0).getCountryCode());
                    mLocationWeb = new LocationWeb();
                    mLocationWeb.setCity(city);
                    mLocationWeb.setState(state);
                    mLocationWeb.setCountry(country);
                    mLocationWeb.setCountry_code(countryCode);
                    mLocationWeb.setLatitude(mLat);
                    mLocationWeb.setLongitude(mLng);
                    setServicesLocation(mLocationWeb);
                }
            }
        } catch (IOException e) {
            // A Geocoder I/O failure is only logged and no location is sent.
            e.printStackTrace();
        }
    }

    private void setServicesLocation(LocationWeb mLocationWeb) {
        //apresentando dados do onject location
        if (mContext != null) {
            //preenchendo dados para encaminhar para o sws
            Users users = new Users();
            users.setAddDataRequest("user_id", SharedPreferencesCustom.getPreferenceUserId(mContext));
            users.setAddDataRequest("city", mLocationWeb.getCity());
            users.setAddDataRequest("state", mLocationWeb.getState());
            users.setAddDataRequest("state_code", mLocationWeb.getState_code());
            users.setAddDataRequest("country", mLocationWeb.getCountry());
            users.setAddDataRequest("country_code", mLocationWeb.getCountry_code());
            users.setAddDataRequest("latitude", mLocationWeb.getLatitude());
            users.setAddDataRequest("longitude", mLocationWeb.getLongitude());
            //Chamado da api
            final Call<JsonResponse> call = new ApiRetrofit(mContext).getRetrofit().setLocationPermissionSave(users.getAddDataRequest());
            //Thread para enviar os dados via API
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        //Chamada dos dados para leitura
                        Response<JsonResponse> retorno = call.execute();
                        //Escrevendo o objeto mJsonResponse com o json carregado..
                        mJsonResponse = retorno.body();
                    } catch (IOException e) {
                        e.printStackTrace();
                        mJsonResponse = null;
                    }
                    //Efeitos enviados na thread principal
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        // The preference changes only on a "success" reply; error replies and
                        // failed calls leave it as it was.
                        public void run() {

                            //Conferência dos dados e apresentação no dispositivo
                            if (mJsonResponse != null) {
                                //status correto de retorno
                                if (mJsonResponse.getStatus().equals("success")) {
                                    //salvando a permissão de localização
                                    SharedPreferencesCustom.setPreferencePermissionLocation(mContext, 1);
                                }
                            }
                        }
                    });
                }
            }.start();
        }
    }



    /**
     * Required by LocationListener; the presenter works from last known fixes, not from these
     * callbacks.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

}
