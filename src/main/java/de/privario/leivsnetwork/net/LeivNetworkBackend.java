/*
 * Carries server-pushed strings to clients over a single NeoForge play payload on the
 * leivsnetwork:wire channel. register wires up the client-bound payload, whose received string is
 * handed to LeivsNetworkDispatcher.accept; sendTo and sendToAll wrap a string in NeoWirePayload
 * for sending.
 */
package de.privario.leivsnetwork.net;

import de.privario.leivsnetwork.LeivsNetworkLib;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** NeoForge custom-payload backend carrying a single {@code String} channel. */
public final class LeivNetworkBackend {
    public static final String CHANNEL_ID = "wire";

    private LeivNetworkBackend() {}

    public static void register() {
        // The leivsnetwork container must already be loaded, or orElseThrow fails; the mod
        // constructor calls this.
        IEventBus modBus = ModList.get().getModContainerById(LeivsNetworkLib.MODID)
                .orElseThrow().getEventBus();
        modBus.addListener(RegisterPayloadHandlersEvent.class, event -> {
            // Registered only for the play phase and only in the server-to-client direction, under
            // registrar version "1".
            PayloadRegistrar registrar = event.registrar("1");
            registrar.playToClient(
                    NeoWirePayload.TYPE,
                    NeoWirePayload.CODEC,
                    (NeoWirePayload payload, IPayloadContext context) -> LeivsNetworkDispatcher.accept(payload.data())
            );
        });
    }

    public static void sendTo(ServerPlayer player, String data) {
        if (player == null) return;
        PacketDistributor.sendToPlayer(player, new NeoWirePayload(data));
    }

    /**
     * A null server sends nothing; otherwise PacketDistributor broadcasts to every connected
     * player, and server is not used further.
     */
    public static void sendToAll(MinecraftServer server, String data) {
        if (server == null) return;
        PacketDistributor.sendToAllPlayers(new NeoWirePayload(data));
    }

    public record NeoWirePayload(String data) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<NeoWirePayload> TYPE = new CustomPacketPayload.Type<>(
                Identifier.fromNamespaceAndPath(LeivsNetworkLib.MODID, CHANNEL_ID)
        );

        /**
         * Null data is written as the empty string, which the dispatcher decodes to an empty map
         * and ignores; both directions cap the string at 32767 characters.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, NeoWirePayload> CODEC = StreamCodec.of(
                (buf, payload) -> buf.writeUtf(payload.data() == null ? "" : payload.data(), 32767),
                buf -> new NeoWirePayload(buf.readUtf(32767))
        );

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
