// Stand-in for the Kakao SDK v1 (no Kakao service here): the SDK's login button view, opening the session on tap.
package com.kakao.usermgmt;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.kakao.auth.AuthType;
import com.kakao.auth.Session;

public class LoginButton extends FrameLayout {
    public LoginButton(Context context) { this(context, null); }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (getContext() instanceof Activity) Session.getCurrentSession().open(AuthType.KAKAO_LOGIN_ALL, (Activity) getContext());
        });
    }
}
