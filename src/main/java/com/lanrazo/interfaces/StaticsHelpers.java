/*
 * An empty public class that declares no fields, constructors or methods.
 */
package com.lanrazo.interfaces;

public class StaticsHelpers {
}
