package com.ixsatra.kernelCyberNorth.ble.data;

/**
 * Classifies the pen's codes for the book that is selected now.
 */
public class ClassifyBleCode {
    private static ClassifyBleCode mInstance;
    /**
     * The book code of the selected book.
     */
    private int bookType;

    public static synchronized ClassifyBleCode getmInstance() {
        if (mInstance == null) {
            mInstance = new ClassifyBleCode();
        }
        return mInstance;
    }

    /**
     * Records the selected book's code as the book that the classifier works with.
     */
    public void onlyCheckBookType(int bookCode) {
        bookType = bookCode;
    }
}
