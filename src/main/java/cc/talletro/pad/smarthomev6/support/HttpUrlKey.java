/*
 * Holds page base paths and picks the start page: the saved remote URL when remote mode is on,
 * else the bundled asset page.
 */
package cc.talletro.pad.smarthomev6.support;

public class HttpUrlKey {

    // 页面访问的跟路径
    public static String URL_BASE = "file:///android_asset/h5";

    public static String DEFAULT_REMOTE_URL_BASE = "http://172.18.2.293:8080";


    public static String getIndexUrl(){
        return Preference.getPreferences().getRemoteMode()? Preference.getPreferences().getRemoteUrl(): URL_BASE+"/dist/index.html";
    }
}
