/*
 * Holds a boolean flag read once from SPUtil when the class loads.
 */
package org.cocos2dx.util;

/**
 * 吉他连接器
 */

public class GuitarConnector {

    public static boolean mBleProtocolNew = SPUtil.getBoolean("mBleProtocolNew",false);

}
