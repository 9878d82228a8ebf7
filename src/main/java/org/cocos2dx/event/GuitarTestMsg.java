/*
 * Log message event; MyApplication writes msg to the debug log under tag.
 */
package org.cocos2dx.event;

public   class GuitarTestMsg{
    public String tag;
    public String msg;
}
