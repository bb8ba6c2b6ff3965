package com.zennerix.adsprod.facade.activity;

import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.utils.KeyBuilder;

public final class ActivityKeyGenerator {

    public static class User {
        private User() {
        }

        public static KeyGenerator getUserActRecord(final String uid) {
            // The key is built only when the returned generator is invoked, with the uid captured
            // at this call as the last part.
            return () -> KeyBuilder.build("AD", "ACTIVITY", "USER", "RECORD", uid);
        }

        public static KeyGenerator getUserSmsRecord(final String key) {
            // Same prefix as the activity record key, but with the SMS segment, so the two never
            // collide for the same value.
            return () -> KeyBuilder.build("AD", "ACTIVITY", "USER", "SMS", key);
        }
    }
}
