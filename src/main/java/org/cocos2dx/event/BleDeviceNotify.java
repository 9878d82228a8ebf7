/*
 * Event carrying a raw byte message in its msg field.
 */
package org.cocos2dx.event;

public class BleDeviceNotify {
    public byte[] msg;
}
