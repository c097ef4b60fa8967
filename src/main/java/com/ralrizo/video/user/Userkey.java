/*
 * Preference key names for the separate-key user layout that UserManager.loadUser reads.
 */
package com.ralrizo.video.user;

enum Userkey {
    UserName("userName"),
    UId("uid"),
    Sid("sid"),
    Phone("phone"),
    Time("time"),
    Status("mediaStatus"),
    Nredpf("nredpf");
    String key;

    Userkey(String key) {
        this.key = key;
    }
}
