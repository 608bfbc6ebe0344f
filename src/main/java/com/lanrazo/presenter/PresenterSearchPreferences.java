/*
 * Declares an empty presenter class that holds no state or behaviour.
 */
package com.lanrazo.presenter;

public class PresenterSearchPreferences {
}
