/*
 * Shows the subscription-purchase screen for one magazine and carries the purchase through to a
 * server result. onCreate reads the magazine id and subscribed flag from the arguments, and
 * onCreateView asks MagazineSubscribeViewModel to load the ticket data, which bindTicket renders
 * as the image, ticket list, benefit and guide text. Tapping a ticket starts a store purchase
 * through BillingManager, and purchaseStatus reports the outcome. A SUCCESS is handed to the view
 * model, and its magazineState emission then picks either a success dialog that pops the back
 * stack or an error dialog. The isSubscribed field is shared by the tap handler and that result
 * handler; every stream is observed on the main thread and added to disposables.
 */
package com.quavalio.podbbang.screen.magazine

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineTicket
import com.quavalio.podbbang.components.magazine.data.Ticket
import com.quavalio.podbbang.data.prefs.UserSession
import com.quavalio.podbbang.databinding.FragmentMagazineSubscribeBinding
import com.quavalio.podbbang.databinding.HolderMagazineSubscribeBinding
import app.billing.BillingManager
import app.util2.ImageLoader
import com.quavalio.podbbang.common.util.log.DebugLog
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.dialog.ConfirmDialogFragment
import com.quavalio.podbbang.screen.dialog.DialogHelper
import app.ticket.TicketViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.ArrayList

class MagazineSubscribeFragment : BaseFragment() {

    /**
     * Created lazily, but observeViewModels reads purchaseStatus in onCreateView, so in practice
     * it is built there; it lives until onDestroy disconnects it.
     */
    private val billingManager by lazy { BillingManager(requireActivity()) }
    /**
     * Scoped to the activity instead of this fragment, so the subscribed flag set on it is seen by
     * other screens of the same activity.
     */
    private val magazineViewModel by lazy {
        ViewModelProvider(requireActivity()).get(MagazineViewModel::class.java)
    }

    /**
     * Google product ids taken from each MagazineTicket emission; ids are appended on every
     * emission.
     */
    private val ticketIds = arrayListOf<String>()

    private lateinit var viewModel: MagazineSubscribeViewModel
    private lateinit var binding: FragmentMagazineSubscribeBinding

    /**
     * Must be set before onCreateView calls load, so the fragment has to be created with
     * arguments, as newInstance does.
     */
    private lateinit var magazineId: String
    /**
     * Starts from the argument and becomes true only after the server confirms a purchase; while
     * true, ticket taps only show the already-subscribed dialog.
     */
    private var isSubscribed = false

    private var adapter: TicketAdapter? = null

    companion object {
        /**
         * The keys written here must match the ones onCreate reads back.
         */
        fun newInstance(magazineId: String, isSubscribed: Boolean) =
            MagazineSubscribeFragment().apply {
                arguments = Bundle().apply {
                    putString("KEY_MAGAZINE", magazineId)
                    putBoolean("IS_SUBSCRIBED", isSubscribed)
                }
            }
    }

    /**
     * Handed to the adapter, which copies it into each TicketViewHolder it creates.
     */
    private val ticketListener = object : TicketViewHolder.TicketClickListener {
        override fun onTicketClick(ticket: Ticket) {
            if (isSubscribed) {
                DialogHelper.show(
                    requireActivity(),
                    getString(R.string.subscribe_already_title),
                    getString(R.string.subscribe_already_description), null, null
                )
            } else {
                // When the billing client is not connected, a tap only calls connect(), so the
                // user must tap again once the connection is up.
                if (billingManager.connectionState == BillingManager.ConnectionState.connected) {
                    val productId = ticket.googleProductId
                    val accountId = UserSession.getInstance().getString("MEMBERUNIQUENUMBER")

                    // If either the product id or the session's member number is null or empty,
                    // the tap does nothing.
                    if (!productId.isNullOrEmpty() && !accountId.isNullOrEmpty()) {
                        billingManager.purchase(magazineId, productId, accountId)
                    }
                } else {
                    billingManager.connect()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(this).get(MagazineSubscribeViewModel::class.java)
        if (arguments != null) {
            // Calling toString on a missing value gives the text "null" instead of failing.
            magazineId = arguments?.getString("KEY_MAGAZINE").toString()
            isSubscribed = arguments?.getBoolean("IS_SUBSCRIBED")!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMagazineSubscribeBinding.inflate(inflater, container, false).also {
            // Ties data-binding updates to the view's lifecycle rather than the fragment's.
            it.lifecycleOwner = viewLifecycleOwner
            binding = it
        }.apply {
            // Returning true consumes every touch on the root, so taps don't reach views laid out
            // behind this screen.
            root.setOnTouchListener { v, event -> true }
        }

        // setupViews must run before the observers, because bindTicket needs the adapter it
        // creates.
        setupViews()

        observeViewModels()

        // Called after the subscriptions are in place, so its results have a subscriber.
        viewModel.load(magazineId)

        return binding.root
    }

    private fun observeViewModels() {
        disposables.add(
            viewModel.magazineTicket
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ ticket: MagazineTicket? ->
                    ticket?.let {
                        // With a null or empty list, no ids are collected, but bindTicket still
                        // runs to show the image and texts.
                        if (!it.tickets.isNullOrEmpty()) {
                            it.tickets!!.forEach {
                                ticketIds.add(it.googleProductId)
                            }
                        }
                        bindTicket(it)
                    }
                }, { })
        )

        disposables.add(
            viewModel.magazineState
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ magazine: Magazine? ->
                    magazine?.let {
                        // Only a Magazine that carries isSubscribed counts as a purchase outcome;
                        // the activity-wide flag is set before the outcome is checked.
                        if (it.isSubscribed != null) {
                            magazineViewModel.subscribed.value = true

                            // If the local flag is false and the server reports true, the success
                            // branch runs; if the local flag is already true or the server reports
                            // false, the error dialog is shown.
                            if (isSubscribed || !magazine.isSubscribed!!) {
                                DialogHelper.show(
                                    requireActivity(),
                                    getString(R.string.magazine_subscribe_error),
                                    null, null, null
                                )
                            } else {
                                isSubscribed = magazine.isSubscribed!!

                                DialogHelper.show(
                                    requireActivity(),
                                    getString(R.string.magazine_subscribe_success_message),
                                    null, null, object :
                                        ConfirmDialogFragment.Listener {
                                        override fun onConfirm() {
                                            // Pops this screen only when the back stack has an
                                            // entry.
                                            if (requireActivity().supportFragmentManager.backStackEntryCount > 0) {
                                                requireActivity().supportFragmentManager.popBackStack()
                                            }
                                        }
                                    }
                                )
                            }
                        }
                    }
                }, { })
        )

        disposables.add(
            billingManager.purchaseStatus
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Any status not listed here is ignored.
                    when (it) {
                        BillingManager.PurchaseStatus.OWNED -> {
                            DialogHelper.show(
                                requireActivity(),
                                getString(R.string.subscribe_already_title),
                                getString(R.string.subscribe_already_description), null, null
                            )
                        }
                        BillingManager.PurchaseStatus.SUCCESS -> {
                            DebugLog.log("initObserver() PurchaseStatus.SUCCESS")
                            // The only place the server is told about a purchase; its answer comes
                            // back through magazineState above.
                            viewModel.onPurchaseSuccess(magazineId)
                        }
                        BillingManager.PurchaseStatus.FAIL -> {
                            DialogHelper.show(
                                requireActivity(),
                                getString(R.string.magazine_subscribe_store_fail),
                                null, null, null
                            )
                        }
                    }
                }, { })
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Disconnected in onDestroy rather than onDestroyView, matching the fragment-long lifetime
        // of billingManager.
        billingManager.disconnect()
    }

    private fun setupViews() {
        binding.idClose.setOnClickListener {
            // The close button leaves by popping the back stack when there is an entry.
            if (requireActivity().supportFragmentManager.backStackEntryCount > 0) {
                requireActivity().supportFragmentManager.popBackStack()
            }
        }

        // 이용 약관
        SpannableString(resources.getString(R.string.terms_of_service)).also {
            // Underlines the whole label, from 0 to its full length, so it reads as a link.
            it.setSpan(UnderlineSpan(), 0, it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.idTermsText.text = it
        }
        // The cast requires the host activity to be MainActivity, or the tap throws
        // ClassCastException.
        binding.idTermsButton.setOnClickListener {
            (requireActivity() as MainActivity).openUrl("https://app.podcast-service.example/cs/agreement")
        }

        // 개인정보 정책
        SpannableString(resources.getString(R.string.privacy_policy)).also {
            it.setSpan(UnderlineSpan(), 0, it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.idPolicyText.text = it
        }
        binding.idPolicyButton.setOnClickListener {
            (requireActivity() as MainActivity).openUrl("https://app.podcast-service.example/cs/privacy")
        }

        binding.idProductList.layoutManager = LinearLayoutManager(context)
        // The listener must be set before any holder exists, because onCreateViewHolder copies it
        // only when a holder is created.
        adapter = TicketAdapter().apply {
            setListener(ticketListener)
        }
        binding.idProductList.adapter = adapter
    }

    private fun bindTicket(ticket: MagazineTicket) {
        if (ticket.image.isNullOrEmpty()) {
            binding.idImage.visibility = View.GONE
        } else {
            binding.idImage.visibility = View.VISIBLE

            // Bounds handed to ImageLoader.getScaledSize; Glide then loads the image at the
            // returned width and height.
            val maxWidth = 540
            val maxHeight = 360
            val size = ImageLoader.getScaledSize(ticket.image!!, maxWidth, maxHeight)

            Glide.with(requireContext())
                .load(ticket.image)
                .override(size.width, size.height)
                .into(binding.idImage)
        }

        // With no tickets, the list keeps its earlier rows and the manage button gets no click
        // handler.
        if (!ticket.tickets.isNullOrEmpty()) {
            adapter?.let {
                it.setItems(ticket.tickets!!)

                binding.idManageButton.setOnClickListener { view ->
                    val sku = ticket.tickets!![0].googleProductId
                    val packageName = PbApplication.`in`().packageName
                    val url = String.format(
                        "https://play.google.com/store/account/subscriptions?sku=%s&package=%s",
                        sku, packageName
                    )
                    DebugLog.log("sku($sku)")
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
            }
        }

        // When benefit or guide is empty, the text from the layout stays as it was.
        if (!ticket.benefit.isNullOrEmpty()) {
            binding.idBenefit.text = ticket.benefit
        }

        if (!ticket.guide.isNullOrEmpty()) {
            binding.idGuide.text = ticket.guide
        }
    }

    /**
     * Shows the tickets as rows, each bound by TicketViewHolder.
     */
    private class TicketAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val items = arrayListOf<Ticket>()
        private var listener: TicketViewHolder.TicketClickListener? = null

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Only TicketViewHolder rows are bound, and onCreateViewHolder creates no other kind.
            if (holder is TicketViewHolder) {
                holder.bind(items[position])
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return TicketViewHolder(
                HolderMagazineSubscribeBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            ).apply { setListener(listener) }
        }

        /**
         * Replaces the whole list and rebinds every row through notifyDataSetChanged.
         */
        fun setItems(items: ArrayList<Ticket>) {
            this.items.clear()
            this.items.addAll(items)
            notifyDataSetChanged()
        }

        fun setListener(listener: TicketViewHolder.TicketClickListener) {
            this.listener = listener
        }
    }
}
