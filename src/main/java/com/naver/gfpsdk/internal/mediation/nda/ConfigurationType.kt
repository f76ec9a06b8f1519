/*
 * Maps each numeric configuration code, from 102 to 107, to a fully qualified configuration class
 * name, with one constant per code. fromCode gives the reverse lookup from a code to its constant.
 */
package com.naver.gfpsdk.internal.mediation.nda

enum class ConfigurationType(
    val code: Int,
    val className: String,
) {
    EXPAND_VIDEO(102, "com.naver.gfpsdk.mediation.expandvideo.ExpandVideoConfiguration"),
    COUNTDOWN(103, "com.naver.gfpsdk.mediation.countdown.CountDownConfiguration"),
    EXPAND_IMAGE(104, "com.naver.gfpsdk.mediation.expandimage.ExpandImageConfiguration"),
    EXPAND_VIDEO_PLUS(105, "com.naver.gfpsdk.mediation.expandvideoplus.ExpandVideoPlusConfiguration"),
    DRAG_EXPAND_IMAGE(106, "com.naver.gfpsdk.mediation.dragexpandimage.DragExpandImageConfiguration"),
    EXPAND_VIDEO_PLUS_V2(107, "com.naver.gfpsdk.mediation.expandvideoplusv2.ExpandVideoPlusV2Configuration");

    companion object {
        @JvmStatic
        fun fromCode(code: Int?) = values().find { it.code == code }
    }
}
