/*
 * Declares a type in the Facebook ad package with no fields or methods.
 */
package com.lanrazo.facebook;

public class FacebookNativeViewHolder {

}
