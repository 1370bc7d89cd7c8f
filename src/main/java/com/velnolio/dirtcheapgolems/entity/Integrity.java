package com.velnolio.dirtcheapgolems.entity;

/**
 * A 0-{@value #MAX} pool that is spent by actions and lost to passive decay.
 */
public final class Integrity {

    public static final int MAX = 100;

    private int value;
    private int ticksSinceDecay;

    public Integrity() {
        this(MAX);
    }

    public Integrity(int value) {
        // Out-of-range values, including negatives, are clamped into 0..MAX.
        this.value = Math.clamp(value, 0, MAX);
    }

    public int value() {
        return value;
    }

    public boolean isDepleted() {
        return value <= 0;
    }

    /** Spend integrity, never dropping below zero. */
    public void consume(int amount) {
        // Zero or negative amounts are ignored, so consume can never raise integrity.
        if (amount <= 0) {
            return;
        }
        value = Math.max(0, value - amount);
    }

    /**
     * Advance passive decay by one tick.
     *
     * @return true if a decay interval ended this tick: integrity dropped by one, or stayed at zero
     *         (the caller then syncs it, which crumbles a depleted golem)
     */
    public boolean tickPassive(int intervalTicks) {
        ticksSinceDecay++;
        // With an interval of 1 or less, decay happens every tick; with 20, the 20th call drops
        // one point and resets the counter.
        if (ticksSinceDecay < intervalTicks) {
            return false;
        }
        ticksSinceDecay = 0;
        consume(1);
        return true;
    }

    public int ticksSinceDecay() {
        return ticksSinceDecay;
    }

    public void setTicksSinceDecay(int ticks) {
        // A negative saved counter is treated as zero.
        this.ticksSinceDecay = Math.max(0, ticks);
    }
}
