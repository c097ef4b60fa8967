package com.ralrizo.video.base.utils;

/**
 * Marks a class whose state is stored and read back as JSON.
 */
public interface JsonModel {
}
