package com.lanrazo.presenter;

/**
 * Base of the presenters that report to an attached view.
 */
public class Presenter<V> {

    protected V view;

    public void attach(V view) {
        this.view = view;
    }
}
