// Stand-in for a synced data value type.
package net.minecraft.network.syncher;

public record EntityDataSerializer<T>(Class<T> type) {
}
