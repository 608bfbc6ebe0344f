/*
 * Callbacks an ad loader reports to: an error, a loaded Advert, a click, an impression and
 * downloaded media.
 */
package com.lanrazo.interfaces.advert;

import com.lanrazo.model.Advert;

public interface AdvertInterface {
    void onAdvertError();

    void onAdvertAdLoaded(Advert advert);

    void onAdvertAdClicked();

    void onAdvertLoggingImpression();

    void onAdvertMediaDownloaded();
}
