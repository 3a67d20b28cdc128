// Stand-in for Minecraft's StructureTemplateManager (net.minecraft.world.level.levelgen.structure.templatesystem): templates by id, saved as files.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.Identifier;

// Templates live in <generated>/<namespace>/structures/<path>.nbt.
public class StructureTemplateManager {
    private final Path generatedDir;
    private final Map<Identifier, StructureTemplate> templates = new HashMap<>();

    public StructureTemplateManager(Path generatedDir) { this.generatedDir = generatedDir; }

    private Path file(Identifier id) {
        return generatedDir.resolve(id.getNamespace()).resolve("structures").resolve(id.getPath() + ".nbt");
    }

    public StructureTemplate getOrCreate(Identifier id) {
        return get(id).orElseGet(() -> {
            StructureTemplate template = new StructureTemplate();
            templates.put(id, template);
            return template;
        });
    }

    /**
     * This stub searches only the generated folder; Minecraft's manager also looks in game
     * resources and data packs.
     */
    public Optional<StructureTemplate> get(Identifier id) {
        StructureTemplate known = templates.get(id);
        if (known != null || !Files.isRegularFile(file(id))) return Optional.ofNullable(known);
        try {
            StructureTemplate template = new StructureTemplate();
            template.load(NbtIo.readCompressed(file(id)));
            templates.put(id, template);
            return Optional.of(template);
        } catch (IOException e) { return Optional.empty(); }
    }

    public boolean save(Identifier id) {
        StructureTemplate template = templates.get(id);
        if (template == null) return false;
        try {
            NbtIo.writeCompressed(template.save(new CompoundTag()), file(id));
            return true;
        } catch (IOException e) { return false; }
    }

    public void remove(Identifier id) { templates.remove(id); }
}
