package com.naver.ads.video.vast

import android.os.Parcelable

/** A creative of a resolved ad; linear, non-linear and companion creatives specialise it. */
interface ResolvedCreative : Parcelable
