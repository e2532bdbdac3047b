/*
 * Declares the analytics operations. It has reporting calls that return nothing, user and level
 * setters, and three read-only counters. Its getters hand their value to a callback taking Any?
 * instead of returning it.
 */
package com.eltenix.analytics.internal.modues.analytics

import com.eltenix.analytics.external.analytics.DTDAccrualType
import com.eltenix.analytics.external.analytics.DTDFinishProgressionEventParameters
import com.eltenix.analytics.external.analytics.DTDReferralProperty
import com.eltenix.analytics.external.analytics.DTDStartProgressionEventParameters

interface IAnalytics {
    val usersData: Map<String, Int>
    val countingFlag: Int
    val customEventParamsCount: Int
    fun setCurrentLevel(currentLevel: Int)
    /**
     * Takes both the old and the new user id, unlike setUserId, which takes only the new one.
     */
    fun replaceUserId(fromUserId: String, toUserId: String)
    fun setUserId(newUserId: String)
    fun referrer(utmData: Map<DTDReferralProperty, String>)
    fun currentBalance(balances: Map<String, Long>)
    fun startProgressionEvent(eventName: String, parameters: DTDStartProgressionEventParameters)
    fun finishProgressionEvent(eventName: String, parameters: DTDFinishProgressionEventParameters)
    /**
     * Takes the reached level together with balances that map String keys to Long amounts.
     */
    fun levelUp(level: Int, balances: Map<String, Long>)
    fun tutorial(step: Int)
    fun startActivity()
    fun stopActivity()
    fun socialNetworkConnect(socialNetwork: String)
    fun socialNetworkPost(socialNetwork: String, reason: String)
    fun currencyAccrual(currencyName: String, currencyAmount: Int, source: String, accrualType: DTDAccrualType)
    fun virtualCurrencyPayment(purchaseId: String, purchaseType: String, purchaseAmount: Int, resources: Map<String, Int>)
    /**
     * Only placement and unit may be null; network and revenue are always required.
     */
    fun adImpression(network: String, revenue: Double, placement: String?, unit: String?)
    fun customEvent(eventName: String, parameters: Map<String, Any>)
    fun sendBufferedEvents()
    /**
     * Unlike the callback getters that follow, this one answers synchronously and may return null.
     */
    fun getActiveUserId(): String?
    fun getUserId(completionHandler: (Any?) -> Unit)
    fun getDeviceId(completionHandler: (Any?) -> Unit)
    fun getSDKVersion(completionHandler: (Any?) -> Unit)
    fun getObfuscatedAccountId(completionHandler: (Any?) -> Unit)
    fun getTrackingAvailability(completionHandler: (Any?) -> Unit)
    fun setTrackingAvailability(value: Boolean)
    fun getCurrentLevel(completionHandler: (Any?) -> Unit)
}
