/*
 * Declares an empty class with no fields, methods or base class.
 */
package com.lanrazo.model;

public class EmptyNativeAds {
}
