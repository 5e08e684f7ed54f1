// Stand-in for Minecraft's RegistryFriendlyByteBuf (the host is not served here): a byte buffer holding strings as
// their length, then their UTF-8 bytes.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class RegistryFriendlyByteBuf {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private int readerIndex;

    public RegistryFriendlyByteBuf writeUtf(String value, int maxLength) {
        if (value.length() > maxLength) {
            throw new IllegalArgumentException("String too big (" + value.length() + " > " + maxLength + ")");
        }
        byte[] utf = value.getBytes(StandardCharsets.UTF_8);
        // Unlike Minecraft, which prefixes the UTF-8 byte count as a VarInt, this stub writes a
        // fixed four-byte int.
        bytes.writeBytes(ByteBuffer.allocate(4).putInt(utf.length).array());
        bytes.writeBytes(utf);
        return this;
    }

    public String readUtf(int maxLength) {
        ByteBuffer in = ByteBuffer.wrap(bytes.toByteArray()).position(readerIndex);
        byte[] utf = new byte[in.getInt()];
        in.get(utf);
        readerIndex = in.position();
        String value = new String(utf, StandardCharsets.UTF_8);
        if (value.length() > maxLength) {
            throw new IllegalStateException("String too big (" + value.length() + " > " + maxLength + ")");
        }
        return value;
    }
}
