/*
 * Keeps the client's latest team roster as an unmodifiable list and converts member lists to and
 * from the compact text sent under the team:json key. Each update swaps in a whole new list
 * through the volatile field, so readers see one complete snapshot.
 */
package de.privario.leivsnetwork.sync;

import de.privario.leivsnetwork.payload.LeivTeamStatusPayload.Member;

import java.util.ArrayList;
import java.util.List;

/** Client-side snapshot of the team. */
public final class LeivTeamState {
    private static volatile List<Member> members = List.of();

    private LeivTeamState() {}

    /** Replaces the cached team snapshot. */
    public static void accept(List<Member> newMembers) {
        // A null list clears the snapshot.
        members = newMembers == null ? List.of() : List.copyOf(newMembers);
    }

    public static List<Member> members() {
        return members;
    }

    public static int size() {
        return members.size();
    }

    public static int aliveCount() {
        int count = 0;
        for (Member member : members) {
            if (member.alive()) count++;
        }
        return count;
    }

    public static void clear() {
        members = List.of();
    }

    /** Serializes a member list as {@code name|y|lvl|alive;...}. {@code |} in names becomes {@code _}. */
    public static String toWire(List<Member> newMembers) {
        if (newMembers == null || newMembers.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        for (Member m : newMembers) {
            // Null members and members without a name are left out entirely.
            if (m == null || m.name() == null) continue;
            if (sb.length() > 0) sb.append(';');
            // For example, Ann at y 64.0, level 12, alive, becomes Ann|64.0|12|true.
            sb.append(m.name().replace("|", "_"))
                    .append('|').append(m.y())
                    .append('|').append(m.xpLevel())
                    .append('|').append(m.alive());
        }
        return sb.toString();
    }

    /** Parses a wire string into a member list. Malformed entries are skipped. */
    public static void acceptFromWire(String wire) {
        // A null or blank string empties the roster rather than keeping the old one.
        if (wire == null || wire.isBlank()) {
            members = List.of();
            return;
        }
        List<Member> list = new ArrayList<>();
        for (String part : wire.split(";")) {
            String[] f = part.split("\\|");
            // Entries with fewer than four fields are skipped and extra fields are ignored; a
            // fourth field other than true (case-insensitive) reads as not alive.
            if (f.length < 4) continue;
            try {
                list.add(new Member(f[0], Double.parseDouble(f[1]), Integer.parseInt(f[2]), Boolean.parseBoolean(f[3])));
            } catch (NumberFormatException ignored) {
                // malformed entry: skip
            }
        }
        members = List.copyOf(list);
    }
}
