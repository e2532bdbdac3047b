/*
 * Compresses bytes at a given level; ZstdCompressor implements it, as its test shows.
 */
package com.eltenix.analytics.internal.dataCompression

internal interface IDataCompressor {
    fun compressData(data: ByteArray, compressionLevel: Int): ByteArray
}
