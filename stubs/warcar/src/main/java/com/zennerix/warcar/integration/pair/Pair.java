// Stand-in for warcar's integration.pair.Pair: a key/value config lookup (values are JSON text).
package com.zennerix.warcar.integration.pair;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public interface Pair {

    Value get(String key);

    /** A looked-up value. */
    class Value {

        private final String text;

        public Value(String text) {
            this.text = text;
        }

        /** The value as a JSON array; null when there is no value. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T> ArrayList<T> ofArrayList() {
            if (text == null || text.trim().isEmpty()) {
                return null;
            }
            return new ArrayList(JSON.parseArray(text));
        }
    }
}
