package com.quavalio.podbbang

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * The main screen's bottom tab bar: the material bottom navigation with the app's six tabs
 * (menu set in the layout), one more than the material view allows; selected item and badges.
 */
class BottomCustomNavigation(context: Context, attrs: AttributeSet?) : BottomNavigationView(context, attrs) {

    override fun getMaxItemCount(): Int = 6
}
