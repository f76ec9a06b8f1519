package com.naver.gfpsdk

import android.content.Context
import android.widget.FrameLayout

/** The kind of resource a non-linear video ad shows (VAST: static, iframe or HTML). */
enum class ContentType { STATIC_RESOURCE, IFRAME_RESOURCE, HTML_RESOURCE }

/** The API framework a non-linear video ad declares for its resource. */
enum class VastApiFrameworkType { VPAID, OMID }

/** The view a non-linear video ad is shown in, over the content. */
open class GfpNonLinearAdView(context: Context) : FrameLayout(context)
