package org.cocos2dx.javascript.entity;

/**
 * One guitar in the list sent to Cocos; the game reads these field names from the JSON.
 */
public class BLEDevice {
    public String address;
    public String name;
    public boolean isConnected;

    public BLEDevice(String address, String name) {
        this(address, name, false);
    }

    public BLEDevice(String address, String name, boolean isConnected) {
        this.address = address;
        this.name = name;
        this.isConnected = isConnected;
    }
}
