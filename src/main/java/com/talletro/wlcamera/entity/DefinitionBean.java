/*
 * Holds a numeric definition level with a display label chosen from it. Values 1, 2 and 3 each get
 * a fixed label, and any other value gets none.
 */
package com.talletro.wlcamera.entity;

public class DefinitionBean {
    public String name;
    public int value;

    public DefinitionBean(int value) {
        this.value = value;
        name = getNameResByValue(value);
    }

    public static String getNameResByValue(int value) {
        if (value == 1) {
            return "标清";
        } else if (value == 2) {
            return "高清";
        } else if (value == 3) {
            return "超清";
        }
        return "";
    }
}
