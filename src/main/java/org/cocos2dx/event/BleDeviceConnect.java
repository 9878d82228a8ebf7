/*
 * Result of a connection attempt, which MyApplication reads to set connection flags and protocol
 * state.
 */
package org.cocos2dx.event;

import java.io.Serializable;

public class BleDeviceConnect  implements Serializable {
    public String mac;
    public String name;
    public boolean isBle;
    public boolean isNewProtocol;
    public boolean isSuccess = false;
}
