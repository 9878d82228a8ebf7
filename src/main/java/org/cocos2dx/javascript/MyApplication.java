/*
 * Application entry point that registers itself with EventBus and turns Bluetooth scan, connect
 * and disconnect events into the device list shown by the Cocos layer. Scan results replace
 * bleDevices. Connect and disconnect events then rewrite the isConnected flags in that list, and
 * each of the three Bluetooth handlers pushes the list through Tools.onBluetoothList. The last
 * successful connection is kept in bleDeviceConnect so that each later scan list starts with it.
 * All handlers run on the main thread, so both fields are only touched there.
 */
package org.cocos2dx.javascript;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.mob.MobSDK;
import com.tan8.guitar.search.component.BTState;
import com.tan8.guitar.search.component.DeviceInfo;
import com.tan8.guitar.search.component.DeviceManager;

import java.util.ArrayList;
import java.util.List;

import lib.tan8.util.GsonUtils;

import org.cocos2dx.application.ContextKeeper;
import org.cocos2dx.event.BleDeviceConnect;
import org.cocos2dx.event.BleDeviceDisConnect;
import org.cocos2dx.event.GuitarTestMsg;
import org.cocos2dx.event.MessageEvent;
import org.cocos2dx.javascript.entity.BLEDevice;
import org.cocos2dx.util.GuitarConnector;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyApplication extends Application {
    private List<BLEDevice> bleDevices = new ArrayList<>();
    private BleDeviceConnect bleDeviceConnect;
    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that ContextKeeper.getContext does not throw for code that runs later.
        ContextKeeper.setApplication(this);
        MobSDK.submitPolicyGrantResult(true, null);
        // Without this registration none of the @Subscribe handlers below would receive events.
        EventBus.getDefault().register(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void onMessageEvent(MessageEvent event){
        // For the BLE tag the data must be an ArrayList of BluetoothDevice, otherwise the cast or
        // the loop throws ClassCastException.
        if (!MessageEvent.EventTag.BLE.equals(event.eventTag)) return;
        ArrayList<BluetoothDevice> scannedDevices = (ArrayList<BluetoothDevice>) event.data;
        List<BLEDevice> newBleDevices = new ArrayList<>();
        if(bleDeviceConnect  != null){
            BLEDevice bleDevice = new BLEDevice(bleDeviceConnect.mac, bleDeviceConnect.name, true);
            newBleDevices.add(bleDevice);
        }
        for (BluetoothDevice bluetoothDevice: scannedDevices){
            BLEDevice bleDevice = new BLEDevice(bluetoothDevice.getAddress(), bluetoothDevice.getName());
            newBleDevices.add(bleDevice);
        }
        Log.d("guitar", GsonUtils.jsonToString(newBleDevices));
        // The list is replaced, not merged, so devices missing from this scan drop out, and later
        // connect events only update this new list.
        bleDevices = newBleDevices;
        Tools.onBluetoothList(newBleDevices);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void onMessageEvent(GuitarTestMsg guitarTestMsg){
        Log.d(guitarTestMsg.tag, guitarTestMsg.msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BleDeviceConnect event){
        Log.d("guitar" ,"onMessageEvent: " + event.mac);
        // MAC addresses are compared case-insensitively, so only the matching entry stays
        // connected, and after a failed connect none is.
        for (BLEDevice bleDevice: bleDevices) {
            bleDevice.isConnected = event.isSuccess && bleDevice.address.equalsIgnoreCase(event.mac);
        }
        // Stored so the next scan list puts this device first; a failed connect is not stored.
        bleDeviceConnect = event.isSuccess ? event : null;
        // These shared static flags are written even when the connect failed, and the protocol
        // choice is always copied from the event.
        BTState.isConnected = event.isSuccess;
        BTState.isBleNewProtocol = event.isNewProtocol;
        GuitarConnector.mBleProtocolNew = event.isNewProtocol;

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.mac = event.mac;
        deviceInfo.name = event.name;
        deviceInfo.isBle = event.isBle;
        deviceInfo.isNewProtocol = event.isNewProtocol;
        DeviceManager.getInstance().setInfo(deviceInfo);

        Tools.onBluetoothList(bleDevices);
        // The LEDs are reset on every connect event, successful or not, after the list has been
        // sent.
        Tools.sendResetLeds();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BleDeviceDisConnect event){
        bleDeviceConnect = null;
        Log.d("guitar" ,"disconBluetooth");
        for (BLEDevice bleDevice: bleDevices) {
            bleDevice.isConnected = false ;
        }
        Tools.onBluetoothList(bleDevices);
    }

}
