/*
 * Resizes the player header to the cover image Glide delivered and anchors it bottom-center in its
 * FrameLayout parent; both callbacks return false, so Glide still does its own handling of success
 * and failure.
 */
package com.quavalio.podbbang.screen.mainplayer

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.widget.FrameLayout

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

// 커버 이미지 로드가 끝나면 헤더 뷰를 이미지 크기에 맞춘다.
class CoverImageListener(private val fragment: MainPlayerFragment) : RequestListener<Drawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // 표시할 이미지 크기에 맞춰 뷰 크기와 위치 조정
        (fragment.binding.headerRoot.layoutParams as FrameLayout.LayoutParams).apply {
            // headerRoot's parent must be a FrameLayout or the cast above throws; a drawable with
            // no intrinsic size reports -1, which as a width or height means MATCH_PARENT.
            width = resource.intrinsicWidth
            height = resource.intrinsicHeight
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        }.let {
            // Reassigning the params makes the view request a new layout.
            fragment.binding.headerRoot.layoutParams = it
        }
        return false
    }
}
