package com.naver.gfpsdk.internal.mediation.nda

/**
 * Configuration parameters for rendering rich media advertisements
 *
 * @property updateBackgroundMargins Callback to adjust the background view margins
 * @property updateBackgroundAlpha Callback to modify the background transparency
 * @property updateBackgroundShadowRadius Callback to adjust the background shadow radius
 * @property ndaBackgroundColor Color value of the background
 * @property ndaBackgroundAlpha Alpha value of the background
 * @property minHeightInBottomAlign Minimum height for bottom-aligned layout positioning
 */
data class RichMediaRenderingOptions(
    val updateBackgroundMargins: (backgroundLeftMargin: Int, backgroundTopMargin: Int, backgroundRightMargin: Int, backgroundBottomMargin: Int, adjustmentRatio: Int) -> Unit,
    val updateBackgroundAlpha: (alpha: Float) -> Unit,
    val updateBackgroundShadowRadius: (shadowRadius: Float) -> Unit,
    val ndaBackgroundColor: Int,
    val ndaBackgroundAlpha: Float,
    val minHeightInBottomAlign: Int
)
