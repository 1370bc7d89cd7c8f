package com.velnolio.dirtcheapgolems.effect;

import com.velnolio.dirtcheapgolems.DirtCheapGolems;

import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Sand in the eyes: a blinded mob loses its current target, and while the effect lasts it can only
 * find targets at a quarter of its usual follow range.
 */
public class SandInEyesEffect extends MobEffect {

    /** Sandy yellow, like the blast that causes it. */
    private static final int COLOR = 0xDBD3A0;

    /**
     * One fixed id for the modifier, so reapplying the effect replaces it instead of stacking a
     * second cut.
     */
    private static final Identifier FOLLOW_RANGE_MODIFIER =
            Identifier.fromNamespaceAndPath(DirtCheapGolems.MOD_ID, "effect.sand_in_eyes");

    public SandInEyesEffect() {
        super(MobEffectCategory.HARMFUL, COLOR);
        // Multiplying the total by 1 - 0.75 leaves a quarter; the modifier goes when the effect ends.
        addAttributeModifier(Attributes.FOLLOW_RANGE, FOLLOW_RANGE_MODIFIER, -0.75,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    }

    /**
     * Players and other non-Mob entities have no target to drop. For them the effect only shortens
     * follow range. With a range of 16, the reduced range is 16 * 0.25 = 4.
     */
    @Override
    public void onEffectStarted(LivingEntity entity, int amplifier) {
        // The target is dropped once, when the sand hits; a new one has to be found with the shorter range.
        if (entity instanceof Mob mob) {
            mob.setTarget(null);
        }
    }
}
