// Stand-in for structure rotations.
package net.minecraft.world.level.block;

/**
 * Lacks the game's rotate methods.
 */
public enum Rotation {
    NONE("none"), CLOCKWISE_90("clockwise_90"), CLOCKWISE_180("180"), COUNTERCLOCKWISE_90("counterclockwise_90");

    private final String name;

    Rotation(String name) {
        this.name = name;
    }

    public String getSerializedName() {
        return name;
    }
}
