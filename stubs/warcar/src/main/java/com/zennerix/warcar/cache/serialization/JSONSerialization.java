// Stand-in for warcar's cache.serialization.JSONSerialization: the value codec shared by fetchers and updaters.
package com.zennerix.warcar.cache.serialization;

import com.alibaba.fastjson.JSON;

/**
 * Strings are stored raw, numbers and booleans as their text, everything else as fastjson JSON.
 * Reading as String returns the raw text; any other type is parsed (plain numbers parse as JSON).
 */
public class JSONSerialization {

    public String serialize(Object object) {
        if (object == null) {
            return null;
        }
        if (object instanceof String) {
            return (String) object;
        }
        if (object instanceof Number || object instanceof Boolean) {
            return object.toString();
        }
        return JSON.toJSONString(object);
    }

    @SuppressWarnings("unchecked")
    public <T> T deserialize(String text, Class<T> cls) {
        if (text == null) {
            return null;
        }
        if (cls == String.class) {
            return (T) text;
        }
        try {
            return JSON.parseObject(text, cls);
        } catch (RuntimeException e) {
            if (cls == null || cls == Object.class || cls.isAssignableFrom(String.class)) {
                return (T) text;
            }
            throw e;
        }
    }
}
