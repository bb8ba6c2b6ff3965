// Stand-in for warcar's utils.TypeHelper: null-tolerant type conversions.
package com.zennerix.warcar.utils;

import java.math.BigDecimal;
import java.math.BigInteger;

public final class TypeHelper {

    private TypeHelper() {
    }

    public static BigInteger castToBigInteger(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof BigInteger) {
            return (BigInteger) value;
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toBigInteger();
        }
        if (value instanceof Number) {
            return BigInteger.valueOf(((Number) value).longValue());
        }
        String text = value.toString().trim();
        return text.isEmpty() ? null : new BigInteger(text);
    }

    public static Integer castToInt(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        String text = value.toString().trim();
        return text.isEmpty() ? null : new BigDecimal(text).intValue();
    }

    public static String castToString(Object value) {
        return value == null ? null : value.toString();
    }
}
