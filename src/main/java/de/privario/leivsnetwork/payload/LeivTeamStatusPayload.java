package de.privario.leivsnetwork.payload;

import java.util.List;

/** Team status payload: one entry per team member. */
public record LeivTeamStatusPayload(List<Member> members) {
    /**
     * Field order matches the order of fields in LeivTeamState.toWire.
     */
    public record Member(String name, double y, int xpLevel, boolean alive) {}
}
