// Stand-in for Minecraft's ServerPlayer (the host is not served here): a player connected to a MinecraftServer.
package net.minecraft.server.level;

public class ServerPlayer {}
