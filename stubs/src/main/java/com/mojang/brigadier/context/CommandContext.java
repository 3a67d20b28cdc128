// Stand-in for Brigadier's CommandContext: source, input, parsed arguments and nodes of one command line (built while parsing).
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parsing fills this context in place through withArgument and withNode, whereas Brigadier fills a
 * CommandContextBuilder and builds the context from it. Here withNode also overwrites the command
 * with the node's command, even when that is null; Brigadier sets the command through a separate
 * withCommand call.
 */
public class CommandContext<S> {
    private final S source;
    private final String input;
    private final int start;
    private final Map<String, ParsedArgument<S, ?>> arguments = new LinkedHashMap<>();
    private final List<ParsedCommandNode<S>> nodes = new ArrayList<>();
    private Command<S> command;

    public CommandContext(S source, String input, int start) {
        this.source = source;
        this.input = input;
        this.start = start;
    }

    public CommandContext<S> copy() {
        CommandContext<S> copy = new CommandContext<>(source, input, start);
        copy.arguments.putAll(arguments);
        copy.nodes.addAll(nodes);
        copy.command = command;
        return copy;
    }

    public CommandContext<S> withArgument(String name, ParsedArgument<S, ?> argument) {
        arguments.put(name, argument);
        return this;
    }

    public CommandContext<S> withNode(CommandNode<S> node, StringRange range) {
        nodes.add(new ParsedCommandNode<>(node, range));
        command = node.getCommand();
        return this;
    }

    @SuppressWarnings("unchecked")
    public <V> V getArgument(String name, Class<V> clazz) {
        ParsedArgument<S, ?> argument = arguments.get(name);
        if (argument == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        Object result = argument.getResult();
        if (!MethodType.methodType(clazz).wrap().returnType().isInstance(result)) {
            throw new IllegalArgumentException("Argument '" + name + "' is defined as " + result.getClass().getSimpleName()
                    + ", not " + clazz);
        }
        return (V) result;
    }

    public S getSource() { return source; }
    public String getInput() { return input; }
    public Command<S> getCommand() { return command; }
    public List<ParsedCommandNode<S>> getNodes() { return nodes; }

    public StringRange getRange() {
        return nodes.isEmpty() ? StringRange.at(start) : StringRange.between(start, nodes.getLast().getRange().getEnd());
    }

    public boolean hasNodes() { return !nodes.isEmpty(); }
}
