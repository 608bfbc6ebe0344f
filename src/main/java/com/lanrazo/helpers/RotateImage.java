/*
 * Rotates a bitmap by a step that advances on each call: a static angle shared by all callers
 * cycles 0, 90, 180, 270, and carrega stores the next angle and rotates by it.
 */
package com.lanrazo.helpers;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.IOException;

public class RotateImage {

    private static int rotatePosition =0;
    /**
     * Given the same source bitmap each time, four calls return it turned 90, 180, 270 and 0
     * degrees.
     */
    public static Bitmap carrega(Bitmap stream) throws IOException {

        if (rotatePosition == 0){
            rotatePosition = 90;
            return abreFotoERotaciona(stream,90);
        }else if (rotatePosition == 90){
            rotatePosition = 180;
            return abreFotoERotaciona(stream,180);
        }else if (rotatePosition == 180){
            rotatePosition = 270;
            return abreFotoERotaciona(stream,270);
        }else if (rotatePosition == 270){
            rotatePosition = 0;
            return abreFotoERotaciona(stream , 0);
        }else {
            return abreFotoERotaciona(stream , 0);
        }

    }

    private static Bitmap abreFotoERotaciona(Bitmap caminhoFoto, int graus) {

        Matrix matrix = new Matrix();
        matrix.postRotate(graus);
        // Rotation by 90 or 270 swaps the sides, so 400x300 becomes 300x400; the final true turns
        // on filtering.
        return Bitmap.createBitmap(caminhoFoto, 0, 0,caminhoFoto.getWidth(),caminhoFoto.getHeight(),  matrix, true);
    }
}
