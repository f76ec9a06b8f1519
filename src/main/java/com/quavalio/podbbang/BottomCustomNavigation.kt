package com.quavalio.podbbang

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * The main screen's bottom tab bar: the material bottom navigation with the app's tab menu
 * (set in the layout), selected item and badges.
 */
class BottomCustomNavigation(context: Context, attrs: AttributeSet?) : BottomNavigationView(context, attrs)
