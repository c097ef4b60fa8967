package com.ralrizo.video.tinyvideo.event;

import com.ralrizo.video.tinyvideo.model.CommentSheetEvent;

/**
 * Posted when the comment button of a short video is tapped. It is an CommentSheetEvent, so the screens that
 * subscribe to CommentSheetEvent open (selected) or close their comment sheet on it.
 */
public class CommentEvent extends CommentSheetEvent {
}
