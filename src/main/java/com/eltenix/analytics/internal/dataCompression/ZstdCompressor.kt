/*
 * Implements IDataCompressor by handing each byte array and level straight to zstd-jni's one-shot
 * Zstd.compress.
 */
package com.eltenix.analytics.internal.dataCompression

import com.github.luben.zstd.Zstd

internal class ZstdCompressor: IDataCompressor {
    override fun compressData(data: ByteArray, compressionLevel: Int): ByteArray = Zstd.compress(data, compressionLevel)
}
