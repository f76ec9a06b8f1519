/*
 * Shows a dialog that either spends the user's cash on one paid episode or sends the user to top
 * up when the balance is too low. On creation it inflates the layout, binds the views and asks
 * EpisodeManager for the episode's price and the user's balance. The reply goes through
 * setPriceInfo, which computes shortfall, and then through updateView, which picks the charge or
 * use layout and rewires the confirm button. A successful spend reloads history through a
 * main-looper Handler. Then afterPurchase closes this dialog and offers a follow-up dialog whose
 * buttons drive the activity-scoped CashUseViewModel to play the episode. Callers must call
 * setIds, and usually setPosition, before the dialog is shown.
 */
package com.quavalio.podbbang.screen.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.quavalio.podbbang.MainActivity;
import com.quavalio.podbbang.PbApplication;
import com.quavalio.podbbang.R;
import com.quavalio.podbbang.ReplyActionListener;
import com.quavalio.podbbang.common.presenter.ReplyPresenter;
import app.util2.AppUtils;
import com.quavalio.podbbang.common.util.format.MessageFactory;
import log.AppLog;
import com.quavalio.podbbang.common.util.log.DebugLog;
import com.quavalio.podbbang.components.episode.EpisodeManager;
import com.quavalio.podbbang.components.episode.data.EpisodeData;
import com.quavalio.podbbang.components.history.HistoryManager;
import com.quavalio.podbbang.screen.JenAnimateFragment;
import com.quavalio.podbbang.screen.base.FragmentListener;
import com.quavalio.podbbang.screen.dialog.model.PriceInfo;
import com.quavalio.podbbang.screen.mainplayer.model.EpisodeHolder;
import com.quavalio.podbbang.screen.webview.WebviewFragment;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class CashUseOrChargeDialogFragment extends DialogFragment implements JenAnimateFragment.AnimateListener {

        /**
         * Two alternative content blocks: updateView shows exactly one of them and hides the
         * other, depending on shortfall.
         */
        LinearLayout useCashRoot, chargeRoot;

        TextView titleView;
        TextView usableCashView;
        TextView episodePriceView;
        TextView episodeTitleView;

        /**
         * Used only in the charge layout, for the current balance and the amount still missing.
         */
        TextView chargeUsableCashView, chargeNeedCashView;

        TextView cancelButton;
        TextView confirmButton;

        /**
         * Application context taken in initViews; updateView reads its strings through it rather
         * than through the fragment.
         */
        Context appContext;

        /**
         * Obtained from the activity's ViewModelProvider in onCreateView, so it is shared with
         * other screens of the same activity and outlives this dialog. afterPurchase's play
         * buttons use it after dismissSafely has already run.
         */
        private CashUseViewModel viewModel;

        /**
         * Kept across onCreateView calls, so a second call reuses the inflated view instead of
         * inflating again.
         */
        View rootView;
        /**
         * Null until loadPriceInfo gets a reply with error 0 or 2; updateView reads it without a
         * null check.
         */
        PriceInfo priceInfo;

        ReplyActionListener replyListener;
        String podcastId;
        String episodeId;
        /**
         * When set, afterPurchase sends it an empty message with what 0 once the cash history has
         * loaded, before the dialog is dismissed.
         */
        Handler handler = null;
        /**
         * Playback position handed to the view model when playing; stays -1 unless setPosition is
         * called.
         */
        int position = -1;

        /**
         * The cancel button runs this and cancelCallback, this one first, and then dismisses the
         * dialog.
         */
        TwoButtonAlertDialogFragment.OnButtonClickListener cancelListener;

         public interface CancelCallback {
                void onCancel();
        }

        CancelCallback cancelCallback = null;

        /**
         * Cash still missing to buy the episode. It stays 0 when the balance covers the price, and
         * it drives both the provisional confirm action and updateView's choice of layout.
         */
        int shortfall = 0;

        @Override
        public void setReplyListener(ReplyActionListener replyListener) {
                this.replyListener = replyListener;
        }

        /**
         * Runs after the purchase-history load reports MSG_DONE. It reloads HistoryManager, then
         * loads the cash-used history for podcastId. Only on success does it notify handler, close
         * this dialog and show the follow-up question. The two buttons of that question differ
         * only in the charged flag given to the view model: the positive one passes false and the
         * negative one true, each after copying the episode, podcast and position into the view
         * model.
         */
        private void afterPurchase() {

                DebugLog.log("afterPurchaseEpisode");
                HistoryManager.getInstance().reload();
                HistoryManager.getInstance().loadCashUsedHistory(podcastId, null, new HistoryManager.HistoryCallback() {
                        @Override
                        public void onSuccess() {

                                if (handler != null) {
                                        handler.sendEmptyMessage(0);
                                }
                                dismissSafely();

                                // Built after this dialog is dismissed and shown through
                                // MainActivity.showDialogFragment, so the question appears in
                                // place of the purchase dialog.
                                TwoButtonAlertDialogFragment dialogFragment = new TwoButtonAlertDialogFragment();
                                dialogFragment.setMessage(MessageFactory.getInstance().getMessage(getString(R.string.pay_content_done_asking_play)));
                                dialogFragment.setPositiveText(getString(R.string.listen_now));
                                dialogFragment.setOnPositiveClickListener(new TwoButtonAlertDialogFragment.OnButtonClickListener() {
                                        @Override
                                        public void onClick() {
                                                viewModel.setEpisodeId(episodeId);
                                                viewModel.setPodcastId(podcastId);
                                                viewModel.setPosition(position);
                                                viewModel.setCharged(false);
                                                viewModel.play();
                                        }
                                });
                                dialogFragment.setOnNegativeClickListener(new TwoButtonAlertDialogFragment.OnButtonClickListener() {
                                        @Override
                                        public void onClick() {

                                                // Only the negative path catches exceptions:
                                                // anything thrown while filling the view model or
                                                // starting playback is printed and dropped.
                                                try {
                                                        viewModel.setEpisodeId(episodeId);
                                                        viewModel.setPodcastId(podcastId);
                                                        viewModel.setPosition(position);
                                                        viewModel.setCharged(true);
                                                        viewModel.play();
                                                } catch (Exception e) {
                                                        e.printStackTrace();
                                                }
                                        }
                                });
                                ((MainActivity) requireActivity()).showDialogFragment(dialogFragment);
                        }
                });
        }

        /**
         * Fetches the price and balance for episodeId and decides what happens from the numeric
         * error field of the response map. Codes 0 and 2 both build a PriceInfo and fill the view,
         * and code 1 closes the dialog silently. Code 10 and every other code close the dialog and
         * show the server message, falling back to a generic text tagged with the code. A failed
         * request closes the dialog with a fixed message. When error is 0 or 2, both price and
         * mymoney must be present, since toString is called on each.
         */
        private void loadPriceInfo() {

                EpisodeManager.getInstance().getPurchaseInfo(episodeId, new EpisodeManager.EpisodeCallback() {
                        @Override
                        public void onSuccess(Object response) {

                                HashMap<String, Object> map = (HashMap<String, Object>) response;
                                // equals(0) compares against a boxed Integer, so an error value
                                // stored as a Long or a String matches none of the numbered cases
                                // and falls through to the final branch.
                                if (map.get("error").equals(0)) {

                                        // Both amounts are turned into strings here; setPriceInfo
                                        // parses them back to int.
                                        PriceInfo priceInfo = new PriceInfo(episodeId, map.get("price").toString(), map.get("mymoney").toString());

                                        setPriceInfo(priceInfo);
                                        updateView();
                                } else if (map.get("error").equals(2)) {
                                        PriceInfo priceInfo = new PriceInfo(episodeId, map.get("price").toString(), map.get("mymoney").toString());

                                        setPriceInfo(priceInfo);
                                        updateView();
                                } else if (map.get("error").equals(1)) {
                                        dismissSafely();
                                } else if (map.get("error").equals(10)) {
                                        dismissSafely();

                                        String error;
                                        error = (String) map.get("message");
                                        if (TextUtils.isEmpty(error)) {
                                                // Example: a code-10 reply without a message shows
                                                // the generic request-failure text followed by
                                                // "[code : 10]".
                                                error = getString(R.string.cannot_process_user_request) + "[code : 10]";
                                        }
                                        AppUtils.getInstance().showMessage(PbApplication.getInstance().getCurrentActivity(), 0, error, null);

                                } else {
                                        dismissSafely();
                                        String error;
                                        error = (String) map.get("message");
                                        if (TextUtils.isEmpty(error)) {
                                                error = getString(R.string.cannot_process_user_request) + "[code : 999]";
                                        }
                                        AppUtils.getInstance().showMessage(PbApplication.getInstance().getCurrentActivity(), 0, error, null);
                                }
                        }

                        @Override
                        public void onError() {

                                dismissSafely();
                                AppUtils.getInstance().showMessage(PbApplication.getInstance().getCurrentActivity(), 0, "ERROR DEFAULT", null);

                        }
                });
        }

        /**
         * Wraps dismiss and swallows anything it throws, so a late callback that calls it does not
         * crash the app.
         */
        public void dismissSafely() {

                try {
                        dismiss();

                } catch (Throwable t) {

                }
        }

        /**
         * Inflates the layout once, binds the views and starts the price request. The view model
         * is fetched after the request starts; it is read only from button handlers reached later.
         */
        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

                if (rootView == null)
                        rootView = inflater.inflate(R.layout.new_fragment_use_or_charge_cash, container, false);

                // consume touches so they don't reach the views behind the dialog
                rootView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                                return true;
                        }
                });

                initViews();
                loadPriceInfo();

                rootView.setOnClickListener(v -> {
                });

                viewModel = new ViewModelProvider(requireActivity()).get(CashUseViewModel.class);


                return rootView;
        }

        /**
         * Looks up every view and installs the cancel handler and a provisional confirm handler.
         * updateView replaces the confirm handler in both of its branches, so the one set here
         * acts only until the price info arrives. Until then shortfall is still 0, unless an
         * earlier setPriceInfo call set it.
         */
        private void initViews() {

                appContext = PbApplication.getInstance().getApplicationContext();
                titleView = rootView.findViewById(R.id.id_cash_use_or_charge_dialog_title);

                useCashRoot = rootView.findViewById(R.id.id_use_cash_root);
                usableCashView = rootView.findViewById(R.id.id_use_cash_usable_cash);
                episodePriceView = rootView.findViewById(R.id.id_use_cash_episode_price);
                episodeTitleView = rootView.findViewById(R.id.id_use_cash_episode_title);

                chargeRoot = rootView.findViewById(R.id.id_cash_charge_root);
                chargeUsableCashView = rootView.findViewById(R.id.id_charge_cash_usable_cash);
                chargeNeedCashView = rootView.findViewById(R.id.id_charge_cash_need_cash);

                cancelButton = rootView.findViewById(R.id.id_channel_ticket_cancel);
                confirmButton = rootView.findViewById(R.id.id_channel_ticket_buy_charge);

                confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                                // With a shortfall, the cash page is opened for this episode;
                                // otherwise it is opened through the app's browser deep link.
                                // Either way the dialog then closes.
                                if (shortfall > 0) {
                                        ((MainActivity) requireActivity()).openUrl("https://app.audio-service.example/cash&episode=" + episodeId + "&backlock=false");
                                } else {
                                        ((MainActivity) requireActivity()).openUrl("podbbang://browser?player=false&url=https://app.audio-service.example/cash&backlock=false");
                                }
                                dismissSafely();
                        }
                });

                cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                                if (cancelListener != null) {
                                        cancelListener.onClick();
                                }

                                if (cancelCallback != null) {
                                        cancelCallback.onCancel();
                                }

                                dismissSafely();
                        }
                });

        }

        private FragmentListener fragmentListener = null;

        public void setFragmentListener(FragmentListener listener) {
                this.fragmentListener = listener;
        }

        /**
         * Stores the price info and derives shortfall. Both strings must be plain decimal
         * integers, or Integer.parseInt throws NumberFormatException. Example: price "300" with
         * balance "120" gives a shortfall of 180, while price "100" with balance "250" leaves
         * shortfall unchanged.
         */
        public void setPriceInfo(PriceInfo priceInfo) {
                this.priceInfo = priceInfo;

                int price = Integer.parseInt(priceInfo.getPrice());
                int mymoney = Integer.parseInt(this.priceInfo.getMyMoney());

                if (price > mymoney) {
                        shortfall = price - mymoney;
                }
        }

        /**
         * Must be called before the dialog's view is created, because onCreateView immediately
         * requests the price info for episodeId.
         */
        public void setIds(String podcastId, String episodeId) {
                this.podcastId = podcastId;
                this.episodeId = episodeId;
        }

        public void setCancelCallback(CancelCallback callback) {
                this.cancelCallback = callback;
        }

        public void setPosition(int position) {
                this.position = position;
        }

        /**
         * Requires initViews and setPriceInfo to have run. With a shortfall, it shows the charge
         * block with the balance and the missing amount, and makes confirm open the episode
         * payment page in a webview. Otherwise it shows the use block with the balance, price and
         * episode title, and makes confirm spend the cash.
         */
        public void updateView() {

                if (shortfall > 0) { // 잔액 부족
                        titleView.setText(appContext.getString(R.string.charge_cash));

                        useCashRoot.setVisibility(View.GONE);
                        chargeRoot.setVisibility(View.VISIBLE);

                        confirmButton.setText(appContext.getString(R.string.charge_cash));

                        // Example: a balance of 120 and a shortfall of 180 show the formatted 120
                        // and 180, each followed by the cash unit string.
                        chargeUsableCashView.setText(MessageFactory.getInstance().formatNumber(priceInfo.getMyMoney()) + " " + appContext.getString(R.string.cash));
                        chargeNeedCashView.setText(MessageFactory.getInstance().formatNumber(String.valueOf(shortfall)) + " " + appContext.getString(R.string.cash));

                        confirmButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                        dismissSafely();

                                        WebviewFragment fragment = ((MainActivity) requireActivity()).openWebview("https://app.audio-service.example/cash/payments/android?type=buy_episode&podcast_id=" + podcastId + "&episode_id=" + episodeId, 1);
                                        // A listener set through setFragmentListener is forwarded
                                        // to the opened webview fragment, but only when both
                                        // exist.
                                        if (fragment != null && fragmentListener != null) {
                                                fragment.setFragmentListener(fragmentListener);
                                        }
                                }
                        });

                } else { // 시청 or 구매 가능

                        titleView.setText(appContext.getString(R.string.use_cash));

                        useCashRoot.setVisibility(View.VISIBLE);
                        chargeRoot.setVisibility(View.GONE);

                        confirmButton.setText(appContext.getString(R.string.confirm));

                        usableCashView.setText(MessageFactory.getInstance().formatNumber(priceInfo.getMyMoney()) + " " + appContext.getString(R.string.cash));
                        // The price line gets no unit suffix, unlike the balance line.
                        episodePriceView.setText(MessageFactory.getInstance().formatNumber(priceInfo.getPrice()) + " ");

                        // Uses the cached episode when there is one. Otherwise the title is filled
                        // in asynchronously once loadEpisodeData reports MSG_DONE, and any failure
                        // there leaves the title as laid out.
                        EpisodeData episodeData = EpisodeManager.getInstance().findEpisode(episodeId);

                        if (episodeData == null) {

                                EpisodeManager.getInstance().loadEpisodeData(podcastId, episodeId, "DESC", new ReplyPresenter(new ReplyPresenter.ToolbarCallbacks() {
                                        @Override
                                        public void handleMessage(Message msg) {

                                                try {
                                                        if (msg.what == EpisodeManager.MSG_DONE) {

                                                                EpisodeHolder holder = (EpisodeHolder) msg.obj;
                                                                if (holder != null) {

                                                                        EpisodeData loaded = holder.getEpisode();
                                                                        episodeTitleView.setText(loaded.getTitle());
                                                                }

                                                        }
                                                } catch (Throwable t) {

                                                }
                                        }
                                }));
                        } else {
                                episodeTitleView.setText(episodeData.getTitle());
                        }

                        confirmButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                        // Spends priceInfo's price on its episode. On success, the
                                        // purchase history is loaded with a main-looper handler
                                        // whose MSG_DONE runs afterPurchase. On error, only a log
                                        // line is written and the dialog stays open.
                                        EpisodeManager.getInstance().useCash(priceInfo.getEpisodeId(), priceInfo.getPrice(), new EpisodeManager.EpisodeCallback() {

                                                @Override
                                                public void onSuccess(Object response) {

                                                        // The handler is bound to the main looper, so
                                                        // afterPurchase touches views and shows dialogs on
                                                        // the UI thread.
                                                        WeakReference handler = new WeakReference(new Handler(Looper.getMainLooper()) {
                                                                @Override
                                                                public void handleMessage(@NonNull Message msg) {
                                                                        super.handleMessage(msg);

                                                                        if (msg.what == EpisodeManager.MSG_DONE) {
                                                                                afterPurchase();
                                                                        }
                                                                }
                                                        });

                                                        EpisodeManager.getInstance().loadHistory(priceInfo.getEpisodeId(), (Handler) handler.get());
                                                }

                                                @Override
                                                public void onError() {
                                                        AppLog.log("TRACE -- loadCashUsedHistoryForPurchaseEpisode()   error !!! ");
                                                }
                                        });
                                }
                        });
                }
        }
}
