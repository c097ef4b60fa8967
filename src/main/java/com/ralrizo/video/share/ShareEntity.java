package com.ralrizo.video.share;

import java.io.Serializable;

/**
 * What to share and how it went: built by the app or parsed from a web page's share request
 * (JSON with the same field names).
 */
public class ShareEntity implements Serializable {
    /** Share text / card title. */
    public String title;
    /** Card description. */
    public String description;
    /** Link the card opens. */
    public String sharelink;
    /** Thumbnail or image URL. */
    public String pic;
    /** SHARE_MEDIA name of the channel, e.g. "WEIXIN". */
    public String platformName;
    /** "web" (link card) or "image_text" (image with text). */
    public String share_type;
    /** Channel tag of an image share, part of the cached image's file name. */
    public String type_channel;
    /** Mini-program path. */
    public String extra;
    /** Result of the share, e.g. "success". */
    public String state;
    /** Page the share was made from. */
    public String position;
    /** Local file that was shared. */
    public String shareFilePath;
}
