/*
 * Declares an empty public class with no state or behavior.
 */
package com.ralrizo.video.login.social;

public class SocialPlatform {
}
