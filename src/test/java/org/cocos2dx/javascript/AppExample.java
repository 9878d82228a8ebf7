package org.cocos2dx.javascript;

import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import java.util.List;

import org.cocos2dx.util.BlueToothUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Android starts MyApplication and AppActivity from the manifest, then the game's calls
 * are made once with a simulated guitar "GEEK-01". Prints each script the game would get and the
 * bytes the guitar receives. Run it with: mvn -q test -Dtest=AppExample
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {
    private final GuitarRig rig = new GuitarRig();
    private int shown;

    private void show(String step, int packets) {
        System.out.println("== " + step);
        List<String> scripts = GuitarRig.scripts();
        for (; shown < scripts.size(); shown++) {
            System.out.println("game gets:   " + scripts.get(shown));
        }
        for (byte[] packet : rig.takePackets(packets)) {
            System.out.println("guitar gets: " + BlueToothUtil.bytesToHexString(packet));
        }
    }

    @Test
    public void run() {
        System.out.println("== started: " + AppActivity.activity);
        rig.searchAndConnect(null);
        show("Tools.searchBluetooth(true, AppActivity.activity), Tools.connectBluetooth(\"" + GuitarRig.MAC + "\", ...)", 4);

        Tools.sendLedNotes("[{\"string\":0,\"fret\":1},{\"string\":5,\"fret\":24}]", "0");
        show("Tools.sendLedNotes(two lights, \"0\")", 4);

        Tools.disconBluetooth();
        show("Tools.disconBluetooth()", 0);

        PlatformDb db = ShareSDK.getPlatform(QQ.NAME).getDb();
        db.put(PlatformDb.KEY_USER_ID, "10001");
        db.put(PlatformDb.KEY_NICKNAME, "player");
        db.put(PlatformDb.KEY_ICON, "http://img.test/player.png");
        db.put("unionid", "union-10001");
        Tools.loginWithQQ();
        show("Tools.loginWithQQ()", 0);
        rig.close();
    }
}
