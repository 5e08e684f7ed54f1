// Stand-in for NeoForge's ModList (the host is not served here): the loaded mods' containers by mod id.
package net.neoforged.fml;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public final class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Map<String, ModContainer> containers = new ConcurrentHashMap<>();

    private ModList() {}

    public static ModList get() {
        return INSTANCE;
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(containers.get(modId));
    }

    /** The host's side: adds a loaded mod's container, replacing one under the same id. */
    public void addContainer(String modId, ModContainer container) {
        containers.put(modId, container);
    }
}
