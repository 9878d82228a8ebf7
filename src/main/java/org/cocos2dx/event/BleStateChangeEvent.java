/*
 * Event carrying a single integer state value for subscribers.
 */
package org.cocos2dx.event;

public class BleStateChangeEvent {
    public int state;

}
