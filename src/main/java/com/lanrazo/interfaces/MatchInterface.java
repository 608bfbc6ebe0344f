/*
 * Three callbacks with no arguments; the implementing class defines what each one does.
 */
package com.lanrazo.interfaces;

public interface MatchInterface {
    void likeLeft();

    void likeRight();

    void likeBack();
}
