package app.ads

import com.naver.gfpsdk.internal.Ad2

/**
 * Same as TakeFourItems: the first four ads, or fewer if shorter.
 */
internal val TakeFirstFourItems: (List<Ad2>) -> List<Ad2> = { it.take(4) }
