// Stand-in for NeoForge's IPayloadContext (the host is not served here); the mod reads nothing from it.
package net.neoforged.neoforge.network.handling;

public interface IPayloadContext {}
