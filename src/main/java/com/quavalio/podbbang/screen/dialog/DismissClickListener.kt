/*
 * Click handler that just dismisses its dialog and does nothing when the dialog reference is null.
 */
package com.quavalio.podbbang.screen.dialog

import android.content.DialogInterface

class DismissClickListener internal constructor() : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, i: Int) {
        di?.dismiss()
    }
}
