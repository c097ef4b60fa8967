/*
 * Builds one shared Gson on the first getGson call and returns that same instance on every later
 * call.
 */
package com.ralrizo.video.common.http;

import com.google.gson.FieldNamingPolicy;

/**
 * Holds a GSON instance
 */
public class GsonHolder {
    private static com.google.gson.Gson gson = null;

    private GsonHolder() {
    }

    public static com.google.gson.Gson getGson(){
        if(gson == null){

            // Underscore naming maps a Java field such as videoTitle to the JSON key video_title,
            // and Date values go through Gson's DateTypeAdapter.
            gson = new com.google.gson.GsonBuilder().setPrettyPrinting().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .registerTypeAdapter(java.util.Date.class, new com.google.gson.internal.bind.DateTypeAdapter())
                    .create();
        }
        return gson;
    }
}
