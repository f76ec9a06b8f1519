/*
 * Shows a dialog for buying a channel ticket with cash, or for going to top up when the balance is
 * too low. Before showing it, the caller supplies a ChannelTicketInfo through setInfo, and
 * optionally a refresh handler and a cancel listener. onCreateView binds the views, and bindInfo
 * fills in the price, balance, episode count and update date, then switches between buy and charge
 * mode. One shared click listener handles both buttons. In charge mode it opens the cash page; in
 * buy mode it requires the terms box to be checked and then calls CastManager.buyTicket. A
 * ticketType of "A" or "S" changes the row labels and the count and date texts.
 */
package com.quavalio.podbbang.screen.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.quavalio.podbbang.MainActivity;
import com.quavalio.podbbang.PbApplication;
import com.quavalio.podbbang.R;
import com.quavalio.podbbang.ReplyActionListener;
import app.util2.AppUtils;
import com.quavalio.podbbang.common.util.format.MessageFactory;
import com.quavalio.podbbang.components.cast.CastManager;
import com.quavalio.podbbang.components.episode.EpisodeManager;
import com.quavalio.podbbang.screen.JenAnimateFragment;
import com.quavalio.podbbang.screen.dialog.model.ChannelTicketInfo;

public class ChannelTicketDialogFragment extends DialogFragment implements JenAnimateFragment.AnimateListener {

        /**
         * Two feature rows whose icons and titles are replaced only for ticket types A and S.
         */
        private ImageView rowImage1, rowImage2;
        private TextView rowTitle1, rowTitle2;

        private TextView episodeCountView;
        private TextView updateDateView;
        private TextView priceView;

        private TextView myCashView;

        /**
         * Hidden unless there is cash to make up; both setNeedCash and setChargeMode set its
         * visibility.
         */
        private LinearLayout needCashLayout;
        private TextView needCashView;

        /**
         * Shown only in buy mode; the checkbox must be checked before buyTicket is called.
         */
        private LinearLayout termsLayout;
        private CheckBox termsCheckBox;

        private TextView cancelButton;
        private TextView buyChargeButton;

        private Context appContext;

        ReplyActionListener replyListener;

        private ChannelTicketInfo info;
        /**
         * Run by the cancel button before dismiss; anything it throws is swallowed.
         */
        TwoButtonAlertDialogFragment.OnButtonClickListener cancelListener;

        /**
         * Defaults to "P"; updateTypeLabels, setEpisodeCount and setUpdateDate treat only "A" and
         * "S" specially.
         */
        private String ticketType = "P";
        /**
         * Set by setChargeMode from bindInfo and read by the buy/charge button to choose its
         * action.
         */
        private boolean needsCharge = false;

        public void dismissSafely() {

                try {
                        dismiss();

                } catch (Throwable t) {

                }
        }

        @Override
        public void setReplyListener(ReplyActionListener replyListener) {
                this.replyListener = replyListener;
        }

        /**
         * Reused across onCreateView calls, so the layout is inflated only once per fragment
         * instance.
         */
        private View rootView = null;



        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

                if (rootView == null)
                        rootView = inflater.inflate(R.layout.new_fragment_channel_ticket, container, false);

                // consume touches so they don't reach the views behind the dialog
                rootView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                                return true;
                        }
                });

                initViews();
                bindInfo();

                rootView.setOnClickListener(v -> {
                });

                return rootView;
        }

        /**
         * Does nothing when setInfo was not called, leaving the layout defaults and buy mode.
         * Otherwise it parses the price and balance as ints and computes the missing cash.
         * Example: price 500 and balance 200 give 300, so the need-cash row shows 300 and charge
         * mode is on. With a balance of 500 or more, the amount stays 0 and the dialog offers to
         * buy, with the terms box shown.
         */
        private void bindInfo() {
                if (info != null) {

                        int price = Integer.parseInt(info.getPrice());
                        int mymoney = Integer.parseInt(info.getMyMoney());

                        int needCash = 0;

                        if (price > mymoney) {
                                needCash = price - mymoney;
                        }

                        setEpisodeCount(String.valueOf(info.getEpisodeCount()));
                        setUpdateDate(info.getUpdateDate());

                        setPrice(info.getPrice());
                        setMyCash(info.getMyMoney());

                        // setNeedCash makes its row visible, but setChargeMode, called right
                        // after, sets that row's final visibility.
                        if (needCash != 0) {
                                setNeedCash(String.valueOf(needCash));
                        }

                        setChargeMode(needCash != 0);
                }
        }

        /**
         * Finds every view, attaches the shared listener to both buttons and applies the
         * type-specific row labels. clickListener is a field initializer, so it already exists
         * when it is attached here.
         */
        private void initViews() {
                appContext = PbApplication.getInstance().getApplicationContext();

                rowImage1 = rootView.findViewById(R.id.id_channel_ticket_info_row_img_1);
                rowTitle1 = rootView.findViewById(R.id.id_channel_ticket_info_row_title_1);

                rowImage2 = rootView.findViewById(R.id.id_channel_ticket_info_row_img_2);
                rowTitle2 = rootView.findViewById(R.id.id_channel_ticket_info_row_title_2);

                episodeCountView = rootView.findViewById(R.id.id_channel_ticket_expected_total_episode_count);
                updateDateView = rootView.findViewById(R.id.id_channel_ticket_update_date);
                priceView = rootView.findViewById(R.id.id_channel_ticket_price);
                myCashView = rootView.findViewById(R.id.id_channel_ticket_my_cash);

                needCashLayout = rootView.findViewById(R.id.id_channel_ticket_need_cash_layout);
                needCashView = rootView.findViewById(R.id.id_channel_ticket_need_cash);

                termsLayout = rootView.findViewById(R.id.id_channel_ticket_terms_agree_root_layout);
                termsCheckBox = rootView.findViewById(R.id.id_channel_ticket_terms_agree_checkbox);

                cancelButton = rootView.findViewById(R.id.id_channel_ticket_cancel);
                buyChargeButton = rootView.findViewById(R.id.id_channel_ticket_buy_charge);

                cancelButton.setOnClickListener(clickListener);
                buyChargeButton.setOnClickListener(clickListener);

                updateTypeLabels();
        }

        private void updateTypeLabels() {
                if (ticketType.equals("A") || ticketType.equals("S")) {
                        rowImage1.setImageResource(R.drawable.icon_ticketbuy_dialog_streaming);
                        rowTitle1.setText(getString(R.string.streaming));
                        rowImage2.setImageResource(R.drawable.icon_ticketbuy_dialog_download);
                        rowTitle2.setText(getString(R.string.download));
                }
        }

        /**
         * Dispatches on the clicked view's id. Cancel runs cancelListener and then calls dismiss
         * directly, not dismissSafely.
         */
        View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        switch (v.getId()) {

                                case R.id.id_channel_ticket_cancel:
                                        try {
                                                if (cancelListener != null) {
                                                        cancelListener.onClick();
                                                }
                                        } catch (Throwable t) {

                                        }

                                        dismiss();
                                        break;

                                case R.id.id_channel_ticket_buy_charge:

                                        // In charge mode the terms box is ignored: the cash page
                                        // opens in a webview and the dialog closes without buying
                                        // anything.
                                        if (needsCharge) {
                                                ((MainActivity) requireActivity()).openWebview("https://app.audio-service.example/cash&backlock=false", 1);
                                                dismissSafely();
                                                return;
                                        }

                                        if (termsCheckBox.isChecked()) {

                                                CastManager.getInstance().buyTicket(info.getChannelId(), info.getPrice(), new EpisodeManager.EpisodeCallback() {
                                                        @Override
                                                        public void onSuccess(Object response) {

                                                                // The response is read as a string array: index 0
                                                                // holds the result code, and when that code is not
                                                                // "0", index 1 holds the text shown to the user.
                                                                String[] result = (String[]) response;

                                                                if (result == null) {
                                                                        AppUtils.getInstance().showMessage(PbApplication.getInstance().getCurrentActivity(), 0, "ticket error", null);
                                                                        dismissSafely();
                                                                } else {
                                                                        // A "0" result fires the refresh deep link, sends an
                                                                        // empty message 0 to refreshHandler when one is set,
                                                                        // and closes the dialog.
                                                                        if (result[0].equals("0")) {

                                                                                AppUtils.getInstance().openLink("podbbang://refreshthispage");
                                                                                if (refreshHandler != null) {
                                                                                        refreshHandler.sendEmptyMessage(0);
                                                                                }
                                                                                dismissSafely();
                                                                                return;
                                                                        }
                                                                        AppUtils.getInstance().showMessage(PbApplication.getInstance().getCurrentActivity(), 0, result[1].toString(), null);
                                                                        dismissSafely();
                                                                }
                                                        }

                                                        @Override
                                                        public void onError() {
                                                                AppUtils.getInstance().showMessage(PbApplication.getInstance().getCurrentActivity(), 0, "ticket error", null);

                                                        }
                                                });
                                        } else {
                                                // Without agreement nothing is sent to CastManager;
                                                // the dialog stays open and shows the not-agreed
                                                // notice.
                                                AppUtils.getInstance().showMessage(getActivity(), 2, getString(R.string.did_not_agree_to_buy), R.color.text_color_sub_blue);
                                        }

                                        break;
                                default:
                                        break;
                        }
                }
        };

        private void setMyCash(String cash) {
                myCashView.setText(MessageFactory.getInstance().formatNumber(cash) + " " + getString(R.string.cash));
        }

        private void setNeedCash(String cash) {
                needCashLayout.setVisibility(View.VISIBLE);
                needCashView.setText(MessageFactory.getInstance().formatNumber(cash) + " " + getString(R.string.cash));
        }

        private void setPrice(String price) {
                priceView.setText(MessageFactory.getInstance().formatNumber(price) + " " + getString(R.string.cash));
        }

        /**
         * Types A and S show a fixed text instead of the count. Other types show the "all" label,
         * a space, the count and the episode unit; for example, a count of "12" yields the all
         * string, " 12" and then the unit string.
         */
        private void setEpisodeCount(String count) {
                if (ticketType.equals("A") || ticketType.equals("S")) {
                        episodeCountView.setText("무제한");
                } else {
                        episodeCountView.setText(getString(R.string.all) + " " + count + getString(R.string.episode_unit));
                }
        }

        /**
         * For A and S, the date is replaced by a fixed text in the sub-blue color. For other
         * types, an empty string shows the finished-episode label, and any other value, null
         * included, is passed to setText unchanged.
         */
        private void setUpdateDate(String date) {
                if (ticketType.equals("A") || ticketType.equals("S")) {
                        updateDateView.setTextColor(ContextCompat.getColor(appContext, R.color.text_color_sub_blue));
                        updateDateView.setText("불가");
                } else {
                        updateDateView.setTextColor(ContextCompat.getColor(appContext, R.color.text_color_main_black));

                        if (date != null && date.equals("")) {
                                updateDateView.setText(getString(R.string.episode_finish));
                        } else {
                                updateDateView.setText(date);
                        }
                }
        }

        /**
         * Applies charge or buy mode. Charge mode shows the need-cash row, labels the button for
         * charging and hides the terms; buy mode does the reverse.
         */
        private void setChargeMode(boolean mode) {
                this.needsCharge = mode;

                if (needsCharge) {
                        needCashLayout.setVisibility(View.VISIBLE);
                        buyChargeButton.setText(appContext.getString(R.string.charge_cash));
                        termsLayout.setVisibility(View.GONE);
                } else {
                        needCashLayout.setVisibility(View.GONE);
                        buyChargeButton.setText(appContext.getString(R.string.buy_ticket));
                        termsLayout.setVisibility(View.VISIBLE);
                }
        }

        /**
         * Must be called before the view is created, because bindInfo reads it only from
         * onCreateView.
         */
        public void setInfo(ChannelTicketInfo info) {
                this.info = info;
        }

        Handler refreshHandler = null;

        /**
         * Optional; receives an empty message 0 after a successful ticket purchase.
         */
        public void setRefreshHandler(Handler handler) {
                this.refreshHandler = handler;
        }
}
