/*
 * Callback contract for an asynchronous presenter task: onComplete on success, onFailure with a
 * message otherwise.
 */
package com.ralrizo.video.home.presenter;

public interface PresenterCallback {

    public void onComplete();

    public void onFailure(String message);
}
