// Stand-in for warcar's cache.push.AbstractPushable: writes a pushed object through an Updater.
package com.zennerix.warcar.cache.push;

import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.cache.Updater;

import java.util.Map;

public abstract class AbstractPushable<T> implements Pushable {

    private final Converter<T> converter;

    protected AbstractPushable() {
        this(null);
    }

    protected AbstractPushable(Converter<T> converter) {
        this.converter = converter;
    }

    protected abstract Updater getUpdater();

    /**
     * Stores the (converted) object under the key, or under the hash field given by
     * {@link HashUpdating#getField} when this pushable implements HashUpdating. Nothing is written
     * without an updater.
     */
    @SuppressWarnings("unchecked")
    protected void doUpdate(T object, KeyGenerator keyGenerator, Map<String, Object> parameters, byte[] data) {
        Updater updater = getUpdater();
        if (updater == null) {
            return;
        }
        Object value = converter != null ? converter.convert(object) : object;
        if (this instanceof HashUpdating) {
            updater.hupdate(keyGenerator, ((HashUpdating<T>) this).getField(parameters, object), value);
        } else {
            updater.update(keyGenerator, value);
        }
    }
}
