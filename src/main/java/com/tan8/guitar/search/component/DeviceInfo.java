/*
 * A guitar's address, name, BLE flag and new-protocol flag, kept as plain fields.
 */
package com.tan8.guitar.search.component;

public class DeviceInfo {
    public String mac;
    public String name;
    public boolean isBle;
    public boolean isNewProtocol;
}
