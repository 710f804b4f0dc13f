package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Brigadier's dispatcher: walks the registered nodes word by word and runs the command reached. */
public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = ArgumentBuilder.literal("");

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    /** Runs the input for the source; an unknown or incomplete command or a bad argument throws. */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandSyntaxException unknown = new CommandSyntaxException("Unknown or incomplete command: " + input);
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S> node = root;
        for (String word : input.trim().split("\\s+")) {
            ArgumentBuilder<S> next = null;
            CommandSyntaxException error = unknown;
            for (ArgumentBuilder<S> child : node.children()) {
                try {
                    if (child.canUse(source) && child.accepts(word, arguments)) {
                        next = child;
                        break;
                    }
                } catch (CommandSyntaxException e) {
                    error = e;
                }
            }
            if (next == null) {
                throw error;
            }
            node = next;
        }
        if (node.command() == null) {
            throw unknown;
        }
        return node.command().run(new CommandContext<>(source, arguments));
    }
}
