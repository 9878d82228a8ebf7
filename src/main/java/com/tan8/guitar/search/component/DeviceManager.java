/*
 * An eagerly built singleton: getInstance always returns the same object, and setInfo replaces its
 * one stored DeviceInfo reference without copying it.
 */
package com.tan8.guitar.search.component;

/**
 * Keeps the last connected guitar's DeviceInfo.
 */
public class DeviceManager {
    private static final DeviceManager instance = new DeviceManager();
    private DeviceInfo mDeviceInfo;

    public static DeviceManager getInstance() {
        return instance;
    }

    public void setInfo(DeviceInfo deviceInfo) {
        mDeviceInfo = deviceInfo;
    }
}
