/*
 * Scans for, connects to and drives a Bluetooth LE guitar whose lights are set by frames written
 * to one characteristic. A scan collects devices whose names contain GEEK and posts the list over
 * EventBus. connectPeripheral then opens a GATT link, and the callback discovers services, enables
 * notifications and posts one BleDeviceConnect, whose isNewProtocol depends on whether the guitar
 * sends a protocol code within two seconds. The sendLight methods build a frame string, sendData
 * keeps at most one pending frame in taskQueue, and the Timer started by startAutoSend runs
 * realSend each period, which turns the frame into bytes and writes it in 20-byte packets.
 * mBluetoothGatt, lastSentFrame and the queue are shared by the caller's thread, the connect
 * thread, the GATT callback and the timer thread.
 */
package org.cocos2dx.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.tan8.guitar.search.component.BTState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.cocos2dx.entity.BlePeripheral;
import org.cocos2dx.entity.GuitarLight;
import org.cocos2dx.event.BleDeviceConnect;
import org.cocos2dx.event.BleDeviceDisConnect;
import org.cocos2dx.event.BleDeviceFound;
import org.cocos2dx.event.GuitarTestMsg;
import org.cocos2dx.event.GuitarTestMsgV3;
import org.cocos2dx.event.MessageEvent;
import org.greenrobot.eventbus.EventBus;

/**
 * Singleton reached through getInstance. The GATT callback also calls getInstance, so it acts on
 * the same object that connectPeripheral set up. The API level is the one where the BluetoothGatt
 * classes used here exist.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BlueToothControllGame {
    /**
     * Request code that requestBtPermission passes to startActivityForResult, so the activity's
     * result handler can tell the enable-Bluetooth answer apart by the value 2.
     */
    public static final int REQUEST_ENABLE_BT = 2;

    // 固定的UUID
    public static final UUID UUID_SERVICE = UUID
            .fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    /**
     * findService keeps the characteristic with this UUID, under UUID_SERVICE, in
     * mNotifyCharacteristic. It receives the guitar's notifications, and writeBytes also writes
     * frames to it.
     */
    public static final UUID UUID_NOTIFY = UUID
            .fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /**
     * Standard Client Characteristic Configuration descriptor. Writing ENABLE_NOTIFICATION_VALUE
     * to it turns notifications on at the peripheral.
     */
    public static final UUID UUID_CLIENT_CONFIG = UUID
            .fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Values that isProtocolCode accepts, compared exactly against the upper-cased notification. A
     * notification equal to any of the four makes the connect event report isNewProtocol true.
     */
    static final String AC_BROADCAST_STRINGS = "AA,AB,AC,AD";

    private static BlueToothControllGame instance;

    private ArrayList<GuitarLight> mGuitarLights;
    public BluetoothGattCharacteristic mNotifyCharacteristic;
    private ScanCallback mScanCallback;
    private BluetoothAdapter.LeScanCallback mLeScanCallback;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    private boolean mIsBlueToothUsable;
    /**
     * Static, so it outlives a single scan and is shared by both scan callbacks. The BLE
     * MessageEvent carries this same list object, so a receiver that holds on to it sees later
     * additions too.
     */
    private static ArrayList<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
    private static final int REQUEST_CODE_ACCESS_COARSE_LOCATION = 1;
    static String accessCoarseLocation = "android.permission.ACCESS_COARSE_LOCATION";
    private static final String GEEK_NAME_FLAG = "GEEK";
    public static int requestCode = 101;
    public static boolean isLog = true;// 开放日志输出开关

    /**
     * Time in milliseconds at which findService found the notify characteristic, and -1 until
     * then.
     */
    private long connectedTime = -1L;
    /**
     * Two binary digits appended by sendLight as the brightness field of new-protocol frames.
     */
    private String mBrightness = "11";

    /**
     * Creates the instance lazily and checks again under the class lock, so two threads that enter
     * together still get one object.
     */
    public static BlueToothControllGame getInstance() {
        if (instance == null) {
            synchronized (BlueToothControllGame.class) {
                if (instance == null) {
                    instance = new BlueToothControllGame();
                }
            }
        }
        return instance;
    }

    private Timer mTimer;

    /**
     * Restarts the timer only when none is running or the period changes, so repeated sendData
     * calls with the same period leave the running schedule alone. The first realSend runs at once
     * and then about every time milliseconds. Timer.schedule is fixed-delay, so a slow write
     * pushes the next run back rather than bunching runs together.
     */
    public void startAutoSend(int time) {  //开启自动发送功能
        if (mTimer == null || time != gap) {
            synchronized (BlueToothControllGame.class) {
                if (mTimer == null || time != gap) {
                    // pauseAutoSend also empties taskQueue, so a frame still pending from an
                    // earlier sendData is dropped when the period changes.
                    pauseAutoSend();// 暂停,防止sdk被反复调用
                    mTimer = new Timer();
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            realSend();
                        }
                    }, 0, time);
                    // Recorded after scheduling, so the next call compares against the period
                    // actually in use.
                    gap = time;
                }
            }

        }
    }

    /**
     * Stops the timer and drops any pending frame. It runs on disconnect and before every timer
     * restart. cancel does not interrupt a realSend that is already running, so that write still
     * finishes.
     */
    public void pauseAutoSend() {
        if (mTimer != null) {
            mTimer.purge();
            mTimer.cancel();
            mTimer = null;
        }
        taskQueue.clear();
    }

    /**
     * Asks the user to turn Bluetooth on only when an adapter exists and is off. It does not wait
     * for the answer, so the scan that startScanPeripherals starts next may run before the user
     * replies.
     */
    public static void requestBtPermission(Activity mActivity) {
        // 获取蓝牙适配器
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter
                .getDefaultAdapter();
        // 判断蓝牙是否开启
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            mActivity.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
    }

    private String TAG = BlueToothControllGame.class.getSimpleName();

    private boolean mScanBle;

    /**
     * Whether the next startScanPeripherals(defaultScan, activity) starts the search or ends it.
     */
    public BlueToothControllGame setScanBle(boolean scanBle) {
        mScanBle = scanBle;
        return this;
    }

    /**
     * Asks for Bluetooth first, then starts or restarts the scan, or stops it, according to the
     * flag set by setScanBle.
     */
    public void startScanPeripherals(boolean defaultScan, Activity activity) {
        requestBtPermission(activity);
        if (mScanBle) {
            startScanPeripherals(defaultScan);
        } else {
            stopScanPeripherals();
        }
    }

    /**
     * defaultScan true starts a fresh device list. False keeps the devices already found, so the
     * callbacks will not report them again. API 21 and later use the BluetoothLeScanner in
     * low-latency mode. Older systems, or a null scanner, fall back to the legacy startLeScan.
     */
    public void startScanPeripherals(boolean defaultScan) {
        try {
            if (defaultScan) {
                devices.clear();
            }
            BluetoothAdapter cBluetoothAdapter = BluetoothAdapter
                    .getDefaultAdapter();
            if (cBluetoothAdapter == null) {
                blog("startToScan", "adapter is null");
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    && cBluetoothAdapter.getBluetoothLeScanner() != null) {
                // Created once and kept, so the stopScan below and stopScanPeripherals refer to
                // the same callback object as the running scan.
                if (mScanCallback == null) {
                    mScanCallback = new ScanCallback() {

                        @Override
                        public void onScanResult(int callbackType,
                                                 ScanResult result) {
                            super.onScanResult(callbackType, result);
                            final BluetoothDevice device = result.getDevice();
                            // Filtering by name happens here because the scan below passes an
                            // empty filter list. A device that advertises no name is skipped.
                            boolean isGeekDevice = isGeekName(device.getName());
                            // contains relies on BluetoothDevice equality by address, so each
                            // device is added once per list. Every new device posts the whole
                            // list, not just the new entry.
                            if (!devices.contains(device) && isGeekDevice) {
                                devices.add(device);
                                BleDeviceFound bleDeviceFound = new BleDeviceFound();
                                bleDeviceFound.mPeripheral = getPeripheral(device);
                                EventBus.getDefault().post(
                                        new MessageEvent<ArrayList>(MessageEvent.EventTag.BLE,
                                                devices));

                            }

                        }
                    };
                }
                // Stopping first means that a second start does not leave the same callback
                // registered twice.
                cBluetoothAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
                ScanSettings cSettings = new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
                cBluetoothAdapter.getBluetoothLeScanner().startScan(
                        new ArrayList<ScanFilter>(), cSettings, mScanCallback);
            } else {
                if (mLeScanCallback == null) {
                    mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

                        @Override
                        public void onLeScan(final BluetoothDevice device,
                                             int rssi, byte[] scanRecord) {
                            boolean isGeekDevice = isGeekName(device.getName());
                            if (!devices.contains(device) && isGeekDevice) {
                                devices.add(device);
                                BleDeviceFound bleDeviceFound = new BleDeviceFound();
                                bleDeviceFound.mPeripheral = getPeripheral(device);
                                EventBus.getDefault().post(
                                        new MessageEvent<ArrayList>(MessageEvent.EventTag.BLE,
                                                devices));
                            }
                        }
                    };
                }
                // Same stop-then-start order as the newer branch.
                cBluetoothAdapter.stopLeScan(mLeScanCallback);
                cBluetoothAdapter.startLeScan(mLeScanCallback);

            }
        } catch (Exception e) {

        }

    }

    /**
     * True only for a non-empty name that contains GEEK, case-sensitive: "GEEK-01" matches, while
     * "geek" and null do not.
     */
    public boolean isGeekName(String deviceName) {
        if (TextUtils.isEmpty(deviceName)) {
            return false;
        } else {
            if (deviceName.contains(GEEK_NAME_FLAG)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Chooses the scanner by the same test as startScanPeripherals, so it stops whichever callback
     * that method registered, as long as the API level and scanner availability have not changed
     * in between.
     */
    public void stopScanPeripherals() {
        try {
            BluetoothAdapter cBluetoothAdapter = BluetoothAdapter
                    .getDefaultAdapter();
            if (cBluetoothAdapter == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    && cBluetoothAdapter.getBluetoothLeScanner() != null) {
                cBluetoothAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
            } else {
                cBluetoothAdapter.stopLeScan(mLeScanCallback);

            }
        } catch (Exception e) {

        }

    }

    /*
     * 只有确定手机已经开启蓝牙了,才能 调用这个方法
     */
    public void connectPeripheral(final String peripheralMac,
                                  final Context context) {
        // Scanning is stopped before connecting.
        stopScanPeripherals();
        if (isLog) {
            blog(TAG, String.valueOf(Thread.currentThread() == Looper
                    .getMainLooper().getThread()));
        }
        // The connection work runs on a new thread, so the method returns at once. The outcome
        // arrives later through mGattCallback and EventBus.
        new Thread(new Runnable() {
            public void run() {
                if (isLog) {
                    blog(TAG,
                            String.valueOf(Thread.currentThread() == Looper
                                    .getMainLooper().getThread()));
                    blog(TAG, "connectToDevice");
                }
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // A null MAC or a missing adapter ends the thread with only a log message. No
                // failure or disconnect event is posted.
                if (mBluetoothAdapter == null || peripheralMac == null) {
                    if (isLog) {
                        blog(TAG,
                                "BluetoothAdapter not initialized or unspecified address.");
                    }
                    return;
                }

                // 获取远程蓝牙设备
                final BluetoothDevice device = mBluetoothAdapter
                        .getRemoteDevice(peripheralMac);
                if (device == null) {
                    if (isLog) {
                        blog(TAG, "Device not found.  Unable to connect.");
                    }
                    return;
                }

                // We want to directly connect to the device, so we are setting
                // the
                // autoConnect parameter to false.
                // 判断有没有已连接的, 有则先断开...
                if (mBluetoothGatt != null) {
                    // Any previous link is torn down under the class lock, the same lock
                    // disconnectPeripheral takes, so the two do not close the same gatt together.
                    synchronized (BlueToothControllGame.class) {
                        if (mBluetoothGatt != null) {
                            mBluetoothGatt.disconnect();
                            // disconnect() may already have run the callback's DISCONNECTED
                            // branch, which closed the gatt and cleared the field.
                            if (mBluetoothGatt != null) {
                                mBluetoothGatt.close();
                                mBluetoothGatt = null;
                            }
                        }
                    }

                }
                // Cleared so that the new connection's first frame is sent even if it equals the
                // last one written.
                lastSentFrame = "";
                Log.e("guitar", "连接吉他");
                // autoConnect false asks for a direct connection. The returned gatt is kept in
                // mBluetoothGatt, which the callback, sendData and writeBytes use.
                mBluetoothGatt = device.connectGatt(context, false,
                        mGattCallback);
            }
        }).start();

    }

    /*
     * 只有当isConnected==true时才能调用
     */
    public void disconnectPeripheral() {
        if (isLog) {
            blog(TAG, "disConnectAndRescan");
        }
        // Clearing lastSentFrame and stopping the timer first means no further timer runs are
        // scheduled, and the next connection's first frame is not skipped as a duplicate.
        lastSentFrame = "";
        pauseAutoSend();
        if (mBluetoothGatt != null) {
            synchronized (BlueToothControllGame.class) {
                if (mBluetoothGatt != null) {
                    mBluetoothGatt.disconnect();
                    // Where disconnect() has already run the callback's DISCONNECTED branch, that
                    // branch closed the gatt and told MyApplication; otherwise close() stops the
                    // callback, so the disconnect is posted here.
                    if (mBluetoothGatt != null) {
                        mBluetoothGatt.close();
                        mBluetoothGatt = null;
                        EventBus.getDefault().post(new BleDeviceDisConnect());
                    }
                }
            }

        }

    }

    /**
     * Debug log posted as a GuitarTestMsg over EventBus rather than to logcat, so it appears only
     * where something subscribes to that event. Setting isLog to false turns it off.
     */
    public static void blog(String msgTag, String msg) {
        if (isLog) {
            GuitarTestMsg guitarMsg = new GuitarTestMsg();
            guitarMsg.msg = msg;
            guitarMsg.tag = msgTag;
            EventBus.getDefault().post(guitarMsg);
        }
    }

    /**
     * Same as blog but posts a GuitarTestMsgV3, which this file uses for the V3 frame strings.
     */
    public static void blogV3(String msgTag, String msg) {
        if (isLog) {
            GuitarTestMsgV3 guitarMsg = new GuitarTestMsgV3();
            guitarMsg.msg = msg;
            guitarMsg.tag = msgTag;
            EventBus.getDefault().post(guitarMsg);
        }
    }

    // 蓝牙连接回调方法
    private BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

        // 连接状态改变回调，旧状态，新状态。
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {
            if (isLog) {
                blog(TAG, "onConnectionStateChange");
                blog(TAG, "oldStatus=" + status + " NewStates=" + newState);
            }
            // Connecting only starts service discovery. The link counts as usable once findService
            // finds the notify characteristic.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                boolean result = mBluetoothGatt.discoverServices();
                if (isLog) {
                    blog(TAG, "Connected to GATT server.");
                    blog(TAG, "Attempting to start service discovery:"
                            + result);
                }

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Each disconnected report closes the gatt if it is still held, marks the link
                // unusable and posts BleDeviceDisConnect.
                if (mBluetoothGatt != null) {
                    mBluetoothGatt.close();
                    mBluetoothGatt = null;
                }
                getInstance().setUsable(false);

                // 发现有设备断开..
                BleDeviceDisConnect bdd = new BleDeviceDisConnect();
                EventBus.getDefault().post(bdd);

                if (isLog) {
                    blog(TAG, "Disconnected from GATT server.");
                }
            }
        }

        // 启动服务发现,就执行这个回调。过滤出我们想要的Service，然后拿到Characteristic后通过setCharacteristicNotification()方法去接收我们硬件的数据。
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (isLog) {
                blog(TAG, "onServicesDiscovered");
            }
            // Only a successful discovery goes on to findService. On failure nothing is retried
            // and at most a log line is written.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (isLog) {
                    blog(TAG, "onServicesDiscovered received: " + status);
                }
                findService(gatt.getServices(), gatt);// 查询.

            } else {
                if (mBluetoothGatt.getDevice().getUuids() == null) {
                    if (isLog) {
                        blog(TAG, "onServicesDiscovered received: " + status);
                    }
                }
            }
        }

        // 写入Characteristic完成的回调
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {

        }

        // 处读取远端BLE设备回调
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            if (isLog) {
                blog(TAG, "onCharacteristicRead");
                final byte[] valueEx = characteristic.getValue();
                String mPair = BlueToothUtil.bytesToHexString(valueEx).trim();
            }
        }

        // 数据接收
        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            if (isLog) {
                blog(TAG, "onCharacteristicChanged");
            }
            // Converted by BlueToothUtil.bytesToHexString, then trimmed and upper-cased, so it can
            // be compared with the upper-case codes in AC_BROADCAST_STRINGS.
            String receiveMsg = BlueToothUtil
                    .bytesToHexString(characteristic.getValue()).trim()
                    .toUpperCase();
            // A protocol code tells notifyUIChange that the guitar uses the new protocol, and
            // other values are only logged. Once the connect event has been posted, later codes
            // change nothing.
            if (isProtocolCode(receiveMsg)) {
                notifyUIChange(true, gatt);
            }

            Log.w(TAG, receiveMsg + "  " + GuitarConnector.mBleProtocolNew + "  "
                    + System.currentTimeMillis());

        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt,
                                     BluetoothGattDescriptor descriptor, int status) {
            if (isLog) {
                blog(TAG, "onDescriptorRead");
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                                      BluetoothGattDescriptor descriptor, int status) {
            if (isLog) {
                blog(TAG, "onDescriptorWrite");
            }
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            if (isLog) {
                blog(TAG, "onReliableWriteCompleted");
            }
        }

        // 用于读取远端BLE蓝牙模块信号
        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            if (isLog) {
                blog(TAG, "onReadRemoteRssi");
            }
        }

    };

    public void setUsable(boolean isUsable) {
        mIsBlueToothUsable = isUsable;
    }

    /**
     * Looks for UUID_SERVICE and, inside it, UUID_NOTIFY, comparing the UUID strings
     * case-insensitively. With no match nothing happens: the usable flag is not set and no connect
     * event is posted.
     */
    public void findService(List<BluetoothGattService> gattServices,
                            BluetoothGatt gatt) {

        for (BluetoothGattService gattService : gattServices) {
            // 从当前循环所指向的服务中读取特征值列表
            if (gattService.getUuid().toString()
                    .equalsIgnoreCase(UUID_SERVICE.toString())) {
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService
                        .getCharacteristics();
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    String uuid = UUID_NOTIFY.toString();
                    if (gattCharacteristic.getUuid().toString()
                            .equalsIgnoreCase(uuid)) {
                        // From here the link counts as ready. The usable flag is set, and the
                        // per-connection event flag is reset before either path to notifyUIChange
                        // can run.
                        connectedTime = System.currentTimeMillis();
                        getInstance().setUsable(true);

                        mNotifyCharacteristic = gattCharacteristic;
                        mIsConnectEventSent = false;
                        // Fallback: if no protocol code arrives within two seconds, the connection
                        // is reported as the old protocol. The sleep runs on its own thread, so
                        // the callback thread is not held up.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                SystemClock.sleep(2000);
                                notifyUIChange(false, gatt);
                            }
                        }).start();
                        if (isLog) {
                            blog(TAG, "setCharacteristicNotification");
                        }
                        // mBluetoothAdapter is set only in connectPeripheral, so notifications are
                        // enabled only for links opened there.
                        if (mBluetoothAdapter != null
                                && mBluetoothGatt != null) {
                            Log.w(TAG,
                                    "BluetoothAdapter has initialized and setCharacteristicNotification");
                            mBluetoothGatt.setCharacteristicNotification(
                                    gattCharacteristic, true);
                            // The guitar notifies its protocol code only once its client
                            // configuration descriptor is written.
                            BluetoothGattDescriptor descriptor = gattCharacteristic
                                    .getDescriptor(UUID_CLIENT_CONFIG);
                            if (descriptor != null) {
                                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                mBluetoothGatt.writeDescriptor(descriptor);
                            }
                        }

                        // Stops at the first matching characteristic, so a second one with the
                        // same UUID is ignored.
                        return;
                    }
                }
            }
        }

    }

    /**
     * Reset by findService for each new connection, and set by notifyUIChange once it has posted.
     */
    private boolean mIsConnectEventSent = false;

    private synchronized void notifyUIChange(boolean isNewProtocol,
                                BluetoothGatt gatt) {
        // Posts at most once per connection, so whichever caller comes first, the notification or
        // the 2-second fallback, decides isNewProtocol. Synchronized so the two can't both post.
        if (!mIsConnectEventSent) {
            BluetoothDevice device = gatt.getDevice();
            BleDeviceConnect bleDeviceConnect = new BleDeviceConnect();
            bleDeviceConnect.isSuccess = true;
            bleDeviceConnect.isBle = true;
            bleDeviceConnect.isNewProtocol = isNewProtocol;
            bleDeviceConnect.mac = device.getAddress();
            bleDeviceConnect.name = device.getName();
            EventBus.getDefault().post(bleDeviceConnect);
            mIsConnectEventSent = true;
        }
    }

    /**
     * Exact match against the four codes: "AB" matches, while "AB01" and "AE" do not. The list is
     * rebuilt from the constant on each call.
     */
    private boolean isProtocolCode(String value) {
        try {
            List<String> asList = Arrays
                    .asList(AC_BROADCAST_STRINGS.split(","));
            return asList.contains(value);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Called from the scan callbacks only after isGeekName has passed, so the name is non-empty
     * there.
     */
    private BlePeripheral getPeripheral(BluetoothDevice device) {

        return new BlePeripheral(device.getName(),
                device.getAddress());
    }

    /**
     * Behaves the same as sendLightListSelectable: both pass straight to sendLight.
     */
    public void sendLightList(ArrayList<GuitarLight> alls,
                              ArrayList<GuitarLight> filter, int offset, boolean excludeZero) {
        sendLight(alls, filter, offset, excludeZero);
    }

    /**
     * The all-off frame.
     */
    public void sendResetLeds() {
        // An empty list and a null filter. In the new protocol this gives a header, 150 zero bits
        // and the brightness; in the old protocol it gives all-zero row arrays for
        // BlueToothUtil.setLight.
        sendLightList(new ArrayList<GuitarLight>(), null, 0, false);
    }

    /**
     * Static and reused. Each calcNewLedString call clears it before marking lights, so its
     * contents describe only the most recent call.
     */
    static int[][] guitarArray = new int[6][25];
    /**
     * Frame counter from 0 to 9, shared by sendLight and calcNewLedString. Each frame built uses
     * the current value in its header and then advances it, wrapping after 9.
     */
    static int HEAD_INDEX = 0;

    /**
     * Acts only in the new protocol. Each half has its own header, so one call advances HEAD_INDEX
     * twice. With two-character brightness strings the frame is 2 × 160 = 320 bits, which
     * binaryStringToByte turns into 40 bytes and writeBytes sends as two packets.
     */
    public void sendLightV3(ArrayList<GuitarLight> all,
                            ArrayList<GuitarLight> primary, String allBrightness,
                            String primaryBrightness) {
        if (BTState.isBleNewProtocol) {
            String allString = BlueToothControllGame
                    .calcNewLedString(all, allBrightness, guitarArray);

            String primaryString = BlueToothControllGame
                    .calcNewLedString(primary, primaryBrightness,
                            guitarArray);
            String string = allString + primaryString;
            // The whole frame, headers included, is compared with the last frame actually written.
            if (lastSentFrame != null && lastSentFrame.equals(string)) {
                return;
            }
            blogV3("拼装前的原始串", string);
            byte[] ledByte = null;
            if (GuitarConnector.mBleProtocolNew) {
                ledByte = binaryStringToByte(string);
            } else {
                ledByte = BlueToothUtil.hexStringToByte(string);
            }
            sendData(string);
        }
    }

    /**
     * Marks each light with fret 0..24 and string 0..5 in the cleared grid. It then emits an 8-bit
     * header, 150 bits ordered string by string and fret by fret, and the brightness text. For
     * example, the light at string 2, fret 3 sets the bit at index 8 + 2 × 25 + 3 = 61 of the
     * result.
     */
    public static String calcNewLedString(ArrayList<GuitarLight> alls,
                                          String brightness, int[][] guitarArray) {
        if (guitarArray != null) {
            for (int i = 0; i < guitarArray.length; i++) {
                if (guitarArray[i] != null) {
                    for (int j = 0; j < guitarArray[i].length; j++) {
                        guitarArray[i][j] = 0;
                    }
                }
            }
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < alls.size(); i++) {
            GuitarLight guitarLight = alls.get(i);
            // 超出范围的灯位忽略,数组已清零
            if (guitarLight.fret > -1 && guitarLight.fret < 25
                    && guitarLight.string < 6 && guitarLight.string > -1) {
                guitarArray[guitarLight.string][guitarLight.fret] = 1;
            }
        }
        // 0xf0 + HEAD_INDEX runs from 240 to 249, and every one of these has eight binary digits.
        // HEAD_INDEX 3 gives 243, which is "11110011".
        String headString = Integer.toBinaryString(0xf0 + HEAD_INDEX);// 编号
        sb.append(headString);
        HEAD_INDEX++;
        HEAD_INDEX = HEAD_INDEX % 10;

        for (int i = 0; i < 6; i++) {

            for (int j = 0; j < 25; j++) {
                sb.append(guitarArray[i][j]);
            }
        }
        // brightness is appended as given. binaryStringToByte later needs the total, 158 plus its
        // length, to be a multiple of eight, which a two-digit value gives.
        sb.append(brightness);
        String string = sb.toString();
        blogV3("亮度" + brightness, string);
        return string;

    }

    /**
     * Formats lights as (string,fret) pairs for logs. Lights at string 0, fret 3 and string 1,
     * fret 5 give "(0,3), (1,5)", and null gives an empty string.
     */
    public static String getGuitarLightsLogString(ArrayList<GuitarLight> arrayFilterLedOnly) {
        if (arrayFilterLedOnly == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arrayFilterLedOnly.size(); i++) {
            GuitarLight guitarLight = arrayFilterLedOnly.get(i);
            if (i > 0) {
                sb.append(", ");
            }
            sb.append("(");
            sb.append(guitarLight.string);
            sb.append(",");
            sb.append(guitarLight.fret);
            sb.append(")");
        }
        return sb.toString();
    }

    public void sendLightListSelectable(ArrayList<GuitarLight> alls,
                                        ArrayList<GuitarLight> filter, int offset, boolean excludeZero) {
        sendLight(alls, filter, offset, excludeZero);
    }

    /**
     * Builds one frame from the lights and hands it to sendData, in the format chosen by
     * BTState.isBleNewProtocol. Any exception drops the frame without sending.
     */
    @Deprecated
    public void sendLight(ArrayList<GuitarLight> alls,
                          ArrayList<GuitarLight> filter, int offset, boolean excludeZero) {
        try {
            // The string format is picked by BTState.isBleNewProtocol and the decoder in
            // ItemTask.doTask by GuitarConnector.mBleProtocolNew; MyApplication sets both from the
            // same BleDeviceConnect.
            if (BTState.isBleNewProtocol) {
                // A fresh grid, unlike calcNewLedString's shared one. This branch reads only alls
                // and excludeZero.
                int[][] guitarArray = new int[6][25];

                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < alls.size(); i++) {
                    GuitarLight guitarLight = alls.get(i);
                    // excludeZero raises the lowest accepted fret from 0 to 1. Frets above 24 and
                    // strings outside 0..5 are ignored.
                    if (guitarLight.fret > (excludeZero ? 0 : -1)
                            && guitarLight.fret < 25 && guitarLight.string < 6
                            && guitarLight.string > -1) {
                        guitarArray[guitarLight.string][guitarLight.fret] = 1;
                    }
                }
                String headString = Integer.toBinaryString(0xf0 + HEAD_INDEX);// 编号
                sb.append(headString);
                HEAD_INDEX++;
                HEAD_INDEX = HEAD_INDEX % 10;
                for (int i = 0; i < guitarArray.length; i++) {

                    for (int j = 0; j < guitarArray[i].length; j++) {
                        sb.append(guitarArray[i][j]);
                    }
                }
                // mBrightness has two characters, which keeps the frame at 8 + 150 + 2 = 160 bits,
                // or 20 bytes.
                sb.append(mBrightness);
                String string = sb.toString();
                if (lastSentFrame != null && lastSentFrame.equals(string)) {
                    return;
                }
                sendData(string);

            } else {
                // The old protocol uses 32 rows of six strings for each of the two light sets.
                int[][] allRows = new int[32][6];

                int[][] filterRows = new int[32][6];
                if (alls != null) {
                    for (int i = 0; i < alls.size(); i++) {
                        GuitarLight guitarLight = alls.get(i);
                        // In the old protocol the row is fret plus offset and must fall within
                        // 0..31, or 1..31 with excludeZero. alls fills allRows and filter fills
                        // filterRows.
                        int row = guitarLight.fret + offset;
                        if (row > (excludeZero ? 0 : -1)
                                && row < 32
                                && guitarLight.string < 6 && guitarLight.string > -1) {
                            allRows[row][guitarLight.string] = 1;
                        }
                    }
                }
                if (filter != null) {
                    for (int i = 0; i < filter.size(); i++) {
                        GuitarLight guitarLight = filter.get(i);
                        int row = guitarLight.fret + offset;
                        if (row > (excludeZero ? 0 : -1)
                                && row < 32 && guitarLight.string < 6
                                && guitarLight.string > -1) {
                            filterRows[row][guitarLight.string] = 1;
                        }

                    }
                }

                String allString = BlueToothUtil.setLight(allRows, true);
                String filterString = BlueToothUtil.setLight(filterRows, false);

                // The filter lights are placed first in the frame.
                String string = filterString + allString;
                if (lastSentFrame != null && lastSentFrame.equals(string)) {
                    return;
                }
                sendData(string);

            }
        } catch (Exception e) {
        }

    }

    public void sendData(String ledData) {
        // The period follows GuitarConnector.mBleProtocolNew, the same flag ItemTask uses to
        // decode. With the default fields this means a frame every 40 ms in the new protocol and
        // every 63 ms in the old.
        int time = GuitarConnector.mBleProtocolNew ? TIME_NEW_PROTOCOL : TIME_OLD_PROTOCOL;
        startAutoSend(time);
        // lastSentFrame holds the last frame actually written, and an identical frame is not
        // queued again. The timer keeps running either way.
        if (TextUtils.equals(lastSentFrame,ledData)) {
            return;
        }
        // With no gatt the frame is dropped rather than kept for later, although the timer has
        // already been started.
        if (mBluetoothGatt != null) {
            // Only one frame waits at a time. A newer frame replaces a pending one, so the guitar
            // ends on the last frame asked for; the lock keeps the timer from finding it empty.
            synchronized (taskQueue) {
                try {
                    ItemTask itemTask = new ItemTask(ledData);
                    taskQueue.clear();
                    taskQueue.add(itemTask);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Holds zero or one ItemTask: sendData replaces it and realSend removes it. The synchronized
     * list locks on itself, so sendData's block on taskQueue makes clear and add a single step as
     * seen by realSend.
     */
    private List<ItemTask> taskQueue = Collections
            .synchronizedList(new LinkedList<ItemTask>());

    /**
     * Runs on the Timer thread each period. With nothing queued it does nothing, so an unchanged
     * light state causes no Bluetooth writes.
     */
    public void realSend() {
        if (taskQueue.size() > 0) {
            ItemTask task = taskQueue.remove(0);
            if (task != null) {
                task.doTask();
            }
        }
    }

    /**
     * Periods in milliseconds: TIME_NEW_PROTOCOL per frame for the new protocol,
     * TIME_OLD_PROTOCOL per frame for the old one, and TIME_20 between 20-byte packets.
     */
    public int TIME_NEW_PROTOCOL = 40;
    public int TIME_OLD_PROTOCOL = 63;
    public int TIME_10 = 10;
    public int TIME_20 = 20;

    /**
     * One queued frame string. Decoding waits until the timer runs the task, so the protocol flag
     * at that moment decides the byte format.
     */
    public class ItemTask {
        private String frame;

        public ItemTask(String string) {
            Logger.w("writeBytes0", "add:" + string);
            this.frame = string;
        }

        public boolean doTask() {
            try {
                Logger.w("writeBytes1", "send:" + frame
                        + ",GuitarConnector.mBleProtocolNew==" + GuitarConnector.mBleProtocolNew);
                byte[] ledByte = null;
                if (GuitarConnector.mBleProtocolNew) {
                    ledByte = binaryStringToByte(frame);
                } else {
                    ledByte = BlueToothUtil.hexStringToByte(frame);
                }
                writeBytes(ledByte);
                // Set only after the write returns, so sendData compares new frames with what
                // actually went out, not with what was merely queued.
                lastSentFrame = frame;
            } catch (Exception e) {
                // Any failure posts a disconnect and clears BTState.isConnected, while the gatt
                // itself stays open. This includes the null array that a binary frame gives when
                // its length is not a multiple of eight.
                e.printStackTrace();
                EventBus.getDefault().post(new BleDeviceDisConnect());
                BTState.isConnected = false;
            }
            // Always false, and realSend ignores the result.
            return false;

        }
    }

    private long lasttime = 0;
    /**
     * Instance fields initialise in textual order, so TIME_NEW_PROTOCOL is already 40 when gap
     * copies it here.
     */
    private int gap = TIME_NEW_PROTOCOL;
    /**
     * Starts as null, so the first non-null frame never matches it. It is reset to "" on connect
     * and on disconnect.
     */
    private String lastSentFrame;

    public void changeGap(int i) {
        // For example, changeGap(20) sets a 40 ms frame period and a 20 ms pause between packets.
        // The new period takes effect on the next sendData, when startAutoSend sees that it
        // differs from gap.
        TIME_NEW_PROTOCOL = i * 2;
        TIME_20 = i;

    }

    /**
     * Sets the frame period and the packet pause to the same value: changeGapV2(30) gives 30 ms
     * for both, where changeGap(30) would give a 60 ms period. As with changeGap, the period takes
     * effect from the next sendData.
     */
    public void changeGapV2(int i) {
        TIME_NEW_PROTOCOL = i;
        TIME_20 = i;

    }

    /**
     * 向蓝牙模块发送数据,这边做了分包处理, GATT中数据最大的传输为20字节,超过部分,需要后续在传.
     *
     * @param data
     */
    public void writeBytes(byte[] data) throws InterruptedException {
        // Number of 20-byte packets, rounded up. 40 bytes give two full packets, and 45 give
        // three, the last of 5 bytes.
        int size = (int) Math.ceil(data.length / 20.0);
        for (int i = 0; i < size; i++) {
            byte[] writeData;
            int count = i * 20;
            if (count + 20 <= data.length) {
                writeData = new byte[20];
            } else {
                writeData = new byte[data.length - count];
            }
            System.arraycopy(data, count, writeData, 0, writeData.length);
            // The pause comes only between packets, never before the first. It runs on the calling
            // thread, normally the timer's, and so holds up the next run.
            if (i > 0) {
                SystemClock.sleep(TIME_20);
            }
            // The gatt is checked again for each packet, so a disconnect partway through skips the
            // remaining packets. The same characteristic object is reused, with its value set
            // before every write.
            if (mBluetoothGatt != null) {
                mNotifyCharacteristic.setValue(writeData);
                mBluetoothGatt.writeCharacteristic(mNotifyCharacteristic);
            }

        }
    }

    public static byte[] binaryStringToByte(String binaryStr) {
        // 把二进制string转byte[]
        // The input length must be a multiple of 8 and contain only 0 and 1. Other lengths return
        // null, and other characters make parseInt throw. Each group of eight is read as unsigned
        // and then cast, so 11111001 = 249 becomes byte -7.
        byte[] re = new byte[binaryStr.length() / 8];
        if (binaryStr.length() % 8 != 0) {
            return null;
        } else {
            // A 160-bit new-protocol frame becomes 20 bytes, which is one packet.
            for (int i = 0; i < re.length; i++) {
                String subStr = binaryStr.substring(i * 8, i * 8 + 8);
                re[i] = (byte) Integer.parseInt(subStr, 2);
            }
        }
        return re;
    }
}
