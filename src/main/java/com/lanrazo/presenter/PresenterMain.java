/*
 * An empty presenter class: it declares no fields, constructors or methods.
 */
package com.lanrazo.presenter;

public class PresenterMain {
}
