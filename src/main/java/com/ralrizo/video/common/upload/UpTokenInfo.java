/*
 * Serializable holder for an upload token, object key and picture token.
 */
package com.ralrizo.video.common.upload;

import java.io.Serializable;

public class UpTokenInfo implements Serializable {
    public String uptoken;
    public String key;
    public String pictoken;
}
