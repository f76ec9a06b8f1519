package app.ads

import com.naver.gfpsdk.internal.Ad2

/**
 * Same test as MinFourItemsFilter: true for four or more ads.
 */
internal val  SizeAtLeastFourFilter: (List<Ad2>) -> Boolean = { it.size >= 4 }
