package com.naver.gfpsdk.internal

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * How native video ads start playing; passed to adapters under "video_auto_play_config". The
 * default is the SDK's own behavior.
 */
@Parcelize
class VideoAutoPlayConfig : Parcelable
