/*
 * Provides a one-button dialog OK listener whose click does nothing.
 */
package com.quavalio.podbbang.screen.magazine

import com.quavalio.podbbang.screen.dialog.NewOneButtonDialog

class NoticeDialogClickListener internal constructor() :
    NewOneButtonDialog.OnOkListener {
    override fun onClicked() {}
}
