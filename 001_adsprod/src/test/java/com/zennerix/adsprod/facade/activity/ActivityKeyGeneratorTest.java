/*
 * JUnit 5 test checking that ActivityKeyGenerator.Filter builds keys from fixed colon-joined
 * prefixes followed by the activity id, the position id, or both.
 */
package com.zennerix.adsprod.facade.activity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ActivityKeyGeneratorTest {

    @Test
    void filterKeysCarryActivityAndPosition() {
        assertEquals("AD:ACTIVITY:RANDOM:MSG:p1", ActivityKeyGenerator.Filter.getActRandomMsg("p1").generateKey());
        assertEquals("AD:ACTIVITY:COUNT:2H:7", ActivityKeyGenerator.Filter.getCountAct2H(7).generateKey());
        // When both ids are present, the activity id comes before the position id.
        assertEquals("AD:ACTIVITY:COUNT:ALL:UV:7:p1", ActivityKeyGenerator.Filter.getCountActAllUv(7, "p1").generateKey());
    }
}
