/*
 * Holds the Application in a static field so code without its own Context can get the application
 * context once setApplication has run.
 */
package org.cocos2dx.application;

import android.app.Application;
import android.content.Context;

public class ContextKeeper {
    private static Application mApplication;

    public static void setApplication(Application application){
        mApplication = application;
    }


    public static Context getContext(){
        // Fails loudly instead of returning null, so a call made before MyApplication.onCreate
        // shows up at once.
        if(mApplication==null){
            throw  new RuntimeException("ContextKeeper.mApplication is null");
        }
        return mApplication.getApplicationContext();
    }
}
