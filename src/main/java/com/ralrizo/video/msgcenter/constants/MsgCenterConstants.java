/*
 * Holds six public string constants, KEY_1 through KEY_6, with no logic of their own.
 */
package com.ralrizo.video.msgcenter.constants;

public class MsgCenterConstants {

    public static final String KEY_1 = "7rnanj22c60h";
    public static final String KEY_2 = "syvp1amt8te4";
    public static final String KEY_3 = "qnunrs3uxx99";
    public static final String KEY_4 = "zaxoh64ru2nh";
    public static final String KEY_5 = "g5r5wnswjg47";
    public static final String KEY_6 = "e6n0r4xrvdca";

}
