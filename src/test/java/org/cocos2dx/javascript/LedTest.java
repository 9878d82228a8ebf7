/*
 * Checks the frames written to ffe1 for the game's notes and for a reset, on both protocols.
 * Old-protocol frames are 64 bytes sent as packets of 20, 20, 20 and 4; new-protocol frames are
 * one 20-byte packet. Each test first drains the reset frame sent on connecting, so the following
 * takePackets sees only the frames under test.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.GuitarRig.allOffOldFrame;
import static org.cocos2dx.javascript.GuitarRig.join;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 5 and 6: the game's notes, and the reset, as written to the guitar's ffe1 characteristic. */
@RunWith(RobolectricTestRunner.class)
public class LedTest {
    private static final String NOTES = "[{\"string\":0,\"fret\":1},{\"string\":5,\"fret\":24}]";
    private final GuitarRig rig = new GuitarRig();

    @After
    public void tearDown() {
        rig.close();
    }

    @Test
    public void notesLightTheOldProtocolGuitar() {
        rig.searchAndConnect(null);
        rig.takePackets(4);

        Tools.sendLedNotes(NOTES, "0");

        List<byte[]> packets = rig.takePackets(4);
        assertEquals(Arrays.asList(20, 20, 20, 4),
                Arrays.asList(packets.get(0).length, packets.get(1).length, packets.get(2).length, packets.get(3).length));
        byte[] expected = allOffOldFrame();
        // In the second half each byte is one fret with bit 7 set; string 0 on fret 1 sets bit 0,
        // giving 0x80 | 0x01 = 0x81 at byte 33.
        expected[32 + 1] = (byte) 0x81;
        // String 5 on fret 24 sets bit 5: 0x80 | 0x20 = 0xA0 at byte 56.
        expected[32 + 24] = (byte) 0xA0;
        assertArrayEquals(expected, join(packets));
    }

    @Test
    public void notesLightTheNewProtocolGuitarWithinItsFretboard() {
        rig.searchAndConnect(new byte[]{(byte) 0xAA});
        rig.takePackets(1);

        // Only the first two notes are on the fretboard; string 6, fret 25 and fret -1 must leave
        // no trace in the frame.
        Tools.sendLedNotes("[{\"string\":0,\"fret\":1},{\"string\":5,\"fret\":24},"
                + "{\"string\":6,\"fret\":3},{\"string\":2,\"fret\":25},{\"string\":1,\"fret\":-1}]", "0");

        byte[] frame = rig.takePackets(1).get(0);
        // Byte 0 may be any value from F0 to F9, so it is copied into the expected frame instead
        // of fixed.
        assertTrue((frame[0] & 0xFF) >= 0xF0 && (frame[0] & 0xFF) <= 0xF9);
        byte[] expected = new byte[20];
        expected[0] = frame[0];
        expected[1] = 0x40;
        expected[19] = 0x07;
        assertArrayEquals(expected, frame);
    }

    @Test
    public void aNewerFrameReplacesOneStillWaiting() {
        rig.searchAndConnect(null);
        rig.takePackets(4);

        Tools.sendLedNotes(NOTES, "0");
        // Sent before the first frame can go out, so only the last 64 bytes written are checked:
        // string 1 on fret 2 gives 0x80 | 0x02 = 0x82 at byte 34.
        Tools.sendLedNotes("[{\"string\":1,\"fret\":2}]", "0");

        byte[] sent = join(rig.takePackets(4));
        byte[] expected = allOffOldFrame();
        expected[32 + 2] = (byte) 0x82;
        assertArrayEquals(expected, Arrays.copyOfRange(sent, sent.length - 64, sent.length));
    }

    @Test
    public void resetWritesTheAllOffFrameAndASameFrameIsWrittenOnce() {
        rig.searchAndConnect(null);
        assertArrayEquals(allOffOldFrame(), join(rig.takePackets(4)));
        Tools.sendLedNotes(NOTES, "0");
        rig.takePackets(4);

        // These notes match the frame already written, so they must add nothing, and the four
        // packets taken are the reset's all-off frame alone.
        Tools.sendLedNotes(NOTES, "0");
        Tools.sendResetLeds();

        List<byte[]> packets = rig.takePackets(4);
        assertEquals(4, packets.size());
        assertArrayEquals(allOffOldFrame(), join(packets));
    }
}
