// Stand-in for the command library's class, not the real one.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public record IntegerArgumentType(int minimum) implements ArgumentType<Integer> {
    public static IntegerArgumentType integer(int minimum) { return new IntegerArgumentType(minimum); }

    public static int getInteger(CommandContext<?> context, String name) { return context.getArgument(name, Integer.class); }

    @Override public Integer parse(String word) throws CommandSyntaxException {
        int value;
        try {
            // This stub takes "+9" through Integer.parseInt; Brigadier reads only digits, dots and
            // minus, so rejects it.
            value = Integer.parseInt(word);
        } catch (NumberFormatException e) {
            throw new SimpleCommandExceptionType(() -> "Invalid integer '" + word + "'").create();
        }
        if (value < minimum) throw new SimpleCommandExceptionType(() -> "Integer must not be less than " + minimum + ", found " + value).create();
        return value;
    }
}
