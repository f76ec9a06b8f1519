package ad.mediation

/** Options of an interstitial ad request; the adapters take none yet. */
class InterstitialAdOptions

/** Options of a rewarded ad request; the adapters take none yet. */
class RewardedAdOptions

/** The reward a user earned by watching a rewarded ad. */
data class RewardItem(val type: String, val amount: Int)
