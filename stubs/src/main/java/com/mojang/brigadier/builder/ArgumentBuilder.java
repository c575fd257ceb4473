// Stand-in for the command library's builders, not the real one: a built node is its builder.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.List;

public class ArgumentBuilder<S> {
    public final String name;
    /** Null for a literal. */
    public final ArgumentType<?> type;
    public final List<ArgumentBuilder<S>> children = new ArrayList<>();
    public Command<S> command;
    public SuggestionProvider<S> suggestions;

    public ArgumentBuilder(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) { children.add(child); return this; }

    public ArgumentBuilder<S> executes(Command<S> command) { this.command = command; return this; }

    public ArgumentBuilder<S> suggests(SuggestionProvider<S> provider) { suggestions = provider; return this; }

    /** Host: the child that takes this word, literals first; an argument's value goes into the context. */
    public ArgumentBuilder<S> child(String word, CommandContext<S> context) throws CommandSyntaxException {
        for (ArgumentBuilder<S> c : children) if (c.type == null && c.name.equals(word)) return c;
        for (ArgumentBuilder<S> c : children) {
            if (c.type != null) {
                context.arguments.put(c.name, c.type.parse(word));
                return c;
            }
        }
        throw new SimpleCommandExceptionType(() -> name.isEmpty() ? "Unknown command" : "Incorrect argument for command").create();
    }
}
