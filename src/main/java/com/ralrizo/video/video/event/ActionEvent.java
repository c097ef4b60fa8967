package com.ralrizo.video.video.event;

/**
 * Posted on the EventBus when the rolling comments of a short video have all been shown; the
 * short-video page then loads the next page of comments.
 */
public class ActionEvent {
}
