/*
 * Tests Integrity and CrackStage directly, without a level: how the starting value is clamped, how
 * spending works, when passive decay happens and where the crack bands meet.
 */
package com.velnolio.dirtcheapgolems.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class IntegrityTest {

    @Test
    void valueStaysWithinZeroAndMaxAndIsNeverRaisedBySpending() {
        // 150 is clamped down to MAX, and -5 is clamped up to 0, which counts as depleted.
        assertEquals(Integrity.MAX, new Integrity(150).value());
        assertTrue(new Integrity(-5).isDepleted());

        Integrity integrity = new Integrity(10);
        // A negative cost is ignored rather than adding 3 points.
        integrity.consume(-3);
        assertEquals(10, integrity.value());
        integrity.consume(500);
        assertEquals(0, integrity.value());
    }

    @Test
    void passiveDecayTakesOnePointPerIntervalAndRestartsTheCount() {
        Integrity integrity = new Integrity();
        // With an interval of 3, the first two ticks return false and the third decays one point
        // from the default start, to 99, and resets the count.
        assertFalse(integrity.tickPassive(3));
        assertFalse(integrity.tickPassive(3));
        assertTrue(integrity.tickPassive(3));
        assertEquals(99, integrity.value());
        assertEquals(0, integrity.ticksSinceDecay());

        // A negative tick count is clamped to 0.
        integrity.setTicksSinceDecay(-4);
        assertEquals(0, integrity.ticksSinceDecay());
    }

    @Test
    void crackStageBandsMeetAtSixtySevenAndThirtyFour() {
        // The bands are 67 and above for NONE, 34 to 66 for LOW and 33 and below for HIGH.
        assertEquals(CrackStage.NONE, CrackStage.forIntegrity(67));
        assertEquals(CrackStage.LOW, CrackStage.forIntegrity(66));
        assertEquals(CrackStage.LOW, CrackStage.forIntegrity(34));
        assertEquals(CrackStage.HIGH, CrackStage.forIntegrity(33));
    }
}
