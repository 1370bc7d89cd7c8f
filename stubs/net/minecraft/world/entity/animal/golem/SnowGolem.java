// Stand-in for the snow golem: throws snowballs.
package net.minecraft.world.entity.animal.golem;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.projectile.throwableitemprojectile.Snowball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class SnowGolem extends AbstractGolem implements RangedAttackMob {
    public SnowGolem(EntityType<? extends SnowGolem> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 4.0).add(Attributes.MOVEMENT_SPEED, 0.2);
    }

    @Override
    public void performRangedAttack(LivingEntity target, float power) {
        Snowball snowball = new Snowball(level(), this, new ItemStack(Items.SNOWBALL));
        // Aims straight at the eyes; Minecraft adds an upward lift that grows with horizontal
        // distance and plays a throw sound.
        snowball.shoot(target.getX() - getX(), target.getEyeY() - snowball.getY(), target.getZ() - getZ(), 1.6F, 12.0F);
        level().addFreshEntity(snowball);
    }
}
