/*
 * Gathers device, network, locale and identifier details into a DeviceUser and hands it out either
 * as the object or as a Gson JSON string. The constructor fills it once through getDeviceUser, so
 * both getters return data captured at construction time. Each source value is copied only when it
 * is non-null, which leaves missing ones at DeviceUser's defaults. For the identifier, the wlan0
 * address from getMacWifi is preferred, and Settings.Secure.ANDROID_ID is the fallback.
 */
package com.lanrazo.presenter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.Gson;
import com.lanrazo.model.DeviceUser;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("ALL")
public class PresenterDeviceUser {

	/**
	 * Returned by reference from getmDeviceUser, so a caller that changes it also changes what the
	 * JSON getter serializes.
	 */
	private DeviceUser mDeviceUser;

	public PresenterDeviceUser(Context context) {
		if (mDeviceUser == null) {
			mDeviceUser = new DeviceUser();
		}
		getDeviceUser(context);
	}

	/*
	 * Método para retornar um objeto mDeviceUser
	 */
	public DeviceUser getmDeviceUser() {
		return mDeviceUser;
	}

	/*
	 * Converte o objeto para json
	 */
	public String getmDeviceUserJsonString() {
		Gson gson = new Gson();
		// With a default Gson, fields left null because a source value was missing are left out of
		// the JSON.
		String json = gson.toJson(mDeviceUser);
		return json;
	}

	private void getDeviceUser(Context context) {
		/*
		 * Verifica informações de telefone: modelo, fabricante, nome do dispositivo
		 * Depois verifica hardware e host
		 */
		if (Build.MODEL != null) {
			mDeviceUser.setDeviceModel(Build.MODEL);
		}

		if (Build.BRAND != null) {
			mDeviceUser.setDeviceBrand(Build.BRAND);
		}

		if (Build.DEVICE != null) {
			mDeviceUser.setDeviceDevice(Build.DEVICE);
		}

		// Literal version pair, the same one that PresenterLoginGoogle.verificaVersionApp sends as
		// user_version_name and user_version_code.
		mDeviceUser.setDeviceVersionName("1.1.3");
		mDeviceUser.setDeviceVersionCode(13);

		if (Build.HARDWARE != null) {
			mDeviceUser.setDeviceHardware(Build.HARDWARE);
		}

		if (Build.HOST != null) {
			mDeviceUser.setDeviceHost(Build.HOST);
		}

		if (Build.USER != null) {
			mDeviceUser.setDeviceUser(Build.USER);
		}

		if (Build.PRODUCT != null) {
			mDeviceUser.setDeviceProduct(Build.PRODUCT);
		}

		if (Build.VERSION.RELEASE != null) {
			mDeviceUser.setDeviceRelease(Build.VERSION.RELEASE);
		}

		/*
		 * Conexão
		 */
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			if (activeNetworkInfo != null) {
				if (activeNetworkInfo.getTypeName() != null) {
					mDeviceUser.setDeviceNetworkName(activeNetworkInfo.getTypeName());
				}
			}
		}

		/*
		 * lang
		 */
		if (Locale.getDefault() != null) {
			String mLang = Locale.getDefault().getLanguage();
			String mLangCode = null;
			String mLangDisplay = null;
			String mLangCountry = null;
			String mLangCountryCode = null;

			if (mLang != null) {
				mLangCode = Locale.getDefault().getLanguage();
			}

			if (Locale.getDefault().getDisplayLanguage() != null) {
				mLangDisplay = Locale.getDefault().getDisplayLanguage();
			}

			if (Locale.getDefault().getDisplayCountry() != null) {
				mLangCountry = Locale.getDefault().getDisplayCountry();
			}

			if (Locale.getDefault().getCountry() != null) {
				mLangCountryCode = Locale.getDefault().getCountry();
			}

			if (mLangDisplay != null) {
				mDeviceUser.setDeviceLang(mLangDisplay);
			}

			if (mLangCode != null) {
				mDeviceUser.setDeviceLangCode(mLangCode);
			}

			if (mLangCountry != null) {
				mDeviceUser.setDeviceLangCountry(mLangCountry);
			}

			if (mLangCountryCode != null) {
				mDeviceUser.setDeviceLangCountryCode(mLangCountryCode);
			}
		}

		/*
		 * 2 - Android
		 */
		mDeviceUser.setDeviceType(2);

		/*
		 * Android
		 */
		if (Build.VERSION.SDK_INT != 0) {
			mDeviceUser.setDeviceSdk(Build.VERSION.SDK_INT);
		}

		/*
		 * iD Android
		 */
		String macAddress = getMacWifi(context);

		// The MAC is stored only when it is non-null, non-empty and not 02:00:00:00:00:00;
		// otherwise ANDROID_ID is used, and if that is null as well the identifier stays unset.
		// Example: an empty string from getMacWifi leads to ANDROID_ID.
		if (macAddress != null && !macAddress.isEmpty() && !macAddress.equals("02:00:00:00:00:00")) {
			mDeviceUser.setDeviceAndroidId(macAddress);
		} else {
			String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (android_id != null) {
				mDeviceUser.setDeviceAndroidId(android_id);
			}
		}
	}

	/**
	 * Tries wlan0 through NetworkInterface first, then WifiManager on API levels up to
	 * LOLLIPOP_MR1; an exception in either try is swallowed so that control moves on.
	 */
	private String getMacWifi(Context context) {
		try {
			List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface nif : all) {
				if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

				byte[] macBytes = nif.getHardwareAddress();
				// A wlan0 without a hardware address returns an empty string at once, skipping the
				// WifiManager try; the caller treats that like null.
				if (macBytes == null) {
					return "";
				}

				StringBuilder res1 = new StringBuilder();
				for (byte b : macBytes) {
					// Each byte becomes two uppercase hex digits plus a colon; Formatter prints a
					// negative byte as unsigned, so -1 becomes FF.
					res1.append(String.format("%02X:", b));
				}

				if (res1.length() > 0) {
					// Removes the trailing colon: six bytes give 18 characters, trimmed to the
					// 17-character XX:XX:XX:XX:XX:XX form. An empty byte array skips this step and
					// yields an empty string.
					res1.deleteCharAt(res1.length() - 1);
				}

				if (res1.toString() != null) {
					// That value is not returned; the loop continues and, with no other wlan0,
					// control reaches the WifiManager try.
					if (!res1.toString().equals("02:00:00:00:00:00")) {
						return res1.toString();
					}
				}
			}
		} catch (Exception ex) {
		}

		try {
			/* A partir do Android 6 a API foi alterada */
			if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
				WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				if (wifiManager != null) {
					WifiInfo wInfo = wifiManager.getConnectionInfo();
					if (wInfo != null) {
						if (wInfo.getMacAddress() != null) {
							return wInfo.getMacAddress();
						}
					}
				}
			}
		} catch (Exception ex) {
		}

		// Null sends the caller to the ANDROID_ID fallback.
		return null;
	}
}
