/*
 * Lazily created singleton over one private SharedPreferences file named by IPreferenceKey. Each
 * save goes through one shared editor and is committed before it returns. Each getter supplies its
 * own default when the key is absent. TestActivity writes the remote values, and HttpUrlKey reads
 * them to choose the start page.
 */
package cc.talletro.pad.smarthomev6.support;

import android.content.Context;
import android.content.SharedPreferences;

import cc.talletro.pad.smarthomev6.MainApplication;

public class Preference {

    private final Context mContext;
    private final SharedPreferences mPreferences;
    private final SharedPreferences.Editor mEditor;

    private static Preference mInstance;

    /**
     * Creates the instance on first use with no locking, so the first call should come after the
     * application object exists.
     */
    public static Preference getPreferences(){
        if(mInstance == null){
            mInstance = new Preference();
        }
        return mInstance;
    }

    private Preference(){
        // Uses the application context, so the singleton holds no reference to any activity.
        mContext = MainApplication.getApplication();
        mPreferences = mContext.getSharedPreferences(IPreferenceKey.P_KEY_PREFERENCE,Context.MODE_PRIVATE);
        // One editor is created once and reused by every save method; each save commits just its
        // own key.
        mEditor = mPreferences.edit();
    }

    /**
     * 保存设备ID
     * @param deviceId
     */
    public void saveDeviceID(String deviceId){
        mEditor.putString(IPreferenceKey.P_KEY_DEVICE_ID,deviceId).commit();
    }

    public String getDeviceID(){
        // An empty string is returned when no device id has been saved.
        return mPreferences.getString(IPreferenceKey.P_KEY_DEVICE_ID,"");
    }

    /**
     * 保存设置远程模式
     * @param isRemote
     */
    public void saveRemoteMode(boolean isRemote){
        mEditor.putBoolean(IPreferenceKey.P_KEY_REMOTE_MODE,isRemote).commit();
    }

    public boolean getRemoteMode(){
        // Remote mode stays off until it is saved as true, so by default the bundled page is used.
        return mPreferences.getBoolean(IPreferenceKey.P_KEY_REMOTE_MODE,false);
    }

    public void saveRemoteUrl(String url){
        mEditor.putString(IPreferenceKey.P_KEY_REMOTE_URL,url).commit();
    }

    public String getRemoteUrl(){
        return mPreferences.getString(IPreferenceKey.P_KEY_REMOTE_URL, HttpUrlKey.DEFAULT_REMOTE_URL_BASE);
    }

}
