package com.tan8.guitar.search.component;

/**
 * The connected guitar's state; MyApplication sets it from each BleDeviceConnect.
 */
public class BTState {
    public static boolean isConnected;
    public static boolean isBleNewProtocol;
}
