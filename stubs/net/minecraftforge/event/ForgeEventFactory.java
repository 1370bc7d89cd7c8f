// Stand-in for Forge's event hooks that the mod calls.
package net.minecraftforge.event;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public final class ForgeEventFactory {
    private ForgeEventFactory() {}

    /** Posts the death; true when a listener cancelled it. */
    public static boolean onLivingDeath(LivingEntity entity, DamageSource source) {
        LivingDeathEvent event = new LivingDeathEvent(entity, source);
        LivingDeathEvent.BUS.post(event);
        return event.isCanceled();
    }

    /** Whether {@code entity} may change blocks: the level's mobGriefing rule. */
    public static boolean getMobGriefingEvent(Level level, Entity entity) {
        // Reads the rule only and posts no event, so no listener can override it as in Forge.
        return level.getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING);
    }
}
