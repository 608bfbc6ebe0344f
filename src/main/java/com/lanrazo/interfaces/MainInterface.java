/*
 * Four callbacks with no arguments; all of their behaviour lives in the implementing class.
 */
package com.lanrazo.interfaces;

public interface MainInterface {
    void abriLogado();

    void abriLogadoFacebook();

    void abriFragmentLogin();

    void abriFragmentCreate();
}
