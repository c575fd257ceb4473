// Stand-in for the command library's dispatcher, not the real one.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

    public void register(ArgumentBuilder<S> command) { root.then(command); }

    /** Host: parses a typed line (without its slash) word by word and runs the command it reaches. */
    public int execute(String line, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S> node = root;
        for (String word : line.split(" ")) node = node.child(word, context);
        if (node.command == null) throw new SimpleCommandExceptionType(() -> "Unknown or incomplete command").create();
        return node.command.run(context);
    }

    /** Host: what Tab offers for the last word of a typed line (without its slash). */
    public List<String> complete(String line, S source) {
        CommandContext<S> context = new CommandContext<>(source);
        String[] words = line.split(" ", -1);
        String last = words[words.length - 1];
        List<String> offers = new ArrayList<>();
        try {
            ArgumentBuilder<S> node = root;
            for (int i = 0; i < words.length - 1; i++) node = node.child(words[i], context);
            for (ArgumentBuilder<S> child : node.children) {
                if (child.type == null && child.name.startsWith(last)) offers.add(child.name);
                if (child.suggestions != null)
                    offers.addAll(child.suggestions.getSuggestions(context, new SuggestionsBuilder(last)).join().list());
            }
        } catch (CommandSyntaxException e) {
            return List.of();
        }
        return offers;
    }
}
