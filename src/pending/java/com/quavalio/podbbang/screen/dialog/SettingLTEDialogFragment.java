/*
 * Shows a two-button dialog that either just closes or records consent and asks the caller to
 * play. Tapping no only dismisses. Tapping yes dismisses, stores LTE_AGREED as "true" in
 * PreferenceStore and sends KEY_DO_PLAY with a null payload to the reply listener.
 */
package com.quavalio.podbbang.screen.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quavalio.podbbang.R;
import com.quavalio.podbbang.ReplyActionListener;
import com.quavalio.podbbang.common.prefs.PrefKeys;
import com.quavalio.podbbang.common.prefs.PreferenceStore;
import com.quavalio.podbbang.screen.JenAnimateFragment;

public class SettingLTEDialogFragment extends DialogFragment implements JenAnimateFragment.AnimateListener {

        /**
         * Reply key that saveAndPlay sends when yes is tapped.
         */
        public static String KEY_DO_PLAY = "DO_PLAY";
        private TextView noButton;
        private TextView yesButton;

        /**
         * Set through setReplyListener; saveAndPlay uses it without a null check, so it must be
         * set before yes can be tapped.
         */
        ReplyActionListener replyListener;

        @Override
        public void setReplyListener(ReplyActionListener replyListener) {
                this.replyListener = replyListener;
        }

        private View rootView = null;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

                // Reused across onCreateView calls, so the layout is inflated only once.
                if (rootView == null)
                        rootView = inflater.inflate(R.layout.new_fragment_alert_setting_lte, container, false);

                // consume touches so they don't reach the views behind the dialog
                rootView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                                return true;
                        }
                });

                bindViews();

                return rootView;
        }

        private void bindViews() {
                noButton = (TextView) rootView.findViewById(R.id.id_setting_lte_no);
                yesButton = (TextView) rootView.findViewById(R.id.id_setting_lte_yes);

                noButton.setOnClickListener(clickListener);
                yesButton.setOnClickListener(clickListener);
        }


        /**
         * Compares the clicked view's id with the ids of the bound buttons. Both branches dismiss,
         * and only yes goes on to save and reply. As a field initializer, the listener already
         * exists when bindViews attaches it.
         */
        View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        if (v.getId() == noButton.getId()) {
                                dismiss();
                        } else if (v.getId() == yesButton.getId()) {
                                dismiss();
                                saveAndPlay();
                        }
                }
        };

        /**
         * The preference is written before the reply is sent, so a listener that reads LTE_AGREED
         * during sendReply already sees "true".
         */
        private void saveAndPlay() {

                PreferenceStore.getInstance().putString(PrefKeys.LTE_AGREED, "true");
                replyListener.sendReply(KEY_DO_PLAY, null);
        }
}
