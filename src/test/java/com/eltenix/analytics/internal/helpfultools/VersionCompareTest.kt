/*
 * Pins VersionCompare.compare: it returns -1, 0 or 1 by comparing dot-separated parts as numbers.
 * It pads the shorter version with zeros and ranks a letter suffix above its bare number, ignoring
 * letter case. A part with no digits gives null.
 */
package com.eltenix.analytics.internal.helpfultools

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class VersionCompareTest {
    @Test
    fun comparesVersionsPartByPart() {
        assertEquals(-1, VersionCompare.compare("2.6.1", "2.10.0"))
        assertEquals(1, VersionCompare.compare("2024.12.31.1234", "2024.12.31"))
    }

    @Test
    fun equalStringsAndNumericParts() {
        assertEquals(0, VersionCompare.compare("1.2.3", "1.2.3"))
        assertEquals(-1, VersionCompare.compare("1.2.10", "1.3"))
        assertEquals(1, VersionCompare.compare("1.3", "1.2.10"))
        // Parts compare as numbers, so 01 equals 1 and the third parts decide, 05 beating 3.
        assertEquals(1, VersionCompare.compare("2024.01.05", "2024.1.3"))
    }

    @Test
    fun missingPartsCountAsZeroOnEitherSide() {
        assertEquals(-1, VersionCompare.compare("1.2", "1.2.1"))
        assertEquals(1, VersionCompare.compare("1.2.1", "1.2"))
        assertEquals(0, VersionCompare.compare("1.0", "1"))
    }

    @Test
    fun letterSuffixesRankAboveTheBareNumberAndCompareCaseBlind() {
        assertEquals(1, VersionCompare.compare("1.0a", "1.0"))
        assertEquals(-1, VersionCompare.compare("1.0", "1.0a"))
        // Letter case is ignored, so A ranks below b just as a would.
        assertEquals(-1, VersionCompare.compare("1.0A", "1.0b"))
        assertEquals(0, VersionCompare.compare("1.0B", "1.0b"))
    }

    @Test
    fun aPartWithNoDigitsGivesNull() {
        assertNull(VersionCompare.compare("1.beta", "1.0"))
    }
}
