// Stand-in for the MobSDK sign-in SDK, which can't be had here: there is no privacy grant to send.
package com.mob;

public class MobSDK {

    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }
}
