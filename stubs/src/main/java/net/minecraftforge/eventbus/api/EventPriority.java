// Stand-in for the mod loader's class, not the real one.
package net.minecraftforge.eventbus.api;

/** In the order the listeners are called. */
public enum EventPriority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
