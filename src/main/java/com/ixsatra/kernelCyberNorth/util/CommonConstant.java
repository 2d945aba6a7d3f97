package com.ixsatra.kernelCyberNorth.util;

/**
 * State that the SDK shares between its lookups.
 */
public class CommonConstant {
    /**
     * The status of the last book lookup, or of switchModel.
     */
    public static String selectStatus = "";
    /**
     * The last OID2 code that was looked up on the server.
     */
    public static String jmCode = "";
}
