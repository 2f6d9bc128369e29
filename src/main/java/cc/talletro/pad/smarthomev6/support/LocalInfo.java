/*
 * Plain holder of client and device details, with fixed defaults for the operating system, country
 * code, market and partner id.
 */
package cc.talletro.pad.smarthomev6.support;

/**
 * @desc 本地信息
 */

public class LocalInfo {
    public String imei;
    public String appID;
    public String os = "android";
    public String osVersion;
    public String countryCode = "+86";
    public String appVersion;
    public String appLang;

    public String market = "talletro";
    public String partnerId = "YOUR_PARTNER_ID";
}
