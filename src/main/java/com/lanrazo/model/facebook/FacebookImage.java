/*
 * Holds one image's url, fbId, link, reaction count and createdAt as public fields.
 */
package com.lanrazo.model.facebook;

public class FacebookImage {

    public String url;
    public String fbId;
    public String link;
    public int reactions;
    public long createdAt;

}
