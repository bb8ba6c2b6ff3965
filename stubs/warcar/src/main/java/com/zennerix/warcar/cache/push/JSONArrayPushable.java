// Stand-in for warcar's cache.push.JSONArrayPushable: the payload is a JSON array; each element is written under its own key.
package com.zennerix.warcar.cache.push;

import com.alibaba.fastjson.JSON;
import com.zennerix.warcar.cache.KeyGenerator;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public abstract class JSONArrayPushable<T> extends AbstractPushable<T> {

    protected JSONArrayPushable() {
        super();
    }

    protected JSONArrayPushable(Converter<T> converter) {
        super(converter);
    }

    protected abstract Class<T> getClsType();

    protected abstract KeyGenerator getKeyGenerator(Map<String, Object> parameters, T element);

    protected void afterUpdated(Map<String, Object> parameters, T element) {
    }

    /** Null or empty data writes nothing; null elements are not written but still reach afterUpdated. */
    @Override
    public void push(Map<String, Object> parameters, byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        List<T> elements = JSON.parseArray(new String(data, StandardCharsets.UTF_8), getClsType());
        if (elements == null) {
            return;
        }
        for (T element : elements) {
            if (element != null) {
                doUpdate(element, getKeyGenerator(parameters, element), parameters, data);
            }
            afterUpdated(parameters, element);
        }
    }
}
