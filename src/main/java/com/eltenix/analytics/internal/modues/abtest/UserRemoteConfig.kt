/*
 * Holds one user's remote config parameters by name, together with the user id and an isDefault
 * flag.
 */
package com.eltenix.analytics.internal.modues.abtest

import com.eltenix.analytics.internal.domain.events.abTests.ConfigValue

internal data class UserRemoteConfig(val params: Map<String, ConfigValue>, val userId: String, val isDefault: Boolean)
