package app.ads

import ad.mediation.RewardedAdOptions

/** What a rewarded ad request hands its adapter. */
class RewardedAdMutableParam(val rewardedAdOptions: RewardedAdOptions)

/** What a video ad request hands its adapter. */
class VideoAdMutableParam
