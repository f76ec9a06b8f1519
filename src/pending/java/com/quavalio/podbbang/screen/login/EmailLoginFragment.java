/*
 * Runs the email login screen. onCreateView inflates and wires the layout only once, logging out
 * any current session first, and attaches the view model observers on every call. A login tap
 * checks the trimmed id, the password and the email format. submitLogin then stores the id, sets
 * loginPending and calls viewModel.login. A successful login saves the id, sets userInfoPending
 * and requests user info; a successful user-info result finishes the activity and starts
 * MainActivity in a new task. progressController is switched to LOADING ON at submit and OFF on
 * every outcome except a login success, which leaves it on until user info arrives.
 */
package com.quavalio.podbbang.screen.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.quavalio.podbbang.LoginViewModel;
import com.quavalio.podbbang.MainActivity;
import com.quavalio.podbbang.R;
import com.quavalio.podbbang.ReplyActionListener;
import com.quavalio.podbbang.common.prefs.PrefKeys;
import com.quavalio.podbbang.common.prefs.PreferenceStore;
import app.util2.AppUtils;
import com.quavalio.podbbang.common.util.log.DebugLog;
import com.quavalio.podbbang.components.cast.CastManager;
import com.quavalio.podbbang.data.user.UserSession;
import com.quavalio.podbbang.screen.JenFragment;
import com.quavalio.podbbang.screen.dialog.DialogHelper;
import com.quavalio.podbbang.screen.webview.WebviewFragment;

public class EmailLoginFragment extends JenFragment implements View.OnClickListener {

    /**
     * Id to prefill. When non-empty it takes precedence over the saved LOGIN_ID, and it only has
     * effect if set before the first onCreateView, where restoreSavedId runs.
     */
    String presetId = "";

    /**
     * Set through setProgressController. It is used without a null check on every submit and
     * result, so it must be set before the user can log in.
     */
    ReplyActionListener progressController;

    EditText idInput;
    TextView idHint;
    ImageView idDeleteButton;
    ImageView idWarningIcon;
    EditText pwInput;
    TextView pwHint;
    ImageView pwDeleteButton;
    ImageView pwWarningIcon;
    TextView errorText;
    TextView findIdButton;
    TextView findPasswordButton;
    TextView joinButton;
    LinearLayout backButton;
    LinearLayout loginButton;

    /**
     * Keeps the id field's hint, delete button and warning icon in step with its text. Empty text
     * shows the hint and hides the delete button; any text hides the hint and shows the delete
     * button. The warning icon is cleared either way, and every edit hides errorText.
     */
    TextWatcher idTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String idStr = s.toString();
            if (idStr.length() == 0) {
                idHint.setVisibility(View.VISIBLE);
                idDeleteButton.setVisibility(View.GONE);
                idWarningIcon.setVisibility(View.GONE);

            } else if (idStr.length() > 0) {
                idHint.setVisibility(View.GONE);
                idDeleteButton.setVisibility(View.VISIBLE);
                idWarningIcon.setVisibility(View.GONE);
            }
            // errorText is looked up in initViews after this watcher is attached, so an edit
            // before that point would find it null.
            if (errorText != null) {
                errorText.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Same rules as idTextWatcher, applied to the password field's hint, delete button and warning
     * icon.
     */
    TextWatcher pwTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String pwStr = s.toString();
            if (pwStr.length() == 0) {
                pwHint.setVisibility(View.VISIBLE);
                pwDeleteButton.setVisibility(View.GONE);
                pwWarningIcon.setVisibility(View.GONE);

            } else if (pwStr.length() > 0) {
                pwHint.setVisibility(View.GONE);
                pwDeleteButton.setVisibility(View.VISIBLE);
                pwWarningIcon.setVisibility(View.GONE);
            }
            if (errorText != null) {
                errorText.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Shared by both fields. Losing focus hides that field's delete button and warning icon;
     * gaining focus changes nothing, so the delete button returns only on the next edit.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.getId() == idInput.getId()) {
                if (!hasFocus) {
                    idDeleteButton.setVisibility(View.GONE);
                    idWarningIcon.setVisibility(View.GONE);
                }

            } else if (v.getId() == pwInput.getId()) {
                if (!hasFocus) {
                    pwDeleteButton.setVisibility(View.GONE);
                    pwWarningIcon.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Scoped to this fragment in onCreate, so it outlives view recreation and exists before
     * onCreateView observes it.
     */
    private LoginViewModel viewModel;
    /**
     * Trimmed id of the last submitted login, written to LOGIN_ID only if that login succeeds.
     */
    private String pendingId;
    /**
     * True while a login or user-info request awaits its result, so a result already handled is
     * not handled again when a new view starts observing.
     */
    private boolean loginPending;
    /**
     * Plays the same role as loginPending for the user-info request that follows a successful
     * login.
     */
    private boolean userInfoPending;

    public void setPresetId(String presetId) {
        this.presetId = presetId;
    }

    private boolean isValidEmail(String text) {
        return !TextUtils.isEmpty( text )
                && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    /**
     * Compares one login result string with the view model's markers. Success clears the error
     * state, saves the id and chains the user-info request, leaving progress on. A network error
     * shows the error dialog. Any other non-empty string is shown as the error message, with both
     * warning icons. An empty string shows the error dialog.
     */
    private void handleLoginResult(final String $result) {
        LoginViewModel.Result result = LoginViewModel.RESULT;

        if ($result.equals(result.success())) {
            errorText.setVisibility(View.INVISIBLE);
            idDeleteButton.setVisibility(View.GONE);
            idWarningIcon.setVisibility(View.GONE);
            pwDeleteButton.setVisibility(View.GONE);
            pwWarningIcon.setVisibility(View.GONE);
            if (!TextUtils.isEmpty( this.pendingId)) {
                PreferenceStore.getInstance().putString(PrefKeys.LOGIN_ID, this.pendingId);
            }

            // Only whether a token is present is logged, never the token itself.
            DebugLog.log("requestLogin() token saved : "
                    + !TextUtils.isEmpty(PreferenceStore.getInstance().getString("KEY_LOGIN_TOKEN", "")));
            // The flag is set before the request so the user-info observer accepts the result it
            // produces.
            this.userInfoPending = true;
            this.viewModel.requestUserInfo(null, null, null);
        } else if ($result.equals(result.networkError())) {
            this.progressController.onAction("LOADING","OFF");
            DialogHelper.LoginRequiredDialogs.showErrorDialog( this.requireActivity());
        } else if (!TextUtils.isEmpty( $result )) {
            this.progressController.onAction("LOADING","OFF");
            // The result string itself becomes the visible message, and both fields are marked
            // with warning icons.
            errorText.setText( $result );
            errorText.setVisibility(View.VISIBLE);
            idDeleteButton.setVisibility(View.GONE);
            idWarningIcon.setVisibility(View.VISIBLE);
            pwDeleteButton.setVisibility(View.GONE);
            pwWarningIcon.setVisibility(View.VISIBLE);
        } else {
            this.progressController.onAction("LOADING","OFF");
            DialogHelper.LoginRequiredDialogs.showErrorDialog( this.requireActivity());
        }
    }

    /**
     * Runs only on the first onCreateView, since later calls reuse rootView. Watchers and the
     * focus listener are attached before restoreSavedId, so a prefilled id passes through
     * idTextWatcher and starts with the hint hidden and the delete button shown.
     */
    private void initViews() {
        backButton = (LinearLayout) rootView.findViewById(R.id.id_back);
        backButton.setOnClickListener(this);

        idInput = (EditText) rootView.findViewById(R.id.id_login_id);
        idHint = (TextView) rootView.findViewById(R.id.id_login_id_hint);
        idDeleteButton = (ImageView) rootView.findViewById(R.id.id_edit_id_delete);
        idWarningIcon = (ImageView) rootView.findViewById(R.id.id_edit_id_warning);

        idInput.addTextChangedListener(this.idTextWatcher);
        idInput.setOnFocusChangeListener(focusListener);
        idDeleteButton.setVisibility(View.GONE);
        idWarningIcon.setVisibility(View.GONE);

        pwInput = (EditText) rootView.findViewById(R.id.id_login_pw);
        pwHint = (TextView) rootView.findViewById(R.id.id_login_pw_hint);
        pwDeleteButton = (ImageView) rootView.findViewById(R.id.id_edit_pw_delete);
        pwWarningIcon = (ImageView) rootView.findViewById(R.id.id_edit_pw_warning);

        pwInput.addTextChangedListener(pwTextWatcher);
        pwInput.setOnFocusChangeListener(focusListener);
        pwDeleteButton.setVisibility(View.GONE);
        pwWarningIcon.setVisibility(View.GONE);

        joinButton = (TextView) rootView.findViewById(R.id.btn_go_join_page);
        // Opens the email signup page in id_login_activity_frame and adds it to the back stack, so
        // back returns to this form.
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final WebviewFragment fragment = WebviewFragment.Companion.newInstance("https://app.audiocast.example/signup/email",
                        1, false, false);
                FragmentTransaction ft = requireActivity().getSupportFragmentManager().j();
                ft.b(R.id.id_login_activity_frame, fragment);
                ft.addToBackStack(null);
                ft.i();
            }
        });

        errorText = (TextView) rootView.findViewById(R.id.id_confirm_id_or_pw);
        // INVISIBLE rather than GONE keeps the message's space in the layout, so showing an error
        // does not shift the form.
        errorText.setVisibility(View.INVISIBLE);

        findIdButton = (TextView) rootView.findViewById(R.id.id_mainpage_login_find_id);
        findIdButton.setOnClickListener(this);

        findPasswordButton = (TextView) rootView.findViewById(R.id.id_mainpage_login_find_password);
        findPasswordButton.setOnClickListener(this);

        loginButton = (LinearLayout) rootView.findViewById(R.id.id_login);
        loginButton.setOnClickListener(this);

        idDeleteButton.setOnClickListener(this);
        pwDeleteButton.setOnClickListener(this);

        this.restoreSavedId();
    }

    /**
     * Reads both fields trimmed and turns progress on. Only if both are non-empty does it record
     * pendingId, set loginPending and call viewModel.login. onClick calls it only after both
     * trimmed lengths are positive.
     */
    private void submitLogin() {
        final String id = this.idInput.getText().toString().trim();
        final String pw = this.pwInput.getText().toString().trim();

        this.progressController.onAction("LOADING","ON");

        if (!TextUtils.isEmpty( id ) && !TextUtils.isEmpty( pw )) {
            this.pendingId = id;
            // Set before the request so the observer treats the next result as the reply to this
            // login.
            this.loginPending = true;
            this.viewModel.login(id, pw);
        }
    }

    /**
     * Called on every onCreateView with the view lifecycle owner, so observers tied to a destroyed
     * view are dropped and each new view gets its own.
     */
    private void observeViewModel() {
        if (this.viewModel == null) return;

        this.viewModel.getLoginResult().observe(this.getViewLifecycleOwner(), it -> {
            if (!loginPending) return;
            loginPending = false;
            handleLoginResult(it);
        });
        this.viewModel.getUserInfoResult().observe(this.getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String $result) {
                if (!userInfoPending) return;
                userInfoPending = false;
                // Progress is turned off first, for both outcomes.
                progressController.onAction("LOADING","OFF");
                if ($result.equals(LoginViewModel.RESULT.success())) {
                    // On success CastManager is refreshed and DialogHelper is told about the
                    // login, then the activity is finished and MainActivity is started with
                    // FLAG_ACTIVITY_NEW_TASK.
                    CastManager.getInstance().refresh();
                    DialogHelper.LoginRequiredDialogs.onLoggedIn();
                    requireActivity().finish();
                    Intent intent = new Intent(requireActivity(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    requireActivity().startActivity(intent);
                } else {
                    DialogHelper.LoginRequiredDialogs.showErrorDialog(requireActivity());
                }
            }
        });
    }

    private void restoreSavedId() {
        if (!TextUtils.isEmpty( this.presetId )) {
            this.idInput.setText( this.presetId );
            this.idInput.setSelection( this.presetId.length() );
        } else {
            final String savedId = PreferenceStore.getInstance().getString(PrefKeys.LOGIN_ID, "");
            if (!TextUtils.isEmpty( savedId )) {
                this.idInput.setText( savedId );
                this.idInput.setSelection( savedId.length() );
            }
        }
    }

    /**************************************************************************
     * Override
     *************************************************************************/

    @Override
    public void onClick(View v) {
        // Back hides the keyboard before leaving this screen.
        if (v.getId() == backButton.getId()) {
            AppUtils.getInstance().hideKeyboard();
            if(requireActivity().getSupportFragmentManager().c0() > 0) {
                requireActivity().getSupportFragmentManager().F0();
            }

        } else if (v.getId() == joinButton.getId()) {
            final WebviewFragment fragment = WebviewFragment.Companion.newInstance("https://app.audiocast.example/signup/email",
                    1, false, false);
            FragmentTransaction ft = requireActivity().getSupportFragmentManager().j();
            ft.b(R.id.id_login_activity_frame, fragment);
            ft.addToBackStack(null);
            ft.i();

        } else if (v.getId() == findIdButton.getId()) {
            final WebviewFragment fragment = WebviewFragment.Companion.newInstance("https://app.audiocast.example/helps/findId",
                    1, false, false);
            FragmentTransaction ft = requireActivity().getSupportFragmentManager().j();
            ft.b(R.id.id_login_activity_frame, fragment);
            ft.addToBackStack(null);
            ft.i();

        } else if (v.getId() == findPasswordButton.getId()) {
            final WebviewFragment fragment = WebviewFragment.Companion.newInstance("https://app.audiocast.example/helps/findPassword",
                    1, false, false);
            FragmentTransaction ft = requireActivity().getSupportFragmentManager().j();
            ft.b(R.id.id_login_activity_frame, fragment);
            ft.addToBackStack(null);
            ft.i();

        } else if (v.getId() == loginButton.getId()) {
            int idLen = idInput.getText().toString().trim().length();
            int pwLen = pwInput.getText().toString().trim().length();

            if (idLen > 0 && pwLen > 0) {
                AppUtils.getInstance().hideKeyboard();
                //아이디, 비밀번호 입력하고 로그인 버튼 클릭
                if (isValidEmail(idInput.getText().toString().trim())) {
                    // The error message and icons are cleared after the request starts, so an old
                    // message does not stay up while it runs.
                    submitLogin();
                    errorText.setVisibility(View.INVISIBLE);
                    idDeleteButton.setVisibility(View.GONE);
                    idWarningIcon.setVisibility(View.GONE);
                    pwDeleteButton.setVisibility(View.GONE);
                    pwWarningIcon.setVisibility(View.GONE);
                } else {
                    errorText.setText(getString(R.string.validation_input_id_invalid_format));
                    errorText.setVisibility(View.VISIBLE);
                    idDeleteButton.setVisibility(View.GONE);
                    idWarningIcon.setVisibility(View.VISIBLE);
                }

            } else if (idLen > 0 && pwLen == 0) {
                //비번없음 로그인 버튼 클릭
                errorText.setText(getString(R.string.validation_input_null_pw));
                errorText.setVisibility(View.VISIBLE);
                pwDeleteButton.setVisibility(View.GONE);
                pwWarningIcon.setVisibility(View.VISIBLE);

            } else if (idLen == 0 && pwLen > 0) {
                //아이디없음 로그인 버튼 클릭
                errorText.setText(getString(R.string.validation_input_null_id));
                errorText.setVisibility(View.VISIBLE);
                idDeleteButton.setVisibility(View.GONE);
                idWarningIcon.setVisibility(View.VISIBLE);

            } else {
                //아이디 비번 모두 없음 로그인 버튼 클릭
                errorText.setText(getString(R.string.validation_input_null_id_pw));
                errorText.setVisibility(View.VISIBLE);
                idDeleteButton.setVisibility(View.GONE);
                idWarningIcon.setVisibility(View.VISIBLE);
                pwDeleteButton.setVisibility(View.GONE);
                pwWarningIcon.setVisibility(View.VISIBLE);
            }

        } else if (v.getId() == idDeleteButton.getId()) {
            // Setting null text fires the watcher, which brings the hint back and hides the delete
            // button.
            idInput.setText(null);

        } else if (v.getId() == pwDeleteButton.getId()) {
            pwInput.setText(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.viewModel = new ViewModelProvider(this).get(LoginViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When rootView is already set it is returned as is, so the logout, inflation and
        // initViews happen once and a returning view keeps its typed text and listeners.
        if (rootView == null) {
            try {
                // Opening this screen ends any current session; any failure from the check or the
                // logout is ignored.
                if (UserSession.getInstance().isLoggedIn()) {
                    UserSession.getInstance().logout();
                }
            } catch (Throwable e) {
            }

            rootView = inflater.inflate(R.layout.fragment_login_email, container, false);

            initViews();
        }

        // Placed outside the null check so each new view lifecycle gets observers, even when
        // rootView is reused.
        this.observeViewModel();

        return rootView;
    }

    /**************************************************************************
     * getters & setters
     *************************************************************************/

    public void setProgressController(ReplyActionListener controller) {
        this.progressController = controller;
    }
}
