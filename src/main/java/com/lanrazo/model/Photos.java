/*
 * Holds one photo row, extending Users, in public fields that callers can read and write directly
 * or through the get/set pairs, which add no checks. The two static executeErrorServices overloads
 * gather the five error strings an instance exposes through its inherited getters, add the class
 * name "Photos", and hand all six, plus a Context in the second form, to
 * ErrorServices.getErrorServices.
 */
package com.lanrazo.model;

import android.content.Context;

public class Photos extends Users {

    /**
     * The fields are public, so direct writes bypass the setters; ids, flags and counters start at
     * 0 and strings at null.
     */
    public long photo_id = 0;
    public long photo_user_id = 0;
    public String photo_name = null;
    public String photo_image = null;
    public int photo_principal = 0;
    public String photo_date = null;
    public int photo_genre = 0;
    public int photo_read = 0;

    public long getPhotoId() {
        return this.photo_id;
    }

    public void setPhotoId(long u_id) {
        this.photo_id = u_id;
    }

    public long getPhotoUserId() {
        return this.photo_user_id;
    }

    public void setPhotoUserId(long document_id) {
        this.photo_user_id = document_id;
    }

    public String getPhotoName() {
        return this.photo_name;
    }

    public void setPhotoName(String document_name) {
        this.photo_name = document_name;
    }

    public String getPhotoImage() {
        return this.photo_image;
    }

    public void setPhotoImage(String image_url) {
        this.photo_image = image_url;
    }

    public int getPhotoPrincipal() {
        return this.photo_principal;
    }

    public void setPhotoPrincipal(int document_age) {
        this.photo_principal = document_age;
    }

    public String getPhotoDate() {
        return this.photo_date;
    }

    public void setPhotoDate(String document_date) {
        this.photo_date = document_date;
    }

    public int getPhotoGenre() {
        return this.photo_genre;
    }

    public void setPhotoGenre(int photo_genre) {
        this.photo_genre = photo_genre;
    }

    public int getPhotoRead() {
        return this.photo_read;
    }

    public void setPhotoRead(int photo_read) {
        this.photo_read = photo_read;
    }

    /**
     * A null photos throws NullPointerException at the first getter, before ErrorServices is
     * reached; the error values are forwarded as whatever the getters return.
     */
    public static void executeErrorServices(Photos photos) {
        String document_error_no = photos.getErrorNo();
        String document_error_msg = photos.getErrorMsg();
        String document_error_file = photos.getErrorFile();
        String document_error_line = photos.getErrorLine();
        String document_error_type = photos.getErrorType();
        // getSimpleName() on Photos.class always gives "Photos", so reports carry that name even
        // when the instance is a subclass.
        String document_class_name = Photos.class.getSimpleName();

        ErrorServices.getErrorServices(document_error_no, document_error_msg,
                document_error_file, document_error_line,
                document_error_type, document_class_name);
    }

    /**
     * Same steps as the one-argument form, with the Context forwarded as the seventh argument.
     */
    public static void executeErrorServices(Photos photos, Context context) {
        String document_error_no = photos.getErrorNo();
        String document_error_msg = photos.getErrorMsg();
        String document_error_file = photos.getErrorFile();
        String document_error_line = photos.getErrorLine();
        String document_error_type = photos.getErrorType();
        String document_class_name = Photos.class.getSimpleName();

        ErrorServices.getErrorServices(document_error_no, document_error_msg,
                document_error_file, document_error_line,
                document_error_type, document_class_name, context);
    }
}
