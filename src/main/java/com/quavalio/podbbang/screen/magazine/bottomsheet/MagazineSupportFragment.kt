/*
 * Lets the user choose an amount of cash to send as support for a magazine issue, with an optional
 * short comment, and submits it through SupportViewModel. The magazine and issue arrive as
 * parcelables packed by newInstance and unpacked in onCreate, before onViewCreated wires the
 * observers and then the views. The amount is kept as comma-grouped text in memoEdit:
 * setCashEditText rewrites it on every edit and every add button. doSupport2 parses that text back
 * and checks it is a positive multiple of 100 and no more than the balance last stored in
 * cashAmount. The view model's two subjects feed the balance label and the success dialog back
 * onto the main thread.
 */
package com.quavalio.podbbang.screen.magazine.bottomsheet

import io.reactivex.rxjava3.kotlin.plusAssign

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.ViewModelProvider
import api.ApiUrls
import app.databinding.WriteFormBinding
import app.json.Formatter
import app.util2.AppUtils
import base.OnClosedListener
import base.ViewClickListener
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.components.user.data.Cash
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.dialog.ConfirmDialogFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import com.quavalio.podbbang.screen.dialog.TwoButtonDialog
import log.AppLog
import java.text.DecimalFormat

class MagazineSupportFragment : BaseFragment<WriteFormBinding>(R.layout.fragment_magazine_support) {

    // Shared with the hosting activity when there is one
    private val viewModel: SupportViewModel by lazy {
        // Resolved lazily, so the first access is in bindObservers once the view exists.
        ViewModelProvider(activity ?: this).get(SupportViewModel::class.java)
    }

    /**
     * Last balance received from cashSubject; it stays 0 until the first Cash arrives, and a null
     * Cash or an error leaves the previous value in place, so doSupport2 compares against 0 before
     * any fetch succeeds.
     */
    private var cashAmount = 0

    private lateinit var magazine: Magazine
    private lateinit var issue: MagazineIssue


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The fragment must be built with newInstance; without arguments neither lateinit is set
        // and setupViews throws when it reads issue.
        arguments?.let {
            magazine = it.getParcelable(OBJECT_MAGAZINE)!!
            issue = it.getParcelable(OBJECT_ISSUE)!!
        }
    }

    override fun onStop() {
        super.onStop()

        // Hides the soft keyboard opened by the edit fields once the fragment stops.
        AppUtils.getInstance().hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        DialogManager.toggleDimView(binding.container, true)

        // Observers must be bound before setupViews calls fetchCash, because PublishSubject does
        // not replay values emitted before subscription.
        bindObservers()
        setupViews()
    }

    private fun bindObservers() {
        // The view model emits on an io thread, so both streams switch to the main thread before
        // touching views.
        disposables += viewModel.cashSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showCash(it) }, { showCashError(it) })

        disposables += viewModel.supportStatusSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showSupportResult(it) }, { showSupportStatusError(it) })
    }

    private fun showCash(cash: Cash?) {
        if (cash != null) {
            val cashAmountText = Formatter.getInstance().formatNumber(cash.amount)
            cashAmount = cash.amount
            // The label shows the formatted amount; a null Cash shows "0" but does not reset
            // cashAmount.
            binding.dateText.text = String.format(getString(R.string.append_cash), cashAmountText)
        } else {
            binding.dateText.text = String.format(getString(R.string.append_cash), "0")
        }
    }

    private fun showCashError(throwable: Throwable?) {
        throwable?.let {
            AppLog.instance.logInfo("initObserver castState error(${it.message})")
        }

        binding.dateText.text = String.format(getString(R.string.append_cash), "0")
    }

    private fun showSupportResult(supportStatus: SupportViewModel.SupportStatus?) {
        // Only SUCCESS reacts here; confirming the dialog pops the back stack to close the sheet,
        // the same way onBackClicked does.
        if (supportStatus == SupportViewModel.SupportStatus.SUCCESS) {
            DialogManager.showConfirmDialog(
                activity,
                getString(R.string.support_success_title),
                getString(R.string.support_success_description),
                null,
                object : ConfirmDialogFragment.OnConfirmListener {
                    override fun onClicked() {
                        val fm = activity?.supportFragmentManager

                        fm?.run {
                            if (backStackEntryCount > 0) {
                                activity?.supportFragmentManager?.popBackStack()
                            }
                        }
                    }
                })
        }
    }

    private fun showSupportStatusError(throwable: Throwable?) {
        throwable?.let {
            AppLog.instance.logInfo("initObserver supportStatus error(${it.message})")
        }
    }

    @SuppressLint("CheckResult")
    private fun setupViews() {
        binding.container.setOnClickListener(ViewClickListener { onBackClicked(it) })

        viewModel.fetchCash()

        // The default is written before the watcher below is attached, so this first formatting
        // does not trigger it.
        val defaultCashAmount = issue.defaultSupportCash

        setCashEditText(defaultCashAmount.toString())

        binding.memoEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

            }


            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Reformats every edit: typing to get "12345" parses to 12345 and is rewritten as
            // "12,345", and clearing the field gives "0". Text that fails to parse, such as an
            // overflowing number, is logged and left as typed.
            override fun afterTextChanged(editable: Editable) {

                // Detach while reformatting so setText does not re-trigger this watcher
                binding.memoEdit.removeTextChangedListener(this)
                setCashEditText(editable.toString())
                binding.memoEdit.addTextChangedListener(this)
            }
        })

        setupAmountButtons()

        // Caps the comment at 50 characters and applies the emoji filter.
        binding.contentEdit.filters = arrayOf(InputFilter.LengthFilter(50),
            AppUtils.emojiFilter)

        binding.contentEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                // The counter follows the comment length, and titleText appears only once the
                // 50-character limit is reached.
                binding.countText.text = Formatter.getInstance().formatCount(editable.length.toString())

                if (editable.length >= 50) {
                    binding.titleText.visibility = View.VISIBLE
                } else {
                    binding.titleText.visibility = View.GONE
                }
            }
        })

        binding.bottomLayout.setOnClickListener(ViewClickListener { onSupportClicked(it) })
    }

    private fun onBackClicked(v: View) {
        val fm = activity?.supportFragmentManager

        fm?.run {
            if (backStackEntryCount > 0) {
                activity?.supportFragmentManager?.popBackStack()
            }
        }
    }

    private fun onSupportClicked(v: View) {
        doSupport2()
    }

    /**
     * Adds to the current amount: "12,000" plus 1000 parses to 12000 and becomes "13,000", and an
     * empty field takes addAmount as is. Text that fails to parse leaves the field unchanged.
     */
    private fun addAmount(addAmount: Int) {
        val cashEditText = binding.memoEdit.text.toString()
        if (cashEditText.isNotEmpty()) {
            try {
                val amountInt = Integer.parseInt(cashEditText.replace(",", ""))
                setCashEditText(amountInt.plus(addAmount).toString())

            } catch (ignored: Exception) {
            }

        } else {
            setCashEditText(addAmount.toString())
        }
    }

    private fun setCashEditText(cashText: String?) {
        try {
            if (!cashText.isNullOrEmpty()) {
                val cashInt = Integer.parseInt(cashText.replace(",", ""))
                // Groups digits by three, so 1234567 becomes "1,234,567".
                val formatter = DecimalFormat("###,###")
                val formatText = formatter.format(cashInt)
                binding.memoEdit.setText(formatText)
            } else {
                binding.memoEdit.setText("0")
            }

            // Reformatting changes the text length, so the cursor is moved back to the end.
            binding.memoEdit.setSelection(binding.memoEdit.text.length)
        } catch (e: Exception) {
            AppLog.instance.logInfo("setCastEditText() error(${e.message})")
        }

    }

    @SuppressLint("CheckResult")
    private fun setupAmountButtons() {
        binding.optionLayout.setOnClickListener(ViewClickListener { onAddThousandClicked(it) })

        binding.hintText.setOnClickListener(ViewClickListener { onAddTenThousandClicked(it) })

        binding.scrollContainer.setOnClickListener(ViewClickListener { onAddThirtyThousandClicked(it) })
    }

    private fun onAddThousandClicked(v: View) {
        addAmount(1000)
    }

    private fun onAddTenThousandClicked(v: View) {
        addAmount(10000)
    }

    private fun onAddThirtyThousandClicked(v: View) {
        addAmount(30000)
    }

    /**
     * Validates and submits in order: an empty or "0" field shows an alert, unparseable text is
     * logged and dropped, and any other zero returns silently. Then the amount must be a multiple
     * of 100 and no more than cashAmount before requestSupport is called.
     */
    private fun doSupport2() {
        val cashEditText = binding.memoEdit.text.toString()
        val amountInt: Int

        try {
            if (cashEditText.isEmpty() || cashEditText == "0") {
                if (activity != null) {
                    DialogManager.showConfirmDialog(activity, activity?.getString(R.string.support_alert_not_set_cash), null, null, null)
                }

                return
            }

            amountInt = Integer.parseInt(cashEditText.replace(",", ""))
            if (amountInt == 0) {
                return
            }
        } catch (e: Exception) {
            AppLog.instance.logInfo("doSupport() parseInt error(${e.message})")
            return
        }

        if (amountInt % 100 > 0) {
            // Rounds down to hundreds and makes the user tap again: 12345 % 100 = 45, so the field
            // becomes 12345 / 100 * 100 = 12300, shown as "12,300".
            setCashEditText((amountInt / 100 * 100).toString())

            if (activity != null) {
                DialogManager.showConfirmDialog(activity, activity?.getString(R.string.support_alert_not_set_cash_100), null, null, null)
            }

            return
        }

        if (cashAmount >= amountInt) {

            // The comment is trimmed, so a blank comment is sent as an empty string.
            val comment = binding.contentEdit.text.toString().trim()
            viewModel.requestSupport(magazine.id, issue.id, amountInt, comment)
        } else {

            /* 머니 충전 > 가능한 포인트까지만 (100원단위) 자동 용돈 설정 */
            val leftListener = object : TwoButtonDialog.ClickCallback {
                override fun onClicked() {
                    // With cashAmount 4550 this sets 4550 / 100 * 100 = 4500, shown as "4,500".
                    setCashEditText((cashAmount / 100 * 100).toString())
                }
            }

            /* 머니 충전 화면으로 이동 */
            val rightListener = object : TwoButtonDialog.ClickCallback {
                override fun onClicked() {
                    val mainActivity = activity as? MainActivity
                    // Does nothing if the host is not a MainActivity; otherwise the balance is
                    // fetched again when the web view closes, which updates cashAmount and the
                    // label.
                    val webviewFragment = mainActivity?.openWebview(ApiUrls.instance.supportUrl, 1)
                    webviewFragment?.setOnClosedListener(object : OnClosedListener {
                        override fun onClosed() {
                            viewModel.fetchCash()
                        }
                    })
                }
            }

            // No dialog is shown while the fragment is detached.
            activity?.let { currentActivity ->
                DialogManager.showTwoButtonDialog(
                    currentActivity,
                    currentActivity.getString(R.string.support_alert_need_cash), null,
                    currentActivity.getString(R.string.confirm), leftListener,
                    currentActivity.getString(R.string.support_do_cash_charge), rightListener
                )
            }
        }
    }

    companion object {
        private const val OBJECT_MAGAZINE = "OBJECT_MAGAZINE"
        private const val OBJECT_ISSUE = "OBJECT_ISSUE"


        /**
         * Packs both objects under the keys that onCreate reads back.
         */
        fun newInstance(magazine: Magazine, issue: MagazineIssue): MagazineSupportFragment {
            val fragment = MagazineSupportFragment()
            val args = Bundle()
            args.putParcelable(OBJECT_MAGAZINE, magazine)
            args.putParcelable(OBJECT_ISSUE, issue)
            fragment.arguments = args
            return fragment
        }
    }
}
