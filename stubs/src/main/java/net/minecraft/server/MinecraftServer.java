// Stand-in for Minecraft's MinecraftServer (net.minecraft.server): holds the overworld, players and commands, and ticks.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.phys.Vec3;

// The world lives in serverDirectory: chunks in region/, saved templates in generated/.
public class MinecraftServer {
    private final Path serverDirectory;
    private final CommandBuildContext buildContext = new CommandBuildContext();
    private final Commands commands = new Commands(buildContext);
    private final PlayerList playerList = new PlayerList();
    private final StructureTemplateManager structureTemplateManager;
    private final ServerLevel overworld;

    public MinecraftServer(Path serverDirectory) {
        Bootstrap.bootStrap();
        this.serverDirectory = serverDirectory;
        try {
            Files.createDirectories(serverDirectory);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        this.structureTemplateManager = new StructureTemplateManager(serverDirectory.resolve("generated"));
        this.overworld = new ServerLevel(this, serverDirectory.resolve("region"));
    }

    public Path getServerDirectory() { return serverDirectory; }
    public ServerLevel overworld() { return overworld; }
    /**
     * This stub has only the overworld; Minecraft's server also returns the Nether and the End.
     */
    public Iterable<ServerLevel> getAllLevels() { return List.of(overworld); }
    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands; }
    public CommandBuildContext getCommandBuildContext() { return buildContext; }
    public StructureTemplateManager getStructureManager() { return structureTemplateManager; }

    public void tickServer(BooleanSupplier hasTimeLeft) {
        // Only levels are ticked in this stub; Minecraft's tickServer also ticks connections and
        // players and runs autosaves.
        for (ServerLevel level : getAllLevels()) level.tick(hasTimeLeft);
    }

    // The console: operator level 4, at the world origin, printing to standard output.
    public CommandSourceStack createCommandSourceStack() {
        // This stub places the console at the origin; Minecraft places it at the overworld's spawn
        // point.
        return new CommandSourceStack(this, overworld, Vec3.ZERO, null, 4, CommandSourceStack.STDOUT);
    }

    public void saveAllChunks() { for (ServerLevel level : getAllLevels()) level.save(); }
}
