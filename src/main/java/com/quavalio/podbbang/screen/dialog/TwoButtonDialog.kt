/*
 * Shows a two-button dialog built from properties that the caller sets before the view exists.
 * onViewCreated applies them once through updateViews. Each button listener dismisses the dialog
 * and then runs its own callback when one was set.
 */
package com.quavalio.podbbang.screen.dialog

import android.os.Bundle
import android.view.View
import com.quavalio.podbbang.R
import com.quavalio.podbbang.screen.base.BaseDialogFragment
import app.databinding.FourTextBinding2
import base.ViewClickListener

/**
 * 2개의 버튼을 가진 다이얼로그. 제목, 메시지, 좌우 버튼 텍스트와 콜백을 설정할 수 있다.
 */
class TwoButtonDialog : BaseDialogFragment<FourTextBinding2>(R.layout.dialog_two_button) {
  var title: String? = null
  var message: String? = null
  var rightText: String? = null
  var rightCallback: ClickCallback? = null
  var leftText: String? = null
  var leftCallback: ClickCallback? = null
  var rightTextColor: Int? = null
  var leftTextColor: Int? = null

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    updateViews()
  }

  /**
   * A null or empty title or message hides its view, and a null or empty label keeps the layout's
   * text. Whether a callback is null at this moment picks the listener, so a callback set
   * afterwards is never wired to its button.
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
    else binding.subtitleText.setOnClickListener(ViewClickListener { onLeftDismissClick(this, it) })

    // 우측 버튼 텍스트 설정
    if (!rightText.isNullOrEmpty()) binding.descriptionText.text = rightText

    // 좌우 버튼 텍스트 색깔 변경
    rightTextColor?.let { binding.descriptionText.setTextColor(it) }
    leftTextColor?.let { binding.subtitleText.setTextColor(it) }
    // 우측 버튼 클릭 리스너 설정
    if (rightCallback != null) binding.descriptionText.setOnClickListener(ViewClickListener { onRightClick(this, it) })
    else binding.descriptionText.setOnClickListener(ViewClickListener { onRightDismissClick(this, it) })
  }

  companion object {
    /**
     * Dismisses before calling the callback. The !! holds only if leftCallback was not cleared
     * after updateViews chose this helper.
     */
    private fun onLeftClick(dialog: TwoButtonDialog, view: View) {
      dialog.dismiss()
      dialog.leftCallback!!.onClicked()
    }

    private fun onLeftDismissClick(dialog: TwoButtonDialog, view: View) {
      dialog.dismiss()
    }

    private fun onRightClick(dialog: TwoButtonDialog, view: View) {
      dialog.dismiss()
      dialog.rightCallback!!.onClicked()
    }

    private fun onRightDismissClick(dialog: TwoButtonDialog, view: View) {
      dialog.dismiss()
    }
  }

  interface ClickCallback {
    fun onClicked()
  }
}
