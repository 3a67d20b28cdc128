// Stand-in for Minecraft's CommandBuildContext (net.minecraft.commands): what argument types may look up while commands are built.
package net.minecraft.commands;

public final class CommandBuildContext {
}
