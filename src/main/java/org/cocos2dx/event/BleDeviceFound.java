/*
 * Event carrying one found peripheral, which is identified by its MAC address.
 */
package org.cocos2dx.event;

import org.cocos2dx.entity.BlePeripheral;

public class BleDeviceFound {
    public BlePeripheral mPeripheral;
}
