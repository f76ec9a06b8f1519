/*
 * Shows the side menu as a fragment over MainActivity. onCreate obtains DrawerMenuViewModel.
 * onCreateView inflates the binding, subscribes to the view model's cash source, wires the click
 * handlers and only then asks the view model to load cash. onResume switches between the member
 * and guest layouts according to UserSession. Every menu tap first closes the drawer and then
 * routes by view id to a MainActivity screen, a web page or the browser. onStart and onStop shift
 * MainActivity's content by 100 and back by 100, and logout goes through a confirmation dialog
 * that ends in the host's LogoutCallback.
 */
package com.quavalio.podbbang.screen.drawer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.quavalio.podbbang.MainActivity;
import com.quavalio.podbbang.PbApplication;
import com.quavalio.podbbang.R;
import com.quavalio.podbbang.common.prefs.PrefKeys;
import com.quavalio.podbbang.common.prefs.PreferenceStore;
import app.util2.AppUtils;
import com.quavalio.podbbang.common.util.format.MessageFactory;
import com.quavalio.podbbang.common.util.log.DebugLog;
import com.quavalio.podbbang.components.user.data.Cash;
import com.quavalio.podbbang.data.user.UserSession;
import com.quavalio.podbbang.databinding.DrawerMenuBinding;
import com.quavalio.podbbang.screen.base.BaseFragment;
import com.quavalio.podbbang.screen.dialog.DialogHelper;
import com.quavalio.podbbang.screen.dialog.TwoButtonAlertDialogFragment;

import g.a.m.c.a;

/**
 * 왼쪽 햄버거 메뉴 화면
 */
public class DrawerMenuFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Created in onCreateView; the cash handlers and updateLoginState write to it, so they can run
     * only once the view exists.
     */
    private DrawerMenuBinding binding;
    /**
     * Scoped to this fragment by ViewModelProvider(this) in onCreate, so it already exists when
     * onCreateView subscribes to cash and calls loadCash.
     */
    private DrawerMenuViewModel viewModel;
    /**
     * Set by the host through setLogoutCallback; the logout confirm handler calls it without a
     * null check.
     */
    private LogoutCallback logoutCallback;

    /**
     * Lets the host react to a confirmed logout; onLogout runs last, after UserSession,
     * DialogHelper and MainActivity have handled the logout.
     */
    public interface LogoutCallback {
        public void onLogout();
    }

    /**
     * 왼쪽 메뉴 fragment를 닫는다.
     */
    private void closeDrawer() {
        //닫기 애니메이션
        FragmentTransaction ft = requireActivity().getSupportFragmentManager().j();
        // The same slide pair is given for enter, exit, pop-enter and pop-exit, so forward and
        // back-stack transitions both use the right-side slide.
        ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_right);
        ft.p(this);
        ft.i();
    }

    /**
     * Subscribes to the view model's cash source. Each value is formatted into cashText by
     * showCash, and an error makes showCashError put "-" there instead. The subscription is handed
     * to getDisposables(), and it is made before onCreateView calls viewModel.loadCash().
     */
    private void loadProfile() {
        this.getDisposables().b(this.viewModel.getCash().l(a.a()).q(
                cash -> this.showCash(cash),
                error -> this.showCashError(error)
        ));
    }

    private void showCash(Cash cash) throws Exception {
        // The amount goes through MessageFactory's formatting rather than being shown as the raw
        // number.
        this.binding.cashText.setText(MessageFactory.getInstance().format(cash.getAmount()));
    }

    private void showCashError(Throwable error) throws Exception {
        this.binding.cashText.setText("-");
    }

    /**
     * The close area outside the menu routes here, so tapping it only closes the drawer and opens
     * nothing.
     */
    private void onHeaderClick(View view) { this.closeDrawer(); }

    /**
     * Members get the profile layout with nickname, avatar and login-type icon and text, plus the
     * account inquiry, special membership and logout entries. Guests get the login layout with
     * those three entries hidden. The cash charge entry is hidden in both states.
     */
    private void updateLoginState() {
        if (UserSession.getInstance().isLoggedIn()) {
            try {
                binding.loginLayout.setVisibility(View.GONE);
                binding.profileLayout.setVisibility(View.VISIBLE);

                String nickname = UserSession.getInstance().getValue("NICKNAME");
                binding.nicknameText.setText(nickname);

                String profileUrl = UserSession.getInstance().getValue("IMAGE");
                String bgColor = UserSession.getInstance().getValue("BGCOLOR");
                binding.profileView.setProfile(profileUrl, nickname, bgColor);

                UserSession.getInstance().getValue("MEMBERUNIQUENUMBER");
                String socialType = UserSession.getInstance().getValue("SOCIALTYPE");

                int iconRes;
                int titleRes;
                // SOCIALTYPE is matched without regard to case, so "kakao" selects the Kakao pair.
                // Any other value, including "", falls through to the email icon and title. A null
                // value would throw here and be caught below, leaving the layouts switched but the
                // login-type views unchanged.
                if (socialType.equalsIgnoreCase("FACEBOOK")) {
                    iconRes = R.drawable.new_icon_sns_round_facebook;
                    titleRes = R.string.login_type_facebook;
                } else if (socialType.equalsIgnoreCase("TWITTER")) {
                    iconRes = R.drawable.new_icon_sns_round_twitter;
                    titleRes = R.string.login_type_twitter;
                } else if (socialType.equalsIgnoreCase("KAKAO")) {
                    iconRes = R.drawable.new_icon_sns_round_kakao;
                    titleRes = R.string.login_type_kakao;
                } else if (socialType.equalsIgnoreCase("NAVER")) {
                    iconRes = R.drawable.new_icon_sns_round_naver;
                    titleRes = R.string.login_type_naver;
                } else if (socialType.equalsIgnoreCase("APPLE")) {
                    iconRes = R.drawable.new_icon_sns_round_apple;
                    titleRes = R.string.login_type_apple;
                } else {
                    if(UserSession.getInstance().getValue("EMAIL") != null &&
                            !UserSession.getInstance().getValue("EMAIL").equals("") &&
                            !UserSession.getInstance().getValue("EMAIL").equals("null")) {
                        UserSession.getInstance().getValue("EMAIL");
                    }
                    iconRes = R.drawable.new_icon_sns_round_email;
                    titleRes = R.string.login_type_email;
                }
                binding.loginTypeIcon.setImageResource(iconRes);
                binding.loginTypeText.setText(titleRes);

                binding.accountInquiryMenu.setVisibility(View.VISIBLE);
                binding.specialMembershipMenu.setVisibility(View.VISIBLE);

                //로그아웃
                binding.logoutMenu.setVisibility(View.VISIBLE);
            } catch (Throwable e) {
                // A failure partway through the member branch is only logged: visibility changes
                // already made stay, and entries set after the failing step keep their previous
                // state.
                DebugLog.log("loadData() login error : " + e.getMessage());
            }
        } else {
            // 비 회원
            binding.loginLayout.setVisibility(View.VISIBLE);
            binding.profileLayout.setVisibility(View.GONE);

            binding.accountInquiryMenu.setVisibility(View.GONE);
            binding.specialMembershipMenu.setVisibility(View.GONE);

            //로그아웃
            binding.logoutMenu.setVisibility(View.GONE);
        }

        binding.cashChargeMenu.setVisibility(View.GONE);
    }

    /**
     * Runs once per view creation, after loadProfile and before loadCash.
     */
    private void bindListeners() {
        // 바깥 영역 클릭 시 메뉴를 닫는다.
        binding.closeArea.setOnClickListener(v -> onHeaderClick(v));

        binding.customerCenterMenu.setOnClickListener(this);

        // This sets a provisional member look: login layout hidden, profile shown, and an empty
        // avatar of size 46 from null image, nickname and colour. updateLoginState replaces it in
        // onResume.
        binding.loginLayout.setVisibility(View.GONE);
        binding.inquiryLink.setOnClickListener(this);

        binding.profileLayout.setVisibility(View.VISIBLE);
        binding.profileView.setOnClickListener(this);
        binding.profileView.setProfileSize(46);
        binding.profileView.setProfile(null,null,null);

        binding.recommendMenu.setOnClickListener(this);
        binding.accountInquiryMenu.setOnClickListener(this);
        binding.specialMembershipMenu.setOnClickListener(this);
        binding.membershipMenu.setOnClickListener(this);
        binding.chargeHistoryMenu.setOnClickListener(this);
        binding.latestEpisodeMenu.setOnClickListener(this);
        binding.myPageMenu.setOnClickListener(this);
        binding.settingMenu.setOnClickListener(this);
        binding.noticeMenu.setOnClickListener(this);
        binding.eventMenu.setOnClickListener(this);
        binding.customerCenterMenu.setOnClickListener(this);
        binding.logoutMenu.setOnClickListener(this);
    }

    /**
     * 하위 메뉴 선택 시 처리
     */
    @Override
    public void onClick(View v) {
        // closeDrawer runs before the dispatch for every id, including ids with no case, so any
        // tap on an entry dismisses the drawer.
        this.closeDrawer();
        switch (v.getId()) {
            case R.id.id_hamburger_category_root: { (  (MainActivity)requireActivity() ).showCategories(); }  break;
            case R.id.id_hamburger_latest_episode_root: { // 메뉴 - 최신화
                // The current timestamp is stored as a string under LATEST_EPISODE_TIME and the
                // new-episode notice flag is set to "false". Both writes happen before the
                // latest-episodes screen is opened.
                PreferenceStore.getInstance().putString(PrefKeys.LATEST_EPISODE_TIME, AppUtils.getInstance().getTimestamp() + "");
                PreferenceStore.getInstance().putString("TOP_NOTICE_UPDATE#NEWEPISODE", "false");
                ((MainActivity) requireActivity()).showLatestEpisodes();
            }  break;
            case R.id.id_hamburger_cash_charge: {
                ((MainActivity)requireActivity()).openWebView("https://app.audiocast.example/cash/charge", 1);
            }  break;
            case R.id.id_hamburger_my_page_root: {       // 왼쪽 - 마이 페이지
                ((MainActivity)requireActivity()).showMyPage();
            }  break;
            case R.id.id_hamburger_podbbang_school_novice_root: {
                AppUtils.getInstance().openBrowser("http://www.audiocast.example/app/school.html");
            }  break;
            case R.id.id_hamburger_podbbang_hall_event_root: {
                AppUtils.getInstance().openBrowser("http://www.audiocast.example/app/hall.html");
            }  break;

            case R.id.id_hamburger_notice_root: {   // 왼쪽 - 공지 사항
                ((MainActivity)requireActivity()).openWebView("https://app.audiocast.example/helps/notices", 1);
            }  break;

            case R.id.id_hamburger_event_root: {         // 왼쪽 - 이벤트
                ((MainActivity)requireActivity()).openEventPage("https://app.audiocast.example/event");
            }  break;

            case R.id.id_hamburger_faq_root: {
                ((MainActivity)requireActivity()).openWebView("https://app.audiocast.example/helps/faqs", 1);
                break;
            }
            case R.id.id_hamburger_question_root: {
                ((MainActivity)requireActivity()).openWebView("https://app.audiocast.example/helps/inquiries", 1);
            }  break;

            case R.id.id_hamburger_setting_root: {      // 왼쪽 - 설정
                ((MainActivity)requireActivity()).showSettings();
            }  break;


            // login
            case R.id.id_hamburger_login_profile: {
                ((MainActivity)requireActivity()).showProfile();
            } break;

            // Builds a two-button confirmation; nothing is cleared unless the user confirms.
            case R.id.id_hamburger_logout_root: { // 로그아웃
                TwoButtonAlertDialogFragment dialog = new TwoButtonAlertDialogFragment();
                dialog.setMessage(this.requireContext().getString(R.string.logout_message));
                dialog.setConfirmText(this.getString(R.string.logout));
                dialog.setOnConfirmListener(new TwoButtonAlertDialogFragment.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Order matters: the session is cleared first, then DialogHelper is told,
                        // then MainActivity if it is current, and last the host callback, so every
                        // later step sees the logged-out session.
                        UserSession.getInstance().logout();

                        DialogHelper.LoginRequiredDialogs.onLoggedOut();

                        // MainActivity.onLogout is called only when the application's current
                        // activity is a MainActivity. Otherwise that step is skipped and the
                        // callback still runs.
                        if (PbApplication.getInstance().getCurrentActivity() instanceof MainActivity) {
                            ( (MainActivity)PbApplication.getInstance().getCurrentActivity()).onLogout();
                        }

                        logoutCallback.onLogout();
                    }
                });

                if (requireActivity() == null) break;
                FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();

                if (fragmentManager == null) break;
                dialog.show(fragmentManager, dialog.getTag());
            } break;

            case R.id.id_home_hamburger_login_btn: {     // 로그인 버튼
                ((MainActivity)requireActivity()).showLogin();
            } break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtained in onCreate rather than onCreateView, so one view model instance serves every
        // view this fragment creates.
        this.viewModel = new ViewModelProvider(this).get(DrawerMenuViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = DrawerMenuBinding.inflate(inflater, container, false);
        // The binding follows the view's lifecycle rather than the fragment's, so bound data stops
        // updating once the view is destroyed.
        this.binding.setLifecycleOwner(this.getViewLifecycleOwner());

        // 전체 click 방어
        this.binding.n().setOnClickListener(v -> {
        });

        // Subscribing here, before loadCash at the end of this method, means the requested cash
        // result already has a receiver.
        this.loadProfile();

        this.bindListeners();

        this.viewModel.loadCash();

        return this.binding.n();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up logins and logouts made on other screens each time
        // the drawer comes back.
        this.updateLoginState();
    }

    @Override
    public void onStop() {
        // Reverses the moveContent(100) posted in onStart. The two calls must stay paired
        // with opposite values.
        super.onStop();
        ((MainActivity)requireActivity()).moveContent( -100);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Posting to the root view defers the shift until the view's queued work runs. The
        // opposite shift of -100 is applied in onStop.
        this.binding.n().post(new Runnable() {
            @Override
            public void run() {
                ((MainActivity)requireActivity()).moveContent(100);
            }
        });
    }

    /**
     * The host must call this before a logout can be confirmed; the stored callback is used only
     * by the logout dialog.
     */
    public void setLogoutCallback(LogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
    }
}
