/*
 * Click listener that does nothing, so a view takes taps without reacting.
 */
package com.quavalio.podbbang.screen.latest

import android.view.View

object EmptyClickListener : View.OnClickListener {

    override fun onClick(view: View) {}
}
