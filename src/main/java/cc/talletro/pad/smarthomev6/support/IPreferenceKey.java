/*
 * Names the shared-preferences file and the keys that Preference reads and writes for device id,
 * remote mode and remote URL.
 */
package cc.talletro.pad.smarthomev6.support;

public interface IPreferenceKey {
    /**
     * SP 存放文件
     */
    String P_KEY_PREFERENCE = "preference";

    /**
     * 设备ID
     */
    String P_KEY_DEVICE_ID = "key_device_id";

    /**
     * 是否开启远程模式
     */
    String P_KEY_REMOTE_MODE = "key_remote_mode";

    /**
     * 远程模式的地址
     */
    String  P_KEY_REMOTE_URL = "key_remote_url";

}
