package com.ixsatra.kernelCyberNorth.apidata;

/**
 * Book listener: what ApiMethod reports about the book that a lookup selected. Implemented by the
 * SDK's caller and added with registerBookMessageListener.
 */
public interface BookMessageCallBack {
    void bookImage(String url);

    void bookAudio(String url);

    void bookImageVideo(String url);

    void courseStatus(int status);

    void bookCode(String code);

    void isbnCode(String isbn);

    void jmStatus(String status);

    void selectBookCodeUndefined();
}
