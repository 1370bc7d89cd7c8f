// Stand-in for a block's sound set.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;

/**
 * Holds only break and place sounds, without volume or pitch.
 */
public record SoundType(SoundEvent getBreakSound, SoundEvent getPlaceSound) {
    public static final SoundType STONE = of("stone");
    public static final SoundType GRAVEL = of("gravel");
    public static final SoundType SAND = of("sand");
    public static final SoundType WOOD = of("wood");
    public static final SoundType GLASS = of("glass");
    public static final SoundType CROP = of("crop");

    private static SoundType of(String name) {
        return new SoundType(new SoundEvent("block." + name + ".break"), new SoundEvent("block." + name + ".place"));
    }
}
