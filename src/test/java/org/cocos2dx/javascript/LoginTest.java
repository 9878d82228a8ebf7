/*
 * Fills ShareSDK's PlatformDb for QQ or WeChat with a user's fields, then checks the JSON that
 * Tools passes to the game through cc.NativeBridge.loginSuccess, or the empty string passed to
 * loginFail. The expected success map renames the stored fields: the icon becomes userImageURL and
 * unionid becomes openID, with type naming the platform. tearDown logs out so an authorised
 * account cannot carry into the next test.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.GuitarRig.lastScript;
import static org.junit.Assert.assertEquals;

import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 7 and 8: logging in with QQ or WeChat, and out of both. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final GuitarRig rig = new GuitarRig();

    @After
    public void tearDown() {
        Tools.loginOut();
        rig.close();
    }

    private static void authorise(String platform, String nickname) {
        PlatformDb db = ShareSDK.getPlatform(platform).getDb();
        db.put(PlatformDb.KEY_USER_ID, "id-" + nickname);
        db.put(PlatformDb.KEY_NICKNAME, nickname);
        db.put(PlatformDb.KEY_ICON, "http://img.test/" + nickname + ".png");
        db.put("unionid", "union-" + nickname);
    }

    private static Map<String, String> loginSuccess(String type, String nickname) {
        Map<String, String> result = new HashMap<>();
        result.put("userImageURL", "http://img.test/" + nickname + ".png");
        result.put("nickname", nickname);
        result.put("type", type);
        result.put("openID", "union-" + nickname);
        return result;
    }

    /**
     * Checks the prefix, strips it and the closing parenthesis, and parses the rest as a Map, so
     * key order does not matter; all values are strings, so it can equal the HashMap from
     * loginSuccess.
     */
    private static Map<?, ?> loginSuccessSent() {
        String script = lastScript();
        String prefix = "cc.NativeBridge.loginSuccess(";
        assertEquals(prefix, script.substring(0, prefix.length()));
        return new Gson().fromJson(script.substring(prefix.length(), script.length() - 1), Map.class);
    }

    @Test
    public void authorisedAccountsLogIn() {
        authorise(QQ.NAME, "qqUser");
        authorise(Wechat.NAME, "weChatUser");

        Tools.loginWithQQ();
        assertEquals(loginSuccess("QQ", "qqUser"), loginSuccessSent());
        Tools.loginWithWeChat();
        assertEquals(loginSuccess("WeChat", "weChatUser"), loginSuccessSent());
    }

    /**
     * Nothing was put in the QQ PlatformDb, so the login must fail with an empty string.
     */
    @Test
    public void noAccountFails() {
        Tools.loginWithQQ();
        assertEquals("cc.NativeBridge.loginFail(\"\")", lastScript());
    }

    @Test
    public void afterLoginOutBothMustBeAuthorisedAgain() {
        authorise(QQ.NAME, "qqUser");
        authorise(Wechat.NAME, "weChatUser");

        // Logging out must clear both platforms' stored accounts, so both logins then fail.
        Tools.loginOut();

        Tools.loginWithQQ();
        assertEquals("cc.NativeBridge.loginFail(\"\")", lastScript());
        Tools.loginWithWeChat();
        assertEquals("cc.NativeBridge.loginFail(\"\")", lastScript());
    }
}
