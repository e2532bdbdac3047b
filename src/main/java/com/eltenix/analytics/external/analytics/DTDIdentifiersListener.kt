/*
 * Callback with a single method that is handed a Long identifier.
 */
package com.eltenix.analytics.external.analytics

interface DTDIdentifiersListener {
    fun didReceiveEltenixId(eltenixId: Long)
}
