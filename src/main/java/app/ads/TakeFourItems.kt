package app.ads

import com.naver.gfpsdk.internal.Ad2

/**
 * Keeps the first four ads. Shorter lists keep all of theirs.
 */
internal val TakeFourItems: (List<Ad2>) -> List<Ad2> = { it.take(4) }
