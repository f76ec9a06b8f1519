/*
 * A overlay view for muting an ad on top of an ad view. While the status is IDLE it shows only the
 * AdChoices container. Tapping the AdChoices icon moves to a confirm panel, then a feedback panel,
 * and finally a blocked message, with the NAVER logo shown on each of those three screens.
 * bindOptions must run first: it wires the buttons, builds one feedback button per reported item,
 * applies the theme and attaches a fresh mute icon. The status setter swaps which panel is
 * visible, notifies the callbacks and repaints the background. onMeasure scales titles and buttons
 * to the available height and picks a column count for the button grids.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.naver.gfpsdk.GfpAdMuteView as AdChoicesContainer
import ad.mediation.AdChoicesData
import ad.mediation.AdListProvider
import ad.mediation.ThemeMode
import ad.mediation.ClickableViewFinder.isDarkTheme
import com.naver.ads.ui.NasTextView
import com.naver.gfpsdk.GfpAdChoicesView
import com.naver.gfpsdk.internal.mediation.nda.admute.AdMuteButtonsLayout
import com.naver.gfpsdk.internal.mediation.nda.admute.AdMuteStatus
import com.naver.gfpsdk.mediation.nda.R
import viewsize.measureView
import com.naver.gfpsdk.internal.util.MeasureUtils
import viewutils.ViewResourceHelper

/**
 * The touch listener set in init consumes events without calling performClick, which is the
 * pattern this lint check reports.
 */
@SuppressLint("ClickableViewAccessibility")
class AdMuteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AdChoicesContainer(context, attrs, defStyleAttr), ViewResourceHelper {

    /**
     * bindOptions branches on the subtype: NativeAd supplies an AdChoices view that already
     * exists, and NativeSimpleAd makes bindOptions create and position one inside
     * adChoicesContainer.
     */
    sealed class Options(
        open val adChoicesData: AdChoicesData,
        open val resolvedTheme: ThemeMode,
    ) {
        /**
         * renderAdChoicesSingleIcon chooses between the single-icon drawables and the combined
         * ones in adIconRes and closeIconRes.
         */
        data class NativeAd(
            override val adChoicesData: AdChoicesData,
            override val resolvedTheme: ThemeMode,
            val adChoicesView: GfpAdChoicesView,
            val renderAdChoicesSingleIcon: Boolean,
        ) : Options(adChoicesData, resolvedTheme)

        /**
         * adChoicePlacement is mapped to a corner gravity in bindOptions: 0 is top-left, 2
         * bottom-left, 3 bottom-right, and any other value top-right.
         */
        data class NativeSimpleAd(
            override val adChoicesData: AdChoicesData,
            override val resolvedTheme: ThemeMode,
            val adChoicePlacement: Int,
            val placeInAdViewCorner: Boolean,
        ) : Options(adChoicesData, resolvedTheme)
    }

    private val confirmContainer: RelativeLayout
    private val confirmBackButton: ImageView
    private val confirmTitleView: TextView
    private val confirmSpaceView: View
    private val confirmButtonsLayout: AdMuteButtonsLayout
    private val confirmPositiveButton: TextView
    private val confirmNegativeButton: TextView
    private val feedbackContainer: LinearLayout
    private val feedbackTitleView: TextView
    private val feedbackSpaceView: View
    private val feedbackButtonsLayout: AdMuteButtonsLayout
    /**
     * Filled by bindOptions with one view per item, in the same order they are added to
     * feedbackButtonsLayout; onMeasure resizes their text and updateTheme recolors them.
     */
    private val feedbackButtons: MutableList<TextView>
    private val naverLogo: ImageView
    private val blockTitleView: TextView

    /**
     * Each assignment re-runs updateTheme, even when the value does not change, so every themed
     * view is recolored at once.
     */
    var theme: ThemeMode = ThemeMode.LIGHT
        set(value) {
            field = value
            updateTheme()
        }
    /**
     * bindOptions replaces this on each call and first detaches the previous icon from its parent.
     */
    var adMuteIcon: ImageView? = null
    var listener: AdChoicesContainer.AdMuteListener? = null
    private val statusCallbacks: MutableList<StatusChangeCallback>

    /**
     * Every panel is hidden first and then only the ones for the new state are shown. The
     * callbacks run before the backing field is assigned, so a callback that reads status still
     * sees the previous value. updateBackground runs afterwards and sees the new one. Assigning
     * the current status again repeats all of this and notifies the callbacks again.
     */
    var status: AdMuteStatus = AdMuteStatus.IDLE
        set(value) {
            adChoicesContainer.visibility = View.GONE
            naverLogo.visibility = View.GONE
            confirmContainer.visibility = View.GONE
            feedbackContainer.visibility = View.GONE
            blockTitleView.visibility = View.GONE

            when (value) {
                AdMuteStatus.IDLE -> {
                    adChoicesContainer.visibility = View.VISIBLE
                }

                AdMuteStatus.CONFIRM -> {
                    naverLogo.visibility = View.VISIBLE
                    confirmContainer.visibility = View.VISIBLE
                    // The focus event lets accessibility services announce the panel title as soon
                    // as the panel appears.
                    confirmTitleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }
                AdMuteStatus.FEEDBACK -> {
                    naverLogo.visibility = View.VISIBLE
                    feedbackContainer.visibility = View.VISIBLE
                    feedbackTitleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }
                AdMuteStatus.BLOCKED -> {
                    naverLogo.visibility = View.VISIBLE
                    blockTitleView.visibility = View.VISIBLE
                    blockTitleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }
            }

            statusCallbacks.forEach {
                it.onStatusChanged(value)
            }
            field = value
            updateBackground()
        }

    /**
     * Order matters here. The views must be looked up before theme is assigned, because
     * updateTheme touches them. statusCallbacks must exist before status is assigned, because the
     * setter iterates over it.
     */
    init {
        View.inflate(context, R.layout.gfp__ad__ad_mute, this)
        confirmContainer = findViewById(R.id.gfp__ad__ad_mute_confirm_container)
        confirmBackButton = findViewById(R.id.gfp__ad__ad_mute_confirm_back_btn)
        confirmTitleView = findViewById(R.id.gfp__ad__ad_mute_confirm_title_view)
        confirmSpaceView = findViewById(R.id.gfp__ad__ad_mute_confirm_space_view)
        confirmButtonsLayout = findViewById(R.id.gfp__ad__ad_mute_confirm_buttons_view)
        confirmPositiveButton = findViewById(R.id.gfp__ad__ad_mute_confirm_positive_btn)
        confirmNegativeButton = findViewById(R.id.gfp__ad__ad_mute_confirm_negative_btn)
        feedbackContainer = findViewById(R.id.gfp__ad__ad_mute_feedback_container)
        feedbackTitleView = findViewById(R.id.gfp__ad__ad_mute_feedback_title_view)
        feedbackSpaceView = findViewById(R.id.gfp__ad__ad_mute_feedback_space_view)
        feedbackButtonsLayout = findViewById(R.id.gfp__ad__ad_mute_feedback_buttons_view)
        feedbackButtons = ArrayList()
        naverLogo = findViewById(R.id.gfp__ad__ad_mute_naver_logo)
        blockTitleView = findViewById(R.id.gfp__ad__ad_mute_block_title_view)
        statusCallbacks = ArrayList()

        // Returning true in any non-IDLE status consumes touches that reach this view, so they do
        // not fall through to the ad behind it. In IDLE they get normal handling.
        setOnTouchListener { _, _ -> status != AdMuteStatus.IDLE }

        theme = ThemeMode.LIGHT
        status = AdMuteStatus.IDLE

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Keeps autofill from scanning the overlay and its children; this flag exists only
            // from API 26.
            importantForAutofill = IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
        }
    }

    /**
     * Example with made-up sizes: verticalSpace 10 and smallBaseHeight 120 give an inset small
     * height of 100. A measured height of 90 gives innerViewHeight 70, buttonHeight about 39.7,
     * titleHeight 19.6 and a spacer of about 10.7. Between the small and base heights the layout
     * keeps the small size; at or above the base height it uses the base size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = resolveSize(suggestedMinimumWidth, widthMeasureSpec)
        val height = resolveSize(suggestedMinimumHeight, heightMeasureSpec)
        // Each inset value subtracts verticalSpace from both the top and the bottom.
        val smallBaseHeightWithInsets = smallBaseHeight - verticalSpace * 2
        val baseHeightWithInsets = baseHeight - verticalSpace * 2
        val innerViewHeight = height - verticalSpace * 2

        var actualHeight = smallBaseHeightWithInsets
        var titleHeight = baseTitleHeight.toFloat()
        var buttonHeight = baseButtonHeight.toFloat()
        var titleTextSize = baseTitleTextSize.toFloat()
        var buttonTextSize = baseButtonTextSize.toFloat()
        // Below the small base height, title and buttons scale with the available height.
        if (innerViewHeight < smallBaseHeightWithInsets) {
            buttonHeight = innerViewHeight * 0.566667f
            titleHeight = innerViewHeight * 0.28f
            titleTextSize = titleHeight - dpToPixelsFloat(2f)
            buttonTextSize = titleTextSize - dpToPixelsFloat(1f)
            actualHeight = innerViewHeight
        } else if (innerViewHeight >= baseHeightWithInsets) {
            actualHeight = baseHeightWithInsets
        }
        // The spacer takes whatever height the title and buttons leave over, and the confirm panel
        // reuses the same value.
        val feedbackSpaceHeight = actualHeight - (titleHeight + buttonHeight)

        // The AdChoices container is measured from its own layout params, not from the specs
        // passed to this view.
        adChoicesContainer.layoutParams.apply {
            measureView(
                adChoicesContainer,
                this.width,
                this.height
            )
        }
        measureChild(naverLogo, widthMeasureSpec, heightMeasureSpec)
        measureChild(blockTitleView, widthMeasureSpec, heightMeasureSpec)

        feedbackTitleView.layoutParams.apply {
            this.height = titleHeight.toInt()
        }
        feedbackTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize)
        (feedbackSpaceView.layoutParams)
            .apply {
                this.height = feedbackSpaceHeight.toInt()
            }
        feedbackButtons.forEach {
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize)
        }
        // The check uses the full height, not innerViewHeight. Example: height 200, title 20,
        // spacer 10 and a one-column grid of 150 leave 20 pixels. With a minimum margin of 8, 20
        // is greater than 16, so one column is chosen. If neither one nor two columns fits, -1 is
        // handed to the layout.
        feedbackButtonsLayout.run {
            childHeight = buttonHeight
            // Prefer one column, then two, as long as the minimum margins still fit.
            val suggestedLayoutColumn = if (height - (titleHeight + feedbackSpaceHeight + computeGridHeight(1)) > feedbackListMinVerticalMargin * 2) {
                1
            } else if (height - (titleHeight + feedbackSpaceHeight + computeGridHeight(2)) > feedbackListMinVerticalMargin * 2) {
                2
            } else {
                -1
            }
            columnSize = suggestedLayoutColumn
        }
        MeasureUtils.measureAtMost(
            feedbackContainer, width, height
        )

        confirmSpaceView.layoutParams.apply {
            this.height = feedbackSpaceHeight.toInt()
        }
        confirmTitleView.layoutParams.apply {
            this.height = titleHeight.toInt()
        }
        confirmTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize)
        confirmPositiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize)
        confirmNegativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize)
        confirmButtonsLayout.run {
            childHeight = buttonHeight
            // The confirm buttons copy the column count just chosen for the feedback grid, so both
            // panels lay out the same way. The feedback layout therefore has to be configured
            // first.
            columnSize = feedbackButtonsLayout.columnSize
        }
        measureView(
            confirmContainer, width, height
        )
        // The reported size is the resolved width and height, whatever the children measured.
        setMeasuredDimension(width, height)
    }

    /**
     * These getters read the resources again on every access; nothing is cached.
     */
    val smallBaseHeight: Int get() = getDimensionPixelSize(R.dimen.gfp__ad__ad_mute_small_base_height)

    val baseHeight: Int get() = getDimensionPixelSize(R.dimen.gfp__ad__ad_mute_base_height)
    val baseTitleHeight: Int get() = getDimensionPixelSize(R.dimen.gfp__ad__ad_mute_base_title_height)
    val baseButtonHeight: Int get() = getDimensionPixelSize(R.dimen.gfp__ad__ad_mute_base_button_height)
    val baseButtonTextSize: Int get() = getDimensionPixelSize(R.dimen.gfp__ad__ad_mute_base_button_text_size)
    val baseTitleTextSize: Int get() = getDimensionPixelSize(R.dimen.gfp__ad__ad_mute_base_title_text_size)
    val buttonHorizontalSpace: Int get() = getDimensionPixelSize(R.dimen.gfp__ad__ad_mute_button_horizontal_space)

    val verticalSpace: Int get() = getDimensionPixelSize(R.dimen.gfp__ad__ad_mute_vertical_space)
    val feedbackListMinVerticalMargin: Int get() = getDimensionPixelSize(R.dimen.gfp__ad__ad_mute_feedback_list_min_vertical_margin)

    /**
     * This is the privacy icon for the current theme. closeIconRes and updateAdChoicesIcon both
     * fall back to it.
     */
    val privacyIconRes: Int
        get() {
            val isDarkTheme = theme.isDarkTheme(context)
            return if (isDarkTheme) {
                R.drawable.gfp__ad__icon_privacy_dark
            } else {
                R.drawable.gfp__ad__icon_privacy_light
            }
        }

    /**
     * Both branches follow the dark-theme check; renderAdChoicesSingleIcon only chooses between
     * the close-only and the combined ad-and-close drawables.
     */
    fun adIconRes(renderAdChoicesSingleIcon: Boolean): Int {
        return if (renderAdChoicesSingleIcon) {
            val isDarkTheme = theme.isDarkTheme(context)
            if (isDarkTheme) {
                R.drawable.gfp__ad__ad_mute_ad_close_dark
            } else {
                R.drawable.gfp__ad__ad_mute_ad_close_light
            }
        } else {
            val isDarkTheme = theme.isDarkTheme(context)
            if (isDarkTheme) {
                R.drawable.gfp__ad__ad_mute_ad_and_close_dark
            } else {
                R.drawable.gfp__ad__ad_mute_ad_and_close_light
            }
        }
    }

    /**
     * In single-icon mode the privacy icon is shown instead of a close icon.
     */
    fun closeIconRes(renderAdChoicesSingleIcon: Boolean): Int {
        return if (renderAdChoicesSingleIcon) {
            privacyIconRes
        } else {
            val isDarkTheme = theme.isDarkTheme(context)
            if (isDarkTheme) {
                R.drawable.gfp__ad__optout_close_dark
            } else {
                R.drawable.gfp__ad__optout_close_light
            }
        }
    }

    /**
     * A color of 0 is fully transparent, so the ad stays visible in IDLE. Every other status gets
     * the theme's background color behind its panel.
     */
    fun updateBackground() {
        val color = if (status == AdMuteStatus.IDLE) {
            0
        } else {
            val isDarkTheme = theme.isDarkTheme(context)
            if (isDarkTheme) {
                getColorCompat(R.color.gfp__ad__ad_mute_background_color_dark)
            } else {
                getColorCompat(R.color.gfp__ad__ad_mute_background_color_light)
            }
        }
        setBackgroundColor(color)
    }

    /**
     * This recolors the feedback buttons too, overriding the light colors bindOptions gives them
     * when they are created. It then refreshes the background, because the background color
     * depends on the theme as well.
     */
    fun updateTheme() {
        val isDarkTheme = theme.isDarkTheme(context)
        if (isDarkTheme) {
            naverLogo.setImageDrawable(getDrawableCompat(R.drawable.gfp__ad__naver_text_logo_dark))
            confirmBackButton.setImageDrawable(getDrawableCompat(R.drawable.gfp__ad__ad_mute_back_dark))
            confirmTitleView.setTextColor(getColorCompat(R.color.gfp__ad__ad_mute_font_color_dark))
            confirmPositiveButton.background = getDrawableCompat(R.drawable.gfp__ad__ad_mute_positive_button_dark)
            confirmNegativeButton.background = getDrawableCompat(R.drawable.gfp__ad__ad_mute_negative_button_dark)
            confirmNegativeButton.setTextColor(getColorCompat(R.color.gfp__ad__ad_mute_font_color_dark))
            feedbackTitleView.setTextColor(getColorCompat(R.color.gfp__ad__ad_mute_font_color_dark))
            feedbackButtons.forEach {
                it.background = getDrawableCompat(R.drawable.gfp__ad__ad_mute_negative_button_dark)
                it.setTextColor(getColorCompat(R.color.gfp__ad__ad_mute_font_color_dark))
            }
            blockTitleView.setTextColor(getColorCompat(R.color.gfp__ad__ad_mute_block_title_color_dark))
        } else {
            naverLogo.setImageDrawable(getDrawableCompat(R.drawable.gfp__ad__naver_text_logo_light))
            confirmBackButton.setImageDrawable(getDrawableCompat(R.drawable.gfp__ad__ad_mute_back_light))
            confirmTitleView.setTextColor(getColorCompat(R.color.gfp__ad__ad_mute_font_color_light))
            confirmPositiveButton.background = getDrawableCompat(R.drawable.gfp__ad__ad_mute_positive_button_light)
            confirmNegativeButton.background = getDrawableCompat(R.drawable.gfp__ad__ad_mute_negative_button_light)
            confirmNegativeButton.setTextColor(getColorCompat(R.color.gfp__ad__ad_mute_font_color_light))
            feedbackTitleView.setTextColor(getColorCompat(R.color.gfp__ad__ad_mute_font_color_light))
            feedbackButtons.forEach {
                it.background = getDrawableCompat(R.drawable.gfp__ad__ad_mute_negative_button_light)
                it.setTextColor(getColorCompat(R.color.gfp__ad__ad_mute_font_color_light))
            }
            blockTitleView.setTextColor(getColorCompat(R.color.gfp__ad__ad_mute_block_title_color_light))
        }
        updateBackground()
    }

    /**
     * Callbacks are kept in insertion order and the same callback can be added more than once.
     */
    fun addStatusCallback(callback: StatusChangeCallback) {
        statusCallbacks.add(callback)
    }

    /**
     * Removes one matching entry; if the callback was never added, nothing happens.
     */
    fun removeStatusCallback(callback: StatusChangeCallback) {
        statusCallbacks.remove(callback)
    }

    @SuppressLint("RtlHardcoded")
    fun bindOptions(options: Options) {
        val adChoicesData = options.adChoicesData
        // With privacy data, the back button returns to IDLE and the negative button opens the
        // privacy URL. Otherwise the negative button itself returns to IDLE.
        if (adChoicesData is AdChoicesData.WithPrivacy) {
            confirmBackButton.visibility = View.VISIBLE
            confirmBackButton.setOnClickListener {
                status = AdMuteStatus.IDLE
            }

            confirmPositiveButton.text =
                getString(R.string.gfp__ad__ad_mute_positive_text_with_privacy)
            val negativeString =
                getString(R.string.gfp__ad__ad_mute_negative_text_with_privacy)
            val negativeText = SpannableString(negativeString)
            // The image span covers the last character of the negative string, so that character
            // is drawn as the privacy icon. An empty string would give a start index of -1.
            negativeText.setSpan(
                ImageSpan(context, R.drawable.gfp__ad__icon_privacy_beside_text),
                negativeText.length - 1,
                negativeText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            confirmNegativeButton.setText(negativeText)
            // Screen readers get this separate description instead of the text that holds the
            // image span.
            confirmNegativeButton.contentDescription =
                getString(R.string.gfp__ad__ad_mute_negative_text_with_privacy_desc)

            confirmNegativeButton.setOnClickListener {
                listener?.onPrivacyClicked(adChoicesData.privacyUrl)
            }
        } else {
            confirmNegativeButton.setOnClickListener {
                status = AdMuteStatus.IDLE
            }
        }
        // The positive button always leads on to the feedback panel, whatever the AdChoices data
        // is.
        confirmPositiveButton.setOnClickListener {
            status = AdMuteStatus.FEEDBACK
        }

        // Both the list and the layout are cleared, so a repeated bind does not stack buttons from
        // the previous ad.
        feedbackButtons.clear()
        feedbackButtonsLayout.removeAllViews()

        // Only data that also implements AdListProvider produces feedback buttons. For any other
        // data the feedback panel has no choices.
        if (adChoicesData is AdListProvider) {
            adChoicesData.items.forEach { item ->
                NasTextView(context).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                    setTextColor(getColorCompat(R.color.gfp__ad__ad_mute_font_color_light))
                    text = item.description
                    gravity = Gravity.CENTER
                    background = getDrawableCompat(R.drawable.gfp__ad__ad_mute_negative_button_light)
                    // The status changes to BLOCKED before the listener hears about the muted
                    // item.
                    setOnClickListener {
                        status = AdMuteStatus.BLOCKED
                        listener?.onAdMuted(item)
                    }

                    setPadding(buttonHorizontalSpace, 0, buttonHorizontalSpace, 0)
                    feedbackButtons.add(this)
                    feedbackButtonsLayout.addView(this)
                }
            }
        }
        // Assigned after the feedback buttons are built, so updateTheme recolors them to the
        // resolved theme and not the light defaults.
        theme = options.resolvedTheme

        // The previous icon is detached so it is not left in an old AdChoices view.
        adMuteIcon?.also {
            (it.parent as? ViewGroup)?.removeView(it)
        }

        adMuteIcon = ImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
            )
            contentDescription = resources.getString(R.string.gfp__ad__ad_mute_icon_desc)
        }

        var renderAdChoicesSingleIcon = false
        // Simple native ads get their own AdChoices view placed inside the container.
        val adChoicesView = when (options) {
            is Options.NativeAd -> {
                // Only NativeAd can turn single-icon mode on; for simple ads it stays false.
                renderAdChoicesSingleIcon = options.renderAdChoicesSingleIcon
                options.adChoicesView
            }

            is Options.NativeSimpleAd -> {
                // A new AdChoices view replaces whatever adChoicesContainer held before.
                GfpAdChoicesView(context).also { adChoicesView ->
                    val adChoicesLayoutParams =
                        FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                        )

                    with(adChoicesView) {
                        val (horizontalMargin, verticalMargin) =
                            getDimensionPixelSize(R.dimen.gfp__ad__ad_choice_right_margin) to
                                getDimensionPixelSize(R.dimen.gfp__ad__ad_choice_top_margin)
                        // The right and top margin dimensions are applied symmetrically, so the
                        // offset is the same whichever corner is chosen.
                        adChoicesLayoutParams.setMargins(
                            horizontalMargin,
                            verticalMargin,
                            horizontalMargin,
                            verticalMargin
                        )
                        // This sets the flag on this AdMuteView through the labeled receiver, not
                        // on the new AdChoices view.
                        this@AdMuteView.isPlaceInAdViewCorner = options.placeInAdViewCorner
                        adChoicesLayoutParams.gravity = when (options.adChoicePlacement) {
                            0 -> Gravity.TOP or Gravity.LEFT
                            2 -> Gravity.BOTTOM or Gravity.LEFT
                            3 -> Gravity.BOTTOM or Gravity.RIGHT
                            else -> Gravity.TOP or Gravity.RIGHT
                        }
                        layoutParams = adChoicesLayoutParams
                    }

                    adChoicesContainer.removeAllViews()
                    adChoicesContainer.addView(adChoicesView)
                }
            }
        }

        // The icon is chosen after theme was assigned above, so it matches the resolved theme.
        updateAdChoicesIcon(adChoicesView, renderAdChoicesSingleIcon, adChoicesData)

        adChoicesView.addView(adMuteIcon)
        // This replaces any earlier click listener on the view. PrivacyOnly data goes straight to
        // the privacy URL and never enters the mute flow; all other data opens the confirm panel.
        adChoicesView.setOnClickListener {
            if (adChoicesData is AdChoicesData.PrivacyOnly) {
                listener?.onPrivacyClicked(adChoicesData.privacyUrl)
            } else {
                status = AdMuteStatus.CONFIRM
            }
        }
    }

    fun updateAdChoicesIcon(
        adChoicesView: GfpAdChoicesView,
        renderAdChoicesSingleIcon: Boolean,
        adChoicesData: AdChoicesData
    ) {
        adMuteIcon?.run {
            val isDarkTheme = theme.isDarkTheme(adChoicesView.context)
            val adChoicesIcon = adChoicesView.getAdChoicesIcon(isDarkTheme)
            val iconRes = adChoicesIcon ?: when (adChoicesData) {
                is AdChoicesData.Default -> {
                    adIconRes(renderAdChoicesSingleIcon)
                }

                is AdChoicesData.PrivacyOnly -> {
                    privacyIconRes
                }

                is AdChoicesData.WithPrivacy -> {
                    closeIconRes(renderAdChoicesSingleIcon)
                }
            }
            setImageResource(iconRes)
        }
    }

    /**
     * Notified from the status setter on every assignment, before the new status is stored.
     */
    interface StatusChangeCallback {
        fun onStatusChanged(status: AdMuteStatus)
    }
}
