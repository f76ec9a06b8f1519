/*
 * Bundles the container view, the video renderer and the factory for the ad's UI element groups.
 */
package com.naver.gfpsdk.video

import android.view.ViewGroup

import androidx.annotation.Keep

import com.naver.gfpsdk.video.internal.player.VideoRendererApi

@Keep
data class AdDisplayContainer(
    val adContainer: ViewGroup,
    val videoRendererApi: VideoRendererApi,
    val uiElementViewGroupFactory: UiElementViewGroup.Factory,
)
