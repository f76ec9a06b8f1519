/*
 * A list transform that returns the very list it is given.
 */
package app.ads

import com.naver.gfpsdk.internal.Ad2

internal val IdentityFilter: (List<Ad2>) -> List<Ad2> = { it }
