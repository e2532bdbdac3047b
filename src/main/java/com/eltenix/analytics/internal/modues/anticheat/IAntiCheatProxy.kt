package com.eltenix.analytics.internal.modues.anticheat

/**
 * initialize must come first; until then every verification answers ReceiptInternalError.
 */
internal interface IAntiCheatProxy {
    fun initialize(antiCheatLogic: IAntiCheatLogic)
    fun verifyPaymentWithCompletion(receipt: String, signature: String, publicKey: String, completionHandler: (Any?) -> Unit)
}
