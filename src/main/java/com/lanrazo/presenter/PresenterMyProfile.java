/*
 * Holds no state and exposes nothing; its one private method is empty.
 */
package com.lanrazo.presenter;

@SuppressWarnings("WeakerAccess")
public class PresenterMyProfile {

    private void montaAdapter() {
    }

}
