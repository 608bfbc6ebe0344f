/*
 * Two callbacks with no arguments; the implementing class supplies their behaviour.
 */
package com.lanrazo.interfaces;

public interface SolicitationInterface {
    void likeLeft();

    void likeRight();
}
