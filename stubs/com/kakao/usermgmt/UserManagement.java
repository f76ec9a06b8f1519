// Stand-in for the Kakao SDK v1 (no Kakao service here): me() answers the stand-in account (id 1, no email,
// profile nickname "kakao user 1") while the session is open, else "session closed".
package com.kakao.usermgmt;

import android.os.Handler;
import android.os.Looper;
import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;
import com.kakao.usermgmt.response.model.UserAccount;
import org.json.JSONException;
import org.json.JSONObject;

public class UserManagement {
    private static final UserManagement INSTANCE = new UserManagement();

    public static UserManagement getInstance() { return INSTANCE; }

    public void me(MeV2ResponseCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (!Session.getCurrentSession().isOpened()) {
            main.post(() -> callback.onSessionClosed(new ErrorResult(-401, "session is closed")));
            return;
        }
        JSONObject account = new JSONObject();
        try {
            account.put("profile", new JSONObject().put("nickname", "kakao user 1").put("profile_image_url", ""));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        MeV2Response me = new MeV2Response(1L, new UserAccount(null, account));
        main.post(() -> callback.onSuccess(me));
    }
}
