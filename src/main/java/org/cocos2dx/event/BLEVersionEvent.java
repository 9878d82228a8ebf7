/*
 * Event carrying a version code, built through the getEvent factory.
 */
package org.cocos2dx.event;

public class BLEVersionEvent {
    public int version;
    /**
     * OLD_48BIT_ANDROID has no initializer, so it holds 0.
     */
    public static int BLE_20BIT=2, BLE_48BIT=1 ,OLD_48BIT_ANDROID;
    public static BLEVersionEvent getEvent(int version){
        BLEVersionEvent event = new BLEVersionEvent();
        event.version = version;
        return event;
    }
}
