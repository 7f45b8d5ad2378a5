package com.quasalin.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Gson 工具类
 **/
public final class GsonUtils {
    private static final Gson gson = new GsonBuilder()
            .disableHtmlEscaping()
            .create();

    private static final TypeToken<List<Object>> LIST_OBJECT_REF =
            new TypeToken<List<Object>>() {
            };

    public static String toJSONString(Object object) {
        return gson.toJson(object);
    }

    public static <T> T toJavaObject(String value, Class<T> clazz) {
        return gson.fromJson(value, clazz);
    }

    public static <T> List<T> toList(String value, Class<?> clazz) {
        return toList(value);
    }

    public static <T> Map<String, T> toMap(String value, Class<T> clazz) {
        // A hand-built type for Map<String, clazz>, so Gson converts each value to clazz.
        ParameterizedType type = new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return new Type[]{String.class, clazz};
            }

            @Override
            public Type getRawType() {
                return Map.class;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }
        };

        // Parse failures are rethrown wrapped in an unchecked RuntimeException.
        try {
            return gson.fromJson(value, type);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Elements come back as Gson's defaults for Object: numbers as Double, objects as maps.
     */
    private static <T> List<T> toList(String value) {
        try {
            return gson.fromJson(value, LIST_OBJECT_REF.getType());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
