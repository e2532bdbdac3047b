/*
 * Compares dotted version strings part by part and returns negative, zero or positive, or null
 * when a differing part contains no digits. compare splits both strings on dots and pads the
 * shorter list with "0" parts so the lists line up. compareVersionArrays then checks each
 * differing pair of parts, first by their digits read as an integer and then by their non-digit
 * letters.
 */
package com.eltenix.analytics.internal.helpfultools

import java.util.Locale

class VersionCompare {

        companion object {

       private val Divisors = charArrayOf('.')

        /**
         * For example, "1.2" against "1.2.0" gives partCountDiff -1, so the left list becomes [1,
         * 2, 0]; every pair then matches and the result is 0.
         */
        fun compare(first: String, second: String): Int? {
            if (first == second) return 0

            val leftVersionParts = first.split(*Divisors).toMutableList()
            val rightVersionParts = second.split(*Divisors).toMutableList()

            val partCountDiff = leftVersionParts.count() - rightVersionParts.count()
            if (partCountDiff == 0) return compareVersionArrays(leftVersionParts, rightVersionParts)

            val zeroParts = mutableListOf<String>()
            for (x in 0 until kotlin.math.abs(partCountDiff)) {
                zeroParts.add("0")
            }
            return if (partCountDiff > 0) {
                rightVersionParts.addAll(zeroParts)
                compareVersionArrays(leftVersionParts, rightVersionParts)
            } else {
                leftVersionParts.addAll(zeroParts)
                compareVersionArrays(leftVersionParts, rightVersionParts)
            }
        }

        /**
         * Pads the shorter suffix with '0' characters so the zip covers both. For example, "b" and
         * "rc" become "b0" and "rc", and 'b' < 'r' gives a negative result.
         */
        private fun addZerosIfNeeded(first: String, second: String): Pair<String, String> {
            val diff = first.count() - second.count()
            if (diff != 0) {
                var zeros = ""
                for (x in 0 until kotlin.math.abs(diff)) {
                    zeros += "0"
                }
                return if (diff > 0) Pair(first, second + zeros) else Pair(first + zeros, second)
            }

            return Pair(first, second)
        }

        /**
         * Collects digits and non-digits separately in the order they appear, so "10rc2" yields
         * ("102", "rc"). It returns null when there are no digits at all.
         */
        private fun prepareNumAndLetters(rawString: String): Pair<String, String>? {
            var localVersionNum = ""
            var localSuffix = ""
            for (i in rawString.indices) {
                if (rawString[i].isDigit()) {
                    localVersionNum += rawString[i]
                } else {
                    localSuffix += rawString[i]
                }
            }

            if (localVersionNum.isEmpty()) {
                return null
            }
            return Pair(localVersionNum, localSuffix)
        }

        private fun compareVersionArrays(firstArray: List<String>, secondArray: List<String>): Int? {
            val adjustedArrays = firstArray.zip(secondArray)
            for (element in adjustedArrays) {
                if (element.first != element.second) {
                    val left = prepareNumAndLetters(element.first) ?: return null
                    val right = prepareNumAndLetters(element.second) ?: return null

                    // Comparing the parts as integers orders "10" after "9", which a plain string
                    // comparison would not.
                    val numberOrder = left.first.toInt().compareTo(right.first.toInt())
                    if (numberOrder != 0) {
                        return numberOrder
                    }

                    if (left.second != right.second) {
                        // When the numbers are equal, a part without letters sorts first, so "2"
                        // against "2b" returns -1.
                        if (left.second.isEmpty()) return -1

                        if (right.second.isEmpty()) return 1

                        val suffixes = left.second.lowercase(Locale.ROOT) to right.second.lowercase(Locale.ROOT)
                        val withZerosPair = addZerosIfNeeded(suffixes.first, suffixes.second)

                        val zippedChars = withZerosPair.first.zip(withZerosPair.second)
                        // Suffixes that differ only in case, such as "B" and "b", match here, so
                        // the outer loop moves on to the next part.
                        for (chars in zippedChars) {
                            if (chars.first != chars.second) {
                                return chars.first.compareTo(chars.second)
                            }
                        }
                    }
                }
            }
            return 0
        }
    }
}
