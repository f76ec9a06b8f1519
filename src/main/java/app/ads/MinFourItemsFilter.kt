/*
 * A list predicate that passes only lists with at least four items.
 */
package app.ads

import com.naver.gfpsdk.internal.Ad2

internal val  MinFourItemsFilter: (List<Ad2>) -> Boolean = { it.size >= 4 }
