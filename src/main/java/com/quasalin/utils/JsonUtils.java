package com.quasalin.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberStrategy;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Gson 工具类
 **/
public final class JsonUtils {
    private static final Gson gson = new GsonBuilder()
            .disableHtmlEscaping()
            .create();

    /**
     * Untyped numbers become Integer when whole and within int range, Long when whole beyond it,
     * and Double otherwise.
     */
    private static final ToNumberStrategy INT_LONG_OR_DOUBLE = in -> {
        String number = in.nextString();
        try {
            long value = Long.parseLong(number);
            if (value == (int) value) {
                return (int) value;
            }
            return value;
        } catch (NumberFormatException e) {
            return Double.parseDouble(number);
        }
    };

    private static final Gson mapGson = gson.newBuilder()
            .setObjectToNumberStrategy(INT_LONG_OR_DOUBLE)
            .create();

    private static final TypeToken<Map<String, Object>> MAP_OBJECT_REF =
            new TypeToken<Map<String, Object>>() {
            };

    public static String toJSONString(Object object) {
        return gson.toJson(object);
    }

    public static <T> T toJavaObject(String value, Class<T> clazz) {
        return gson.fromJson(value, clazz);
    }

    public static <T> List<T> toList(String value, Class<?> clazz) {
        return toList(value, TypeToken.getParameterized(List.class, clazz).getType());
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
     * Elements come back as the element class of the given list type, e.g. AdConfig for
     * List<AdConfig>.
     */
    private static <T> List<T> toList(String value, Type type) {
        try {
            return gson.fromJson(value, type);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Parses a JSON object. Nested objects come back as maps, and numbers as INT_LONG_OR_DOUBLE
     * reads them. Parse failures are rethrown wrapped in an unchecked RuntimeException.
     */
    public static Map<String, Object> parseToMap(String value) {
        try {
            return mapGson.fromJson(value, MAP_OBJECT_REF.getType());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
