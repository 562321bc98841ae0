/*
 * Builds a new bean from JSON text by reflection: read checks the text, fill creates the instance
 * and walks its fields, and convert turns each value into the field's type, calling fill again for
 * nested objects and itself for array elements. Bad syntax, unconvertible values and classes
 * without a no-argument constructor all surface as JSONParseException with code -1.
 */
package cn.briletia.common.json;

import cn.briletia.common.exception.JSONParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Maps a JSON object onto a bean's fields by name, public or private, inherited ones included.
 * Keys without a field are ignored, and a missing key or a null leaves the field as it is. Numbers
 * and strings are converted into each other as the field needs; nested objects and arrays fill
 * bean fields and bean arrays.
 */
public class JSONParser {

    public static <T extends JSONBean> T parse(Class<T> cls, String json) throws JSONParseException {
        return read(cls, json);
    }

    private static <T> T read(Class<T> cls, String json) throws JSONParseException {
        if (json == null || json.trim().length() == 0) {
            throw new JSONParseException("empty json");
        }
        try {
            return fill(cls, new JSONObject(json));
        } catch (JSONException e) {
            throw new JSONParseException(e.getMessage());
        }
    }

    private static <T> T fill(Class<T> cls, JSONObject object) throws JSONParseException, JSONException {
        T bean = newInstance(cls);
        // Walks from the class up through its superclasses, stopping before Object, so inherited
        // private fields are filled from the same JSON object.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // isNull is true both for an absent key and for an explicit JSON null, so either
                // leaves the field as the constructor set it.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || object.isNull(field.getName())) {
                    continue;
                }
                Object value = convert(field.getType(), object.get(field.getName()), field.getName());
                try {
                    field.setAccessible(true);
                    field.set(bean, value);
                } catch (IllegalAccessException e) {
                    throw new JSONParseException(e.getMessage());
                }
            }
        }
        return bean;
    }

    private static Object convert(Class<?> type, Object value, String name) throws JSONParseException, JSONException {
        try {
            if (type == String.class) {
                return value.toString();
            } else if (type == int.class || type == Integer.class) {
                // Numbers narrow as Java does, so 12.7 gives 12; strings are trimmed and parsed,
                // so " 42 " gives 42 but "4.2" throws, reported with the field name.
                return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString().trim());
            } else if (type == long.class || type == Long.class) {
                return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString().trim());
            } else if (type == double.class || type == Double.class) {
                return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString().trim());
            } else if (type == float.class || type == Float.class) {
                return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(value.toString().trim());
            } else if (type == boolean.class || type == Boolean.class) {
                // The text "1" or any case of "true" reads as true; the number 1 counts too
                // because its text is "1", while 0 reads false.
                return value instanceof Boolean ? value : "1".equals(value.toString()) || Boolean.parseBoolean(value.toString());
            } else if (type.isArray() && value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                // The array takes the JSON array's length; a null element is skipped, leaving
                // null, 0 or false.
                Object result = Array.newInstance(type.getComponentType(), array.length());
                for (int i = 0; i < array.length(); i++) {
                    if (!array.isNull(i)) {
                        Array.set(result, i, convert(type.getComponentType(), array.get(i), name));
                    }
                }
                return result;
            } else if (value instanceof JSONObject && !type.isArray()) {
                return fill(type, (JSONObject) value);
            }
        } catch (NumberFormatException e) {
            throw new JSONParseException(name + ": " + e.getMessage());
        }
        // Reached for unhandled pairings, such as a List or char field, or an array field given a
        // non-array.
        throw new JSONParseException(name + ": cannot read " + value + " as " + type.getSimpleName());
    }

    private static <T> T newInstance(Class<T> cls) throws JSONParseException {
        try {
            // Only a no-argument constructor is used, made accessible so a private one works;
            // anything else lands in the catch.
            Constructor<T> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new JSONParseException(cls.getName() + " has no usable constructor");
        }
    }
}
