// Stand-in for the loaders' mod metadata readers: fabric.mod.json, or neoforge.mods.toml plus the @Mod classes found by scanning.
package standin.host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

/**
 * A mod's id, its entry classes and its mixin configs. Each entry has a side: "*" for both, "client" or "server".
 * Fabric: "main" and "client" entry points; NeoForge: the @Mod classes (side from their {@code dist}).
 */
public record ModInfo(String loader, String modId, List<Entry> entries, List<Entry> mixinConfigs) {
    public record Entry(String name, String side) {
    }

    /**
     * Only "[[table]]" headers and "key = "double-quoted value"" lines match, one line at a time,
     * whereas NeoForge parses the whole file as TOML; single-quoted, multi-line or inline-table
     * values are skipped here.
     */
    private static final Pattern TOML_LINE = Pattern.compile("^\\s*(?:\\[\\[(\\w+)]]|(\\w+)\\s*=\\s*\"([^\"]*)\")");

    public static ModInfo read(String loader, Path mod) throws IOException {
        boolean dir = Files.isDirectory(mod);
        try (FileSystem fs = dir ? null : FileSystems.newFileSystem(mod)) {
            Path root = dir ? mod : fs.getPath("/");
            return switch (loader) {
                case "fabric" -> readFabric(root);
                case "neoforge" -> readNeoForge(root);
                default -> throw new IllegalArgumentException("unknown loader " + loader);
            };
        }
    }

    private static ModInfo readFabric(Path root) throws IOException {
        JsonObject json = JsonParser.parseString(Files.readString(root.resolve("fabric.mod.json"))).getAsJsonObject();
        List<Entry> entries = new ArrayList<>();
        JsonObject points = json.has("entrypoints") ? json.getAsJsonObject("entrypoints") : new JsonObject();
        for (String kind : List.of("main", "client", "server")) {
            if (points.has(kind)) {
                for (JsonElement e : points.getAsJsonArray(kind)) {
                    // The object form's "adapter" is ignored, so each value is loaded as a plain
                    // class; Fabric Loader hands it to the named language adapter.
                    String name = e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString();
                    entries.add(new Entry(name, kind.equals("main") ? "*" : kind));
                }
            }
        }
        List<Entry> configs = new ArrayList<>();
        if (json.has("mixins")) {
            for (JsonElement e : json.getAsJsonArray("mixins")) {
                JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : null;
                configs.add(o == null ? new Entry(e.getAsString(), "*")
                        : new Entry(o.get("config").getAsString(), o.has("environment") ? o.get("environment").getAsString() : "*"));
            }
        }
        return new ModInfo("fabric", json.get("id").getAsString(), entries, configs);
    }

    private static ModInfo readNeoForge(Path root) throws IOException {
        String modId = null, table = "";
        List<Entry> configs = new ArrayList<>();
        for (String line : Files.readAllLines(root.resolve("META-INF/neoforge.mods.toml"))) {
            Matcher m = TOML_LINE.matcher(line);
            if (!m.find()) {
                continue;
            }
            if (m.group(1) != null) {
                table = m.group(1);
            } else if (table.equals("mods") && m.group(2).equals("modId") && modId == null) {
                modId = m.group(3);
            } else if (table.equals("mixins") && m.group(2).equals("config")) {
                configs.add(new Entry(m.group(3), "*"));
            }
        }
        List<Entry> entries = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                Entry entry = modClass(Files.readAllBytes(file));
                if (entry != null) {
                    entries.add(entry);
                }
            }
        }
        return new ModInfo("neoforge", modId, entries, configs);
    }

    private static String side(List<String> dists) {
        return dists.size() != 1 ? "*" : dists.get(0).equals("CLIENT") ? "client" : "server";
    }

    /** The class as an entry when it carries @Mod; a {@code dist} of one value makes it "client" or "server". */
    private static Entry modClass(byte[] bytes) {
        ClassReader reader = new ClassReader(bytes);
        List<String> dists = new ArrayList<>();
        boolean[] found = {false};
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                if (!descriptor.equals("Lnet/neoforged/fml/common/Mod;")) {
                    return null;
                }
                found[0] = true;
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public AnnotationVisitor visitArray(String name) {
                        return !name.equals("dist") ? null : new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public void visitEnum(String n, String desc, String value) {
                                dists.add(value);
                            }
                        };
                    }
                };
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        return found[0] ? new Entry(reader.getClassName().replace('/', '.'), side(dists)) : null;
    }
}
