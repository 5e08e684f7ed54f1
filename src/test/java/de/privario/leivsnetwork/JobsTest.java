/*
 * Runs the mod's whole send-and-receive path against the host stubs, with one test per job. Before
 * each test the static client caches are emptied, the mod is loaded as the host loads it, and a
 * server with two players is started. Each test then sends through LeivSyncServer or
 * PacketDistributor and reads the result back from LeivSyncState, LeivClientTimer, LeivTeamState
 * or RuleEngine. Because all of these are static, a test sees only what it sent, plus whatever is
 * left in RuleEngine, which is not cleared here.
 */
package de.privario.leivsnetwork;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.privario.leivsapi.rule.RuleEngine;
import de.privario.leivsnetwork.net.LeivNetworkBackend.NeoWirePayload;
import de.privario.leivsnetwork.net.LeivWire;
import de.privario.leivsnetwork.payload.LeivTeamStatusPayload.Member;
import de.privario.leivsnetwork.sync.LeivClientTimer;
import de.privario.leivsnetwork.sync.LeivSyncServer;
import de.privario.leivsnetwork.sync.LeivSyncState;
import de.privario.leivsnetwork.sync.LeivTeamState;

import java.util.List;
import java.util.Map;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** One test a job: the mod loaded as the host loads it, payloads carried through the host's distributor. */
class JobsTest {
    /**
     * Set fresh before each test; the first connected player is the target of the single-player
     * sends.
     */
    private MinecraftServer server;
    private ServerPlayer player;

    @BeforeEach
    void loadModAndStartServer() {
        // The caches are static and outlive a test, so clearing them first keeps one test's values
        // out of the next test's assertions.
        LeivSyncState.clear();
        LeivClientTimer.clear();
        LeivTeamState.clear();
        // Mirrors the host's order: register the container under the mod id, construct the mod,
        // then post the registration event on that container's bus.
        ModContainer container = new ModContainer();
        ModList.get().addContainer(LeivsNetworkLib.MODID, container);
        new LeivsNetworkLib();
        // The event's constructor empties PayloadRegistrar.REGISTRATIONS, so each test builds the
        // payload table anew.
        container.getEventBus().post(new RegisterPayloadHandlersEvent());
        server = new MinecraftServer();
        // start() makes this the running server, which PacketDistributor's all-players send reads;
        // without it those sends reach nobody.
        server.start();
        player = server.connect();
        // A second player, so all-player sends have more than one receiver.
        server.connect();
    }

    @Test
    void modLoadRegistersWireChannelToDispatcher() {
        Identifier wire = Identifier.fromNamespaceAndPath("leivsnetwork", "wire");
        // Type and Identifier are records, so a freshly built Type with the same namespace and
        // path finds the registered entry.
        assertEquals("1", PayloadRegistrar.REGISTRATIONS.get(new CustomPacketPayload.Type<>(wire)).version());
        // Goes through the registered codec and handler, so the channel is checked end to end
        // rather than only the dispatcher.
        PacketDistributor.sendToPlayer(player, new NeoWirePayload(LeivWire.encode(Map.of("a", "1", "b", "2"))));
        assertEquals("1", LeivSyncState.getString("a", null));
        assertEquals("2", LeivSyncState.getString("b", null));
    }

    @Test
    void wireCodecRoundTripsPairs() {
        // The separator-looking characters and the empty value must survive unchanged.
        Map<String, String> values = Map.of("x", "1", "y", "a=b:c;d|e", "empty", "");
        assertEquals(values, LeivWire.decode(LeivWire.encode(values)));
    }

    @Test
    void genericValuesReachClientCache() {
        LeivSyncServer.sendTo(player, Map.of("name", "Alex", "level", "7"));
        LeivSyncServer.sendToAll(server, Map.of("pvp", "true", "weather", "rain"));
        assertEquals("Alex", LeivSyncState.getString("name", null));
        // The string "7" is parsed by getInt, and the default 0 would show a failed parse.
        assertEquals(7, LeivSyncState.getInt("level", 0));
        assertTrue(LeivSyncState.getBoolean("pvp", false));
        assertEquals("rain", LeivSyncState.getString("weather", null));
    }

    @Test
    void ruleEngineFlagsSyncToClient() {
        RuleEngine.get().setFlag("pvp", true);
        RuleEngine.get().setFlag("fallDamage", false);
        LeivSyncServer.syncFlagsTo(player);
        assertEquals("true", LeivSyncState.getString("flag:pvp", null));
        assertEquals("false", LeivSyncState.getString("flag:fallDamage", null));
        // Clearing here proves the next value came from the all-players sync, not from the earlier
        // single-player one.
        LeivSyncState.clear();
        LeivSyncServer.syncFlagsToAll(server);
        assertEquals("true", LeivSyncState.getString("flag:pvp", null));

        // Sends flag entries through the generic path; on receipt they are applied to the shared
        // RuleEngine, so pvp flips from true to false.
        LeivSyncServer.sendTo(player, Map.of("flag:night", "true", "flag:pvp", "false"));
        assertTrue(RuleEngine.get().isFlagEnabled("night"));
        assertFalse(RuleEngine.get().isFlagEnabled("pvp"));
    }

    @Test
    void namedTimersReachClient() {
        LeivSyncServer.syncTimerTo(player, "round", 1200);
        LeivSyncServer.syncTimerTo(player, "cooldown", 40);
        assertEquals(1200, LeivSyncState.getTimer("round"));
        assertEquals(40, LeivSyncState.getTimer("cooldown"));
    }

    @Test
    void globalTimerReachesClient() {
        // A running timer reads the server value plus the time elapsed since receipt, hence >=
        // rather than equals.
        LeivSyncServer.sendTimerTo(player, true, 5000);
        assertTrue(LeivClientTimer.isRunning());
        assertTrue(LeivClientTimer.currentMillis() >= 5000);
        // A stopped timer reads back exactly the server value.
        LeivSyncServer.sendTimerTo(player, false, 300);
        assertFalse(LeivClientTimer.isRunning());
        assertEquals(300, LeivClientTimer.currentMillis());
    }

    @Test
    void teamStatusReachesClient() {
        List<Member> members = List.of(new Member("Alex", 20.0, 3, true), new Member("Sam", 64.5, 0, false));
        LeivSyncServer.sendTeamStatusToAll(server, members);
        assertEquals(members, LeivTeamState.members());
        assertEquals(2, LeivTeamState.size());
        // Only Alex has the last field true, so one member of two is counted as alive.
        assertEquals(1, LeivTeamState.aliveCount());
    }

    @Test
    void serverConfigReachesClientUnderCfgPrefix() {
        // Keys arrive with the cfg: prefix, and 4 is read back as an int.
        LeivSyncServer.sendServerConfigTo(player, Map.of("difficulty", "hard", "maxTeams", "4"));
        assertEquals("hard", LeivSyncState.getString("cfg:difficulty", null));
        assertEquals(4, LeivSyncState.getInt("cfg:maxTeams", 0));
    }

    @Test
    void clearingEmptiesClientCaches() {
        // Fills all three caches, including a one-member team, so each later assertion shows a
        // real clear.
        LeivSyncServer.sendToAll(server, Map.of("a", "1", "timer:running", "true", "timer:millis", "50",
                "team:json", "Alex|1.0|2|true"));
        LeivSyncState.clear();
        LeivClientTimer.clear();
        LeivTeamState.clear();
        assertEquals(0, LeivSyncState.size());
        assertFalse(LeivClientTimer.isRunning());
        assertEquals(0, LeivClientTimer.currentMillis());
        assertEquals(0, LeivTeamState.size());
    }
}
