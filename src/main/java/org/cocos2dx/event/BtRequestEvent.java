/*
 * Event carrying a single integer result code for subscribers.
 */
package org.cocos2dx.event;

public class BtRequestEvent {
    public int result;
}
