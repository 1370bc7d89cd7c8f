// Stand-in for Minecraft's chat component: a translation key with its arguments.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;

public final class Component {
    private final String key;
    private final List<Object> args;

    private Component(String key, Object... args) {
        this.key = key;
        this.args = Arrays.asList(args);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    /** The stand-in shows no text, so the formatting is not kept. */
    public Component withStyle(ChatFormatting formatting) {
        return this;
    }

    public String getKey() {
        return key;
    }

    public List<Object> getArgs() {
        return args;
    }

    public String getString() {
        // Gives the key and raw argument list, where the game gives the translated text with the
        // arguments filled in.
        return key + (args.isEmpty() ? "" : args.toString());
    }

    @Override
    public String toString() {
        return getString();
    }
}
