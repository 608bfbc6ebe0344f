/*
 * Serializable holder of small, medium and large strings, set directly.
 */
package com.lanrazo.model;

import java.io.Serializable;

public class Url implements Serializable {

    public String small;
    public String medium;
    public String large;

}
