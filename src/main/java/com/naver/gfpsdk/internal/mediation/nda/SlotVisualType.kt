package com.naver.gfpsdk.internal.mediation.nda

/**
 * A template an ad's visual key names: its key and the layout that draws it.
 */
internal interface SlotVisualType {
    fun getLayoutId(): Int

    fun getName(): String
}
