/*
 * Holds a receipt string with its signature and public key; data-class equality compares all
 * three.
 */
package com.eltenix.analytics.internal.modues.anticheat

internal data class Receipt(val receipt: String, val signature: String, val publicKey: String)
