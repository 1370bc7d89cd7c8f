// Stand-in for farmland: a living entity falling on it may trample it back to dirt.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class FarmBlock extends Block {
    public FarmBlock(Settings settings) {
        super(settings);
    }

    @Override
    public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity, double fallDistance) {
        if (level instanceof ServerLevel server && entity instanceof LivingEntity
                && level.getRandom().nextDouble() < fallDistance - 0.5
                && (entity instanceof Player || server.getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING))
                && entity.canTrample(server, state, pos, fallDistance)) {
            // Unlike the game, no fall damage is dealt here and no entity is pushed up.
            level.setBlock(pos, Blocks.DIRT.defaultBlockState(), UPDATE_ALL);
        }
    }
}
