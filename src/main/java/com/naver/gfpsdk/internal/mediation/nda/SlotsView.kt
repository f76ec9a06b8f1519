/*
 * Slot container view that inflates its own layout and binds the recycler and grid views it
 * exposes to NativeSlotsView.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.util.AttributeSet
import android.widget.GridLayout
import androidx.recyclerview.widget.RecyclerView
import com.naver.gfpsdk.mediation.nda.R
import ad.mediation.ThemeMode

internal class SlotsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : NativeSlotsView(context, attrs, defStyleAttr) {

    override val recyclerView: RecyclerView
    override val gridLayout: GridLayout

    init {
        inflate(context, R.layout.gfp__ad__slots_view, this)
        recyclerView = findViewById(R.id.recycler_view)
        gridLayout = findViewById(R.id.gfp_ad__ad_slot_grid_view)
    }

    /**
     * Builds a SlotsView with default attributes; the theme argument is not used.
     */
    class SlotsViewFactory : Factory {

        override fun create(context: Context, resolvedTheme: ThemeMode): NativeSlotsView = SlotsView(context)
    }
}
