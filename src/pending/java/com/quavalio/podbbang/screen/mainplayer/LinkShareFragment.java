/*
 * Bottom sheet that shares a channel or episode link by copying it or by sending it to Kakao,
 * Facebook or Twitter. cast, episode, linkType and closeBarHidden are package-visible fields that
 * are read when the view is created. onViewCreated then runs setupViews, loadShareLink,
 * setupShareButtons and setupFacebookShare in that order. loadShareLink fills shareUrl,
 * shareImageUrl and shareTitle, which the click handlers read at click time. Each share handler
 * logs an analytics event, calls the optional listener's onComplete and dismisses the sheet.
 * Facebook results come back through onActivityResult into the CallbackManager.
 */
package com.quavalio.podbbang.screen.mainplayer;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.quavalio.podbbang.R;
import com.quavalio.podbbang.components.cast.data.Cast;
import com.quavalio.podbbang.components.episode.data.EpisodeEntity;
import com.quavalio.podbbang.common.click.ClickDebouncer;
import log.AppLog;
import com.quavalio.podbbang.common.util.log.DebugLog;
import com.quavalio.podbbang.manager.analytics.AnalyticsLogger;
import com.quavalio.podbbang.screen.base.FragmentListener;

import f.g.c.a.c_2;

import java.net.URLEncoder;

public class LinkShareFragment extends BottomSheetDialogFragment {
    private View rootView;
    private LinearLayout copyLayout;
    private LinearLayout kakaoLayout;
    private LinearLayout facebookLayout;
    private LinearLayout twitterLayout;

    // "2018050211": channel link, "2018050212": episode link
    String linkType = "2018050211";

    EpisodeEntity episode = null;

    Cast cast = null;
    /**
     * Filled in by loadShareLink; these stay "" if that method throws before assigning them.
     */
    String shareUrl = "";
    String shareImageUrl = "";
    String shareTitle = "";

    // facebook share
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;

    /**
     * Must be set before the view is created, because setupViews reads it only once.
     */
    public boolean closeBarHidden = false;

    private FragmentListener shareListener = null;


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the Facebook CallbackManager so the ShareDialog callback fires.
        // callbackManager is created only in setupFacebookShare, so it is null until onViewCreated
        // has run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = BottomSheetDialogFragment.STYLE_NORMAL;
        // Normal dialog style with the SheetDialog theme.
        setStyle(style, R.style.SheetDialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                BottomSheetBehavior<FrameLayout> behavior = d.getBehavior();
                // Dragging is switched off once the sheet is shown, so it cannot be swiped down;
                // it closes through the close bar or a share action.
                behavior.setDraggable(false);
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_link_share, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // There is no return after dismiss, so the setup calls below still run when both are null.
        if (episode == null && cast == null) {
            this.dismiss();
        }

        setupViews();

        loadShareLink();

        setupShareButtons();

        setupFacebookShare();
    }


    /**
     * For a channel link with cast id 42, the path becomes ch/42. For an episode with channel id
     * 42 and episode id 7, it becomes ch/42?e=7. When the episode has no channel, the fields stay
     * unchanged.
     */
    public void loadShareLink() {
        try {
            if( linkType.equals( "2018050211" ) ) {
                shareUrl = "http://audio.example/ch/" + cast.getId();
                shareImageUrl = cast.getImageUrl();
                shareTitle = cast.getTitle();
            } else if( linkType.equals( "2018050212" ) ) {
                if( episode.getChannel() != null ) {
                    shareUrl = "http://audio.example/ch/" + episode.getChannel().getId() + "?e=" + episode.getId();
                    shareImageUrl = episode.getImageUrl();
                    shareTitle = episode.getTitle();
                }
            }

            String channelUrl = "http://audio.example/ch/" + cast.getId();

            // A cast of type "A" replaces shareUrl with the audiobook channel URL, even for
            // episode links.
            if (!TextUtils.isEmpty(cast.getType()) && cast.getType().equals("A")) {
                shareUrl = "https://app.audio.example/audiobook/channel?id=" + cast.getId();
            }
        } catch (Throwable ex ) {}
    }


    public void setupViews() {
        if( cast == null ) {
            DebugLog.log( "readyForUI() castData is null!!!" );
        } else if( cast != null && cast.getType() == null ) {
            DebugLog.log( "readyForUI() castData.getType() is null!!!" );
        } else {
            DebugLog.log( "readyForUI() castData.getType() = " + cast.getType() );
        }

        LinearLayout rootLayout = rootView.findViewById(R.id.id_link_share_root);

        copyLayout = rootView.findViewById(R.id.id_link_copy_layout);
        kakaoLayout = rootView.findViewById(R.id.id_link_share_kakao_layout);
        facebookLayout = rootView.findViewById(R.id.id_link_share_facebook_layout);
        twitterLayout = rootView.findViewById(R.id.id_link_share_twitter_layout);

        // When the close bar is shown, tapping it dismisses the sheet; when hidden, it gets no
        // listener.
        if( closeBarHidden ) {
            rootView.findViewById(R.id.id_link_share_included_close_bar).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.id_link_share_included_close_bar).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.id_link_share_included_close_bar).setOnClickListener((View view)->{onCloseClick(view);});
        }
    }

    private void onCloseClick(View view) {
        this.dismiss();
    }

    public void setupShareButtons() {

        // Each handler reads shareUrl and the other fields when clicked, so they use the values
        // loadShareLink left.
        copyLayout.setOnClickListener(new ClickDebouncer(500L, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyLink(shareUrl);
            }
        }));

        kakaoLayout.setOnClickListener(new ClickDebouncer(500L, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast description is the default. The episode's description replaces it only
                // for episode links and only when it is non-empty.
                String castDescription = cast.getDescription();
                if (linkType.equals("2018050212") && episode != null && !TextUtils.isEmpty(episode.getDescription())) {
                    castDescription = episode.getDescription();
                }
                logShareEvent(linkType, "KAKAO");
                shareToKakao(shareUrl, castDescription, shareImageUrl, shareTitle);
                if (shareListener != null) shareListener.onComplete();
                dismiss();
            }
        }));

        facebookLayout.setOnClickListener(new ClickDebouncer(500L, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String castDescription = cast.getDescription();
                // A type "A" cast is logged as a channel share whatever linkType is, which matches
                // the audiobook channel URL chosen in loadShareLink.
                if (!TextUtils.isEmpty(cast.getType()) && cast.getType().equals("A")) {
                    logShareEvent("2018050211", "FACEBOOK");
                } else {
                    logShareEvent(linkType, "FACEBOOK");
                    if (linkType.equals("2018050212")
                            && episode != null && !TextUtils.isEmpty(episode.getDescription())) {
                        castDescription = episode.getDescription();
                    }
                }
                shareToFacebook(shareUrl, castDescription, shareImageUrl, shareTitle);
                if (shareListener != null) shareListener.onComplete();
                dismiss();
            }
        }));


        twitterLayout.setOnClickListener(new ClickDebouncer(500L, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(cast.getType()) && cast.getType().equals("A")) {
                    logShareEvent("2018050211", "TWITTER");
                } else {
                    logShareEvent(linkType, "TWITTER");
                }
                shareToTwitter(shareUrl);
                if (shareListener != null) shareListener.onComplete();
                dismiss();
            }
        }));

        // The Kakao option is hidden for type "A" casts. A null type is logged to Crashlytics, and
        // because TextUtils.isEmpty(null) is true, Kakao stays visible in that case.
        if (cast != null) {
            if (cast.getType() == null) FirebaseCrashlytics.getInstance().log("[LinkShareFragment] cast type is null");

            if (!TextUtils.isEmpty(cast.getType()) && cast.getType().equals("A")) {
                kakaoLayout.setVisibility(View.GONE);
            } else {
                kakaoLayout.setVisibility(View.VISIBLE);
            }
        } else {
            FirebaseCrashlytics.getInstance().log("[LinkShareFragment] cast is null");
        }
    }

    private void shareToTwitter(String shareString) {
        try {
            // The shared text is URL-encoded into the tweet intent and opened with ACTION_VIEW.
            // Any failure, such as no app to handle it, is swallowed.
            shareUrl = String.format("http://twitter.com/intent/tweet?text=%s", URLEncoder.encode(shareString, "utf-8"));
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl));
            requireActivity().startActivity(intent);
        } catch (Throwable ex ) {

        }
    }

    public void copyLink(String copyText) {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", copyText);
        // A plain-text clip replaces the current clipboard content before the confirmation toast.
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getContext(), getString(R.string.copy_link), Toast.LENGTH_SHORT).show();
    }

    public void shareToFacebook(String linkUrl, String description, String imageUrl, String title) {
        // Nothing happens when the dialog cannot show link content. Only the link URL goes into
        // the content; the description, image and title parameters are not used here.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent.Builder linkShare = new ShareLinkContent.Builder();
            linkShare.setContentUrl(Uri.parse(linkUrl));
            ShareLinkContent shareContent = linkShare.build();
            shareDialog.show(shareContent);
        }
    }

    public void shareToKakao(String url, String description, String imageUrl, String title) {
        // Channel links take the image size from the cast and episode links from the episode. Both
        // values stay 0 when no branch sets them or the lookup throws.
        boolean requiredPortrait = linkType.equals("2018050211");


        // 이미지 가로, 세로  사이즈
        int imageWidth = 0;
        int imageHeight = 0;
        try {
            if (requiredPortrait) {
                imageWidth = cast.getImageWidth();
                imageHeight = cast.getImageHeight();
            } else if (linkType == "2018050212") {
                if (episode != null) {
                    imageWidth = episode.getImageWidth();
                    imageHeight = episode.getImageHeight();
                }
            }
        } catch (Throwable ex) {

        }

        // 딥링크용 extra data
        String castNo = "castNo=" + cast.getId();
        // With cast id 42 and episode id 7, castNo becomes "castNo=42&episodeNo=7"; without an
        // episode id it stays "castNo=42".
        String episodeNo = "";

        if (episode != null && !TextUtils.isEmpty(episode.getId())) {
            episodeNo = "episodeNo=" + episode.getId();
            castNo = castNo + "&" + episodeNo;
        }

        String mainUrl = url;

        c_2 params;
        f.g.c.a.d_2.a linkBuilder = f.g.c.a.d_2.a();
        linkBuilder.h(mainUrl);
        linkBuilder.g(mainUrl);

        f.g.c.a.b.b_2 contentBuilder = f.g.c.a.b.a(imageUrl,
                description,
                linkBuilder.e());

        contentBuilder.h(title);
        f.g.c.a.b.b_2 builder = contentBuilder;

        c_2.a paramsFeed = c_2.c(builder.g());

        f.g.c.a.e_2.a socialBuilder = f.g.c.a.e_2.a();
        socialBuilder.h(imageWidth);
        socialBuilder.g(imageHeight);

        paramsFeed.c(socialBuilder.f());
        final String showInApp = getString(R.string.show_in_app);
        f.g.c.a.d_2.a appLinkBuilder1 = f.g.c.a.d_2.a();
        appLinkBuilder1.h(mainUrl);
        appLinkBuilder1.g(mainUrl);
        // Only this first link receives the castNo string; the second link below carries just the
        // URL.
        appLinkBuilder1.f(castNo);
        f.g.c.a.d_2 link1 = appLinkBuilder1.e();
        // Entries are added to paramsFeed in order: first the show_in_app label with the castNo
        // link, then the show_in_web label with the URL-only link.
        paramsFeed.a(new f.g.c.a.a(showInApp, link1));


        final String showInWeb = getString(R.string.show_in_web);
        f.g.c.a.d_2.a appLinkBuilder2 = f.g.c.a.d_2.a();
        appLinkBuilder2.h(mainUrl);
        appLinkBuilder2.g(mainUrl);
        f.g.c.a.d_2 link2 = appLinkBuilder2.e();
        paramsFeed.a(new f.g.c.a.a(showInWeb, link2));

        params = paramsFeed.b();
        // Both callback methods dismiss the sheet, and the error one first logs the error result's
        // text.
        f.g.b.c.b.b().h(getActivity(), params, new f.g.d.j.a<f.g.b.c.a>() {
            @Override
            public void e(f.g.d.c_2 errorResult) {
                com.kakao.util.e.f.a.e(errorResult.toString());
                dismiss();
            }

            @Override
            public void g(f.g.b.c.a result) {
                dismiss();
            }
        });
    }

    /**
     * The ShareDialog is tied to this fragment, so its result arrives through onActivityResult.
     * Success, cancel and error each log and then dismiss.
     */
    public void setupFacebookShare() {
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(LinkShareFragment.this);
        shareDialog.registerCallback(callbackManager,  new FacebookCallback<com.facebook.share.a>() {
            @Override
            public void onSuccess(com.facebook.share.a result) {
                AppLog.log( "TAGTAG  facebook link share success : " + result);
                dismiss();
            }
            @Override
            public void onCancel() {
                AppLog.log("TAGTAG  facebook link share onCancel  " );
                dismiss();
            }

            @Override
            public void onError(FacebookException error) {
                AppLog.log("TAGTAG  facebook link share onError   :  " + error);
                dismiss();
            }
        });
    }

    /**
     * A channel share is sent only when the cast id is non-empty. An episode share needs both the
     * cast id and the episode id to be non-empty. Any other type sends nothing.
     */
    private void logShareEvent(String type, String snsName) {
        if (type.equals("2018050211")) {
            if (!TextUtils.isEmpty(cast.getId())) {
                AnalyticsLogger.getInstance().sendShareLog("CHANNEL", snsName, cast.getId(), null);
            }
        } else if (type.equals("2018050212")) {
            if (!TextUtils.isEmpty(cast.getId())) {
                if (episode != null && !TextUtils.isEmpty(episode.getId())) {
                    AnalyticsLogger.getInstance().sendShareLog("EPISODE", snsName, cast.getId(), episode.getId());
                }
            }
        }
    }
}
