// Stand-in for the Naver login SDK (no Naver service here): the handler the login result is delivered to.
package com.nhn.android.naverlogin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class OAuthLoginHandler extends Handler {
    public OAuthLoginHandler(Looper looper) { super(looper); }

    @Override
    public void handleMessage(Message msg) { run(msg.what == 1); }

    public abstract void run(boolean success);
}
