// Stand-in for a mob effect: its category, attribute modifiers and start hook.
package net.minecraft.world.effect;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private final MobEffectCategory category;
    private final List<Template> modifiers = new ArrayList<>();

    /**
     * The color is dropped, unlike Minecraft, which keeps it for getColor.
     */
    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
    }

    public MobEffectCategory getCategory() {
        return category;
    }

    /** The modifier's amount is multiplied by (amplifier + 1) while the effect is active. */
    public MobEffect addAttributeModifier(Holder<Attribute> attribute, Identifier id, double amount,
            AttributeModifier.Operation operation) {
        modifiers.add(new Template(attribute, id, amount, operation));
        return this;
    }

    public void addAttributeModifiers(AttributeMap attributes, int amplifier) {
        for (Template t : modifiers) {
            AttributeInstance instance = attributes.getInstance(t.attribute);
            if (instance != null) {
                instance.removeModifier(t.id);
                instance.addTransientModifier(new AttributeModifier(t.id, t.amount * (amplifier + 1), t.operation));
            }
        }
    }

    public void removeAttributeModifiers(AttributeMap attributes) {
        for (Template t : modifiers) {
            AttributeInstance instance = attributes.getInstance(t.attribute);
            if (instance != null) {
                instance.removeModifier(t.id);
            }
        }
    }

    /** Called once when the effect starts on an entity. */
    public void onEffectStarted(LivingEntity entity, int amplifier) {
    }

    public String getDescriptionId() {
        Identifier id = BuiltInRegistries.MOB_EFFECT.getKey(this);
        return "effect." + id.getNamespace() + "." + id.getPath();
    }

    private record Template(Holder<Attribute> attribute, Identifier id, double amount, AttributeModifier.Operation operation) {
    }
}
