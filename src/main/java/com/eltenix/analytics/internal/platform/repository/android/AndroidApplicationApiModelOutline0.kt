/*
 * Declares an abstract class with no members or behavior.
 */
package com.eltenix.analytics.internal.platform.repository.android

abstract class `AndroidApplication$$ExternalSyntheticApiModelOutline0`
