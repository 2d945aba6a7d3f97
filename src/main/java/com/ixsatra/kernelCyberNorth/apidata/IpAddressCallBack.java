package com.ixsatra.kernelCyberNorth.apidata;

/**
 * Device check listener, set with setIpAddressCallBack: the status of ipAddress, or error() when
 * the request fails.
 */
public interface IpAddressCallBack {
    void mStatus(String status);

    void error();
}
