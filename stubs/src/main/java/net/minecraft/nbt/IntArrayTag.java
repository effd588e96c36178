// Stand-in for the game's IntArrayTag (Minecraft 1.21.1), not the real game; byte and long arrays
// are kept in this one class, as the binary format only differs in element width.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class IntArrayTag implements Tag {
    private final long[] data;
    private final byte id;

    public IntArrayTag(int[] data) {
        this(Arrays.stream(data).asLongStream().toArray(), (byte) TAG_INT_ARRAY);
    }

    IntArrayTag(long[] data, byte id) {
        this.data = data;
        this.id = id;
    }

    /**
     * Gives a fresh copy on each call, while the game's IntArrayTag returns its own backing array.
     */
    public int[] getAsIntArray() {
        return Arrays.stream(data).mapToInt(l -> (int) l).toArray();
    }

    long[] raw() {
        return data;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeInt(data.length);
        for (long l : data) {
            if (id == TAG_BYTE_ARRAY) {
                out.writeByte((int) l);
            } else if (id == TAG_INT_ARRAY) {
                out.writeInt((int) l);
            } else {
                out.writeLong(l);
            }
        }
    }

    @Override
    public byte getId() {
        return id;
    }

    @Override
    public Tag copy() {
        return new IntArrayTag(data.clone(), id);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IntArrayTag t && t.id == id && Arrays.equals(t.data, data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        String kind = id == TAG_BYTE_ARRAY ? "B" : id == TAG_INT_ARRAY ? "I" : "L";
        // Byte and long elements lack the B and L suffix the game prints after each one.
        return "[" + kind + ";" + String.join(",", Arrays.stream(data).mapToObj(Long::toString).toList()) + "]";
    }
}
