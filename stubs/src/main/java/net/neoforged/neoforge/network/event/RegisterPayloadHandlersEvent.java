// Stand-in for NeoForge's RegisterPayloadHandlersEvent (the host is not served here), posted on the mod bus at load.
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event {
    /** Each posted event builds the host's payload table anew, as a game start does. */
    public RegisterPayloadHandlersEvent() {
        PayloadRegistrar.REGISTRATIONS.clear();
    }

    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar(version);
    }
}
