/*
 * Base fragment that holds a shared rootView, offers a helper to stretch a view across its parent,
 * has an empty activity-result hook for subclasses, and detaches rootView from its parent when the
 * view is torn down.
 */
package com.quavalio.podbbang.screen;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

public class JenFragment extends Fragment
{
    public View rootView;

    public void fillParent(View view)
    {
        try
        {
            // -1 means MATCH_PARENT for both sizes; weight 1.0 claims the leftover space inside a
            // LinearLayout parent.
            view.setLayoutParams(new LinearLayout.LayoutParams(-1, -1, 1.0f));
        }
        catch (Throwable  e)
        {
            view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try
        {
            if (this.rootView != null)
            {
                ViewGroup __parent = (ViewGroup)this.rootView.getParent();

                if (__parent != null)
                    __parent.removeView(this.rootView);
            }
            System.gc();
        }
        catch (Throwable thr)
        {
            this.rootView = null;
        }
    }
}
