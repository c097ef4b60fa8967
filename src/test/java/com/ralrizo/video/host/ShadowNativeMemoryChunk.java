/*
 * Robolectric shadow that backs NativeMemoryChunk's native calls with Java byte arrays kept in one
 * static sorted map keyed by each block's base address. nativeAllocate hands out ever-increasing
 * bases and nativeFree drops the block. The copy and read methods resolve an address to the block
 * with the greatest base at or below it and use the difference as the array offset. Every method
 * is synchronized on the class because the map and the counter are shared by all chunks.
 */
package com.ralrizo.video.host;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import java.util.Map;
import java.util.TreeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The JVM host has no native libraries, so Fresco's native memory (which it uses to read local
 * image files) is kept here in Java arrays: an address is a block's base plus an offset into it.
 */
@Implements(NativeMemoryChunk.class)
public class ShadowNativeMemoryChunk {

    private static final TreeMap<Long, byte[]> blocks = new TreeMap<>();
    private static long next = 0x10000;

    @Implementation
    protected static synchronized long nativeAllocate(int size) {
        long address = next;
        blocks.put(address, new byte[size]);
        // Leaving a 0x1000 gap after each block keeps bases apart. For example, a 100-byte block
        // at 0x10000 moves next to 0x10000 + 100 + 0x1000 = 0x11064, so an address just past one
        // block never falls inside the next.
        next += size + 0x1000;
        return address;
    }

    @Implementation
    protected static synchronized void nativeFree(long address) {
        blocks.remove(address);
    }

    @Implementation
    protected static synchronized void nativeCopyToByteArray(long address, byte[] array, int offset, int count) {
        // floorEntry picks the block whose base is the highest one not above the address. For
        // example, address 0x10010 in the block at 0x10000 reads from index 0x10.
        Map.Entry<Long, byte[]> block = blocks.floorEntry(address);
        System.arraycopy(block.getValue(), (int) (address - block.getKey()), array, offset, count);
    }

    @Implementation
    protected static synchronized void nativeCopyFromByteArray(long address, byte[] array, int offset, int count) {
        Map.Entry<Long, byte[]> block = blocks.floorEntry(address);
        System.arraycopy(array, offset, block.getValue(), (int) (address - block.getKey()), count);
    }

    @Implementation
    protected static synchronized void nativeMemcpy(long dest, long src, int count) {
        Map.Entry<Long, byte[]> from = blocks.floorEntry(src);
        Map.Entry<Long, byte[]> to = blocks.floorEntry(dest);
        System.arraycopy(from.getValue(), (int) (src - from.getKey()), to.getValue(), (int) (dest - to.getKey()), count);
    }

    @Implementation
    protected static synchronized byte nativeReadByte(long address) {
        Map.Entry<Long, byte[]> block = blocks.floorEntry(address);
        return block.getValue()[(int) (address - block.getKey())];
    }
}
