// Example host: plays NeoForge's part. Loads the mod named in META-INF/neoforge.mods.toml, starts a server with two
// players, sends the key=value pairs given as arguments to all of them and prints what the client side then holds.
package host;

import de.privario.leivsapi.rule.RuleEngine;
import de.privario.leivsnetwork.LeivsNetworkLib;
import de.privario.leivsnetwork.sync.LeivClientTimer;
import de.privario.leivsnetwork.sync.LeivSyncServer;
import de.privario.leivsnetwork.sync.LeivSyncState;
import de.privario.leivsnetwork.sync.LeivTeamState;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class ExampleHost {
    private ExampleHost() {}

    public static void main(String[] args) throws IOException {
        ModContainer container = new ModContainer();
        ModList.get().addContainer(modId(), container);
        // Unlike NeoForge, which finds the @Mod class by scanning, this host calls the no-argument
        // constructor directly.
        new LeivsNetworkLib();
        container.getEventBus().post(new RegisterPayloadHandlersEvent());

        MinecraftServer server = new MinecraftServer();
        server.start();
        server.connect();
        server.connect();

        Map<String, String> values = new LinkedHashMap<>();
        for (String arg : args) {
            int i = arg.indexOf('=');
            if (i > 0) values.put(arg.substring(0, i), arg.substring(i + 1));
        }
        LeivSyncServer.sendToAll(server, values);

        values.keySet().forEach(key -> System.out.println(key + " = " + LeivSyncState.getString(key, "(unset)")));
        System.out.println("timer: running=" + LeivClientTimer.isRunning() + ", millis=" + LeivClientTimer.currentMillis());
        System.out.println("team: " + LeivTeamState.members() + ", alive=" + LeivTeamState.aliveCount());
        RuleEngine.get().allFlagIds().forEach(id -> System.out.println("flag " + id + " = " + RuleEngine.get().isFlagEnabled(id)));
    }

    /** The mod id, read from the mod's metadata as NeoForge reads it. */
    private static String modId() throws IOException {
        try (InputStream in = ExampleHost.class.getResourceAsStream("/META-INF/neoforge.mods.toml")) {
            if (in == null) throw new IllegalStateException("META-INF/neoforge.mods.toml not on the classpath");
            // Takes the first regex match, not a TOML parse as NeoForge does, so even a
            // commented-out modId line matches.
            Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!m.find()) throw new IllegalStateException("no modId in META-INF/neoforge.mods.toml");
            return m.group(1);
        }
    }
}
