// Stand-in for the mod loader's class, not the real one.
package net.minecraftforge.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public final class ModLoadingContext {
    private static final ModLoadingContext CONTEXT = new ModLoadingContext();
    private final Map<Class<?>, Supplier<?>> extensions = new HashMap<>();

    public static ModLoadingContext get() { return CONTEXT; }

    public <T> void registerExtensionPoint(Class<T> point, Supplier<? extends T> extension) { extensions.put(point, extension); }

    /** Host: what the mod registered for that point, or null. */
    public <T> T extension(Class<T> point) {
        Supplier<?> extension = extensions.get(point);
        return extension == null ? null : point.cast(extension.get());
    }
}
