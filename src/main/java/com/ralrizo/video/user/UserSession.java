/*
 * Contract for saving, loading, checking and clearing the current user session.
 */
package com.ralrizo.video.user;

public interface UserSession {
    User getUser();

    void setUser(User user);

    User loadUser();

    void clear();

    boolean hasStoredUser();
}
