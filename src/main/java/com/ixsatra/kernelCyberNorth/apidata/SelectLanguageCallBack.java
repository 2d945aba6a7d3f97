package com.ixsatra.kernelCyberNorth.apidata;

/**
 * Language listener: the voice entry of the language that selectLanguage picked. Added with
 * registerLanguageListener.
 */
public interface SelectLanguageCallBack {
    void languageUrl(String voice);
}
