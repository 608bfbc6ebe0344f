/*
 * Blurs images loaded through Glide by a fixed radius. Blurs with the same radius count as one
 * transformation, so Glide's memory and disk caches can reuse their results.
 */
package com.lanrazo.helpers.internal.bitmapTransform;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.internal.FastBlur;

/**
 * Glide blur by the given radius; the blur itself is glide-transformations' FastBlur, on a copy
 * of the bitmap.
 */
public class BlurTransformation extends BitmapTransformation {

    /**
     * ID plus the radius makes both the hash and the disk cache key, so radius 10 and radius 20
     * are cached apart.
     */
    private static final String ID = "com.lanrazo.helpers.internal.bitmapTransform.BlurTransformation";

    private final int radius;

    public BlurTransformation(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The pool and the requested size are not used here: the output keeps the size of the
        // input bitmap.
        return FastBlur.blur(toTransform, radius, false);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return (ID + radius).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
