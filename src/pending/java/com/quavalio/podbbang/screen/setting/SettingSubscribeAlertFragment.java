/*
 * Shows the user's subscribed channels in a bottom sheet, each with its own alert toggle, under
 * one master switch that sets alerts for all of them at once. onCreateView wires up the views and
 * then asks EpisodeStore for subscriptions. That callback rebuilds the channel id list, applies
 * the saved master setting to every channel and requests the alert list, whose callback redraws
 * the adapter. Each change goes through EpisodeStore, after which the list is fetched again and
 * updateSwitchState recomputes the switch, stores it under setting_subscribe_alert_switch and
 * notifies the listener. Closing or pressing back sends every channel's current setting in two
 * batches.
 */
package com.quavalio.podbbang.screen.setting;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quavalio.podbbang.R;
import com.quavalio.podbbang.screen.base.BaseBottomSheetDialogFragment;

import alert.ChannelAlert;

import alertlist.SubscribeAlertAdapter;

import callback.Callback;
import callback.Response;

import listener.SafeClickListener;

import databinding.SettingSubscribeAlertBinding;

import episode.Episode;

import log.AppLog;

import java.util.ArrayList;
import java.util.List;

import preference.PreferenceManager;

import store.EpisodeStore;

import theme.ThemeManager;

/**
 * The store callbacks below use prefs, switchImage and adapter, so they depend on setupViews
 * having run before any reply arrives.
 */
public class SettingSubscribeAlertFragment extends BaseBottomSheetDialogFragment<SettingSubscribeAlertBinding> {

    private View rootView;
    private SubscribeAlertAdapter adapter;

    private FrameLayout closeButton;
    private ImageView switchImage;
    private RecyclerView recyclerView;

    private PreferenceManager prefs = null;

    private LinearLayoutManager layoutManager;

    /**
     * The old list is cleared and then this field is replaced, not refilled, with the store's
     * getSubscriptions(0) result on each reload.
     */
    private ArrayList<Episode> subscriptions = new ArrayList<>();
    /**
     * Holds channel ids in the same order as subscriptions. Only the load callback rebuilds it,
     * and setAllAlerts sends it whole.
     */
    private ArrayList<String> channelIds = new ArrayList<>();
    private ArrayList<ChannelAlert> alerts = new ArrayList<>();
    /**
     * Mirrors the master switch image and is saved as a string by saveAlertSwitch.
     */
    private boolean alertEnabled = true;
    /**
     * Holds the stored setting as it was before updateSwitchState overwrote it, so the alert-list
     * callback can apply the earlier choice again.
     */
    private String savedSwitchStatus = null;
    private OnAlertChangedListener listener;

    /**
     * Runs when the store answers the subscription load. A null packet leaves everything as it
     * was, and any exception is printed and the rest of the step is skipped.
     */
    private Callback<Response> subscribeLoadCallback = new Callback<Response>() {
        @Override
        public void onResult(Response packet) {
            AppLog.INSTANCE.log("runnableCAST_SUBSCRIBE_LOAD");
            if (packet != null) {
                try {
                    subscriptions.clear();
                    subscriptions = (ArrayList<Episode>) EpisodeStore.getInstance().getSubscriptions(0);
                    channelIds.clear();
                    for (int i = 0; i < subscriptions.size(); i++) {
                        channelIds.add(subscriptions.get(i).getChannelId());
                    }
                    // The stored setting must be read before updateSwitchState, because that call
                    // saves the state computed from the channels and replaces it.
                    String status = prefs.getString("setting_subscribe_alert_switch", null);
                    savedSwitchStatus = status;
                    updateSwitchState();
                    // 알림 목록 요청
                    EpisodeStore.getInstance().loadAlerts(channelIds, alertListCallback, null);
                    // A missing setting counts as on and pushes true to every channel, and "false"
                    // pushes false. Any other value, such as "true", leaves each channel's own
                    // flag untouched.
                    if (status == null) {
                        setAllAlerts(true);
                    } else if ("false".equals(status)) {
                        setAllAlerts(false);
                    }
                    adapter.setChannels(subscriptions);
                    adapter.setAlerts(alerts);
                    adapter.refresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Fills alerts from the store's answer and applies the saved master setting again by the same
     * rule as the load callback. The adapter is redrawn even when the result is null, using the
     * alerts it already held.
     */
    private Callback alertListCallback = new Callback<List<ChannelAlert>>() {
        @Override
        public void onResult(List<ChannelAlert> result) {
            AppLog.INSTANCE.log("runnableCASTLOAD_CALLBACK_SIGNAL");
            try {
                if (result != null) {
                    alerts.clear();
                    alerts.addAll(result);
                    String status = savedSwitchStatus;
                    if (status == null) {
                        setAllAlerts(true);
                    } else if ("false".equals(status)) {
                        setAllAlerts(false);
                    }
                }

                adapter.setChannels(subscriptions);
                adapter.setAlerts(alerts);
                adapter.refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private SubscribeAlertAdapter.OnAlertToggleListener itemListener = new SubscribeAlertAdapter.OnAlertToggleListener() {

        // Handles the reply to a single-channel toggle by reloading subscriptions, recomputing and
        // saving the master switch, and redrawing the list.
        private void onSubscribeSignal(Response packet) {
            AppLog.INSTANCE.log("CAST_SUBSCRIBE_SIGNAL");
            if (packet != null) {
                subscriptions.clear();
                subscriptions = (ArrayList<Episode>) EpisodeStore.getInstance().getSubscriptions(0);
                updateSwitchState();
                adapter.setChannels(subscriptions);
                adapter.setAlerts(alerts);
                adapter.refresh();
            }
        }

        // Asks the store to flip one channel, sending the opposite of its current flag inside a
        // one-element id list.
        @Override
        public void onAlertToggle(Episode channel) {
            String channelId = channel.getChannelId();
            boolean enabled = channel.isAlertEnabled();
            ArrayList<String> channelIds = new ArrayList<>();
            channelIds.add(channelId);
            EpisodeStore.getInstance().setAlertEnabled(channelIds, !enabled, packet -> onSubscribeSignal(packet));
        }

    };


    /**
     * Sends the same flag for every id in channelIds, which stays empty until the first load
     * completes. The reply goes to onAlertsSet.
     */
    private void setAllAlerts(boolean enabled) {

        if (subscriptions != null) {
            EpisodeStore.getInstance().setAlertEnabled(channelIds, enabled, packet -> onAlertsSet(packet));
        }
    }

    /**
     * setListener must have been called first, because the listener is invoked without a null
     * check. The value is stored as "true" or "false", and setupViews reads it back the next time
     * the sheet opens.
     */
    private void saveAlertSwitch() {
        prefs.putString("setting_subscribe_alert_switch", String.valueOf(alertEnabled));
        listener.onAlertChanged(alertEnabled);
    }

    private void updateSwitchState() {

        // +1 per enabled channel, -1 per disabled one; the switch is off only when all are disabled
        int enabledCount = 0;
        if (subscriptions != null) {
            for (int i = 0; i < subscriptions.size(); i++) {
                boolean enabled = subscriptions.get(i).isAlertEnabled();
                if (enabled) {
                    enabledCount++;
                } else {
                    enabledCount--;
                }
            }
        }

        // For example, three channels with one on and two off give 1 - 2 = -1, which matches
        // neither -3 nor 3, so the switch stays on. An empty list gives 0 == -0, so the switch
        // shows off.
        if (enabledCount == -subscriptions.size()) {
            alertEnabled = false;
            switchImage.setImageResource(R.drawable.ic_switch_off);
        } else if (enabledCount == subscriptions.size()) {
            alertEnabled = true;
            switchImage.setImageResource(R.drawable.ic_switch_on);
        } else {
            alertEnabled = true;
            switchImage.setImageResource(R.drawable.ic_switch_on);
        }

        // Because it saves here, every recomputation also overwrites the stored setting and
        // notifies the listener.
        saveAlertSwitch();
    }

    /**
     * Handles the reply to setAllAlerts by reloading subscriptions and recomputing the switch. It
     * does not redraw the list.
     */
    private void onAlertsSet(Response packet) {
        AppLog.INSTANCE.log("CAST_SUBSCRIBE_SIGNAL");
        if (packet != null) {
            subscriptions.clear();
            subscriptions = (ArrayList<Episode>) EpisodeStore.getInstance().getSubscriptions(0);
            updateSwitchState();
        }
    }

    /**
     * Completion handlers for the two saves in commitAlertChanges; both ignore the ids passed
     * back.
     */
    private static void onEnabledCommitted(ArrayList ids) {
    }

    private static void onDisabledCommitted(ArrayList ids) {
    }

    /**
     * Receives the master switch state each time it is saved.
     */
    interface OnAlertChangedListener {
        void onAlertChanged(boolean enabled);
    }

    /**
     * Must run before loadSubscriptions, because the store callbacks use the views and the adapter
     * created here.
     */
    private void setupViews() {

        rootView.setOnClickListener(null);

        prefs = PreferenceManager.getInstance();

        closeButton = rootView.findViewById(R.id.id_setting_subscribe_alert_close);
        closeButton.setOnClickListener(new SafeClickListener(closeClickListener));

        switchImage = rootView.findViewById(R.id.id_setting_subscribe_alert_switch);
        switchImage.setOnClickListener(new SafeClickListener(switchClickListener));
        // The switch shows on only for a missing value or "true"; any other stored string shows it
        // off.
        String status = prefs.getString("setting_subscribe_alert_switch", null);
        if (status != null && !"true".equals(status)) {
            alertEnabled = false;
            switchImage.setImageResource(R.drawable.ic_switch_off);
        } else {
            alertEnabled = true;
            switchImage.setImageResource(R.drawable.ic_switch_on);
        }

        recyclerView = rootView.findViewById(R.id.id_setting_subscribe_alert_list);
        adapter = new SubscribeAlertAdapter(itemListener);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Sends every channel's current setting and then closes the sheet.
     */
    View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getId() == closeButton.getId()) {
                commitAlertChanges();
                dismiss();
            }
        }
    };

    /**
     * Flips the switch at once without waiting for the store, pushes the new value to all channels
     * and saves it. The list is redrawn from the subscriptions held at this moment, and the
     * reloaded list reaches only updateSwitchState, through onAlertsSet.
     */
    View.OnClickListener switchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            alertEnabled = !alertEnabled;
            if (alertEnabled) {
                switchImage.setImageResource(R.drawable.ic_switch_on);
            } else {
                switchImage.setImageResource(R.drawable.ic_switch_off);
            }
            setAllAlerts(alertEnabled);
            saveAlertSwitch();

            adapter.setChannels(subscriptions);
            adapter.setAlerts(alerts);
            adapter.refresh();
        }
    };

    private void loadSubscriptions() {
        EpisodeStore.getInstance().loadSubscriptions(subscribeLoadCallback);
    }

    /**
     * Splits channels by their current flag and saves each group with one call, sending nothing
     * when there are no subscriptions. For example, A on, B off and C on send [A, C] with true and
     * [B] with false.
     */
    private void commitAlertChanges() {
        if (subscriptions != null && !subscriptions.isEmpty()) {
            ArrayList<String> enableIds = new ArrayList<>();
            ArrayList<String> disableIds = new ArrayList<>();
            for (int i = 0; i < subscriptions.size(); i++) {
                Episode channel = subscriptions.get(i);
                boolean enabled = channel.isAlertEnabled();
                if (enabled) {
                    enableIds.add(channel.getChannelId());
                } else {
                    disableIds.add(channel.getChannelId());
                }
            }

            EpisodeStore.getInstance().saveAlertSettings(enableIds, true, ids -> onEnabledCommitted(ids));
            EpisodeStore.getInstance().saveAlertSettings(disableIds, false, ids -> onDisabledCommitted(ids));
        }
    }

    /**
     * Must be set before any load or switch change, since saveAlertSwitch calls the listener
     * directly.
     */
    public void setListener(OnAlertChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The back callback is tied to the view's lifecycle, so it stops intercepting once the view is
     * destroyed. It commits the settings, then pops the activity's back stack only when that stack
     * has entries.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

                commitAlertChanges();

                if (getActivity() == null || getActivity().getSupportFragmentManager() == null)
                    return;

                else if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.SheetDialog);
    }

    /**
     * Dragging is turned on when the sheet is shown, and only when the created dialog is a
     * BottomSheetDialog.
     */
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);

        if (dialog instanceof BottomSheetDialog) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialogInterface) {

                    BottomSheetBehavior behavior = ((BottomSheetDialog) dialog).getBehavior();
                    behavior.setDraggable(true);
                }
            });
        }
        return dialog;
    }

    /**
     * Dark mode gets a gradient background and light mode plain white. The views are then set up
     * before subscriptions are requested.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = SettingSubscribeAlertBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();

        if (ThemeManager.INSTANCE.isDarkMode()) {
            rootView.findViewById(R.id.id_root).setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.gradient_color_262f36));
        } else {
            rootView.findViewById(R.id.id_root).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white));
        }

        setupViews();
        loadSubscriptions();

        return rootView;
    }
}
