/*
 * Marks a ticket filter log record as the start (0) or end (1) of filtering; getNameByValue maps a
 * stored number back to the constant's name.
 */
package com.zennerix.adsprod.service.ticket.filter.logger;

/**
 * 打票日志的标记：过滤开始、过滤结束
 */
public enum LoggerEnum {

    START(0),
    END(1);

    private final int value;

    LoggerEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 按值取名称，没有对应的标记时返回null
     */
    public static String getNameByValue(int value) {
        for (LoggerEnum e : values()) {
            if (e.value == value) {
                return e.name();
            }
        }
        return null;
    }
}
