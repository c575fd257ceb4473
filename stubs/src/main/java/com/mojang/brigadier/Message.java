// Stand-in for the command library's interface, not the real one.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
