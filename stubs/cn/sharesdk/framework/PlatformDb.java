// Stand-in for the ShareSDK sign-in SDK, which can't be had here: the account a platform holds.
// put(key, value) is the only way an account gets in (a test's or the example's own call).
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
    public static final String KEY_TOKEN = "token";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_ICON = "icon";
    public static final String KEY_USER_ID = "userID";
    public static final String KEY_NICKNAME = "nickname";

    final HashMap<String, Object> values = new HashMap<>();

    public String getToken() {
        return get(KEY_TOKEN);
    }

    public String getUserGender() {
        return get(KEY_GENDER);
    }

    public String getUserIcon() {
        return get(KEY_ICON);
    }

    public String getUserId() {
        return get(KEY_USER_ID);
    }

    public String getUserName() {
        return get(KEY_NICKNAME);
    }

    public String get(String key) {
        Object value = values.get(key);
        return value == null ? null : value.toString();
    }

    public void put(String key, String value) {
        values.put(key, value);
    }
}
