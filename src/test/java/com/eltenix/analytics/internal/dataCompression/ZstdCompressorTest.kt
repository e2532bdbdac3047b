/*
 * Checks a round trip: decompressing the level-3 output with zstd-jni restores the original bytes
 * exactly.
 */
package com.eltenix.analytics.internal.dataCompression

import com.github.luben.zstd.Zstd
import org.junit.Assert.assertArrayEquals
import org.junit.Test

class ZstdCompressorTest {
    @Test
    fun compressedDataDecompressesToTheOriginal() {
        val compressor: IDataCompressor = ZstdCompressor()
        val original = "event,event,event,event,event,event,event,event".toByteArray()

        val compressed = compressor.compressData(original, 3)

        // Zstd.decompress takes the original size to allocate its output buffer.
        assertArrayEquals(original, Zstd.decompress(compressed, original.size))
    }
}
