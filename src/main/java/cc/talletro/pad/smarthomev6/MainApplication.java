/*
 * Stores the running Application in a static field during onCreate, so code with no context can
 * fetch it through getApplication, which returns null before then.
 */
package cc.talletro.pad.smarthomev6;

import android.app.Application;

/**
 * Keeps its own instance so that Preference can reach a context without being handed one.
 */
public class MainApplication extends Application {

    private static MainApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }

    public static MainApplication getApplication() {
        return application;
    }
}
