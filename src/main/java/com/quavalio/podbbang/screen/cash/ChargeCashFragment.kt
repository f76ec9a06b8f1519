/*
 * Runs the cash charge screen. When the view is created it subscribes to the view model's product
 * stream and to the billing status stream, with both delivered on the main thread. It then asks
 * the view model to fetch products. The subscriptions are kept in the base class's disposables,
 * and the billing connection is ended when the fragment is destroyed.
 */
package com.quavalio.podbbang.screen.cash

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.billing.BillingManager
import app.billing.InAppPurchase
import app.cash.CashChargeViewModel
import app.databinding.PlaceholderBinding
import app.rx.schedulers.Schedulers
import com.quavalio.podbbang.R
import com.quavalio.podbbang.screen.base.BaseFragment

class ChargeCashFragment : BaseFragment<PlaceholderBinding>(R.layout.fragment_charge_cash) {

    /**
     * Scoped to this fragment through ViewModelProvider(this), so the same instance is returned
     * while the fragment's ViewModelStore lives.
     */
    private val viewModel: CashChargeViewModel by lazy {
        ViewModelProvider(this).get(CashChargeViewModel::class.java)
    }

    /**
     * Built on first access, which happens in observeData; requireActivity throws if the fragment
     * is not attached by then.
     */
    private val billing: InAppPurchase by lazy {
        InAppPurchase(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeData()
        initExtra()
        // Runs after both subscriptions exist, so anything the fetch emits already has a
        // subscriber.
        viewModel.fetchProducts()
    }

    override fun onDestroy() {
        super.onDestroy()
        billing.endConnection()
    }

    private fun initExtra() {
    }

    private fun observeData() {
        disposables.add(viewModel.productSubject
            .observeOn(Schedulers.instance.mainThread())
            .subscribe(
            { },
            { it.printStackTrace() }
        ))

        disposables.add(
            billing.statusSubject
                .observeOn(Schedulers.instance.mainThread())
                .subscribe(
                    { status ->
                        when (status) {
                            // These three statuses share a single branch.
                            BillingManager.PurchaseStatus.SUCCESS,
                            BillingManager.PurchaseStatus.OWNED,
                            BillingManager.PurchaseStatus.FAIL -> {
                            }

                            BillingManager.PurchaseStatus.NONE -> TODO()
                        }
                    },
                    {
                        it.printStackTrace()
                    }
                )
        )
    }

    companion object
}
