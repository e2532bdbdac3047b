package com.eltenix.analytics.internal.modues.anticheat

/**
 * Implementations must call completionHandler with the verification result.
 */
internal interface IAntiCheatLogic {
    fun verifyPaymentWithCompletion(receipt: Receipt, completionHandler: (Any?) -> Unit)
}
