package com.ralrizo.video.common.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Holds a Gson that writes indented JSON, for logs and debugging output.
 */
public class PrettyGsonHolder {
    private static Gson gson = null;

    private PrettyGsonHolder() {
    }

    public static synchronized Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().setPrettyPrinting().create();
        }
        return gson;
    }
}
