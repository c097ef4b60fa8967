/*
 * Empty class with no members and no behavior.
 */
package com.ralrizo.video.video.presenter;

public class PlaceholderComponent {
}
