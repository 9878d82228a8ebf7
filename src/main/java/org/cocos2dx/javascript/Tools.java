/*
 * Static bridge between the Cocos JavaScript layer and native services. It handles login through
 * ShareSDK for QQ or WeChat, and Bluetooth scan, connect and LED commands through the
 * BlueToothControllGame singleton. Results go back only through callCocos, which writes a
 * parameter as JSON and evaluates cc.NativeBridge.<name>(json) on the GL thread. Login is
 * asynchronous: login sets a listener, then showUser starts authorization, and the listener later
 * reports loginSuccess or loginFail.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.tan8.util.GsonUtils;

import org.cocos2dx.entity.GuitarLight;
import org.cocos2dx.javascript.entity.BLEDevice;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.util.BlueToothControllGame;

public class Tools {

    /**
     * The private constructor means Tools is only used through its static methods.
     */
    private Tools() {
    }

    public static void loginOut(){
        // Clears the saved QQ and WeChat accounts no matter which one was used to log in.
        ShareSDK.getPlatform(QQ.NAME).removeAccount(true);
        ShareSDK.getPlatform(Wechat.NAME).removeAccount(true);
    }
    public static void searchBluetooth(boolean scan, Activity activity) {
        Log.d("guitar", "---searchBluetooth");
        // Passes scan to setScanBle, then starts or ends the search from activity.
        BlueToothControllGame.getInstance().setScanBle(scan).startScanPeripherals(true, activity);
    }


    public static void disconBluetooth() {
        BlueToothControllGame.getInstance().disconnectPeripheral();
    }

    public static void connectBluetooth(String mac, Activity activity) {
        Log.d("guitar" ,"connectBluetooth: " + mac);
        BlueToothControllGame.getInstance().connectPeripheral(mac, activity);
    }

    public static void sendLedNotes(String fretsStr, String delayTime) {
        // fretsStr is a JSON array whose fields map onto GuitarLight, for example
        // [{"string":1,"fret":3,"note":40,"isEnable":true}].
        ArrayList<GuitarLight> fretsLightsList = GsonUtils.jsonToList(fretsStr, GuitarLight.class);
        BlueToothControllGame.getInstance().sendLightList(fretsLightsList, null,0, false);
    }

    public static void sendResetLeds() {
        BlueToothControllGame.getInstance().sendResetLeds();
    }

    public static void loginWithQQ() {
        login(QQ.NAME);
    }

    public static void loginWithWeChat() {
        login(Wechat.NAME);
    }

    private static void login(String platformName) {
        Platform platform = ShareSDK.getPlatform(platformName);
        // The listener must be set before showUser, because showUser starts the login whose
        // outcome the listener reports.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> res) {
                PlatformDb db = platform.getDb();
                db.getToken();//用户令牌
                db.getUserGender();//用户性别
                String logoUrl = db.getUserIcon();//用户头像
                db.getUserId();//用户id
                String nickname = db.getUserName();//用户昵称
                String unionid = db.get("unionid");

                // Only the avatar URL, nickname, platform type and unionid reach JavaScript as the
                // loginSuccess payload.
                Map<String, String> result = new HashMap<>();
                result.put("userImageURL", logoUrl);
                result.put("nickname", nickname);

                // The platform name is compared case-insensitively, and any platform that is not
                // WeChat is reported as QQ.
                if (Wechat.NAME.equalsIgnoreCase(platform.getName())) {
                    result.put("type", "WeChat");  // 类型	全英文字符，表示打开的app
                } else {
                    result.put("type", "QQ");
                }
                result.put("openID", unionid);  // 授权登录用户的唯一标示
                callCocos("loginSuccess",result);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d("eicky", "onError--->" + throwable.getMessage());
                // Errors and cancellations both send loginFail, so JavaScript cannot tell them
                // apart.
                callCocos("loginFail","");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.d("eicky", "onCancel--->" + i);
                callCocos("loginFail","");
            }
        });
        platform.SSOSetting(false);//设置false表示使用SSO授权方式
        platform.showUser(null);//授权并获取用户信息
    }


    public static void onBluetoothList(List<BLEDevice> newBleDevices) {
        Map<String, Object> data = new HashMap<>();
        // The list is wrapped under the key "list", so JavaScript receives a call like
        // cc.NativeBridge.onBluetoothList({"list":[...]}).
        data.put("list", newBleDevices);
        callCocos("onBluetoothList", data);
    }


    public static void callCocos(final String methodName, final Object param) {
        // AppActivity.activity must be set before any call. The work is queued onto the GL thread
        // because Cocos evaluates JavaScript there, while callers such as the EventBus handlers
        // run on the main thread.
        AppActivity.activity.runOnGLThread( new Runnable() {
            @Override
            public void run() {
                // The parameter is inlined as the call's argument, so a map {nickname=A} sent as
                // loginSuccess yields cc.NativeBridge.loginSuccess({"nickname":"A"}).
                String value = String.format("cc.NativeBridge.%s(%s)", methodName, GsonUtils.jsonToString(param));
                Log.d("guitar", value);
                Log.d("guitar", "ThreadName = " + Thread.currentThread().getName());
                Cocos2dxJavascriptJavaBridge.evalString(value);
            }
        });
    }
}
