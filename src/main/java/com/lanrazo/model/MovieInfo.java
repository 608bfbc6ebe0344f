/*
 * Gson-mapped public record; JSON key "timestamp" fills timeStamp, and Java serialization needs
 * url serializable or null.
 */
package com.lanrazo.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MovieInfo implements Serializable {

    public String name;

    public Url url;

    @SerializedName("timestamp")
    public String timeStamp;


}
