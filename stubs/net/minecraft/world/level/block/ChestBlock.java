// Stand-in for the chest block: a container block entity; LEFT and RIGHT halves join into a double chest.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class ChestBlock extends Block {
    public static final EnumProperty<Direction> FACING =
            EnumProperty.create("facing", Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
    public static final EnumProperty<ChestType> TYPE = EnumProperty.create("type", ChestType.values());

    public ChestBlock(Settings settings) {
        super(settings, defaults());
    }

    /**
     * States carry facing and type only, without the game's waterlogged property, and nothing here
     * sets type from neighbouring chests.
     */
    private static LinkedHashMap<Property<?>, Comparable<?>> defaults() {
        LinkedHashMap<Property<?>, Comparable<?>> map = new LinkedHashMap<>();
        map.put(FACING, Direction.NORTH);
        map.put(TYPE, ChestType.SINGLE);
        return map;
    }

    /** The side the other half stands on: a LEFT half looks for it clockwise of its facing. */
    public static Direction getConnectedDirection(BlockState state) {
        Direction facing = state.getValue(FACING);
        Direction clockwise = switch (facing) {
            case NORTH -> Direction.EAST;
            case EAST -> Direction.SOUTH;
            case SOUTH -> Direction.WEST;
            default -> Direction.NORTH;
        };
        return state.getValue(TYPE) == ChestType.LEFT ? clockwise : oppositeOf(clockwise);
    }

    private static Direction oppositeOf(Direction d) {
        return switch (d) {
            case NORTH -> Direction.SOUTH;
            case SOUTH -> Direction.NORTH;
            case EAST -> Direction.WEST;
            case WEST -> Direction.EAST;
            case UP -> Direction.DOWN;
            case DOWN -> Direction.UP;
        };
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ChestBlockEntity(pos, state);
    }
}
