/*
 * Event pairing a boolean flag with a tag string that receivers test through hasTag.
 */
package com.ralrizo.video.video.event;

public class FlagTagEvent {
    boolean flag;
    String tag;

    public boolean isFlag() {
        return flag;
    }

    /**
     * tag_ must be non-null; a stored null tag never matches.
     */
    public boolean hasTag(String tag_) {
        return tag_.equals(tag);
    }


    public FlagTagEvent(boolean flag, String tag) {
        this.flag = flag;
        this.tag = tag;
    }
}
