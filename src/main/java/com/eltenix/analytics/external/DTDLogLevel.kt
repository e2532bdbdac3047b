/*
 * Two levels: EventsRouter sends Error through Log.e and Debug through Log.d.
 */
package com.eltenix.analytics.external

enum class DTDLogLevel {
    Error,
    Debug
}
