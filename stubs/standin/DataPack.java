// Stand-in host: reads the JSON files of one data folder (data/<ns>/<folder>/...) from every classpath root.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;

public final class DataPack {
    private DataPack() {}

    /** Every {@code data/<ns>/<folder>/<path>.json}, keyed by {@code ns:path}. */
    public static Map<Identifier, JsonObject> read(String folder) {
        Map<Identifier, JsonObject> result = new TreeMap<>();
        try {
            Enumeration<URL> roots = DataPack.class.getClassLoader().getResources("data");
            for (URL url : Collections.list(roots)) {
                Path data = toPath(url.toURI());
                try (Stream<Path> namespaces = Files.list(data)) {
                    for (Path ns : namespaces.toList()) {
                        Path dir = ns.resolve(folder);
                        if (!Files.isDirectory(dir)) {
                            continue;
                        }
                        try (Stream<Path> files = Files.walk(dir)) {
                            for (Path file : files.filter(p -> p.toString().endsWith(".json")).toList()) {
                                String rel = dir.relativize(file).toString().replace('\\', '/');
                                Identifier id = Identifier.fromNamespaceAndPath(ns.getFileName().toString().replace("/", ""),
                                        rel.substring(0, rel.length() - ".json".length()));
                                // A file whose text is not a JSON object throws out of the whole
                                // read here. The game's JSON data loading instead logs such a file
                                // and skips it.
                                result.put(id, JsonParser.parseString(Files.readString(file)).getAsJsonObject());
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    private static Path toPath(URI uri) throws IOException {
        if (!"jar".equals(uri.getScheme())) {
            return Path.of(uri);
        }
        FileSystem fs;
        try {
            fs = FileSystems.getFileSystem(uri);
        } catch (FileSystemNotFoundException e) {
            fs = FileSystems.newFileSystem(uri, Map.of());
        }
        return fs.provider().getPath(uri);
    }
}
