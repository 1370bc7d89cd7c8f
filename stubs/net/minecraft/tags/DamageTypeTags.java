// Stand-in for the vanilla damage type tags, with their built-in contents.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.damagesource.DamageType;

/**
 * Each tag holds a short fixed list, smaller than Minecraft's data-driven tags; lava, for one, is
 * not in is_fire here.
 */
public final class DamageTypeTags {
    public static final TagKey<DamageType> IS_PROJECTILE = TagKey.builtIn(Registries.DAMAGE_TYPE,
            Identifier.withDefaultNamespace("is_projectile"), id("arrow"), id("thrown"), id("fireball"), id("mob_projectile"));
    public static final TagKey<DamageType> IS_FIRE = TagKey.builtIn(Registries.DAMAGE_TYPE,
            Identifier.withDefaultNamespace("is_fire"), id("in_fire"), id("on_fire"), id("fireball"));
    public static final TagKey<DamageType> BYPASSES_INVULNERABILITY = TagKey.builtIn(Registries.DAMAGE_TYPE,
            Identifier.withDefaultNamespace("bypasses_invulnerability"), id("generic_kill"));
    public static final TagKey<DamageType> IS_EXPLOSION = TagKey.builtIn(Registries.DAMAGE_TYPE,
            Identifier.withDefaultNamespace("is_explosion"), id("explosion"), id("fireball"));

    private DamageTypeTags() {}

    private static Identifier id(String name) {
        return Identifier.withDefaultNamespace(name);
    }
}
