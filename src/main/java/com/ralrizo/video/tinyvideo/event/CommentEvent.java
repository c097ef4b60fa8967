package com.ralrizo.video.tinyvideo.event;

import com.ralrizo.video.tinyvideo.model.Item2;

/**
 * Posted when the comment button of a short video is tapped. It is an Item2, so the screens that
 * subscribe to Item2 open (selected) or close their comment sheet on it.
 */
public class CommentEvent extends Item2 {
}
