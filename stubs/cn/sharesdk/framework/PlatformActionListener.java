// Stand-in for the ShareSDK sign-in SDK, which can't be had here: the listener a login reports to.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> values);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
