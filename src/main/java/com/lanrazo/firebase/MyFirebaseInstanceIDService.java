/*
 * Declares a type with no members. Push token refresh is handled by onNewToken in the messaging
 * service.
 */
package com.lanrazo.firebase;

public class MyFirebaseInstanceIDService {
}
