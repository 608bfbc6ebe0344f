/*
 * Wraps one error text, null until filled, and offers only a getter.
 */
package com.lanrazo.model;

public class JsonResponseError {

    private String error_text = null;

    public String getError_text() {
        return error_text;
    }
}
