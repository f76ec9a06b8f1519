/*
 * Runs the account deletion screen, where a checkbox gates the delete button. Tapping the enabled
 * button opens a confirmation dialog whose right button asks the view model for an eligibility
 * check. The answer arrives on deleteAccountSubject. If deletion is allowed, the actual deletion
 * is requested, and its result on deleteSuccessSubject brings up a success dialog that pops the
 * screen and logs out. Otherwise a dialog explains the refusal and the checkbox is reset.
 */
package com.quavalio.podbbang.screen.mypage

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.databinding.CheckBoxRowBinding
import app.prefs.MyInfoManager
import app.rx.schedulers.Schedulers
import app.ui.DeleteAccountViewModel
import base.ViewClickListener
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.user.data.EnableDeleteAccount
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.dialog.ConfirmDialogFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import com.quavalio.podbbang.screen.dialog.TwoButtonDialog

class DeleteAccountFragment : BaseFragment<CheckBoxRowBinding>(R.layout.fragment_delete_account) {

    /**
     * Created on first access and scoped to this fragment through ViewModelProvider(this).
     */
    private val viewModel by lazy {
        createViewModel()
    }

    companion object {

        private fun newInstance(): DeleteAccountFragment {
            return DeleteAccountFragment()
        }

        /**
         * Only a MainActivity can host the screen; for any other activity the call does nothing.
         */
        fun show(activity: Activity) {
            val deleteAccountFragment = newInstance()
            ((activity as? MainActivity)?.showFragment(deleteAccountFragment, true))
        }
    }

    private fun createViewModel(): DeleteAccountViewModel {
        return ViewModelProvider(this).get(DeleteAccountViewModel::class.java)
    }

    /**
     * The enabled state and the colour of labelText, which acts as the delete button, always
     * follow the checkbox.
     */
    private fun updateDeleteButton() {
        if (binding.checkBox.isChecked) {
            binding.labelText.isEnabled = true
            binding.labelText.background = ContextCompat.getDrawable(requireContext(), R.drawable.rect_radius4_e55b71)
        } else {
            binding.labelText.isEnabled = false
            binding.labelText.background = ContextCompat.getDrawable(requireContext(), R.drawable.rect_radius4_c4c4c4)
        }
    }

    private fun bindButtons() {
        // Back button: pops one back-stack entry, and only when the stack is not empty.
        binding.row.setOnClickListener(ViewClickListener {
            // popBackStack is called only when the back stack has at least one entry.
            val count = activity?.supportFragmentManager?.backStackEntryCount ?: 0
            if (count > 0) {
                activity?.supportFragmentManager?.popBackStack()
            }
        })
        binding.checkBox.setOnClickListener(ViewClickListener { // 동의 버튼 클릭 처리, 버튼 활성화 처리
            updateDeleteButton()
        })
        binding.labelText.setOnClickListener(ViewClickListener { // 회원 탈퇴 처리
            if (binding.checkBox.isChecked) {
                val dialog = TwoButtonDialog()
                dialog.title = getString(R.string.delete_account_confirm_title)
                dialog.message = getString(R.string.delete_account_confirm_message)
                // A null left text and callback pass no left-button settings, so only the right
                // action deletes.
                dialog.leftText = null
                dialog.leftCallback = null
                dialog.rightText = getString(R.string.do_delete_account)
                dialog.rightTextColor = ContextCompat.getColor(requireContext(), R.color.colorE55B71)
                dialog.rightCallback = object : TwoButtonDialog.ClickCallback {
                    override fun onClicked() {
                        // This starts the eligibility check only; onAccountLoaded decides whether
                        // to delete.
                        viewModel.loadDeleteAccount()
                    }
                }
                activity?.let {
                    dialog.show(
                        it.supportFragmentManager,
                        dialog.tag
                    )
                }
            }
        })
    }

    private fun observeAccount() {
        // Both streams are delivered on the main thread because the handlers touch views and
        // dialogs. Errors are only printed, so the screen stays as it was.
        disposables.add(viewModel.deleteAccountSubject.observeOn(Schedulers.mainThread()).subscribe(::onAccountLoaded, ::onAccountError))
        disposables.add(viewModel.deleteSuccessSubject.observeOn(Schedulers.mainThread()).subscribe(::onDeleteResult, ::onDeleteError))
    }

    private fun onDeleteError(error: Throwable) {
        error.printStackTrace()
    }

    /**
     * After deletion, this restores the bottom player, switches to the home tab and shows a
     * confirmation. Confirming pops this screen and then logs out.
     */
    private fun onDeleteResult(deleted: Boolean) {
        (activity as MainActivity?)?.showBottomPlayer()
        (activity as MainActivity?)?.selectHomeTab()
        activity?.let {
            DialogManager.showConfirmDialog(it,
                getString(R.string.delete_account_success),
                null,
                null,
                object: ConfirmDialogFragment.OnConfirmListener{
                    override fun onClicked() {
                        // The stack size is read again at click time because it may have changed
                        // while the dialog was open.
                        val count = activity?.supportFragmentManager?.backStackEntryCount ?: 0
                        if (count > 0) {
                            activity?.supportFragmentManager?.popBackStack()
                        }
                        MyInfoManager.getInstance().logout()
                    }
                }
            )
        }
    }

    private fun onAccountError(error: Throwable) {
        error.printStackTrace()
    }

    /**
     * Picks the refusal message: manager only gives the channel message, and magazine subscriber
     * only gives the magazine message. Both, neither, or a null reason give the general
     * description. For example, isManager=true and isMagazineSubscribed=true fall through to the
     * general one.
     */
    private fun onAccountLoaded(account: EnableDeleteAccount) {
        val enableDeleteAccount = account.canWithdraw
        if (enableDeleteAccount) {
            viewModel.requestDeleteAccount()
        } else {
            val reason = account.reason
            if (reason != null && reason.isManager && !reason.isMagazineSubscribed) {
                activity?.let {
                    DialogManager.showConfirmDialog(
                        it,
                        getString(R.string.disable_delete_account_exist_channel),
                        getString(R.string.disable_delete_account)
                    )
                }
            } else if (reason != null && reason.isMagazineSubscribed && !reason.isManager) {
                activity?.let {
                    DialogManager.showConfirmDialog(
                        it,
                        getString(R.string.disable_delete_account_exist_magazine),
                        getString(R.string.disable_delete_account)
                    )
                }
            } else {
                activity?.let {
                    DialogManager.showConfirmDialog(
                        it,
                        getString(R.string.disable_delete_account_description),
                        getString(R.string.disable_delete_account)
                    )
                }
            }

            // Unchecking also disables the button, so the user must agree again before retrying.
            binding.checkBox.isChecked = false
            updateDeleteButton()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Buttons are bound before the subscriptions start; both use binding, which exists from
        // onViewCreated.
        bindButtons()
        observeAccount()
    }
}
