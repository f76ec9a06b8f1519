/*
 * Shows a two-button dialog built from plain properties that the caller sets before the view
 * exists, and onViewCreated copies them into the bound views once through updateViews. Each button
 * is wired to a companion helper that runs dismissCallback, dismisses the dialog, and then runs
 * that button's own callback when one was set. Every dismissal also passes through onDismiss,
 * which logs a warning.
 */
package com.quavalio.podbbang.screen.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import com.quavalio.podbbang.R
import com.quavalio.podbbang.screen.base.BaseFullDialogFragment
import app.databinding.FourTextBinding2
import base.ViewClickListener
import log.AppLog

/**
 * 2개의 버튼을 가진 다이얼로그. 제목, 메시지, 좌우 버튼 텍스트와 콜백을 설정할 수 있다.
 */
class NewTwoButtonDialog : BaseFullDialogFragment<FourTextBinding2>(R.layout.dialog_two_button) {
  /**
   * These are read only once, in updateViews, so set them before the view is created; later
   * changes are not shown.
   */
  var title: String? = null
  var message: String? = null
  var rightText: String? = null
  var rightCallback: ClickCallback? = null
  var leftText: String? = null
  var leftCallback: ClickCallback? = null
  var dismissCallback: ClickCallback? = null
  var rightTextColor: Int? = null
  var leftTextColor: Int? = null

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    updateViews()
    setCancelable(true)
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    AppLog.instance.logWarning("onDismiss")
    leftCallback?.onClicked()
  }

  /**
   * A null or empty title or message hides its view. A null or empty label keeps the layout's
   * text. A callback that is null at this moment makes that button only run dismissCallback and
   * then dismiss.
   */
  private fun updateViews() {

    //타이틀이 있을 경우에만 타이틀 표기
    if (title.isNullOrEmpty()) {
      binding.footerText.visibility = View.GONE
    } else {
      binding.footerText.visibility = View.VISIBLE
      binding.footerText.text = title
    }


    if (message.isNullOrEmpty()) {
      binding.titleText.visibility = View.GONE
    } else {
      binding.titleText.visibility = View.VISIBLE
      binding.titleText.text = message
    }

    // 왼쪽 버튼 텍스트 설정
    if (!leftText.isNullOrEmpty()) binding.subtitleText.text = leftText

    // 왼쪽 버튼 클릭 리스너 설정
    if (leftCallback != null) binding.subtitleText.setOnClickListener(ViewClickListener { onLeftClick(this, it) })
    else {
      binding.subtitleText.setOnClickListener(ViewClickListener { onLeftDismissClick(this, it) })
    }

    // 우측 버튼 텍스트 설정
    if (!rightText.isNullOrEmpty()) binding.descriptionText.text = rightText

    // 좌우 버튼 텍스트 색깔 변경
    rightTextColor?.let { binding.descriptionText.setTextColor(it) }
    leftTextColor?.let { binding.subtitleText.setTextColor(it) }
    // 우측 버튼 클릭 리스너 설정
    if (rightCallback != null) binding.descriptionText.setOnClickListener(ViewClickListener {
      onRightClick(
        this,
        it
      )
    })
    else binding.descriptionText.setOnClickListener(ViewClickListener { onRightDismissClick(this, it) })
  }

  companion object {
    /**
     * Runs dismissCallback before dismiss() and the left callback after it. The !! relies on
     * leftCallback still being non-null, as it was when updateViews chose this helper.
     */
    private fun onLeftClick(dialog: NewTwoButtonDialog, view: View) {
      dialog.dismissCallback?.onClicked()
      dialog.dismiss()
      dialog.leftCallback!!.onClicked()
    }

    private fun onLeftDismissClick(dialog: NewTwoButtonDialog, view: View) {
      dialog.dismissCallback?.onClicked()
      dialog.dismiss()
    }

    private fun onRightClick(dialog: NewTwoButtonDialog, view: View) {
      dialog.dismissCallback?.onClicked()
      dialog.dismiss()
      dialog.rightCallback!!.onClicked()
    }

    private fun onRightDismissClick(dialog: NewTwoButtonDialog, view: View) {
      dialog.dismissCallback?.onClicked()
      dialog.dismiss()
    }
  }

  interface ClickCallback {
    fun onClicked()
  }
}
