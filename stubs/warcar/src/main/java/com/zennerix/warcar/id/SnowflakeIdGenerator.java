// Stand-in for warcar's IdGenerator: Snowflake-style ids (41 bits of milliseconds, 10 bits of worker id, 12 bits of sequence).
package com.zennerix.warcar.id;

public class SnowflakeIdGenerator implements IdGenerator {

    private static final long EPOCH = 1577836800000L; // 2020-01-01T00:00:00Z

    private final long workerId;
    private long lastMillis = -1;
    private long sequence;

    public SnowflakeIdGenerator(long workerId) {
        this.workerId = workerId & 0x3FF;
    }

    @Override
    public synchronized String next() {
        long now = System.currentTimeMillis();
        if (now < lastMillis) {
            now = lastMillis; // clock went back: keep counting on the last millisecond
        }
        if (now == lastMillis) {
            sequence = (sequence + 1) & 0xFFF;
            if (sequence == 0) {
                while (now <= lastMillis) {
                    now = System.currentTimeMillis();
                }
            }
        } else {
            sequence = 0;
        }
        lastMillis = now;
        return String.valueOf(((now - EPOCH) << 22) | (workerId << 12) | sequence);
    }
}
