/*
 * Hosts the sign-in screens and runs social login through the Twitter, Facebook and Kakao SDKs,
 * then hands the result to LoginViewModel. Each provider callback stores the user id and auth
 * token in PreferenceStore under SOCIAL_USERID_* and SOCIAL_AUTHTOKEN_* keys, builds a params map
 * and calls trySocialLogin2, which reads those keys back and asks the view model for a token.
 * observeLoginState answers the token result by requesting login, and answers the login result by
 * opening MainActivity or showing the login-required dialog. handleAction is the string-keyed
 * command hub that fragments and callbacks use to toggle the loading overlay, swap screens, show
 * dialogs and open the signup page. onActivityResult routes SDK results by socialType, and stashes
 * other OK results in pendingMessage for onResume to deliver to the current fragment.
 */
package com.quavalio.podbbang;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.kakao.auth.AuthType;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.Session;
import com.kakao.usermgmt.UserManagement;
import com.kakao.util.exception.KakaoException;
import com.quavalio.podbbang.common.preference.PreferenceStore;
import app.util2.AppUtils;
import log.AppLog;
import com.quavalio.podbbang.common.util.log.DebugLog;
import com.quavalio.podbbang.components.cast.CastManager;
import com.quavalio.podbbang.screen.JenAnimateFragment;
import com.quavalio.podbbang.screen.JenFragment;
import com.quavalio.podbbang.screen.base.BaseActivity;
import com.quavalio.podbbang.screen.dialog.DialogHelper;
import com.quavalio.podbbang.screen.dialog.SimpleConfirmAlertDialogFragment;
import com.quavalio.podbbang.screen.login.EmailLoginFragment;
import com.quavalio.podbbang.screen.login.SNSLoginFragment;
import com.quavalio.podbbang.screen.login.SocialJoinActivity;
import com.quavalio.podbbang.screen.webview.WebviewFragment;
import com.quavalio.podbbang.service.analytics.AnalyticsLogger;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements ReplyActionListener {
    /**
     * Looked up in initViews: loginContainer hosts the screen fragment, loadingContainer is the
     * overlay drawn by updateLoadingState, and dialogContainer receives fragments from
     * showDialogFragment.
     */
    FrameLayout loginContainer;
    FrameLayout loadingContainer;
    FrameLayout dialogContainer;

    /**
     * Each fragment is created once and reused, so switching back to a screen shows the same
     * instance again.
     */
    SNSLoginFragment    snsLoginFragment;
    EmailLoginFragment  emailLoginFragment;
    WebviewFragment     webviewFragment;

    /**
     * Tells onActivityResult which SDK should get the next result: "TWITTER", "FACEBOOK" or
     * "KAKAO". Empty means none, and each routing branch resets it to empty, so it is used for one
     * result only.
     */
    String socialType = "";
    private KakaoSessionCallback kakaoCallback;
    TwitterAuthClient twitterAuthClient;
    CallbackManager facebookCallbackManager;

    /**
     * foundId comes from the launch intent's "foundId" extra and is passed to both the SNS and
     * email login fragments. screenType is "LOGIN" or "SIGNIN"; while it is empty, showLoginScreen
     * reads it from the intent's TYPE extra.
     */
    String foundId      = "";
    String screenType   = "";

    /**
     * True while the overlay is up, and onBackPressed ignores back presses while it is set. The
     * LOCK action changes it without redrawing the overlay.
     */
    boolean loading = false;
    /**
     * Holds an OK activity result that no provider claimed, until onResume hands it to the
     * fragment in loginContainer.
     */
    Message pendingMessage = null;
    /**
     * Filled by trySocialLogin2 and read again by handleLoginToken once the token request
     * succeeds, so the token step and the login step use the same credentials.
     */
    private String socialProvider = null;
    private String socialUserId   = null;
    private String socialAuthToken= null;

    private LoginViewModel loginViewModel;

    /**
     * Must run after setContentView, because the three containers come from the activity_login
     * layout.
     */
    private void initViews() {
        loginContainer = (FrameLayout) findViewById(R.id.id_login_activity_frame);
        loadingContainer = (FrameLayout) findViewById(R.id.id_login_activity_loading);
        dialogContainer = (FrameLayout) findViewById(R.id.id_frame_login_only_dialog);
        if(snsLoginFragment == null) snsLoginFragment   = new SNSLoginFragment();
    }

    /**
     * Any failure, such as absent extras, is swallowed and leaves foundId as it was. If extras
     * exist but lack the key, getString returns null and foundId becomes null.
     */
    private void readIntentExtras() {
        try { foundId      = getIntent().getExtras().getString("foundId");  } catch(Throwable err){}
    }

    private void observeLoginState() {
        // Both observers follow this activity's lifecycle. If the view model is missing, nothing
        // is observed and neither result is ever handled.
        if (loginViewModel == null) return;
        loginViewModel.getTokenResult().e(this, loginResponse -> {
            handleLoginToken(loginResponse);
        });
        loginViewModel.getLoginResult().e(this, new Observer<String>() {
            @Override
            public void onChanged(String result) {
                // The overlay is hidden first, whatever the outcome.
                handleAction("LOADING", "OFF");
                // On success the cast session is released and the login-required dialog dismissed,
                // then this activity finishes and MainActivity starts with FLAG_ACTIVITY_NEW_TASK.
                // Any other value shows the login-required dialog again.
                if(result.equals(LoginViewModel.status.success())) {
                    CastManager.get().release();
                    DialogHelper.LoginRequiredDialogs.dismiss();
                    finish();
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    DialogHelper.LoginRequiredDialogs.show(LoginActivity.this);
                }
                }
        });
    }

    /**
     * Hides the overlay and shows a fixed Korean alert through the DIALOG action. It then writes
     * each stack frame as "class:method:line": one AppLog line per frame, plus one string of all
     * frames joined together that goes into a single analytics event.
     */
    private void showSocialError(Throwable error) {
        handleAction("LOADING", "OFF");
        final SimpleConfirmAlertDialogFragment alert = new SimpleConfirmAlertDialogFragment();
        alert.setMessage("소셜 서비스 연동 중 문제가 발생하여, 문제 내용을 전달하였습니다");
        handleAction("DIALOG", alert);
        String logMessage = "";
        if (error.getStackTrace()!=null) {
            StackTraceElement[] traceElements = error.getStackTrace();
            for (int i = 0; i < traceElements.length; i++) {
                AppLog.log("      "+traceElements[i].getClassName()+":"+ traceElements[i].getMethodName() +":"+ traceElements[i].getLineNumber());

                logMessage += "      "+traceElements[i].getClassName()+":"+ traceElements[i].getMethodName() +":"+ traceElements[i].getLineNumber();
            }
        }
        AnalyticsLogger.get().logEvent("ANDROID-ERROR", AnalyticsLogger.errorCategory,"error : "+logMessage,null);
    }

    /**
     * Set to the newest instance at the end of onCreate. The Kakao profile callback and the FINISH
     * action reach the activity through it, and getInstance returns it as is, which is null before
     * the first onCreate.
     */
    public static LoginActivity current = null;
    public static LoginActivity getInstance() { return LoginActivity.current!=null?current:null; }

    /**
     * Registered with the Kakao session in startKakaoLogin and removed in onDestroy. An opened
     * session shows the overlay and fetches the profile, and a failed open hides the overlay.
     */
    private class KakaoSessionCallback implements ISessionCallback {

        @Override
        public void onSessionOpened() {
            handleAction("LOADING", "ON");
            requestKakaoProfile();
        }

        @Override
        public void onSessionOpenFailed(final KakaoException exception) {
            handleAction("LOADING", "OFF");
            if(exception != null) com.kakao.util.e.f.a.g(exception);
        }
    }

    private void requestKakaoProfile() {
        // The session token is saved before the profile request, because trySocialLogin2 reads it
        // back from the SOCIAL_AUTHTOKEN_KAKAOTALK key and not from params.
        String token = Session.u().e().d();
        AppLog.log("!!  kakaotalk user information update in here ");
        AppLog.log("!!  kakaotalk user information update in here ");
        // The empty-string concatenation stores the text "null" when the token is null, and
        // TextUtils.isEmpty does not treat that text as empty.
        PreferenceStore.getDefault().putString("SOCIAL_AUTHTOKEN_KAKAOTALK", ""+token);                            // 카카오톡 인증 토큰 (키)
        UserManagement.c().d(new com.kakao.usermgmt.h.b() {

            @Override
            public void j(f.g.d.c_2 errorResult) {
                // On a profile error the overlay is hidden and the error is only logged; no login
                // attempt follows.
                handleAction("LOADING", "OFF");
                AppLog.log("KAKAO LOGIN SESSION CLOSE :: error : " + errorResult.b());
            }

            @Override
            public void g(com.kakao.usermgmt.j.a result) {
                AppLog.log("KAKAO_API - 사용자 아이디: " + result.l());
                com.kakao.usermgmt.j.c.c_2 kakaoAccount = result.m();
                String email ="";
                HashMap<String, Object> params = new HashMap<String, Object>();
                // The user id is saved and login is attempted only when the account object is
                // present.
                if (kakaoAccount != null) {
                    email = kakaoAccount.a();
                    if (email != null) {
                        params.put("email" , email);
                        AppLog.log("KAKAO_API - email: " + email);
                    }

                    // Stored before trySocialLogin2 runs, because that method looks the id up in
                    // preferences.
                    PreferenceStore.getDefault().putString("SOCIAL_USERID_KAKAOTALK", ""+result.l());                           // 사용자 아이디 (카카오톡)
                    if (email!=null && !email.equals("")) params.put("email", email);                                   // 이메일 (회원정보)
                    try {
                        // Image and nickname come from the account's "profile" JSON object.
                        // getString throws on a missing key, so a missing image URL also skips the
                        // nickname, but the catch lets the login continue without them.
                        JSONObject properties = kakaoAccount.b().getJSONObject("profile");

                        String userImage =  properties.getString("profile_image_url");
                        if (userImage!=null) params.put("userImage", userImage);                                        // userImage

                        String nickname = properties.getString("nickname");
                        if (nickname != null) params.put("name", nickname);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    params.put("type", "KAKAO");                                                                        // type

                    LoginActivity.getInstance().trySocialLogin2("kakao", params);

                }
            }
        });
    }

    // 포드빵 토큰 생성 -> 로그인 요청
    private void handleLoginToken(String token) {
        handleAction("LOADING", "OFF");
        // The value is a status as well as a token. Success goes on to requestLogin with the
        // credentials kept by trySocialLogin2; failure or an empty string shows the login-required
        // dialog; any other non-empty text is shown to the user as an alert.
        if(token.equals(LoginViewModel.status.success())) {
            DebugLog.log("requestLogin() saved token : ");
            loginViewModel.requestLogin(socialProvider, socialUserId, socialAuthToken);
        }
        else if(token.equals(LoginViewModel.status.failure())) {
            DialogHelper.LoginRequiredDialogs.show(LoginActivity.this);
        }
        else if (!TextUtils.isEmpty(token)) {
            AppUtils.get().showAlert(LoginActivity.this, 0, token, null);
        }
        else {
            DialogHelper.LoginRequiredDialogs.show(LoginActivity.this);
        }
    }

    /**
     * Redraws the overlay from the loading flag. It runs from the LOADING action and from
     * onResume, so a LOCK change appears only at the next of these.
     */
    public void updateLoadingState(){
        if (loading) {
            loadingContainer.setVisibility(View.VISIBLE);
            loadingContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // swallow touches behind the loading overlay
                }
            });
        } else {
            loadingContainer.setVisibility(View.GONE);
            loadingContainer.setOnClickListener(null);
        }
    }

    /**
     * onActivityResult passes the Facebook result to facebookCallbackManager only when socialType
     * is "FACEBOOK", so both are set here before the result can arrive.
     */
    public void startFacebookLogin() {
        LoginManager.e().q();

        socialType = "FACEBOOK";
        facebookCallbackManager = CallbackManager.Factory.create();
        LoginManager.e().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                try {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    // The user id and token go into preferences first, because trySocialLogin2
                    // reads them from there. The Facebook secret key is always stored as an empty
                    // string.
                    AccessToken accessToken = loginResult.a();
                    if(accessToken != null) {
                        AppLog.log("!!  facebook user information update in here ");
                        AppLog.log("!!  facebook user information update in here "+accessToken.r());
                        AppLog.log("!!  facebook user information update in here ");

                        PreferenceStore.getDefault().putString("SOCIAL_USERID_FACEBOOK", ""+accessToken.r());      // 사용자 아이디 (페이스북)
                        PreferenceStore.getDefault().putString("SOCIAL_AUTHTOKEN_FACEBOOK", ""+accessToken.q());    // 페이스북 인증 토큰 (키)
                        PreferenceStore.getDefault().putString("SOCIAL_SECRETKEY_FACEBOOK", "");                     // 페이스북 시크릿 키
                        params.put("id" , ""+accessToken.r());      // 사용자 아이디
                    }
                    // Profile data is optional. The avatar is requested at 150x150, and the name
                    // joins three profile fields with single spaces, so an empty middle field
                    // leaves two spaces, as in "A  B".
                    Profile profile = Profile.c();
                    if (profile != null) {
                        params.put("userImage"  , profile.getProfilePictureUri(150,  150).toString());  // 페이스북 아바타
                        params.put("name"       , profile.d() + " " + profile.f() + " " + profile.e()); // 페이스북 실명
                    }
                    params.put("type", "FACEBOOK");

                    trySocialLogin2("facebook", params);

                } catch(Throwable err) {
                    showSocialError(err);
                }
            }

            @Override
            public void onCancel() {
                // Cancel and error only hide the overlay and log; the user sees no message.
                try {
                    handleAction("LOADING", "OFF");
                    AppLog.log("!! cancel");

                } catch(Throwable err) {
                    showSocialError(err);
                }
            }

            @Override
            public void onError(FacebookException exception) {
                try {
                    handleAction("LOADING", "OFF");
                    AppLog.log("!! error");

                } catch(Throwable err) {
                    showSocialError(err);
                }
            }
        });
    }

    /**
     * Registers a new callback, then opens the session with KAKAO_LOGIN_ALL. The outcome reaches
     * KakaoSessionCallback after onActivityResult passes the result to the session.
     */
    public void startKakaoLogin() {
        kakaoCallback = new KakaoSessionCallback();
        Session.u().p(kakaoCallback);
        Session.u().open(AuthType.KAKAO_LOGIN_ALL, this);
    }

    /**
     * The fragment must implement JenAnimateFragment.AnimateListener so it can report back to this
     * activity. If the cast or the transaction fails, the error is swallowed and nothing is shown.
     */
    public void showDialogFragment(Fragment fragment, String tag) {
        try {
            ((JenAnimateFragment.AnimateListener)fragment).setListener(this);
            FragmentTransaction ft = getSupportFragmentManager().j();
            ft.r(dialogContainer.getId(), fragment, tag);
            ft.j();

        } catch (Throwable err) {

        }
    }

    public void showEmailLogin() {
        // One EmailLoginFragment is reused. It gets foundId as a preset and this activity as its
        // progress controller before it goes into loginContainer.
        if (emailLoginFragment == null) emailLoginFragment = new EmailLoginFragment();
        emailLoginFragment.setPresetId(foundId);
        emailLoginFragment.setProgressController(this);
        FragmentTransaction ft = getSupportFragmentManager().j();
        ft.q(loginContainer.getId(), emailLoginFragment);
        ft.h(null);
        ft.i();
    }

    public void showLoginScreen() {
        // TYPE is read only while screenType is empty. If the extra is absent, screenType stays
        // empty and the SNS branch below runs; if reading it throws, screenType becomes "LOGIN".
        if (screenType.equals("")) {
            try {
                if ((getIntent()!=null&&getIntent().getExtras()!=null&&getIntent().getExtras().getString("TYPE")!=null)) screenType = getIntent().getExtras().getString("TYPE");
            } catch(Throwable err) {
                screenType = "LOGIN";
            }
        }

        try {
            // "SIGNIN" shows the web view. Any other value shows the SNS fragment, with this
            // activity as presenter, foundId passed in, and slide-in and slide-out animations.
            if (screenType.equals("SIGNIN")) {
                if (webviewFragment == null) webviewFragment = new WebviewFragment();
                FragmentTransaction ft = getSupportFragmentManager().j();
                ft.q(loginContainer.getId(), webviewFragment);
                ft.j();
            } else {
                if (snsLoginFragment == null) snsLoginFragment = new SNSLoginFragment();
                snsLoginFragment.setPresenter(this);
                snsLoginFragment.handleResult(foundId);
                FragmentTransaction ft = getSupportFragmentManager().j();
                ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_right);
                ft.b(loginContainer.getId(), snsLoginFragment);
                ft.i();
            }
        } catch (Throwable err) {
            // Fragment errors are only logged, which leaves the container as it was.
            AppLog.log("::  errorr  ::  "+err);
        }
    }

    /**
     * Credentials are looked up in preferences by provider name, so the caller must store the
     * SOCIAL_USERID_* and SOCIAL_AUTHTOKEN_* keys before calling. For example, "kakao" reads the
     * two KAKAOTALK keys.
     */
    public void trySocialLogin2(String loginType, HashMap<String, Object> params) {
        // access token을 받은 이후 포드빵 토큰을 요청
        socialProvider = loginType;

        if (loginType.equals("twitter")) {
            socialUserId    = PreferenceStore.getDefault().getString("SOCIAL_USERID_TWITTER", "");
            socialAuthToken = PreferenceStore.getDefault().getString("SOCIAL_AUTHTOKEN_TWITTER", "");
        } else if(loginType.equals("facebook")) {
            socialUserId    = PreferenceStore.getDefault().getString("SOCIAL_USERID_FACEBOOK", "");
            socialAuthToken = PreferenceStore.getDefault().getString("SOCIAL_AUTHTOKEN_FACEBOOK", "");
        } else if(loginType.equals("kakao")) {
            socialUserId    = PreferenceStore.getDefault().getString("SOCIAL_USERID_KAKAOTALK", "");
            socialAuthToken = PreferenceStore.getDefault().getString("SOCIAL_AUTHTOKEN_KAKAOTALK", "");
        } else if(loginType.equals("naver")) {
            socialUserId    = PreferenceStore.getDefault().getString("SOCIAL_USERID_NAVER", "");
            socialAuthToken = PreferenceStore.getDefault().getString("SOCIAL_AUTHTOKEN_NAVER", "");
        } else if(loginType.equals("apple")) {
            socialUserId    = PreferenceStore.getDefault().getString("SOCIAL_USERID_APPLE", "");
            socialAuthToken = PreferenceStore.getDefault().getString("SOCIAL_AUTHTOKEN_APPLE", "");
        }

        // If either value is empty, a "retry" alert is shown and no request is sent.
        if (TextUtils.isEmpty(socialUserId) || TextUtils.isEmpty(socialAuthToken))
        {
            AppUtils.get().showAlert(this, 0, "retry", null);
            return;
        }
        DebugLog.log("trySocialLogin() " + loginType + " / " + socialUserId);
        // Only the user id goes to the view model here; the token waits in socialAuthToken until
        // handleLoginToken passes it to requestLogin.
        loginViewModel.loginWithSocial(loginType, socialUserId);

    }

    @Override
    public void handleAction(Object action, Object value) {
        if (action.toString().equals("LOGIN")) {
            screenType = "LOGIN";
            showLoginScreen();
        } else if (action.toString().equals("SIGNIN")) {
            screenType = "SIGNIN";
            showLoginScreen();
        } else if (action.toString().equals("LOCK")) {
            // Any value other than "ON" clears the flag. The overlay is not redrawn here.
            if (value.toString().equals("ON")) loading = true; else loading = false;
        } else if (action.toString().equals("LOADING")) {
            // Values other than "ON" and "OFF" are ignored.
            if (value.toString().equals("ON")) {
                loading = true;
                updateLoadingState();
            } else if (value.toString().equals("OFF")) {
                loading = false;
                updateLoadingState();
            }
        } else if (action.toString().equals("DIALOG")) {
            showDialogFragment((Fragment)value, "DIALOG");
        } else if (action.toString().equals("TWITTERKEY")) {
            // Shows the overlay and marks Twitter, so that onActivityResult passes the next result
            // to twitterAuthClient.
            handleAction("LOADING", "ON");
            socialType = "TWITTER";
        } else if (action.toString().equals("TWITTERLOGIN")) {
            // After authorization, the id, token and secret are saved before verifyCredentials
            // fetches the user. Its third argument asks for the email, which is added to params
            // only when non-empty.
            socialType = "TWITTER";
            twitterAuthClient = new TwitterAuthClient();
            twitterAuthClient.authorize(this, new Callback<TwitterSession>() {
                @Override
                public void success(Result<TwitterSession> result) {
                    PreferenceStore.getDefault().putString("SOCIAL_USERID_TWITTER", ""+result.a.c());                  // 사용자 아이디 (트위터)
                    PreferenceStore.getDefault().putString("SOCIAL_AUTHTOKEN_TWITTER", result.a.a().b);                // 트위터 인증 토큰 (키)
                    PreferenceStore.getDefault().putString("SOCIAL_SECRETKEY_TWITTER", result.a.a().c);                // 트위터 시크릿 키

                    TwitterCore twitterCore = TwitterCore.g();
                    twitterCore.getApiClient(result.a).d().verifyCredentials(false, false, true).J(new Callback<User>() {
                        @Override
                        public void success(Result<User> result) { User user = result.a;
                            HashMap<String, Object> params = new HashMap<String, Object>();

                            if (user.a != null && !user.a.equals("")) params.put("email", user.a);                          // 이메일 (회원정보)
                            params.put("userImage", user.d);                                                                // 아바타
                            params.put("name", user.c);                                                                     // 트위터 실명
                            params.put("twitterID", user.b);                                                                // 트위터 아이디
                            params.put("secretKey", PreferenceStore.getDefault().getString("SOCIAL_SECRETKEY_TWITTER",""));  // 트위터 계정 secret key
                            params.put("type", "TWITTER");                                                                  // type

                            trySocialLogin2("twitter", params);
                        }
                        @Override
                        public void failure(TwitterException exception) { handleAction("LOADING", "OFF"); }
                    });
                }

                @Override
                public void failure(TwitterException exception) {
                    handleAction("LOADING", "OFF");
                }
            });
        } else if (action.toString().equals("FACEBOOKKEY")) {
            handleAction("LOADING", "ON");
            socialType = "FACEBOOK";
        } else if (action.toString().equals("KAKAO")) {
            // Only marks Kakao. The session has already claimed its own results in
            // onActivityResult, so this branch just shows the overlay.
            socialType = "KAKAO";
        } else if (action.toString().equals("SOCIALJOINEXTRA")) {
            // Builds the second signup step's URL for the provider in params["type"] and opens
            // SocialJoinActivity with it in the "URL" extra. An unknown type starts the activity
            // with no URL.
            AppLog.log("debug :::::::::::::: SOCIALJOINEXTRA");
            HashMap<String, Object> map = (HashMap<String, Object>)value;
            Intent intent = new Intent(this, SocialJoinActivity.class);
            String type = map.get("type").toString();

            if (type.contentEquals("TWITTER")) {
                // For Twitter, id and name come from params and are encoded by
                // appendQueryParameter. The picture is appended as is after building, so a space
                // in the name becomes %20 but the picture text is not encoded.
                String id = map.get("twitterID").toString();
                String name = map.get("name").toString();
                String picture = map.get("userImage").toString();

                Uri.Builder uriBuilder = Uri.parse("https://m.podcast.example/signup/step2?method=twitter").buildUpon();
                uriBuilder.appendQueryParameter("id", id);
                uriBuilder.appendQueryParameter("name", name);

                String url = uriBuilder.build().toString();

                if (picture != null && !picture.equals("")) {
                    url += "&picture=" + picture;
                }

                intent.putExtra("URL", url);

            } else if (type.contentEquals("FACEBOOK")) {
                // For Facebook, each of id, name and picture is added only if its key is present
                // in params.
                Uri.Builder uriBuilder = Uri.parse("https://m.podcast.example/signup/step2?method=facebook").buildUpon();

                if (map.containsKey("id")) {
                    uriBuilder.appendQueryParameter("id", map.get("id").toString());
                }
                if (map.containsKey("name")) {
                    uriBuilder.appendQueryParameter("name", map.get("name").toString());
                }

                String url = uriBuilder.build().toString();

                if (map.containsKey("userImage")) {
                    url += "&picture=" + map.get("userImage").toString();
                }

                intent.putExtra("URL", url);

            } else if (type.contentEquals("NAVER")) {
                // For Naver and Kakao, the id is read from preferences rather than params, while
                // the name and picture still come from params.
                String id = PreferenceStore.getDefault().getString("SOCIAL_USERID_NAVER", "");
                String name = map.get("name").toString();
                String picture = map.get("userImage").toString();

                Uri.Builder uriBuilder = Uri.parse("https://m.podcast.example/signup/step2?method=naver").buildUpon();
                uriBuilder.appendQueryParameter("id", id);
                uriBuilder.appendQueryParameter("name", name);

                String url = uriBuilder.build().toString();

                if (picture != null && !picture.equals("")) {
                    url += "&picture=" + picture;
                }

                intent.putExtra("URL", url);

            } else if (type.contentEquals("KAKAO")) {
                String id = PreferenceStore.getDefault().getString("SOCIAL_USERID_KAKAOTALK", "");
                String name = map.get("name").toString();
                String picture = map.get("userImage").toString();

                Uri.Builder uriBuilder = Uri.parse("https://m.podcast.example/signup/step2?method=kakao").buildUpon();
                uriBuilder.appendQueryParameter("id", id);
                uriBuilder.appendQueryParameter("name", name);

                String url = uriBuilder.build().toString();

                if (picture != null && !picture.equals("")) {
                    url += "&picture=" + picture;
                }

                intent.putExtra("URL", url);

            } else if (type.contentEquals("APPLE")) {
                // For Apple, only the stored id is sent, joined into the URL without encoding.
                String id = PreferenceStore.getDefault().getString("SOCIAL_USERID_APPLE", "");
                intent.putExtra("URL", "https://m.podcast.example/signup/step2?method=apple&id=" + id);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            handleAction("LOADING", "OFF");
        } else if (action.toString().equals("FINISH")) {
            // Finishes the newest instance and falls back to this one if that call throws.
            try {  current.finish(); } catch(Throwable err) { finish(); }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // only the lower 16 bits carry the activity's own request code
        int mask = 0xFFFF;
        // A code such as 0x10064 masks to 0x64, which is 100, the value that is logged and stashed
        // for the fragment.
        int maskedRequestCode = (requestCode & mask);

        AppLog.log("!!!!!!  Activity  requestCode :::::::::::   " + maskedRequestCode);
        AppLog.log("!!!!!!  Activity  LOGIN_TYPE :::::::::::   " + socialType);

        // The Kakao session sees the unmasked code first. If it claims the result, nothing else
        // runs.
        if (Session.u().handleActivityResult(requestCode, resultCode, data)) return;

        // Each provider branch clears socialType and shows the overlay; the SDK's own callback
        // hides it again once the result is handled.
        if (socialType.equals("TWITTER")) {
            socialType = "";
            handleAction("LOADING", "ON");
            if (twitterAuthClient != null) twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        } else if (socialType.equals("FACEBOOK")) {
            socialType = "";
            handleAction("LOADING", "ON");
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        } else if (socialType.equals("KAKAO")) {
            socialType = "";
            handleAction("LOADING", "ON");
        } else if (resultCode == Activity.RESULT_OK) {
            try {
                pendingMessage = Message.obtain();
                pendingMessage.what = maskedRequestCode;
                pendingMessage.arg1 = resultCode;
                pendingMessage.obj  = data;
            }catch(Throwable err) {
                AppLog.log("ActivityResult -> ignoreANR  ::  " +  err.getLocalizedMessage());
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // The web view screen uses the default back behaviour.
            if (getSupportFragmentManager().findFragmentById(loginContainer.getId()) instanceof WebviewFragment) {
                super.onBackPressed();
                return;
            }
        } catch(Throwable err) {}

        try { if (getSupportFragmentManager().c0()<=1) { finish(); return; } }catch(Throwable err) {}

        // While loading, back presses are ignored. On a screen other than LOGIN, back returns to
        // LOGIN instead of leaving.
        if (!loading) {
            if (screenType.equals("LOGIN")) {
                super.onBackPressed();
            } else {
                screenType = "LOGIN";
                showLoginScreen();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // The view model must exist before observeLoginState. initViews and readIntentExtras must
        // come before showLoginScreen, which needs loginContainer and foundId.
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);

        initViews();
        readIntentExtras();
        showLoginScreen();

        observeLoginState();
        current = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the Kakao callback; any error, including one from a callback that was never set,
        // is swallowed.
        try { Session.u().N(kakaoCallback); } catch(Throwable err) {}
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing 0, 0 turns off the transition animation.
        this.overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.overridePendingTransition(0, 0);
        // Registers this activity as the app's current one.
        PbApplication.getInstance().setCurrentActivity(this);

        // Redraws the overlay so a LOCK change made while paused becomes visible.
        updateLoadingState();
        if (pendingMessage != null) {
            try {
                // The fragment in loginContainer must be a JenFragment. If delivery fails, the
                // overlay is still hidden, and pendingMessage is cleared on every path, so a
                // stashed result is delivered at most once.
                JenFragment f = (JenFragment) getSupportFragmentManager().findFragmentById(loginContainer.getId());
                f.handleActivityResult(pendingMessage.what, pendingMessage.arg1, (Intent)pendingMessage.obj);
                handleAction("LOADING", "OFF");
            } catch(Throwable err1) {
                try {
                    handleAction("LOADING", "OFF");
                } catch(Throwable err2) {  pendingMessage = null;  throw err2; }
                pendingMessage = null;
            }
            pendingMessage = null;
        }
    }
}
