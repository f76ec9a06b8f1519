/*
 * Shows the replies under one target reply in a swipe-refreshable list and routes the reply
 * actions raised from its rows, the option sheet and the write dialog. Callers pass the target,
 * cast, episode and source name through setters before onCreateView, which builds the views and
 * calls requestReplyList. That method first fetches cast info for castNo into castInfo, then asks
 * ReplyRepository for the target's replies through refreshHandler, which refills the shared
 * replies list. onCallback turns row actions into repository calls, or into messages handed
 * straight to replyHandler, which checks login and real-name state, prepares the write dialog
 * behind a blind-status check and reloads after results. The inner adapter derives per-row
 * authority and type codes from each reply and the session's member number.
 */
package com.quavalio.podbbang.screen.reply;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quavalio.podbbang.MainActivity;
import com.quavalio.podbbang.PbApplication;
import com.quavalio.podbbang.R;
import com.quavalio.podbbang.ReplyActionListener;
import com.quavalio.podbbang.util.common.AppUtils;
import log.AppLog;
import com.quavalio.podbbang.common.util.log.DebugLog;
import com.quavalio.podbbang.module.ui.image.BigImageShowPanel;
import com.quavalio.podbbang.module.ui.list.ListAdapterBase;
import com.quavalio.podbbang.screen.JenFragment;
import com.quavalio.podbbang.screen.dialog.BlindUserDialogFragment;
import com.quavalio.podbbang.screen.dialog.DialogHelper;
import com.quavalio.podbbang.screen.dialog.SimpleConfirmAlertDialogFragment;
import com.quavalio.podbbang.components.cast.CastManager;
import com.quavalio.podbbang.components.cast.model.CastItem;
import com.quavalio.podbbang.data.user.LocalStore;
import com.quavalio.podbbang.data.user.UserSession;
import com.quavalio.podbbang.data.reply.ReplyRepository;
import com.quavalio.podbbang.data.reply.model.BlindStatus;
import com.quavalio.podbbang.data.reply.model.ReplyItem;
import com.quavalio.podbbang.screen.reply.model.ReplyTypeData;
import com.quavalio.podbbang.screen.reply.holder.ReplyItemViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as the ReplyActionListener for its own row holders, option sheet and write dialog, so their
 * actions all arrive in onCallback, and as the refresh listener, so a pull-down reloads the list.
 */
public class ReplyTargetDetailFragment extends JenFragment implements ReplyActionListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Inflated only on the first onCreateView and reused afterwards.
     */
    private View rootView2 = null;
    /**
     * Receives every callback code that onCallback does not handle itself.
     */
    private ReplyActionListener listener = null;
    private ImageView closeButton = null;

    private SwipeRefreshLayout refreshLayout = null;

    private RecyclerView recyclerView = null;
    private LinearLayoutManager layoutManager = null;
    private ReplyListAdapter adapter = null;

    /**
     * Shared by both handlers and the adapter; it is created in initViews, so requestReplyList and
     * refreshHandler depend on initViews having run.
     */
    private ArrayList<ReplyItem> replies = null;

    /**
     * Number of the reply whose sub-replies are listed; passed to requestTargetReplies.
     */
    private String targetNo = null;
    /**
     * Used for the cast-info fetch, blind-status checks, reports, write dialogs and episode
     * detail.
     */
    private String castNo = null;
    /**
     * Also decides the episodeFlag and categoryType given to each row.
     */
    private String episodeNo = null;
    /**
     * Starts empty rather than null; passed to row holders and to episode detail.
     */
    private String sourceName = "";

    /**
     * Filled by requestReplyList and read by both authority checks; it keeps its earlier value, or
     * null, when a fetch returns nothing usable.
     */
    private CastItem castInfo = null;

    /**
     * Prepared in the login branch of replyHandler before a blind-status request, and shown only
     * when that status comes back absent or NONE.
     */
    WriteReplyFragment writeFragment = null;


    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the fragment; it receives the reply-list result.
     */
    @SuppressLint("HandlerLeak")
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {

                AppLog.log("debug ;;;;;;;;;;;;;;; msg.what : " + msg.what);

                // The spinner is stopped for any message, whatever its code.
                refreshLayout.setRefreshing(false);

                // reply list loaded
                if (msg.what == 2018091912) {
                    refreshLayout.setRefreshing(false);

                    // A null result leaves the current rows untouched.
                    if (msg.obj != null) {
                        if (replies != null) {
                            replies = new ArrayList<ReplyItem>();
                        }
                        // Contents are replaced in place so the adapter keeps reading the same
                        // list object; the payload is cast unchecked to a list of ReplyItem.
                        replies.clear();
                        replies.addAll((ArrayList<ReplyItem>) msg.obj);
                        adapter.j();
                    }
                }
            }
        }
    };
    /**
     * Bound to the main looper, it takes repository results and also the messages onCallback
     * builds, which are passed to handleMessage directly and so run synchronously on the caller's
     * thread; any exception is swallowed by the catch.
     */
    @SuppressLint("HandlerLeak")
    Handler replyHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                DebugLog.INSTANCE.log("handleMessage() msg " + msg.what);
                // blind status of the current user
                if (msg.what == 2018011617) {
                    BlindStatus status = null;
                    if (msg.obj instanceof BlindStatus) {
                        status = (BlindStatus) msg.obj;
                    }
                    // A missing status or NONE falls to the else branch and shows the prepared
                    // write dialog; ADMIN shows the blind dialog with type 0, PODBBANG with type
                    // 1, BLOCK a confirm dialog with the server message, and any other value shows
                    // nothing.
                    if (status != null && !status.getBlindType().equals("NONE")) {
                        if (status.getBlindType().equals("ADMIN")) {
                            BlindUserDialogFragment dialog = new BlindUserDialogFragment();
                            dialog.setBlindType(0);
                            ((MainActivity) requireActivity()).showDialog(dialog);
                        } else if (status.getBlindType().equals("PODBBANG")) {
                            BlindUserDialogFragment dialog = new BlindUserDialogFragment();
                            dialog.setBlindType(1);
                            ((MainActivity) requireActivity()).showDialog(dialog);
                        } else if (status.getBlindType().equals("BLOCK")) {
                            SimpleConfirmAlertDialogFragment dialog = new SimpleConfirmAlertDialogFragment();
                            dialog.setMessage(status.getMessage());
                            ((MainActivity) requireActivity()).showDialog(dialog);
                        }
                    } else {
                        // writeFragment is set only by the login branch below, so a blind status
                        // arriving without it opens nothing.
                        if (writeFragment != null) {
                            writeFragment.show(requireActivity().getSupportFragmentManager(), writeFragment.getTag());
                        }

                    }
                } else if (msg.what == 2018052916) {
                    // arg1 of 0 reloads the list; any other value shows a toast with the payload
                    // text, or the fixed fallback text when the payload is null.
                    if (msg.arg1 == 0) {
                        requestReplyList();
                    } else {
                        String text = "실패";
                        if (msg.obj != null) {
                            text = msg.obj.toString();
                        }
                        Toast.makeText(PbApplication.getInstance().getApplicationContext(),
                                text,
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (msg.what == 2018052915) {
                    // arg1 of 0 or 1 reloads and shows the blind-success dialog; any other arg1 is
                    // ignored without feedback.
                    if (msg.arg1 == 0 || msg.arg1 == 1) {
                        requestReplyList();

                        showActionSuccessDialog(2018052915);
                    }
                } else if (msg.what == 2018052914) {
                    // Same as the branch above, but the dialog value picks the delete-success
                    // text.
                    if (msg.arg1 == 0 || msg.arg1 == 1) {
                        requestReplyList();

                        showActionSuccessDialog(2018052914);
                    }
                } else if (msg.what == 2018102214) {
                    // login validation callback
                    DebugLog.INSTANCE.log("LOGIN_VALIDATION_CALLBACK");

                    refreshLayout.setRefreshing(false);

                    // A logged-out user only gets the login-required dialog; when logged in, the
                    // payload is either an Object[] of {type, data} built by onCallback or a plain
                    // boxed int.
                    if (msg.obj != null) {
                        if (UserSession.getInstance().isLoggedIn()) {
                            if (msg.obj instanceof Object[]) {
                                Object[] objs = (Object[]) msg.obj;
                                int type = (int) objs[0];
                                DebugLog.INSTANCE.log("LOGIN_VALIDATION_CALLBACK" + " type :" + type);
                                if (type == WriteReplyFragment.TYPE_RE_COMMENT) {
                                    // Writing and editing need the session's ISREALNAME flag to be
                                    // exactly the string true; anything else, including null,
                                    // shows the real-name dialog.
                                    String realNameFlag = UserSession.getInstance().getString("ISREALNAME");
                                    if (realNameFlag != null && realNameFlag.equals("true")) {
                                        // For re-comments the data is a String[] of {target reply
                                        // number, episode number}; for example {"501", "77"}
                                        // answers reply 501 under episode 77.
                                        String[] replyTempData = (String[]) objs[1];
                                        String target = replyTempData[0];
                                        String episode = replyTempData[1];
                                        if (!TextUtils.isEmpty(target)) {
                                            // The reply is looked up in the repository, then its
                                            // top reply through its parentNo.
                                            ReplyItem parentReply = ReplyRepository.getInstance().findReply(target);
                                            ReplyItem topReply = ReplyRepository.getInstance().findReply(parentReply.getParentNo());

                                            // The dialog is fully configured before the
                                            // blind-status request because the answer shows
                                            // writeFragment as it stands at that moment.
                                            writeFragment = new WriteReplyFragment();
                                            writeFragment.setReplyTarget(WriteReplyFragment.TYPE_RE_COMMENT, parentReply, topReply);
                                            // Re-comments use the episode number from the payload,
                                            // not the episodeNo field.
                                            writeFragment.setEpisodeAndCast(episode, castNo);
                                            writeFragment.setListener(ReplyTargetDetailFragment.this);

                                            ReplyRepository.getInstance().requestBlindStatus(castNo, replyHandler);
                                        }
                                    } else {
                                        DialogHelper.LoginRequiredDialogs.showRealNameRequired(requireContext(), requireActivity());

                                    }

                                } else if (type == ReplyMainFragment.REPLY_OPTION_REPORT) {

                                    String replyTempData = (String) objs[1];
                                    String target = replyTempData;

                                    // Reporting needs both castNo and the reply number; both go
                                    // into the query of the report page opened in a web view.
                                    if (!TextUtils.isEmpty(castNo) && !TextUtils.isEmpty(target)) {

                                        ((MainActivity) requireActivity()).openWebView("http://app-api6.example/appreport/comment?uid="
                                                        + castNo + "&comment_uid=" + target + "&kind=podcast",
                                                1, true, null);
                                    }

                                } else if (type == ReplyMainFragment.REPLY_OPTION_BLIND) {

                                    String replyTempData = (String) objs[1];
                                    String target = replyTempData;

                                    if (!TextUtils.isEmpty(target)) {
                                        // The result comes back to replyHandler.
                                        ReplyRepository.getInstance().blindReply(target, replyHandler);
                                    }

                                } else if (type == ReplyMainFragment.REPLY_OPTION_UPDATE) {

                                    String realNameFlag = UserSession.getInstance().getString("ISREALNAME");
                                    if (realNameFlag != null && realNameFlag.equals("true")) {
                                        String replyTempData = (String) objs[1];
                                        String target = replyTempData;
                                        if (!TextUtils.isEmpty(target)) {
                                            // Editing looks up the edited reply and its top reply
                                            // the same way as a re-comment, but uses the episodeNo
                                            // field.
                                            ReplyItem parentReply = ReplyRepository.getInstance().findReply(target);
                                            ReplyItem topReply = ReplyRepository.getInstance().findReply(parentReply.getParentNo());

                                            writeFragment = new WriteReplyFragment();
                                            writeFragment.setEpisodeAndCast(episodeNo, castNo);
                                            writeFragment.setReplyTarget(WriteReplyFragment.TYPE_UPDATE, parentReply, topReply);
                                            writeFragment.setListener(ReplyTargetDetailFragment.this);

                                            ReplyRepository.getInstance().requestBlindStatus(castNo, replyHandler);
                                        }
                                    } else {
                                        DialogHelper.LoginRequiredDialogs.showRealNameRequired(requireContext(), requireActivity());
                                    }

                                } else if (type == ReplyMainFragment.REPLY_OPTION_DELETE) {

                                    String replyTempData = (String) objs[1];
                                    String target = replyTempData;
                                    if (!TextUtils.isEmpty(target)) {
                                        // The result comes back to replyHandler.
                                        ReplyRepository.getInstance().deleteReply(target, replyHandler);
                                    }

                                }
                            } else {
                                // A plain int payload carries only a type; of those, only
                                // REPLY_WRITE_CLICK is acted on.
                                int type = (int) msg.obj;

                                if (type == ReplyMainFragment.REPLY_WRITE_CLICK) {

                                    String realNameFlag = UserSession.getInstance().getString("ISREALNAME");
                                    if (realNameFlag != null && realNameFlag.equals("true")) {

                                        writeFragment = new WriteReplyFragment();
                                        // A top-level comment needs no reply target, only the
                                        // write type, episode and cast.
                                        writeFragment.setWriteType(WriteReplyFragment.TYPE_COMMENT);
                                        writeFragment.setEpisodeAndCast(episodeNo, castNo);
                                        writeFragment.setListener(ReplyTargetDetailFragment.this);

                                        ReplyRepository.getInstance().requestBlindStatus(castNo, replyHandler);
                                    } else {

                                        DialogHelper.LoginRequiredDialogs.showRealNameRequired(requireContext(), requireActivity());
                                    }
                                }
                            }
                        } else {
                            DialogHelper.LoginRequiredDialogs.showLoginRequired(requireActivity());
                        }
                    }

                }
            } catch (Throwable ex) {
            }
        }
    };

    /**
     * Show action result success dialog.
     *
     * @param action the action
     */
    private void showActionSuccessDialog(final int action) {
        // 2018052915 selects the blind-success text and any other value the delete-success text;
        // the confirm button runs a transaction on the activity's fragment manager for this
        // fragment, then dismisses the dialog, and any exception is swallowed.
        try {
            String msg = "";
            if (action == 2018052915) {
                msg = PbApplication.getInstance().getString(R.string.reply_alert_blind_success);
            } else {
                msg = PbApplication.getInstance().getString(R.string.reply_alert_delete_success);
            }

            final SimpleConfirmAlertDialogFragment dialog = new SimpleConfirmAlertDialogFragment();
            dialog.setMessage(msg);
            dialog.setConfirmText(PbApplication.getInstance().getString(R.string.confirm));
            dialog.setOnConfirmListener(new SimpleConfirmAlertDialogFragment.OnConfirmListener() {
                @Override
                public void onConfirm() {

                    // Calls j, p and i on the activity's manager and the transaction with this
                    // fragment, then F0 on the manager, before the dialog is dismissed.
                    FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                    FragmentTransaction t = fragmentManager.j();
                    t.p(ReplyTargetDetailFragment.this);
                    t.i();
                    fragmentManager.F0();

                    dialog.dismiss();
                }
            });
            ((MainActivity) requireActivity()).showDialog(dialog);
        } catch (Throwable ex) {
        }
    }

    /**
     * Starts the spinner and empties the rows at once, then chains two requests: cast info for the
     * single castNo, then the target's replies; needs initViews to have run.
     */
    private void requestReplyList() {
        refreshLayout.setRefreshing(true);
        replies.clear();
        adapter.j();

        ArrayList<String> nos = new ArrayList<String>();
        nos.add(castNo);
        CastManager.getInstance().requestCastInfo(nos, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The replies are requested whatever the cast-info message code is, because that
                // call sits outside this check.
                if (msg.what == CastManager.MSG_CAST_INFO) {
                    if (msg.obj instanceof ArrayList) {
                        try {
                            // Takes the first item; an empty list throws, the throw is swallowed
                            // and castInfo keeps its previous value.
                            castInfo = ((ArrayList<CastItem>) msg.obj).get(0);
                        } catch (Exception ex) {
                        }
                    }
                }

                // The reply list comes back to refreshHandler, which refills replies.
                ReplyRepository.getInstance().requestTargetReplies(targetNo, refreshHandler);
            }
        }, null);
    }

    private void initViews() {
        // A fresh list on every onCreateView, so a re-created view starts with no rows.
        replies = new ArrayList<ReplyItem>();

        closeButton = (ImageView) rootView2.findViewById(R.id.imgClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks c0 on the parent fragment manager first and falls back to the activity's
                // manager; when neither is above zero, the click does nothing.
                if (getParentFragmentManager().c0() > 0) {
                    getParentFragmentManager().F0();
                } else if (requireActivity().getSupportFragmentManager().c0() > 0) {
                    requireActivity().getSupportFragmentManager().F0();
                }

            }
        });

        refreshLayout = (SwipeRefreshLayout) rootView2.findViewById(R.id.refreshTargetReplyList);
        refreshLayout.setOnRefreshListener(this);
        // Sets the spinner's start and end offsets to zero.
        refreshLayout.setProgressViewOffset(false, 0, 0);

        recyclerView = (RecyclerView) rootView2.findViewById(R.id.recyclerTargetReplyList);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ReplyListAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Set before the fragment is shown, since onCreateView fetches right away.
     */
    public void setTargetNo(String targetNo) {
        this.targetNo = targetNo;
    }

    public void setEpisodeNo(String episodeNo) {
        this.episodeNo = episodeNo;
    }

    @Override
    public void onRefresh() {
        // A pull-down runs the same full reload as the first load, cast info included.
        requestReplyList();
    }

    public void setListener(ReplyActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCallback(Object obj, Object cbObj) {
        try {

            if ((int) obj == WriteReplyFragment.TYPE_RE_COMMENT) {
                DebugLog.INSTANCE.log("REPLY_TYPE_RE_COMMENT");

                Message message = Message.obtain();
                message.what = 2018102214;
                String[] replyTempData = (String[]) cbObj;
                Object[] objs = {WriteReplyFragment.TYPE_RE_COMMENT, replyTempData};
                message.obj = objs;
                replyHandler.handleMessage(message);
            } else if ((int) obj == WriteReplyFragment.TYPE_RE_COMMENT_UNAVAILABLE) {

                String text = "";
                // A null payload gives the generic cannot-write text, a Boolean the deleted-reply
                // text and any other payload the blinded-reply text.
                if (cbObj == null) {
                    text = getString(R.string.cannot_write_recomment);
                } else if (cbObj instanceof Boolean) {
                    text = getString(R.string.this_is_deleted_reply);
                } else {
                    text = getString(R.string.this_reply_blinded);
                }
                AppUtils.getInstance().showMessage(getActivity(), 2, text, R.color.text_color_main_blue);
            } else if ((int) obj == ReplyMainFragment.REPLY_LIKE) {
                // Like and unlike take the reply number from the map's commentNo key; results
                // return to replyHandler.
                String noData = (String) ((HashMap<String, String>) cbObj).get("commentNo");
                ReplyRepository.getInstance().likeReply(noData, replyHandler);
            } else if ((int) obj == ReplyMainFragment.REPLY_LIKE_CANCEL) {
                String noData = (String) ((HashMap<String, String>) cbObj).get("commentNo");
                ReplyRepository.getInstance().cancelLikeReply(noData, replyHandler);
            } else if ((int) obj == 2018032013) {
                // Both of these codes reload the list.
                requestReplyList();
            } else if ((int) obj == 2018060411) {
                requestReplyList();
            } else if ((int) obj == ReplyMainFragment.REPLY_EPISODE_CLICK) {

                // The payload is the episode number as a String; the episode detail opens with
                // castNo and sourceName.
                HashMap<String, String> replyTempData = new HashMap<String, String>();
                replyTempData.put("castNo", castNo);
                replyTempData.put("episodeNo", (String) cbObj);

                ((MainActivity) requireActivity()).openEpisodeDetail(castNo, (String) cbObj, sourceName);

            } else if ((int) obj == ReplyMainFragment.REPLY_OPTION_REPORT) {

                String target = (String) cbObj;
                Message message = Message.obtain();
                message.what = 2018102214;
                Object[] objs = {ReplyMainFragment.REPLY_OPTION_REPORT, target};
                message.obj = objs;
                replyHandler.handleMessage(message);

            } else if ((int) obj == ReplyMainFragment.REPLY_OPTION_BLIND) {

                String target = (String) cbObj;
                Message message = Message.obtain();
                message.what = 2018102214;
                Object[] objs = {ReplyMainFragment.REPLY_OPTION_BLIND, target};
                message.obj = objs;
                replyHandler.handleMessage(message);

            } else if ((int) obj == ReplyMainFragment.REPLY_OPTION_UPDATE) {

                DebugLog.INSTANCE.log("REPLY_OPTION_UPDATE");

                String target = (String) cbObj;
                Message message = Message.obtain();
                message.what = 2018102214;
                Object[] objs = {ReplyMainFragment.REPLY_OPTION_UPDATE, target};
                message.obj = objs;
                replyHandler.handleMessage(message);


            } else if ((int) obj == ReplyMainFragment.REPLY_OPTION_DELETE) {

                DebugLog.INSTANCE.log("REPLY_OPTION_DELETE");

                String target = (String) cbObj;
                Message message = Message.obtain();
                message.what = 2018102214;
                Object[] objs = {ReplyMainFragment.REPLY_OPTION_DELETE, target};
                message.obj = objs;
                replyHandler.handleMessage(message);

            } else if ((int) obj == ReplyMainFragment.REPLY_OPTION_CLICK) {

                // The map must carry replyCategory, curUserType and curReplyType as ints, plus the
                // reply and its ReplyTypeData; a missing int key throws and is swallowed, and the
                // sheet reports its choices back through onCallback.
                HashMap<String, Object> data = (HashMap<String, Object>) cbObj;
                if (data != null) {
                    ReplyOptionFragment p = new ReplyOptionFragment();
                    p.setListener(this);
                    p.setReplyCategory((int) data.get("replyCategory"));
                    p.setCurUserType((int) data.get("curUserType"));
                    p.setCurReplyType((int) data.get("curReplyType"));
                    p.setReply((ReplyItem) data.get("replyment"), (ReplyTypeData) data.get("replyTypeData"));
                    p.show(requireActivity().getSupportFragmentManager(), p.getTag());
                }

            } else if ((int) obj == ReplyMainFragment.REPLY_IMAGE_CLICK) {
                BigImageShowPanel imageShowPanel = new BigImageShowPanel();
                // The payload's toString is used as the image URL.
                imageShowPanel.setImageUrl(cbObj.toString());
                imageShowPanel.show(requireActivity().getSupportFragmentManager(), imageShowPanel.getTag());
            } else {
                // Every code not handled above goes to the outer listener.
                listener.onCallback(obj, cbObj);
            }
        } catch (Throwable ex) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once, but initViews and requestReplyList run on every call, so each
        // view creation rebuilds the list and refetches.
        if (rootView2 == null) {
            rootView2 = inflater.inflate(R.layout.fragment_reply_target_detail, container, false);
        }

        initViews();
        requestReplyList();
        return rootView2;
    }

    public void setCastNo(String castNo) {
        this.castNo = castNo;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    /**
     * Reads the fragment's replies, episodeNo, castInfo and sourceName directly, so rows reflect
     * the fields at bind time; while replies is null, the count is zero.
     */
    class ReplyListAdapter extends ListAdapterBase {

        /**
         * Is store list flag.
         *
         * @param targetFlag the target flag
         * @return the boolean
         */
        private boolean isInStoredList(String targetFlag) {
            // Parses the stored member flags as a JSON array and compares each element with
            // equals, so only string elements can match; for ["A1","B2"] and "B2" it returns true,
            // and a parse failure gives false.
            boolean isStored = false;

            String jsonData = LocalStore.getInstance().getStoredMemberFlags();

            try {
                JSONArray jsArray = new JSONArray(jsonData);

                if (jsArray.length() > 0) {
                    for (int i = 0; i < jsArray.length(); i++) {

                        if (jsArray.get(i).equals(targetFlag)) {
                            isStored = true;
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return isStored;
        }

        private int getReplyAuthority(String myFlag) {
            // Returns 0 when the reply's author is the session member; otherwise, if the session
            // member performs in castInfo, 2 when also a caster and 3 when not; otherwise 1 when
            // the session member is in the stored list, else 3.
            int topRecommentAuthority = 3;
            String myMemberFlag = UserSession.getInstance().getString("MEMBERUNIQUENUMBER");

            if (myFlag.equals(myMemberFlag)) {
                topRecommentAuthority = 0;
            } else if (CastManager.getInstance().isPerformer(myMemberFlag, castInfo)) {
                if (CastManager.getInstance().isCaster(myMemberFlag, castInfo)) {
                    topRecommentAuthority = 2;
                }
            } else {
                if (isInStoredList(myMemberFlag)) {
                    topRecommentAuthority = 1;
                }
            }

            return topRecommentAuthority;
        }

        /**
         * For the session member's own reply it checks the session member: 2 for a performer, 1 if
         * stored, else 0; for others it checks the reply's author instead: 2 for a performer, 1 if
         * stored, else 3.
         */
        private int getBlindAuthority(String myFlag) {
            String myMemberFlag = UserSession.getInstance().getString("MEMBERUNIQUENUMBER");
            if (myFlag.equals(myMemberFlag)) {
                if (CastManager.getInstance().isPerformer(myMemberFlag, castInfo)) {
                    return 2;
                } else if (isInStoredList(myMemberFlag)) {
                    return 1;
                }
                return 0;
            } else {
                if (CastManager.getInstance().isPerformer(myFlag, castInfo)) {
                    return 2;
                } else if (isInStoredList(myFlag)) {
                    return 1;
                }
                return 3;
            }
        }

        @Override
        public int getItemCount() {
            if (replies != null) {
                return replies.size();
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                if (holder instanceof ReplyItemViewHolder) {

                    ((ReplyItemViewHolder) holder).setListener(ReplyTargetDetailFragment.this);

                    ReplyItem reply = replies.get(position);
                    if (reply != null) {

                        // These defaults hold for a reply with an unknown comment type or status.
                        int episodeFlag = 0;
                        int categoryType = -1;
                        int replyType = 2018090611;
                        int deleteBlindType = 0;

                        // episodeFlag is 1 whenever episodeNo is non-empty, and categoryType
                        // becomes 100 only when it is also not "0"; "0" gives 1 and -1, while null
                        // gives 0 and -1.
                        if (!TextUtils.isEmpty(episodeNo)) {
                            episodeFlag = 1;
                            if (!episodeNo.equals("0")) {
                                categoryType = 100;
                            }
                        }

                        // Maps the server comment type to a row code; any other type keeps the
                        // COMMENT code.
                        if (reply.getCommentType().equals("COMMENT")) {
                            replyType = 2018090611;
                        } else if (reply.getCommentType().equals("CASH_SUPPORT")) {
                            replyType = 2018090614;
                        } else if (reply.getCommentType().equals("SUPPORT")) {
                            replyType = 2018090612;
                        } else if (reply.getCommentType().equals("CHANNEL_SUPPORT")) {
                            replyType = 2018090613;
                        } else if (reply.getCommentType().equals("AUTO_SUPPORT")) {
                            replyType = 2019021417;
                        } else if (reply.getCommentType().equals("AUTO_SUPPORTER")) {
                            replyType = 2019021418;
                        } else if (reply.getCommentType().equals("CASH_AUTO_SUPPORT")) {
                            replyType = 2019022717;
                        }

                        // Maps deleted and blinded statuses to 2 to 5; any other status stays 0.
                        if (reply.getStatus().equals("DELETE")) {
                            deleteBlindType = 2;
                        } else if (reply.getStatus().equals("PODBBANG_DELETE")) {
                            deleteBlindType = 3;
                        } else if (reply.getStatus().equals("ADMIN_BLIND")) {
                            deleteBlindType = 4;
                        } else if (reply.getStatus().equals("PODBBANG_BLIND")) {
                            deleteBlindType = 5;
                        }

                        // Collects the level, both authorities and the derived codes the holder
                        // needs to lay out the row.
                        ReplyTypeData replyTypeData = new ReplyTypeData();
                        replyTypeData.setLevel(reply.getLevel());
                        replyTypeData.setReplyAuthority(getReplyAuthority(reply.getMemberUniqueNumber()));
                        replyTypeData.setBlindAuthority(getBlindAuthority(reply.getMemberUniqueNumber()));
                        replyTypeData.setEpisodeFlag(episodeFlag);
                        replyTypeData.setCategoryType(categoryType);
                        replyTypeData.setDeleteBlindType(deleteBlindType);
                        replyTypeData.setReplyType(replyType);

                        ((ReplyItemViewHolder) holder).bind(2019112211, replyTypeData, reply, sourceName);

                    } else {
                        AppLog.log("TRACE -- ReplyMainFragment -- bindHolder --  reply null ");
                    }

                }
            } catch (Throwable ex) {
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same layout and holder, whatever the view type.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.holder_reply_item_replyment, parent, false);
            return new ReplyItemViewHolder(itemView);
        }
    }
}
