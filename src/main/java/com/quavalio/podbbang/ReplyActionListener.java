package com.quavalio.podbbang;

/**
 * Receives an action code and its data from a screen or dialog (MyReplyMainFragment implements it).
 */
public interface ReplyActionListener
{
    void onReplyAction(Object key, Object data);
}
