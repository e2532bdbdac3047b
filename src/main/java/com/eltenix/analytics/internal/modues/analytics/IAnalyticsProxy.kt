/*
 * Extends IAnalytics with an initialize step that takes the analytics implementation and a
 * lifecycle repository. It also adds setters and callback getters for the custom and proxy URLs.
 */
package com.eltenix.analytics.internal.modues.analytics

import com.eltenix.analytics.internal.lifecycle.ILifecycleRepository

interface IAnalyticsProxy: IAnalytics {
    fun initialize(analyticsLogic: IAnalytics, lifecycleRepository: ILifecycleRepository)
    fun setCustomUrl(value: String)
    fun getCustomUrl(value: (Any?) -> Unit)
    fun setProxyUrl(value: String)
    fun getProxyUrl(value: (Any?) -> Unit)
}
