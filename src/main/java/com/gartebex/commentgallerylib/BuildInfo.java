/*
 * Fixed build constants for this library: application id, version code and name, a release build
 * type, debugging off and an empty flavor.
 */
package com.gartebex.commentgallerylib;

public final class BuildInfo {

	public static final String APPLICATION_ID = "com.gartebex.commentgallerylib";
	public static final int VERSION_CODE = 20;
	public static final String BUILD_TYPE = "release";
	public static final boolean DEBUG = false;
	public static final String FLAVOR = "";
	public static final String VERSION_NAME = "1.0.0.1";

}
