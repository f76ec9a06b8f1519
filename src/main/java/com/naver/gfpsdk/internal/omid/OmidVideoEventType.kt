package com.naver.gfpsdk.internal.omid

/** The video events a native video ad reports to its OMID session. */
enum class OmidVideoEventType {
    IMPRESSION, CLICK, ERROR, VD_SKIP, VD_NORMAL, VD_FULLSCREEN, VD_BUFFER_START, VD_BUFFER_END, VD_VOLUME_CHANGE,
    VD_PAUSE, VD_RESUME, VD_1Q, VD_MID, VD_3Q, VD_COMPLETE
}
