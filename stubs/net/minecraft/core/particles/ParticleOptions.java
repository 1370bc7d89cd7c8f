// Stand-in for particle options: the stand-in draws no particles.
package net.minecraft.core.particles;

/**
 * No getType, unlike Minecraft.
 */
public interface ParticleOptions {
}
