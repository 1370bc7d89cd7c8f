// Stand-in for the sound events the mod plays.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent CREEPER_PRIMED = new SoundEvent("entity.creeper.primed");
    public static final SoundEvent FIRE_EXTINGUISH = new SoundEvent("block.fire.extinguish");
    public static final SoundEvent BLAZE_SHOOT = new SoundEvent("entity.blaze.shoot");
    public static final SoundEvent ENDERMAN_TELEPORT = new SoundEvent("entity.enderman.teleport");
    public static final SoundEvent GRAVEL_HIT = new SoundEvent("block.gravel.hit");
    public static final SoundEvent GRAVEL_BREAK = new SoundEvent("block.gravel.break");
    public static final SoundEvent STONE_BREAK = new SoundEvent("block.stone.break");
    public static final SoundEvent SAND_BREAK = new SoundEvent("block.sand.break");
    public static final SoundEvent GENERIC_EXPLODE = new SoundEvent("entity.generic.explode");

    private SoundEvents() {}
}
