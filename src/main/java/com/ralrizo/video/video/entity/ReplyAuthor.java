/*
 * Exposes the nick and vippic that a reply copies from whoever it answers.
 */
package com.ralrizo.video.video.entity;

public interface ReplyAuthor {
    String getNick();
    String getVippic();
}
