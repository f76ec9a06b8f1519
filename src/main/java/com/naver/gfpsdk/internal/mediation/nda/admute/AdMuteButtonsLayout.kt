/*
 * A ViewGroup that places its children either in one horizontal row or in a grid with a fixed
 * column count. onMeasure and onLayout branch on the same test, columnSize > 0, and both grid
 * paths fall back to the row paths when there are fewer children than columns. Spacings, maximum
 * child width and child height come from styled attributes with dimen fallbacks and are read once
 * in init. columnSize and childHeight are public vars read on each measure and layout pass;
 * assigning them does not request a new layout by itself.
 */
package com.naver.gfpsdk.internal.mediation.nda.admute

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import app.ads.ViewMetrics
import com.naver.gfpsdk.mediation.nda.R
import kotlin.math.min

internal class AdMuteButtonsLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr), ViewMetrics {

    private val verticalSpacing: Float
    private val horizontalSpacing: Float
    private val childMaxWidth: Float
    private val leftSpacing: Float
    private val rightSpacing: Float
    /**
     * This is both the exact height given to every child and the height of a single row.
     */
    var childHeight: Float
    /**
     * Any value of 0 or less, including the default -1, selects single-row mode.
     */
    var columnSize: Int = DEFAULT_COLUMN_SIZE
    /**
     * Read only by measureSingleRow. It decides whether row children get a computed exact width or
     * measure freely.
     */
    private val fixedWidthWhenHorizontal: Boolean

    init {
        // The TypedArray must be read completely before the recycle call at the end of init.
        val a = context.obtainStyledAttributes(attrs, R.styleable.AdMuteButtonsLayout)
        verticalSpacing = a.getDimension(
            R.styleable.AdMuteButtonsLayout_gfp__ad__verticalSpaceBetween,
            resources.getDimensionPixelSize(R.dimen.gfp__ad__ad_mute_buttons_space_between).toFloat()
        )
        // Both spacings fall back to the same dimen when the attribute is absent.
        horizontalSpacing = a.getDimension(
            R.styleable.AdMuteButtonsLayout_gfp__ad__horizontalSpaceBetween,
            resources.getDimensionPixelSize(R.dimen.gfp__ad__ad_mute_buttons_space_between).toFloat()
        )
        childMaxWidth = a.getDimension(
            R.styleable.AdMuteButtonsLayout_gfp__ad__childMaxWidth,
            resources.getDimensionPixelSize(R.dimen.gfp__ad__ad_mute_button_max_width).toFloat()
        )
        leftSpacing = a.getDimension(
            R.styleable.AdMuteButtonsLayout_gfp__ad__leftSpace,
            resources.getDimensionPixelSize(R.dimen.gfp__ad__ad_mute_buttons_horizontal_space).toFloat()
        )
        rightSpacing = a.getDimension(
            R.styleable.AdMuteButtonsLayout_gfp__ad__rightSpace,
            resources.getDimensionPixelSize(R.dimen.gfp__ad__ad_mute_buttons_horizontal_space).toFloat()
        )
        childHeight = a.getDimension(
            R.styleable.AdMuteButtonsLayout_gfp__ad__childHeight,
            resources.getDimensionPixelSize(R.dimen.gfp__ad__ad_mute_button_max_height).toFloat()
        )

        columnSize = a.getInt(
            R.styleable.AdMuteButtonsLayout_gfp__ad__columnSize,
            DEFAULT_COLUMN_SIZE
        )

        fixedWidthWhenHorizontal = a.getBoolean(
            R.styleable.AdMuteButtonsLayout_gfp__ad__fixedWidthWhenHorizontalLinearLayoutType,
            false
        )
        a.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (columnSize > 0) {
            measureGrid(widthMeasureSpec)
        } else {
            measureSingleRow(widthMeasureSpec)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (columnSize > 0) {
            layoutGrid()
        } else {
            layoutSingleRow()
        }
    }

    /**
     * 1. childMaxWidth 값 측정
     * 2. 컬럼 유무에 따라 계산
     */
    private fun computeChildWidth(widthMeasureSpec: Int): Int {
        // Worked example: spec 1000, columnSize 3, horizontalSpacing 10, left+right 20. Available
        // width is 1000-20-20=960, the nominal width is 320, and the result is min(childMaxWidth,
        // 320). In row mode the divisor is 2.
        val specW = getSpecSize(widthMeasureSpec)
        val divisor = if (columnSize > 0) columnSize else 2
        val availableForChildren =
            specW.toFloat() - (horizontalSpacing * (divisor - 1)) - (leftSpacing + rightSpacing)
        val nominalChildWidth = availableForChildren / divisor

        return min(childMaxWidth, nominalChildWidth).toInt()
    }

    // 주어진 컬럼 수로 배치했을 때의 전체 높이
    fun computeGridHeight(columns: Int): Float {
        // Rows are the ceiling of childCount/columns, with at least one row when there are no
        // children. For example, 5 children in 2 columns gives 4/2+1=3 rows and a height of
        // 3*childHeight+2*verticalSpacing.
        val rows = if (childCount > 0) (childCount - 1) / columns + 1 else 1
        return rows * childHeight + (rows - 1) * verticalSpacing
    }

    private fun getSpecSize(widthMeasureSpec: Int) = MeasureSpec.getSize(widthMeasureSpec)

    private fun measureSingleRow(widthMeasureSpec: Int) {
        val childWidthSpec: Pair<Int, Int>
        val specW: Number

        if (childCount > 0) {
            // When fixed, children get an EXACTLY width from computeChildWidth. Otherwise the size
            // slot receives the UNSPECIFIED constant (0) with UNSPECIFIED mode, so each child
            // measures at its wanted width.
            childWidthSpec = if (fixedWidthWhenHorizontal) {
                val childWidth = computeChildWidth(widthMeasureSpec)
                Pair(childWidth, MeasureSpec.EXACTLY)
            } else {
                Pair(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
            }

            val (childWidth, widthMode) = childWidthSpec
            var childrenWidth = 0
            for (i in 0 until childCount) {
                getChildAt(i).measure(
                    MeasureSpec.makeMeasureSpec(childWidth, widthMode),
                    MeasureSpec.makeMeasureSpec(childHeight.toInt(), MeasureSpec.EXACTLY)
                )
                childrenWidth += getChildAt(i).measuredWidth
            }

            // Width is the sum of the children plus gaps and side spacing, without regard to the
            // incoming width spec. For example, three 100px children with 8px gaps and 16px sides
            // give 32+300+16=348.
            specW = leftSpacing + rightSpacing + childrenWidth + horizontalSpacing * (childCount - 1)
        } else {
            // With no children the row takes the spec width. Height is always childHeight.
            specW = getSpecSize(widthMeasureSpec)
        }
        setMeasuredDimension(
            specW.toInt(),
            childHeight.toInt()
        )
    }

    private fun measureGrid(widthMeasureSpec: Int) {
        // With fewer children than columns, such as 2 children for 3 columns, measurement falls
        // back to the single-row path. layoutGrid applies the same test so both passes agree.
        if (childCount >= columnSize) {
            val childWidth = computeChildWidth(widthMeasureSpec)
            val rows = (childCount - 1) / columnSize + 1

            for (i in 0 until childCount) {
                val child = getChildAt(i)
                setSize(child, childWidth, childHeight.toInt())
            }

            // Grid width counts only columns and gaps. leftSpacing and rightSpacing shrink
            // childWidth but are not added back, so 3 columns of 100 with 10px gaps gives 320.
            val width = (columnSize * childWidth + horizontalSpacing * (columnSize - 1)).toInt()
            val height = (rows * childHeight + (rows - 1) * verticalSpacing).toInt()

            setMeasuredDimension(width, height)
        } else {
            measureSingleRow(widthMeasureSpec)
        }
    }

    private fun layoutGrid() {
        if (childCount >= columnSize) {
            for (i in 0 until childCount) {
                val row = i / columnSize
                val column = i % columnSize
                // Every column is offset by the first child's measured width, and the first column
                // starts at x=0 rather than at leftSpacing.
                val xPos = column * (getChildAt(0).measuredWidth + horizontalSpacing)
                val yPos = row * (childHeight + verticalSpacing)
                getChildAt(i).layoutAt(xPos.toInt(), yPos.toInt())
            }
        } else {
            layoutSingleRow()
        }
    }

    private fun layoutSingleRow() {
        for (i in 0 until childCount) {
            val child = getChildAt(i)

            // x is leftSpacing plus each earlier child's width plus a gap. For widths 100 and 80,
            // 8px gaps and 16px left spacing, the third child sits at 16+108+88=212. Every child
            // is placed at y=0.
            val xPos = if (i == 0) {
                leftSpacing
            } else {
                var offset = 0f
                for (j in 0 until i) {
                    val previousChild = getChildAt(j)
                    offset += previousChild.getMeasuredWidthOrZero() + horizontalSpacing
                }
                offset + leftSpacing
            }
            child.layoutAt(xPos.toInt(), 0)
        }
    }

    companion object {
        const val DEFAULT_COLUMN_SIZE = -1
    }
}

/**
 * Places the view at (x, y) using its measured size, so it relies on measure having run first.
 */
private fun View.layoutAt(x: Int, y: Int) = layout(x, y, x + measuredWidth, y + measuredHeight)

/**
 * Tolerates a null child from getChildAt by counting its width as 0.
 */
private fun View?.getMeasuredWidthOrZero(): Int = this?.measuredWidth ?: 0
