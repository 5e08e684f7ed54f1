// Stand-in for NeoForge's PacketDistributor (the host is not served here): carries a payload to each receiving
// player's client through the codec registered for its type, as a connection would.
package net.neoforged.neoforge.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.network.registration.PayloadRegistrar.Registration;

public final class PacketDistributor {
    private static final IPayloadContext CONTEXT = new IPayloadContext() {};

    private PacketDistributor() {}

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        // Ignores the player and handles the payload at once here; NeoForge sends it over that
        // player's connection.
        deliver(registration(payload), payload);
    }

    /** Reaches every player of the running server, none when no server runs. */
    public static void sendToAllPlayers(CustomPacketPayload payload) {
        Registration<?> registration = registration(payload);
        MinecraftServer server = MinecraftServer.running();
        if (server == null) return;
        for (ServerPlayer ignored : server.getPlayers()) deliver(registration, payload);
    }

    private static Registration<?> registration(CustomPacketPayload payload) {
        Registration<?> registration = PayloadRegistrar.REGISTRATIONS.get(payload.type());
        if (registration == null) throw new IllegalStateException("Unregistered payload type " + payload.type().id());
        return registration;
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(Registration<T> registration, CustomPacketPayload payload) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        registration.codec().encode(buf, (T) payload);
        registration.handler().handle(registration.codec().decode(buf), CONTEXT);
    }
}
