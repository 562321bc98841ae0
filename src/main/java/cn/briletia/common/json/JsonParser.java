package cn.briletia.common.json;

import cn.briletia.common.exception.JSONParseException;

/**
 * JSONParser for any class with a no-argument constructor.
 */
public class JsonParser {

    public static <T> T parse(Class<T> cls, String json) throws JSONParseException {
        return JSONParser.read(cls, json);
    }
}
