/*
 * Two callbacks with no arguments; the implementer decides what each one changes.
 */
package com.lanrazo.interfaces;

public interface NavigationDrawer {
    void changeMenuColorBlack();

    void changeMenuColorWhile();
}
