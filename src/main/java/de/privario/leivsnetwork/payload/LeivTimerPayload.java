package de.privario.leivsnetwork.payload;

/** Generic timer payload. */
public record LeivTimerPayload(boolean running, long millis) {}
