/*
 * Tag and message pair with the same shape as GuitarTestMsg.
 */
package org.cocos2dx.event;

public class GuitarTestMsgV3 {
    public String tag;
    public String msg;
}
