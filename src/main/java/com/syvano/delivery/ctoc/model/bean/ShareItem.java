/*
 * Pairs a name with an int type; the constructor accepts any int, not only the two constants.
 */
package com.syvano.delivery.ctoc.model.bean;

public class ShareItem {
    public static final int SHARE_TO_USER = 1;
    public static final int SHARE_TO_RIDER = 2;
    public int type;
    public String name;

    public ShareItem(int type, String name) {
        this.type = type;
        this.name = name;
    }
}
