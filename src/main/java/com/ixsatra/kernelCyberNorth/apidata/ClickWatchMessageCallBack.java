package com.ixsatra.kernelCyberNorth.apidata;

import java.util.List;

/**
 * Watch-mode listener: the media of a scanned code. Added with registerClickWatchListener.
 */
public interface ClickWatchMessageCallBack {
    void videoDetailUrl(List<String> videoUrls, List<String> audioUrls, List<String> pictureUrls);

    void watchMediaCodeUndefined();
}
