// Stand-in for the game's FriendlyByteBuf (Minecraft 1.21.1), not the real game: a growable byte
// buffer with the game's encodings (VarInt lengths and ordinals, UTF-8 strings, packed positions).
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import net.minecraft.core.BlockPos;

public class FriendlyByteBuf {
    private byte[] data = new byte[64];
    private int writerIndex;
    private int readerIndex;

    private FriendlyByteBuf put(int n, ByteBuffer bytes) {
        if (writerIndex + n > data.length) {
            data = Arrays.copyOf(data, Math.max(data.length * 2, writerIndex + n));
        }
        System.arraycopy(bytes.array(), 0, data, writerIndex, n);
        writerIndex += n;
        return this;
    }

    private ByteBuffer take(int n) {
        if (readerIndex + n > writerIndex) {
            throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(" + n + ") exceeds writerIndex(" + writerIndex + ")");
        }
        ByteBuffer b = ByteBuffer.wrap(data, readerIndex, n);
        readerIndex += n;
        return b;
    }

    public FriendlyByteBuf writeByte(int v) { return put(1, ByteBuffer.allocate(1).put((byte) v)); }
    public byte readByte() { return take(1).get(); }
    public FriendlyByteBuf writeBoolean(boolean v) { return writeByte(v ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }
    public FriendlyByteBuf writeInt(int v) { return put(4, ByteBuffer.allocate(4).putInt(v)); }
    public int readInt() { return take(4).getInt(); }
    public FriendlyByteBuf writeLong(long v) { return put(8, ByteBuffer.allocate(8).putLong(v)); }
    public long readLong() { return take(8).getLong(); }
    public FriendlyByteBuf writeDouble(double v) { return put(8, ByteBuffer.allocate(8).putDouble(v)); }
    public double readDouble() { return take(8).getDouble(); }

    public FriendlyByteBuf writeVarInt(int v) {
        while ((v & -128) != 0) {
            writeByte(v & 127 | 128);
            v >>>= 7;
        }
        return writeByte(v);
    }

    public int readVarInt() {
        int v = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = readByte();
            v |= (b & 127) << shift;
            if ((b & 128) == 0) {
                return v;
            }
            // A sixth byte is still accepted here when it ends the number, while the game throws
            // VarInt too big as soon as a sixth byte is read.
            if (shift > 28) {
                throw new RuntimeException("VarInt too big");
            }
        }
    }

    public FriendlyByteBuf writeUtf(String s) {
        return writeUtf(s, 32767);
    }

    public FriendlyByteBuf writeUtf(String s, int maxLength) {
        if (s.length() > maxLength) {
            throw new RuntimeException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        }
        // Unlike the game, the encoded UTF-8 byte length is not checked against three times
        // maxLength, and a plain RuntimeException is thrown where the game throws Netty's
        // EncoderException.
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        return put(bytes.length, ByteBuffer.wrap(bytes));
    }

    public String readUtf() {
        return readUtf(32767);
    }

    public String readUtf(int maxLength) {
        int n = readVarInt();
        // The game throws Netty's DecoderException for these length checks, not a plain
        // RuntimeException.
        if (n > maxLength * 3) {
            throw new RuntimeException("The received encoded string buffer length is longer than maximum allowed (" + n + " > " + maxLength * 3 + ")");
        }
        ByteBuffer b = take(n);
        String s = new String(b.array(), b.position(), n, StandardCharsets.UTF_8);
        if (s.length() > maxLength) {
            throw new RuntimeException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        }
        return s;
    }

    public FriendlyByteBuf writeUUID(UUID id) {
        return writeLong(id.getMostSignificantBits()).writeLong(id.getLeastSignificantBits());
    }

    public UUID readUUID() {
        return new UUID(readLong(), readLong());
    }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        return writeLong(pos.asLong());
    }

    public BlockPos readBlockPos() {
        return BlockPos.of(readLong());
    }

    public FriendlyByteBuf writeEnum(Enum<?> value) {
        return writeVarInt(value.ordinal());
    }

    public <T extends Enum<T>> T readEnum(Class<T> type) {
        return type.getEnumConstants()[readVarInt()];
    }
}
