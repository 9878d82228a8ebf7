/*
 * Marker event with no fields, so its type alone carries the signal.
 */
package org.cocos2dx.event;

public class BleNotSupportEvent {
}
