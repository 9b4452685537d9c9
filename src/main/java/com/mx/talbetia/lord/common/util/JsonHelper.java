/*
 * Converts between JSON text and plain Java values with Gson. fromJson walks the parsed tree
 * recursively, so nested objects and arrays keep their shape as nested maps and lists.
 */
package com.mx.talbetia.lord.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;
import java.util.Map;

public class JsonHelper {

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }

    /** JSON 转成 LinkedHashTreeMap（对象）、ArrayList（数组）和 String（其余的值） */
    public static Object fromJson(String json) {
        return toObject(JsonParser.parseString(json));
    }

    private static Object toObject(JsonElement element) {
        if (element.isJsonObject()) {
            // Keys keep the order in which the JSON lists them.
            LinkedHashTreeMap<String, Object> map = new LinkedHashTreeMap<String, Object>();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), toObject(entry.getValue()));
            }
            return map;
        }
        if (element.isJsonArray()) {
            ArrayList<Object> list = new ArrayList<Object>();
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(toObject(item));
            }
            return list;
        }
        // Numbers and booleans come back as strings, so {"id":112} gives "112", and JSON null
        // gives a Java null.
        return element.isJsonNull() ? null : element.getAsString();
    }
}
