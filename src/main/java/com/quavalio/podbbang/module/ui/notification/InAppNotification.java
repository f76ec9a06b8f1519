/*
 * Receives broadcasts and shows a top snackbar over whichever activity the application reports as
 * current, choosing the style from the int extra "type". Type 0 shows the message as plain short
 * snackbar text on a fixed background. Types 1 and 2 show a long, full-width, 40dp-high banner:
 * the library's own text view is collapsed and an inflated layout with centered white text is
 * added instead. Type 1 takes its background from a color string, falling back to a color
 * resource; type 2 takes a color resource id directly. Without extras, without a current activity,
 * or with any other type value, nothing is shown.
 */
package com.quavalio.podbbang.module.ui.notification;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.quavalio.podbbang.PbApplication;
import com.quavalio.podbbang.R;

import androidx.core.content.ContextCompat;
import util.DpUtil;

public class InAppNotification extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without extras is ignored entirely.
        if (intent.getExtras() != null) {
            // Bundle.getInt returns 0 when "type" is absent, so a broadcast with extras but no
            // type takes this plain-message branch.
            if (intent.getExtras().getInt("type") == 0) {
                String message = intent.getExtras().getString("message");
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
                // The current activity comes from the application object; when it is null there is
                // nowhere to attach the snackbar, so the broadcast is dropped.
                final Activity topActivity = PbApplication.getInstance().getCurrentActivity();
                if (topActivity == null) {
                    return;
                }
                // The snackbar is anchored on the activity's content root, android.R.id.content.
                TSnackbar tSnackbar = TSnackbar.make(topActivity.findViewById(android.R.id.content), message, TSnackbar.LENGTH_SHORT);
                tSnackbar.setMaxWidth(-1);

                View snackbarView = tSnackbar.getView();
                snackbarView.setBackgroundColor(Color.parseColor("#CC00CC"));
                // snackbar_text is the library's built-in message view; only its color is changed
                // in this branch.
                TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.WHITE);
                tSnackbar.show();
            }else if(intent.getExtras().getInt("type") == 1){
                String message = intent.getExtras().getString("message");
                // In this branch "background_color" is expected to be a parseable color string.
                String backGroundColor = intent.getExtras().getString("background_color");
                Activity topActivity = PbApplication.getInstance().getCurrentActivity();
                if (topActivity == null) {
                    return;
                }
                // The text is empty because the built-in text view is collapsed further down and
                // replaced by the inflated layout.
                TSnackbar tSnackbar = TSnackbar.make(topActivity.findViewById(android.R.id.content), "", TSnackbar.LENGTH_LONG);
                TSnackbar.SnackbarLayout layout = (TSnackbar.SnackbarLayout) tSnackbar.getView();
                // Color.parseColor throws for a null or unrecognized string. getInt on the same
                // key returns its default when the key is missing or holds a non-int, so a failed
                // parse normally falls back to text_color_sub_blue.
                try {
                    layout.setBackgroundColor(Color.parseColor(backGroundColor));
                } catch (Throwable e) {
                    layout.setBackgroundColor(ContextCompat.getColor(
                            context
                            , intent.getExtras().getInt("background_color" , R.color.text_color_sub_blue))
                    );
                }
                // The banner height is 40dp converted to pixels for the activity's resources.
                layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , DpUtil.getInstance().toPixels(topActivity.getResources(),40)));
                TextView textView = (TextView) layout.findViewById(R.id.snackbar_text);
                // Setting the built-in text view to zero width and height keeps it from taking
                // space next to the added layout.
                textView.setWidth(0);
                textView.setHeight(0);
                // The layout is inflated without a parent, so its root gets explicit layout params
                // below and is attached with addView.
                View viewSnack2 = topActivity.getLayoutInflater().inflate(R.layout.new_ui_snack_bar_layout, null , false);
                FrameLayout rootView = (FrameLayout) viewSnack2.findViewById(R.id.id_snack_bar_root);
                rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.MATCH_PARENT));
                TextView snackText = (TextView) viewSnack2.findViewById(R.id.id_snack_bar_text);
                snackText.setText(message);
                snackText.setTextColor(Color.WHITE);
                // The cast requires the text view's parent in new_ui_snack_bar_layout to be a
                // FrameLayout; the text is wrapped and centered inside it.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackText.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.CENTER;
                snackText.setLayoutParams(params);
                // The custom view is added after the collapsed built-in text view, inside the
                // snackbar layout.
                layout.addView(viewSnack2);
                tSnackbar.show();
            }else if(intent.getExtras().getInt("type") == 2){
                String message = intent.getExtras().getString("message");
                int backGroundColor = intent.getExtras().getInt("background_color" , R.color.text_color_sub_blue);
                Activity topActivity = PbApplication.getInstance().getCurrentActivity();
                if (topActivity == null) {
                    return;
                }
                TSnackbar tSnackbar = TSnackbar.make(topActivity.findViewById(android.R.id.content), "", TSnackbar.LENGTH_LONG);
                TSnackbar.SnackbarLayout layout = (TSnackbar.SnackbarLayout) tSnackbar.getView();
                layout.setBackgroundColor(ContextCompat.getColor(context, backGroundColor));
                // From here on, the steps match type 1: a fixed 40dp height, a collapsed built-in
                // text view, and an inflated centered message.
                layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , DpUtil.getInstance().toPixels(topActivity.getResources(),40)));
                TextView textView = (TextView) layout.findViewById(R.id.snackbar_text);
                textView.setWidth(0);
                textView.setHeight(0);
                View viewSnack2 = topActivity.getLayoutInflater().inflate(R.layout.new_ui_snack_bar_layout, null , false);
                FrameLayout rootView = (FrameLayout) viewSnack2.findViewById(R.id.id_snack_bar_root);
                rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.MATCH_PARENT));
                TextView snackText = (TextView) viewSnack2.findViewById(R.id.id_snack_bar_text);
                snackText.setText(message);
                snackText.setTextColor(Color.WHITE);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackText.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.CENTER;
                snackText.setLayoutParams(params);
                layout.addView(viewSnack2);
                tSnackbar.show();
            }
        }
    }
}
