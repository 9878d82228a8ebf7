package org.cocos2dx.javascript;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Looper;

import com.tan8.guitar.search.component.BTState;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.cocos2dx.util.BlueToothControllGame;
import org.cocos2dx.util.GuitarConnector;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test rig: the app started from its manifest, guitars played by Robolectric's Bluetooth shadows,
 * every packet written to ffe1 recorded, and the scripts the game gets read from the bridge's log.
 */
public class GuitarRig {
    public static final String MAC = "AA:BB:CC:DD:EE:01";

    public final AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    public final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    public final List<byte[]> packets = Collections.synchronizedList(new ArrayList<byte[]>());
    public BluetoothGatt gatt;
    public BluetoothGattCallback appCallback;
    /** What the app last wrote to the guitar's notification descriptor. */
    public byte[] notifyConfig;

    public GuitarRig() {
        shadowOf(adapter).setEnabled(true);
    }

    public void advertise(String mac, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                    new ScanResult(device, null, -60, System.nanoTime()));
        }
    }

    /** The game finds MAC and connects; the guitar answers with answer once notified, or stays silent. */
    public void searchAndConnect(byte[] answer) {
        Tools.searchBluetooth(true, activity);
        advertise(MAC, "GEEK-01");
        connect(MAC, answer);
    }

    /** The game connects the guitar at mac, which takes a new gatt and answers as in searchAndConnect. */
    public void connect(String mac, byte[] answer) {
        connect(mac, answer, mac + "\",\"name\":\"" + adapter.getRemoteDevice(mac).getName() + "\",\"isConnected\":true");
    }

    /** As connect(mac, answer), waiting for a script that holds listed. */
    public void connect(String mac, byte[] answer, String listed) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        notifyConfig = null;
        int gatts = shadowOf(device).getBluetoothGatts().size();
        Tools.connectBluetooth(mac, activity);
        waitFor(() -> shadowOf(device).getBluetoothGatts().size() > gatts
                && ReflectionHelpers.getField(BlueToothControllGame.getInstance(), "mBluetoothGatt")
                == shadowOf(device).getBluetoothGatts().get(gatts));
        gatt = shadowOf(device).getBluetoothGatts().get(gatts);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        appCallback = shadowGatt.getGattCallback();
        shadowGatt.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                appCallback.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                appCallback.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                packets.add(c.getValue().clone());
                appCallback.onCharacteristicWrite(g, c, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                notifyConfig = d.getValue().clone();
                appCallback.onDescriptorWrite(g, d, status);
            }
        });
        BluetoothGattService service = new BluetoothGattService(
                UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic ffe1 = new BluetoothGattCharacteristic(
                UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        ffe1.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(ffe1);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(ffe1);
        // The clock's lock holds findService's 2-second wait back until the guitar has answered.
        synchronized (ShadowPausedSystemClock.class) {
            shadowGatt.notifyConnection(mac);
            // Like the guitar, it notifies only once the app has enabled that in its descriptor.
            if (answer != null && Arrays.equals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, notifyConfig)) {
                ffe1.setValue(answer);
                appCallback.onCharacteristicChanged(gatt, ffe1);
            }
        }
        waitFor(() -> lastScript().contains(listed));
    }

    /** Waits for count packets (sent by the app's timer), and a while for any more, then takes them all. */
    public List<byte[]> takePackets(int count) {
        waitFor(() -> packets.size() >= count);
        try {
            Thread.sleep(150);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        synchronized (packets) {
            List<byte[]> taken = new ArrayList<>(packets);
            packets.clear();
            return taken;
        }
    }

    public static byte[] join(List<byte[]> packets) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] packet : packets) {
            out.write(packet, 0, packet.length);
        }
        return out.toByteArray();
    }

    /** The old protocol's frame with every LED off, as the reset writes it. */
    public static byte[] allOffOldFrame() {
        byte[] frame = new byte[64];
        Arrays.fill(frame, 32, 64, (byte) 0x80);
        return frame;
    }

    public static List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    public static String lastScript() {
        List<String> scripts = scripts();
        return scripts.isEmpty() ? "" : scripts.get(scripts.size() - 1);
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ends the connection and search, and puts back the statics that outlive a test. */
    public void close() {
        BlueToothControllGame.getInstance().disconnectPeripheral();
        BlueToothControllGame.getInstance().stopScanPeripherals();
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(RuntimeEnvironment.getApplication());
        BTState.isConnected = false;
        BTState.isBleNewProtocol = false;
        GuitarConnector.mBleProtocolNew = false;
    }
}
