/*
 * Push message payload mapped from JSON: action holds a PushActionType code, and link holds the
 * URI to open.
 */
package com.ralrizo.video.push.notify;

import java.io.Serializable;

public class PushMessageEntity implements Serializable {
    public String msgid;
    public int action;
    public String link;
    public String content;
    public String ticker;
    public String title;
    public String imageUrl;
    private static final long serialVersionUID = -7197000627666072979L;
}
