/*
 * Declares a fragment subclass adding nothing but a callback interface that receives a
 * ReplyActionListener.
 */
package com.quavalio.podbbang.screen;

import com.quavalio.podbbang.ReplyActionListener;

public class JenAnimateFragment extends JenFragment
{
    public interface AnimateListener
    {
        void onReplyAction(ReplyActionListener replyActionListener);
    }
}
