/*
 * Writes messages to Android's Log under the one tag "Eltenix", using Log.e for Error and Log.d
 * for Debug; the throwable may be null.
 */
package com.eltenix.analytics.internal.bridge

import android.util.Log
import com.eltenix.analytics.external.DTDLogLevel

internal object EventsRouter {
    const val TAG = "Eltenix"

    fun sendLog(level: DTDLogLevel, message: String, throwable: Throwable?) {
        when (level) {
            DTDLogLevel.Error -> Log.e(TAG, message, throwable)
            DTDLogLevel.Debug -> Log.d(TAG, message, throwable)
        }
    }
}
