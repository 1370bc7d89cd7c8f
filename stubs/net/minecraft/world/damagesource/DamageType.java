// Stand-in for a damage type.
package net.minecraft.world.damagesource;

public record DamageType(String msgId) {
}
