package com.velnolio.dirtcheapgolems.entity;

/**
 * How damaged a golem looks, derived from integrity bands.
 */
public enum CrackStage {
    NONE,
    LOW,
    HIGH;

    public static CrackStage forIntegrity(int integrity) {
        // Bands: 67 and above shows no cracks, 34 to 66 light cracks, 33 and below heavy cracks.
        if (integrity >= 67) {
            return NONE;
        }
        if (integrity >= 34) {
            return LOW;
        }
        return HIGH;
    }
}
