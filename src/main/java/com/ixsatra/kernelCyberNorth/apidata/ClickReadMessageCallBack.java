package com.ixsatra.kernelCyberNorth.apidata;

import java.util.List;

/**
 * Read-mode listener: the media of a scanned code. Added with registerClickReadListener.
 */
public interface ClickReadMessageCallBack {
    void bookDetailUrl(List<String> videoUrls, List<String> audioUrls, List<String> pictureUrls);

    void clickMediaCodeUndefined();
}
