/*
 * Event carrying a single integer code in bt_code.
 */
package org.cocos2dx.event;

public class CommandEvent {
    public int bt_code;
}
