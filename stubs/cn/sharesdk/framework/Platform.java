// Stand-in for the ShareSDK sign-in SDK, which can't be had here. showUser stands for the user
// authorising in the QQ or WeChat app: it completes when the PlatformDb holds a user id and fails
// when it holds none. removeAccount empties the PlatformDb.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    private static final int ACTION_USER_INFO = 1;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disabled) {
    }

    public void showUser(String account) {
        if (listener == null) {
            return;
        }
        if (db.getUserId() != null) {
            listener.onComplete(this, ACTION_USER_INFO, new HashMap<>(db.values));
        } else {
            listener.onError(this, ACTION_USER_INFO, new IllegalStateException(name + ": no account authorised"));
        }
    }

    public void removeAccount(boolean removeCookie) {
        db.values.clear();
    }
}
