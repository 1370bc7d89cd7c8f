// Stand-in for Forge's config file handling: written from the mod's callers only.
package standin;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.core.io.ParsingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.List;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

/**
 * Loads a {@link ModConfig}'s TOML file into its spec: writes the file with defaults and
 * comments when it is missing, and puts missing, mistyped or out-of-range values back to their
 * defaults (saving the corrected file) when it is present.
 */
public final class ConfigLoader {

    private ConfigLoader() {
    }

    /**
     * Reads the file once and posts no event; Forge also fires ModConfigEvent.Loading on the mod
     * bus and reloads a config when its file changes on disk.
     */
    public static void load(ModConfig config, Path configDir) {
        Path file = configDir.resolve(config.getFileName());
        try {
            Files.createDirectories(configDir);
            CommentedConfig read = null;
            if (Files.exists(file)) {
                try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    read = newConfig();
                    new TomlParser().parse(reader, read, ParsingMode.REPLACE);
                } catch (ParsingException e) {
                    // An unreadable file is kept aside and replaced by a fresh one with defaults.
                    Path backup = file.resolveSibling(config.getFileName() + ".bak");
                    Files.move(file, backup, StandardCopyOption.REPLACE_EXISTING);
                    System.err.println("[config] " + file + " could not be parsed (" + e.getMessage()
                            + "); moved to " + backup.getFileName() + " and rewritten with defaults");
                    read = null;
                }
            }
            // The file as it should be: every spec value in spec order, with its comment.
            CommentedConfig corrected = newConfig();
            boolean dirty = read == null;
            List<ForgeConfigSpec.ConfigValue<?>> values = config.getSpec().getValues();
            for (ForgeConfigSpec.ConfigValue<?> value : values) {
                List<String> path = value.getPath();
                Object raw = read == null ? null : lookup(read, path);
                if (!value.load(raw)) {
                    if (read != null) {
                        System.err.println("[config] " + file.getFileName() + ": "
                                + (raw == null ? value.getDottedPath() + " is missing"
                                        : value.getDottedPath() + " = " + raw + " is invalid")
                                + "; reset to " + value.getDefault());
                    }
                    dirty = true;
                }
                corrected.set(path, raw != null && value.isValid(raw) ? raw : value.getDefault());
                String comment = fileComment(value);
                if (comment != null) {
                    corrected.setComment(path, comment);
                    // A comment the user added next to a value does not force a rewrite; a
                    // missing or edited spec comment does (and the rewrite restores it).
                    String readComment = read == null ? null : read.getComment(path);
                    dirty |= read != null && (readComment == null || !readComment.contains(comment));
                }
            }
            // Keys the spec does not know are dropped from the file.
            dirty |= read != null && countLeaves(read) != values.size();
            if (dirty) {
                save(corrected, file);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not load config " + file, e);
        }
    }

    /** The comment written above a value: its own comment, then its range if it has one. */
    public static String fileComment(ForgeConfigSpec.ConfigValue<?> value) {
        String range = value.hasRange() ? "Range: " + value.getMin() + " ~ " + value.getMax() : null;
        String comment = value.getComment();
        if (comment == null || comment.isEmpty()) {
            return range;
        }
        return range == null ? comment : comment + "\n" + range;
    }

    /** The value at a path, or null when it or one of its sections is missing or not a table. */
    private static Object lookup(Config data, List<String> path) {
        Config table = data;
        for (int i = 0; i < path.size() - 1; i++) {
            if (!(table.get(List.of(path.get(i))) instanceof Config sub)) {
                return null;
            }
            table = sub;
        }
        return table.get(List.of(path.get(path.size() - 1)));
    }

    private static int countLeaves(Config table) {
        int count = 0;
        for (Config.Entry entry : table.entrySet()) {
            count += entry.getValue() instanceof Config sub ? countLeaves(sub) : 1;
        }
        return count;
    }

    private static CommentedConfig newConfig() {
        // Insertion order keeps the sections and keys in the order the spec defines them.
        return TomlFormat.newConfig(LinkedHashMap::new);
    }

    private static void save(CommentedConfig data, Path file) throws IOException {
        String text = new TomlWriter().writeToString(data);
        Path temp = file.resolveSibling(file.getFileName() + ".tmp");
        Files.writeString(temp, text, StandardCharsets.UTF_8);
        Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING);
    }
}
