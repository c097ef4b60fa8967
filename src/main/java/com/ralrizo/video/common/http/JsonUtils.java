/*
 * Static facade over one shared Gson for parsing and writing JSON. The fromJson, parseObject,
 * parseList and toJson methods delegate to gson(), so they share one configuration. parseList
 * builds a parameterized List type so that elements come back as the given class. The two
 * formatting methods re-parse JSON into a tree and print it with a separate pretty-printing Gson.
 */
package com.ralrizo.video.common.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;

/**
 * wrapper to reuse a gson'e instance..
 */
public class JsonUtils {

    private static Gson gson(){
        return GsonHolder.gson;
    }

    /**
     * Holder idiom: the JVM initializes this class, and so creates the Gson, only on the first
     * gson() call, and class initialization runs once even when several threads race to it.
     */
    private static class GsonHolder {
        private static Gson gson = new Gson();
    }

    public static <T> T fromJson(String json, Class<T> classOfT) throws JsonIOException,
        JsonSyntaxException {
        return gson().fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return gson().fromJson(json, typeOfT);
    }

    public static <T> T fromJson(JsonReader reader, Type typeOfT) throws JsonIOException,
        JsonSyntaxException {

        return gson().fromJson(reader, typeOfT);
    }

    public static <T> T fromJson(Reader json, Class<T> classOfT) throws JsonSyntaxException,
        JsonIOException {
        return gson().fromJson(json, classOfT);
    }

    public static <T> T fromJson(Reader json, Type typeOfT) throws JsonIOException,
        JsonSyntaxException {
        return gson().fromJson(json, typeOfT);
    }

    /**
     * Same as fromJson(String, Class).
     */
    public static <T> T parseObject(String json, Class<T> classOfT) throws JsonSyntaxException {
        return gson().fromJson(json, classOfT);
    }

    /**
     * Parses a JSON array whose elements are classOfT objects.
     */
    public static <T> List<T> parseList(String json, Class<T> classOfT) throws JsonSyntaxException {
        // Example: parseList("[{\"a\":1}]", Item.class) yields List<Item>; passing List.class
        // alone would erase the element type, and Gson would fill the list with its default map
        // objects.
        return gson().fromJson(json, TypeToken.getParameterized(List.class, classOfT).getType());
    }

    /**
     * Same as parseList.
     */
    public static <T> List<T> fromJsonList(String json, Class<T> classOfT) throws JsonSyntaxException {
        return parseList(json, classOfT);
    }

    public static String toJson(Object src) {
        return gson().toJson(src);
    }

    public static String toJson(Object src, Type typeOfSrc) {
        return gson().toJson(src, typeOfSrc);
    }

    /**
     * When parsing or printing throws, the exception is swallowed and the input string is returned
     * unchanged.
     */
    public static String formatJson(String json) {
        String jsonFormatted = json;
        try {
            JsonElement parsedEl = new JsonParser().parse(json);
            jsonFormatted = PrettyGsonHolder.getGson().toJson(parsedEl);
        } catch (Exception e) {
        }

        return jsonFormatted;
    }

    public static String toFormattedJson(Object src) {
        String fJson;
        try {
            String json = toJson(src);
            JsonElement parsedEl = new JsonParser().parse(json);
            fJson = PrettyGsonHolder.getGson().toJson(parsedEl);
        } catch (Exception e) {
            // On failure the exception message, which can be null, is returned in place of JSON,
            // so the result's type alone does not tell output from error.
            fJson = e.getMessage();
        }

        return fJson;
    }

}
