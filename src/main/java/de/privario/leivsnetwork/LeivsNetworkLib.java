package de.privario.leivsnetwork;

import de.privario.leivsnetwork.net.LeivNetworkBackend;

import net.neoforged.fml.common.Mod;

/** LeivsNetwork NeoForge mod entry point; registers the network backend. */
@Mod("leivsnetwork")
public final class LeivsNetworkLib {
    public static final String MODID = "leivsnetwork";
    /**
     * Not read by this mod; the payload registrar is created with its own version string "1".
     */
    public static final String PROTOCOL_VERSION = "5";

    /**
     * NeoForge constructs this once at mod load, so the payload listener is attached before
     * registration fires.
     */
    public LeivsNetworkLib() {
        LeivNetworkBackend.register();
    }
}
