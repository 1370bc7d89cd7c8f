// Stand-in for the chest's block entity: 27 slots; a double chest's item handler spans both halves.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.ContainerItemHandler;

public class ChestBlockEntity extends BaseContainerBlockEntity {
    public ChestBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state, 27);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(Capability<T> capability) {
        if (capability != ForgeCapabilities.ITEM_HANDLER || isRemoved()) {
            return LazyOptional.empty();
        }
        List<BaseContainerBlockEntity> parts = new ArrayList<>();
        parts.add(this);
        BlockState state = getBlockState();
        if (state.getValue(ChestBlock.TYPE) != ChestType.SINGLE) {
            BlockPos otherPos = worldPosition.relative(ChestBlock.getConnectedDirection(state));
            BlockState other = level.getBlockState(otherPos);
            if (other.getBlock() instanceof ChestBlock && other.getValue(ChestBlock.TYPE) != ChestType.SINGLE
                    && otherPos.relative(ChestBlock.getConnectedDirection(other)).equals(worldPosition)
                    && level.getBlockEntity(otherPos) instanceof ChestBlockEntity otherChest) {
                parts.add(otherChest);
            }
        }
        // Builds a new handler on every call, whereas Forge's chest caches one handler and
        // invalidates it when the block state changes.
        return LazyOptional.of(() -> (T) new ContainerItemHandler(parts));
    }
}
