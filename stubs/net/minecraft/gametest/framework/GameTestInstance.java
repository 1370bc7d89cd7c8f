// Stand-in for a test instance read from data/<ns>/test_instance: a test function with its parameters.
package net.minecraft.gametest.framework;

import net.minecraft.resources.Identifier;

public record GameTestInstance(Identifier id, Identifier function, TestData<Identifier> data) {
}
