// Stand-in for a spawn egg: used on a block, it spawns its entity type on the clicked face.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.context.UseOnContext;

public class SpawnEggItem extends Item {
    public SpawnEggItem(Properties properties) {
        super(properties);
    }

    public EntityType<?> getType() {
        return spawnEggType;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        if (!(context.getLevel() instanceof ServerLevel level)) {
            return InteractionResult.SUCCESS;
        }
        // Spawners get no special case here, unlike the game, where the egg changes a spawner's
        // mob.
        BlockPos pos = context.getClickedPos();
        BlockPos spawnAt = level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()
                ? pos : pos.relative(context.getClickedFace());
        if (spawnEggType.spawn(level, spawnAt, EntitySpawnReason.SPAWN_ITEM_USE) != null
                && (context.getPlayer() == null || !context.getPlayer().hasInfiniteMaterials())) {
            context.getItemInHand().shrink(1);
        }
        return InteractionResult.SUCCESS;
    }
}
