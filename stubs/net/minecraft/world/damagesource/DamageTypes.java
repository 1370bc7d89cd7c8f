// Stand-in for the vanilla damage types; they are registered so the level's registry access can look them up.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class DamageTypes {
    public static final ResourceKey<DamageType> IN_FIRE = register("in_fire");
    public static final ResourceKey<DamageType> ON_FIRE = register("on_fire");
    public static final ResourceKey<DamageType> IN_WALL = register("in_wall");
    public static final ResourceKey<DamageType> FALL = register("fall");
    public static final ResourceKey<DamageType> GENERIC = register("generic");
    public static final ResourceKey<DamageType> GENERIC_KILL = register("generic_kill");
    public static final ResourceKey<DamageType> MOB_ATTACK = register("mob_attack");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = register("player_attack");
    public static final ResourceKey<DamageType> ARROW = register("arrow");
    public static final ResourceKey<DamageType> THROWN = register("thrown");
    public static final ResourceKey<DamageType> FIREBALL = register("fireball");
    public static final ResourceKey<DamageType> MOB_PROJECTILE = register("mob_projectile");
    public static final ResourceKey<DamageType> EXPLOSION = register("explosion");

    private DamageTypes() {}

    private static ResourceKey<DamageType> register(String name) {
        // Registers each type in a built-in registry as the class loads, unlike Minecraft, where
        // damage types are data-driven and looked up through the level's registry access.
        Identifier id = Identifier.withDefaultNamespace(name);
        BuiltInRegistries.DAMAGE_TYPE.register(id, new DamageType(name));
        return ResourceKey.create(Registries.DAMAGE_TYPE, id);
    }
}
