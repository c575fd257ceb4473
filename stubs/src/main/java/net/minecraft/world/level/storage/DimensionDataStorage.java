// Stand-in for the game server's class, not the real one.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/** Each saved data is a file NAME.dat in the folder, holding its tag as a serialized Java object. */
public class DimensionDataStorage {
    private final Path folder;
    private final Map<String, SavedData> held = new HashMap<>();

    public DimensionDataStorage(Path folder) { this.folder = folder; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) held.computeIfAbsent(name, n -> Files.exists(file(n)) ? load.apply(read(file(n))) : create.get());
    }

    /** Host: writes each held data marked changed. */
    public void save() {
        held.forEach((name, data) -> {
            if (!data.isDirty()) return;
            try {
                Files.createDirectories(folder);
                try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(file(name)))) {
                    out.writeObject(data.m_7176_(new CompoundTag()));
                }
            } catch (IOException e) {
                // An IO failure throws here and stops the remaining saves, unlike the game, which
                // logs it and continues.
                throw new UncheckedIOException(e);
            }
            data.setDirty(false);
        });
    }

    private Path file(String name) { return folder.resolve(name + ".dat"); }

    private static CompoundTag read(Path file) {
        try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(file))) {
            return (CompoundTag) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // An unreadable file throws here, whereas the game logs the error and creates fresh
            // data instead.
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }
}
