/*
 * Class in the ad package that declares no fields or methods.
 */
package com.lanrazo.facebook;

public class FacebookListNativeViewHolder {
}
