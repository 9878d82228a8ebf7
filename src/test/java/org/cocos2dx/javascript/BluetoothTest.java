/*
 * Drives Tools' Bluetooth calls against GuitarRig's simulated guitars and checks three outputs:
 * the onBluetoothList scripts the game receives, the static protocol and connection flags in
 * BTState and GuitarConnector, and the packets written to the guitar. Each test builds a fresh
 * rig, and tearDown closes it so the connection, the scan and those statics do not reach the next
 * test. Where a call's effect on the script log matters, the count is taken just before the call,
 * so scripts from the earlier search and connect are not counted.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.GuitarRig.MAC;
import static org.cocos2dx.javascript.GuitarRig.allOffOldFrame;
import static org.cocos2dx.javascript.GuitarRig.join;
import static org.cocos2dx.javascript.GuitarRig.lastScript;
import static org.cocos2dx.javascript.GuitarRig.scripts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;

import com.tan8.guitar.search.component.BTState;

import java.util.List;

import org.cocos2dx.event.BleDeviceConnect;
import org.cocos2dx.util.GuitarConnector;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 2 to 4: search, connect and disconnect, as the game sees them through onBluetoothList. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {
    private final GuitarRig rig = new GuitarRig();

    @After
    public void tearDown() {
        rig.close();
    }

    /**
     * Of five advertisements only GEEK-01 and GEEK-02 may be listed: the phone, the unnamed device
     * and the repeated MAC must send no script, so exactly two arrive and the second lists both
     * guitars in the order they were seen.
     */
    @Test
    public void searchListsTheGuitarsOnly() {
        Tools.searchBluetooth(true, rig.activity);
        rig.advertise(MAC, "GEEK-01");
        rig.advertise("AA:BB:CC:DD:EE:02", "GEEK-02");
        rig.advertise("AA:BB:CC:DD:EE:03", "Phone");
        rig.advertise("AA:BB:CC:DD:EE:04", null);
        rig.advertise(MAC, "GEEK-01");

        List<String> scripts = scripts();
        assertEquals(2, scripts.size());
        assertEquals("cc.NativeBridge.onBluetoothList({\"list\":["
                + "{\"address\":\"AA:BB:CC:DD:EE:01\",\"name\":\"GEEK-01\",\"isConnected\":false},"
                + "{\"address\":\"AA:BB:CC:DD:EE:02\",\"name\":\"GEEK-02\",\"isConnected\":false}]})", scripts.get(1));
    }

    /**
     * With the adapter off, a search must ask the user to turn Bluetooth on and still register one
     * scan callback; searching with false must remove it again.
     */
    @Test
    public void searchAsksToTurnBluetoothOnAndFalseEndsIt() {
        shadowOf(rig.adapter).setEnabled(false);
        Tools.searchBluetooth(true, rig.activity);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE,
                shadowOf(rig.activity).getNextStartedActivityForResult().intent.getAction());
        assertEquals(1, shadowOf(rig.adapter.getBluetoothLeScanner()).getScanCallbacks().size());

        Tools.searchBluetooth(false, rig.activity);
        assertTrue(shadowOf(rig.adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    /**
     * A null answer means the guitar never notifies, so the app must settle on the old protocol
     * and mark the guitar connected in the list.
     */
    @Test
    public void silentGuitarConnectsOnTheOldProtocol() {
        rig.searchAndConnect(null);

        assertEquals("cc.NativeBridge.onBluetoothList({\"list\":["
                + "{\"address\":\"AA:BB:CC:DD:EE:01\",\"name\":\"GEEK-01\",\"isConnected\":true}]})", lastScript());
        assertTrue(BTState.isConnected);
        assertFalse(BTState.isBleNewProtocol);
        // GuitarConnector keeps its own protocol flag, which must agree with BTState.
        assertFalse(GuitarConnector.mBleProtocolNew);
        // the reset frame: 64 bytes of the old protocol
        assertEquals(4, rig.takePackets(4).size());
    }

    @Test
    public void guitarConnectedWithoutASearchIsKeptResetAndDisconnected() {
        // No search ran, so nothing is listed; the rig waits for an empty-list script instead of
        // one marking the guitar connected.
        rig.connect(MAC, null, "onBluetoothList({\"list\":[]})");

        assertTrue(BTState.isConnected);
        assertArrayEquals(allOffOldFrame(), join(rig.takePackets(4)));
        // Counted after connecting, so the check below sees only what the disconnect adds: exactly
        // one script.
        int before = scripts().size();
        Tools.disconBluetooth();
        assertEquals(before + 1, scripts().size());
    }

    @Test
    public void failedConnectLeavesTheGuitarUnconnectedAndOutOfTheNextList() {
        Tools.searchBluetooth(true, rig.activity);
        rig.advertise(MAC, "GEEK-01");
        // Posted with only mac and name set and its other fields left at their defaults, this
        // event must leave GEEK-01 unconnected.
        BleDeviceConnect failed = new BleDeviceConnect();
        failed.mac = MAC;
        failed.name = "GEEK-01";

        EventBus.getDefault().post(failed);
        // The guitar is the only entry, so no "true" anywhere means it is not marked connected.
        assertFalse(lastScript().contains("true"));
        rig.advertise("AA:BB:CC:DD:EE:02", "GEEK-02");

        assertEquals("cc.NativeBridge.onBluetoothList({\"list\":["
                + "{\"address\":\"AA:BB:CC:DD:EE:01\",\"name\":\"GEEK-01\",\"isConnected\":false},"
                + "{\"address\":\"AA:BB:CC:DD:EE:02\",\"name\":\"GEEK-02\",\"isConnected\":false}]})", lastScript());
    }

    @Test
    public void guitarAnsweringAbConnectsOnTheNewProtocol() {
        // Answering 0xAB to the enabled notification must switch both flags to the new protocol,
        // whose reset frame is a single 20-byte packet.
        rig.searchAndConnect(new byte[]{(byte) 0xAB});

        assertTrue(BTState.isBleNewProtocol);
        assertTrue(GuitarConnector.mBleProtocolNew);
        assertEquals(20, rig.takePackets(1).get(0).length);
    }

    @Test
    public void connectingAnotherGuitarClosesTheFirstAndResetsTheSecond() {
        Tools.searchBluetooth(true, rig.activity);
        rig.advertise(MAC, "GEEK-01");
        rig.advertise("AA:BB:CC:DD:EE:02", "GEEK-02");
        rig.connect(MAC, null);
        // Drains the first guitar's reset frame so the final takePackets sees only the frames
        // written after the second connect.
        rig.takePackets(4);
        BluetoothGatt first = rig.gatt;

        // Connecting the second guitar must close the first gatt, move the connected flag in the
        // list, and write a full reset to the new guitar.
        rig.connect("AA:BB:CC:DD:EE:02", null);

        assertTrue(shadowOf(first).isClosed());
        assertEquals("cc.NativeBridge.onBluetoothList({\"list\":["
                + "{\"address\":\"AA:BB:CC:DD:EE:01\",\"name\":\"GEEK-01\",\"isConnected\":false},"
                + "{\"address\":\"AA:BB:CC:DD:EE:02\",\"name\":\"GEEK-02\",\"isConnected\":true}]})", lastScript());
        assertArrayEquals(allOffOldFrame(), join(rig.takePackets(4)));
    }

    @Test
    public void guitarConnectedAgainAfterDroppingTheLinkGetsTheResetFrameAgain() {
        rig.searchAndConnect(null);
        rig.takePackets(4);
        // The guitar drops the link without the app asking; the reconnect must still get the
        // all-off frame, not be treated as already reset.
        shadowOf(rig.gatt).notifyDisconnection(MAC);

        rig.connect(MAC, null);

        assertArrayEquals(allOffOldFrame(), join(rig.takePackets(4)));
    }

    @Test
    public void disconnectTellsTheGameOnceWithNothingConnected() {
        rig.searchAndConnect(null);
        // Counted after connecting, so exactly one script is expected from the disconnect.
        int before = scripts().size();

        Tools.disconBluetooth();

        assertEquals(before + 1, scripts().size());
        assertTrue(lastScript().contains("\"isConnected\":false"));
        assertTrue(shadowOf(rig.gatt).isClosed());
    }

    /**
     * A link dropped by the guitar must reach the game as one script showing nothing connected.
     */
    @Test
    public void guitarDroppingTheLinkTellsTheGame() {
        rig.searchAndConnect(null);
        int before = scripts().size();

        shadowOf(rig.gatt).notifyDisconnection(MAC);

        assertEquals(before + 1, scripts().size());
        assertTrue(lastScript().contains("\"isConnected\":false"));
    }
}
