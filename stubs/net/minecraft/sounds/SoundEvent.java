// Stand-in for a sound event: the stand-in plays no sound.
package net.minecraft.sounds;

public record SoundEvent(String name) {
}
