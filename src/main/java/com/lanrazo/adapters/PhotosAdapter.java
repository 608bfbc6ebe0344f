/*
 * Declares an empty adapter class with no fields or methods.
 */
package com.lanrazo.adapters;

public class PhotosAdapter {
}
