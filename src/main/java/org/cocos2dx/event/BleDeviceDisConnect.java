package org.cocos2dx.event;

/**
 * 未连接
 */
public class BleDeviceDisConnect {
}
