// Stand-in for Minecraft's chat component: a translation key with arguments, or literal text.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;

public final class Component {
    private final String key;
    private final List<Object> args;
    private final boolean literal;
    private ChatFormatting style;

    private Component(String key, boolean literal, Object... args) {
        this.key = key;
        this.literal = literal;
        this.args = Arrays.asList(args);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, false, args);
    }

    public static Component literal(String text) {
        return new Component(text, true);
    }

    public Component withStyle(ChatFormatting formatting) {
        this.style = formatting;
        return this;
    }

    public String getKey() {
        return key;
    }

    public List<Object> getArgs() {
        return args;
    }

    public ChatFormatting getStyle() {
        return style;
    }

    public String getString() {
        return literal ? key : key + (args.isEmpty() ? "" : args.toString());
    }

    @Override
    public String toString() {
        return getString();
    }
}
