/*
 * Stand-in for OkGo 3.x (com.lzy.okgo), not served by any registry here: a small working
 * replacement on OkHttp 3.12. Transfer progress: fraction runs from 0 to 1; filePath is the file
 * being written by a download (null for uploads).
 */
package com.lzy.okgo.model;

public class Progress {

    public float fraction;
    public String filePath;

    public Progress(float fraction, String filePath) {
        this.fraction = fraction;
        this.filePath = filePath;
    }
}
