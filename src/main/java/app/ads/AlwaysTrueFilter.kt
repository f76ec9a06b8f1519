/*
 * A list predicate that accepts every list of Ad2, even an empty one.
 */
package app.ads

import com.naver.gfpsdk.internal.Ad2

internal val AlwaysTrueFilter: (List<Ad2>) -> Boolean = { true }
