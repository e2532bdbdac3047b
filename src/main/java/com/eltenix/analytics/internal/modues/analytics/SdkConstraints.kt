/*
 * Holds mutable, process-wide companion values: the SDK version string and two waiting values.
 */
package com.eltenix.analytics.internal.modues.analytics

class SdkConstraints {
    companion object {
        var sdkVersion = "2.6.1"
        var abGroupWaiting = 10.0
        var abConfigWaiting = 0.0
    }
}
