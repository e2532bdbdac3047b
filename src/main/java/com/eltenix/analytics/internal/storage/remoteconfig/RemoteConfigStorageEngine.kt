/*
 * Implements the remote-config storage contract without any persistence: write, rename, delete,
 * clear and initialize calls all return without effect. Reads always yield an empty config map.
 * Both user-change checks answer false. Only the current-config-used flag keeps state, held in
 * memory for this instance's lifetime.
 */
package com.eltenix.analytics.internal.storage.remoteconfig

import android.content.Context
import com.eltenix.analytics.internal.domain.events.abTests.ConfigValue

internal class RemoteConfigStorageEngine : IRemoteConfigStorage {

    /**
     * Starts false and changes only through setCurrentConfigIsUsed; it is lost when the instance
     * goes away.
     */
    private var currentConfigIsUsed = false
    private var onComplete: (() -> Unit)? = null

    override fun deleteActiveConfig() {}
    override fun activateNewConfig() {}
    override fun renameConfig(fromUserId: String, toUserId: String) {}
    override fun setCountingType(isUserCounting: Boolean) {}
    override fun clearLocalConfigs() {}
    override fun resetIsReady() {}
    /**
     * This check and isUserCanBeChanged both return false, so callers are never told a user may be
     * replaced or changed.
     */
    override fun isUserCanBeReplaced(fromUserId: String, toUserId: String): Boolean { return false }
    override fun isUserCanBeChanged(userId: String): Boolean { return false }

    override fun initialize(appKey: String, context: Context) {}

    override fun renameActiveConfigFolder(userId: String?, isDefaultUser: Boolean) {}
    override fun awaitIfRead() {
    }

    override fun readConfig(userId: String?) {
        // Reading loads nothing; it only runs the completion callback when one is set.
        onComplete?.invoke()
    }

    override fun writeConfig(userId: String, isDefault: Boolean, config: Map<String, ConfigValue>) {
    }

    override fun updateNewConfig(newConfig: Map<String, ConfigValue>) {
    }

    override fun getActiveConfig(): Map<String, ConfigValue>? {
        // Returns an empty map rather than null, so callers find no keys instead of a missing
        // config.
        return mapOf()
    }

    override fun getCurrentConfigIsUsed(): Boolean {
        return currentConfigIsUsed
    }

    override fun setCurrentConfigIsUsed(currentConfigIsUsed: Boolean) {
        this.currentConfigIsUsed = currentConfigIsUsed
    }

    override fun removeInactiveConfigFolders(usersIds: List<String>) {
    }
}
