package de.privario.leivsnetwork;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.privario.leivsapi.rule.RuleEngine;
import de.privario.leivsnetwork.net.LeivWire;
import de.privario.leivsnetwork.net.LeivsNetworkDispatcher;
import de.privario.leivsnetwork.payload.LeivTeamStatusPayload.Member;
import de.privario.leivsnetwork.sync.LeivClientTimer;
import de.privario.leivsnetwork.sync.LeivSyncState;
import de.privario.leivsnetwork.sync.LeivTeamState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

/** The rules and error paths the jobs rest on, by class. */
class RulesTest {
    @BeforeEach
    void clearCaches() {
        LeivSyncState.clear();
        LeivClientTimer.clear();
        LeivTeamState.clear();
    }

    @Nested
    class Wire {
        @Test
        void nullOrSeparatorPairDropsThatPairAlone() {
            Map<String, String> values = new HashMap<>();
            values.put(null, "v");
            values.put("k", "a\u0002b");
            values.put("ok", "1");
            assertEquals(Map.of("ok", "1"), LeivWire.decode(LeivWire.encode(values)));
        }

        @Test
        void decodeSkipsEntriesWithoutKeyOrSeparatorAndLaterDuplicateWins() {
            assertEquals(Map.of("a", "3", "b", ""),
                    LeivWire.decode("a\u00011\u0002\u0001x\u0002nosep\u0002b\u0001\u0002a\u00013"));
        }
    }

    @Nested
    class Dispatcher {
        @Test
        void timerChangesOnlyWhenRunningAndMillisComeTogether() {
            LeivsNetworkDispatcher.accept(LeivWire.encode(Map.of("timer:running", "true")));
            LeivsNetworkDispatcher.accept(LeivWire.encode(Map.of("timer:millis", "100")));
            assertFalse(LeivClientTimer.isRunning());
            assertEquals(0, LeivClientTimer.serverMillis());
        }

        @Test
        void badMillisKeepsTimerButCachesValues() {
            LeivsNetworkDispatcher.accept(LeivWire.encode(Map.of("timer:running", "false", "timer:millis", "700")));
            LeivsNetworkDispatcher.accept(LeivWire.encode(Map.of("timer:running", "true", "timer:millis", "abc")));
            assertFalse(LeivClientTimer.isRunning());
            assertEquals(700, LeivClientTimer.serverMillis());
            assertEquals("abc", LeivSyncState.getString("timer:millis", null));
        }

        @Test
        void emptyTeamValueKeepsTeam() {
            LeivsNetworkDispatcher.accept(LeivWire.encode(Map.of("team:json", "Alex|1.0|2|true")));
            LeivsNetworkDispatcher.accept(LeivWire.encode(Map.of("team:json", "", "other", "1")));
            assertEquals(1, LeivTeamState.size());
        }
    }

    @Nested
    class TeamState {
        @Test
        void pipeInNameBecomesUnderscore() {
            LeivTeamState.acceptFromWire(LeivTeamState.toWire(List.of(new Member("A|B", 1.0, 2, true))));
            assertEquals("A_B", LeivTeamState.members().get(0).name());
        }

        @Test
        void malformedEntriesAreSkippedAndAllMalformedEmpties() {
            LeivTeamState.acceptFromWire("Alex|1.0|2|true;short|1.0;Sam|x|1|true");
            assertEquals(List.of(new Member("Alex", 1.0, 2, true)), LeivTeamState.members());
            LeivTeamState.acceptFromWire("bad;Sam|1.0|x|true");
            assertEquals(0, LeivTeamState.size());
        }
    }

    @Nested
    class ClientTimer {
        @Test
        void runningAddsElapsedTimeButNotABackwardClock() {
            LeivClientTimer.accept(true, 5000, 1000);
            assertEquals(6500, LeivClientTimer.currentMillis(2500));
            assertEquals(5000, LeivClientTimer.currentMillis(500));
        }

        @Test
        void stoppedServerValueStandsAndNegativeReadsZero() {
            LeivClientTimer.accept(false, 300, 0);
            assertEquals(300, LeivClientTimer.currentMillis(10_000));
            LeivClientTimer.accept(true, -5, 0);
            assertEquals(0, LeivClientTimer.currentMillis(0));
        }
    }

    @Nested
    class SyncState {
        @Test
        void badOrMissingValuesReadAsDocumented() {
            LeivSyncState.apply(Map.of("n", "x", "b", "yes", "timer:t", "soon"));
            assertEquals(5, LeivSyncState.getInt("n", 5));
            assertFalse(LeivSyncState.getBoolean("b", true));
            assertEquals(0, LeivSyncState.getTimer("t"));
            assertEquals(0, LeivSyncState.getTimer("missing"));
        }

        @Test
        void flagOtherThanTrueInAnyCaseDisables() {
            LeivSyncState.applyFlagsToRuleEngine(Map.of("flag:a", "TRUE", "flag:b", "yes"));
            RuleEngine.get().setFlag("c", true);
            LeivSyncState.applyFlagsToRuleEngine(Map.of("flag:c", "1"));
            assertTrue(RuleEngine.get().isFlagEnabled("a"));
            assertFalse(RuleEngine.get().isFlagEnabled("b"));
            assertFalse(RuleEngine.get().isFlagEnabled("c"));
        }
    }
}
