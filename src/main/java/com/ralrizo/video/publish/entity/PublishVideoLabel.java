package com.ralrizo.video.publish.entity;

import com.ralrizo.video.base.BaseEntityData;

/**
 * Video label.
 */
public class PublishVideoLabel extends BaseEntityData
{
	/**
	 * Label id.
	 */
	public int labelId;

	/**
	 * Is selected.
	 */
	public boolean isSelected;

	/**
	 * Content.
	 */
	public String labelContent;
}
