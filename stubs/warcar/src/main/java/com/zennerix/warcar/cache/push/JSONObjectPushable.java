// Stand-in for warcar's cache.push.JSONObjectPushable: the payload is one JSON object of getClsType().
package com.zennerix.warcar.cache.push;

import com.alibaba.fastjson.JSON;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.cache.Updater;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public abstract class JSONObjectPushable<T> extends AbstractPushable<T> {

    protected JSONObjectPushable() {
        super();
    }

    protected JSONObjectPushable(Converter<T> converter) {
        super(converter);
    }

    protected abstract Class<T> getClsType();

    protected abstract KeyGenerator getKeyGenerator(Map<String, Object> parameters);

    protected void beforeUpdate(Map<String, Object> parameters, byte[] data, T object) {
    }

    /**
     * Null or empty data removes the key (a missing rule); for a hash-updating pushable the field
     * is unknown then, so nothing is written.
     */
    @Override
    public void push(Map<String, Object> parameters, byte[] data) {
        if (data == null || data.length == 0) {
            Updater updater = getUpdater();
            if (updater != null && !(this instanceof HashUpdating)) {
                updater.remove(getKeyGenerator(parameters));
            }
            return;
        }
        T object = JSON.parseObject(new String(data, StandardCharsets.UTF_8), getClsType());
        beforeUpdate(parameters, data, object);
        doUpdate(object, getKeyGenerator(parameters), parameters, data);
    }
}
