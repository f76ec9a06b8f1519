/*
 * Shows the social login choices and connects each button to its sign-in flow. onCreateView
 * inflates the layout once, first logging out any existing UserSession, and initViews binds the
 * back, email, Kakao and Facebook buttons. Each onResume calls bindLoginButtons, which binds the
 * Twitter, Naver and Apple buttons and initialises the Naver client, so setPresenter must be
 * called before any of those three is clicked. The Naver and Apple flows save their tokens in
 * PreferenceStore and then pass a user-info map to LoginActivity.trySocialLogin2. Loading state
 * and the Twitter request go out through presenter.sendEvent.
 */
package com.quavalio.podbbang.screen.login;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.OAuthProvider;
import com.quavalio.podbbang.LoginActivity;
import com.quavalio.podbbang.PbApplication;
import com.quavalio.podbbang.R;
import com.quavalio.podbbang.ReplyActionListener;
import com.quavalio.podbbang.common.presenter.ReplyPresenter;
import com.quavalio.podbbang.common.preference.PreferenceStore;
import com.quavalio.podbbang.common.util.json.JsonResponse;
import com.quavalio.podbbang.manager.user.UserSession;
import com.quavalio.podbbang.screen.JenFragment;
import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SNSLoginFragment extends JenFragment implements ReplyPresenter.ToolbarCallbacks {
    /**
     * Receives the LOADING ON/OFF and Twitter events. It stays null until setPresenter is called,
     * and the Twitter, Naver and Apple click handlers use it without checking.
     */
    ReplyActionListener presenter;
    public void setPresenter(ReplyActionListener presenter) {
        this.presenter = presenter;
    }

    LoginButton facebookButton;
    FrameLayout emailButton;
    FrameLayout naverButton;
    FrameLayout facebookCustomButton;
    FrameLayout kakaoCustomButton;
    FrameLayout twitterButton;
    FrameLayout appleButton;
    /**
     * Set in bindLoginButtons and read again by NaverProfileTask on a background thread, so it
     * must be initialised before that task runs.
     */
    OAuthLogin naverLogin;
    LinearLayout backButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When rootView is already set, the existing view is returned without re-inflating or
        // re-running initViews, so the logout and the listeners from initViews happen only on the
        // first pass.
        if ( rootView == null ) {
            // sign out a remaining session before showing the login options
            try {
                // The catch-all means a failing logout never stops the login screen from being
                // shown.
                if ( UserSession.getInstance().isLoggedIn() ) UserSession.getInstance().logout();
            } catch ( Throwable th ) {}
            rootView = inflater.inflate( R.layout.fragment_login_sns, container, false);
            initViews();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the Naver init and the Twitter, Naver and Apple listeners are
        // set again each time and replace the earlier listeners.
        bindLoginButtons();
    }


    private void initViews() {
        // The presenter is not kept in a field; this fragment is passed to it as its
        // ToolbarCallbacks.
        new ReplyPresenter(this);

        backButton = rootView.findViewById(R.id.id_back);

        com.kakao.usermgmt.LoginButton kakaoLoginButton = rootView.findViewById(R.id.id_login_to_kakao);

        kakaoCustomButton = (FrameLayout)rootView.findViewById(R.id.id_login_to_custom_kakao);
        kakaoCustomButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Kakao login is delegated entirely to the LoginActivity singleton.
                LoginActivity.getInstance().startKakaoLogin();
            }
        } );

        naverButton = rootView.findViewById(R.id.id_login_to_naver);
        twitterButton = rootView.findViewById(R.id.id_login_to_twitter);
        appleButton = rootView.findViewById(R.id.id_login_to_apple);

        facebookButton = rootView.findViewById(R.id.id_login_to_facebook);
        facebookCustomButton = (FrameLayout)rootView.findViewById(R.id.id_login_to_custom_facebook);

        facebookButton.setReadPermissions("public_profile, email");
        // Replacing the LoginButton's click listener sends the tap to
        // LoginActivity.startFacebookLogin instead of the button's own handling.
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginActivity.getInstance().startFacebookLogin();
            }
        });

        emailButton = rootView.findViewById(R.id.id_login_to_email);
        emailButton.setOnClickListener( (View view) -> {onEmailClick(view);});

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole host activity, not just this fragment.
                requireActivity().finish();
            }
        });
    }

    private void onEmailClick(View v) {
        // The cast needs the host to be a LoginActivity; any other host throws ClassCastException
        // here.
        LoginActivity activity = (LoginActivity) requireActivity();
        activity.showEmailLogin();
    }

    public void clearViews() {
    }

    public void bindLoginButtons() {
        // twitterButton is only set after initViews has run, which is why this guard exists.
        if (twitterButton != null) {
            twitterButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    presenter.sendEvent( "TWITTERKEY", 20180502);
                    presenter.sendEvent( "TWITTERLOGIN",null);
                }
            });
        }

        naverLogin = OAuthLogin.getInstance();
        // Uses the application context and string resources for the client id, secret and app
        // name. It must run before the Naver button is clicked, because the handler below uses
        // naverLogin.
        naverLogin.init(PbApplication.getInstance().getApplicationContext()
                , getString(R.string.naver_oauth_client_id)
                , getString(R.string.naver_oauth_client_secret)
                , getString(R.string.app_name)
        );


        naverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading is turned ON before the Naver activity starts, and the handler turns it
                // OFF again on both success and failure.
                presenter.sendEvent( "LOADING", "ON");
                // The handler is bound to the main looper, so run executes on the UI thread and
                // can touch the presenter.
                naverLogin.startOauthLoginActivity(getActivity(), new OAuthLoginHandler(Looper.getMainLooper() ) {
                    @Override
                    public void run(boolean success) {
                        presenter.sendEvent( "LOADING", "OFF");
                        if (success) {
                            String accessToken = naverLogin.getAccessToken(getContext());
                            String refreshToken = naverLogin.getRefreshToken(getContext());
                            long expiresAt = naverLogin.getExpiresAt(getContext());
                            String tokenType = naverLogin.getTokenType(getContext());
                            // The access and refresh tokens are stored under the Naver keys before
                            // the profile fetch, so they are saved even if that fetch later fails.
                            PreferenceStore.getInstance().putString( "SOCIAL_AUTHTOKEN_NAVER", accessToken);
                            PreferenceStore.getInstance().putString( "SOCIAL_SECRETKEY_NAVER", refreshToken);
                            // Fetches the profile off the main thread. Login continues in the
                            // task's onPostExecute.
                            new NaverProfileTask().execute();
                        } else {
                            String errorCode = naverLogin.getLastErrorCode(getContext()).getCode();
                            String errorDesc = naverLogin.getLastErrorDesc(getContext());
                        }
                    }
                });
            }
        });

        appleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.sendEvent( "LOADING", "ON");
                // Apple sign-in goes through a Firebase OAuthProvider that asks for the email and
                // name scopes and passes a Korean locale.
                OAuthProvider.Builder builder = OAuthProvider.newBuilder("apple.com");
                builder.setScopes(new ArrayList<String>() {{
                    add("email");
                    add("name");
                }});
                builder.addCustomParameter("locale", "ko");
                FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                // Firebase returns a pending result when an earlier provider sign-in is still in
                // flight. In that case its outcome is awaited instead of starting a second flow.
                Task<AuthResult> pendingResultTask = firebaseAuth.getPendingAuthResult();
                if (pendingResultTask != null) {
                    pendingResultTask.addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                                @Override
                                public void onSuccess(AuthResult authResult) {
                                    presenter.sendEvent( "LOADING", "OFF");
                                    handleAppleLogin(authResult);
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    presenter.sendEvent( "LOADING", "OFF");
                                }
                            });
                } else {
                    // Starts the provider sign-in from the application's current activity. Both
                    // outcomes clear loading, and only success goes on to handleAppleLogin.
                    firebaseAuth.startActivityForSignInWithProvider(PbApplication.getInstance().getCurrentActivity(), builder.build())
                            .addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                                @Override
                                public void onSuccess(AuthResult authResult) {
                                    presenter.sendEvent( "LOADING", "OFF");
                                    handleAppleLogin(authResult);
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    presenter.sendEvent( "LOADING", "OFF");
                                }
                            });
                }
            }
        });
    }

    /**
     * Takes the Apple subject ("sub") from the extra profile as the user id, then asks for a fresh
     * ID token with getIdToken(true). On success it stores the id and token and adds authCode.
     * authId and type are added in every case, so when the token request fails, trySocialLogin2 is
     * still called, just without authCode.
     */
    private void handleAppleLogin(AuthResult authResult) {
        FirebaseUser firebaseUser = authResult.getUser();
        Map<String, Object> instance = authResult.getAdditionalUserInfo().getProfile();
        final String userId = (String) instance.get("sub");
        firebaseUser.getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
            @Override
            public void onComplete(Task<GetTokenResult> task) {
                HashMap<String, Object> userInfo = new HashMap<>();
                if (task.isSuccessful()) {
                    final String token = task.getResult().getToken();
                    PreferenceStore.getInstance().putString("SOCIAL_USERID_APPLE", userId);
                    PreferenceStore.getInstance().putString("SOCIAL_AUTHTOKEN_APPLE", token);
                    userInfo.put("authCode", token);
                }
                userInfo.put("authId", userId);
                userInfo.put("type", "APPLE");
                LoginActivity.getInstance().trySocialLogin2("apple", userInfo);
            }
        });
    }

    public void handleResult(String result) {

    }

    @Override
    public void handleMessage(Message msg) {
    }


    /**
     * doInBackground reads the stored access token and calls the profile endpoint, returning the
     * raw JSON string. onPostExecute runs on the main thread, reads the fields from the "response"
     * object, each defaulting to "" when absent, and starts the Naver social login.
     */
    private class NaverProfileTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            String token = naverLogin.getAccessToken(getContext());
            return naverLogin.requestApi(getContext(), token, "https://openapi.naver.com/v1/nid/me");
        }

        @Override
        protected void onPostExecute(String s) {
            String id = "";
            String nickname = "";
            String imgUrl = "";
            String email = "";
            String age = "";
            String gender = "";
            String name = "";
            String birth = "";

            JsonResponse jsonResponse = new JsonResponse(s);

            id = jsonResponse.getJson("response").getString("id", "");
            // Only the id is saved to preferences; it is not put into the login map.
            PreferenceStore.getInstance().putString( "SOCIAL_USERID_NAVER", "" + id);
            nickname = jsonResponse.getJson("response").getString("nickname", "");
            imgUrl = jsonResponse.getJson("response").getString("profile_image", "");
            email = jsonResponse.getJson("response").getString("email", "");
            age = jsonResponse.getJson("response").getString("age", "");
            gender = jsonResponse.getJson("response").getString("gender", "");
            name = jsonResponse.getJson("response").getString("name", "");
            birth = jsonResponse.getJson("response").getString("birthday", "");

            HashMap<String, Object> userInfo = new HashMap<>();
            // email and age are added only when non-empty, while userImage and name are always
            // added, even as "". The "name" key holds the nickname, not the name field.
            if ( email != null && !email.equals("")) userInfo.put("email", email);
            if ( age != null && !age.equals("")) userInfo.put("age", age);
            userInfo.put("userImage", imgUrl);
            userInfo.put("name", nickname);
            userInfo.put("type", "NAVER");

            LoginActivity.getInstance().trySocialLogin2("naver", userInfo);
        }
    }
}
