// Stand-in for the game server's class, not the real one.
package net.minecraft.nbt;

import java.io.Serializable;

public interface Tag extends Serializable {
}
