/*
 * Groups popup configs into the initiate and quit lists of PopupDetailEntity items.
 */
package com.ralrizo.video.home.entity;

import java.io.Serializable;
import java.util.List;

public class PopupEntity implements Serializable {
	public List<PopupDetailEntity> initiate;
	public List<PopupDetailEntity> quit;
}
