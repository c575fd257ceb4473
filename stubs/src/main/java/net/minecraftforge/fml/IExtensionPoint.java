// Stand-in for the mod loader's class, not the real one.
package net.minecraftforge.fml;

import java.util.function.BiPredicate;
import java.util.function.Supplier;

public interface IExtensionPoint<T> {
    /** remoteVersionTest gets the version the other side reports (null when it lacks the mod) and whether that side is the server. */
    record DisplayTest(Supplier<String> suppliedVersion, BiPredicate<String, Boolean> remoteVersionTest) implements IExtensionPoint<DisplayTest> { }
}
