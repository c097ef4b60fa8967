/*
 * Defines two int type codes: TYPE_FIRST is 0, TYPE_SECOND is 1.
 */
package com.ralrizo.video.video.constants;

public class VideoConstants {
    public final static int TYPE_FIRST       = 0;
    public final static int TYPE_SECOND      = 1;

}
