/*
 * Shows a threaded reply list for a whole cast or for one episode, and routes the user's reply
 * actions. setCastInfo picks the mode before the view exists. onCreateView builds the views once
 * and asks for the reply count. onResume loads the cast, and that callback then requests the
 * summary, the first page and the image strip. Results come back through handleMessage, keyed on
 * msg.what. Reply pages are merged into replyList, a list of String[] pairs holding the reply
 * number and the parent number or "ROOT". itemTypes holds one row type per adapter position, and
 * ReplyListAdapter reads both lists to bind rows. Taps from the row holders arrive in onAction.
 * Most of them become a login-check message with what 2018102214, and handleMessage acts on it
 * once the login state allows. LOCK keeps the merge and the scroll-triggered paging from running
 * over each other.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quavalio.podbbang.MainActivity;
import com.quavalio.podbbang.PbApplication;
import com.quavalio.podbbang.R;
import com.quavalio.podbbang.ReplyActionListener;
import com.quavalio.podbbang.components.cast.CastManager;
import com.quavalio.podbbang.components.cast.model.CastItem;
import com.quavalio.podbbang.components.episode.EpisodeManager;
import com.quavalio.podbbang.components.episode.data.EpisodeItem;
import com.quavalio.podbbang.data.account.LocalStore;
import com.quavalio.podbbang.data.account.UserSession;
import com.quavalio.podbbang.data.reply.ReplyRepository;
import com.quavalio.podbbang.data.reply.model.BlindStatus;
import com.quavalio.podbbang.data.reply.model.ReplyItem;
import com.quavalio.podbbang.module.ui.image.BigImageShowPanel;
import com.quavalio.podbbang.module.ui.list.BaseViewHolder;
import com.quavalio.podbbang.module.ui.list.ListAdapterBase;
import com.quavalio.podbbang.screen.base.BaseFragment;
import com.quavalio.podbbang.screen.dialog.BlindUserDialogFragment;
import com.quavalio.podbbang.screen.dialog.DialogHelper;
import com.quavalio.podbbang.screen.dialog.SimpleConfirmAlertDialogFragment;
import com.quavalio.podbbang.screen.mainplayer.MainPlayerEpisodeListFragment;
import com.quavalio.podbbang.screen.reply.holder.EmptyReplyViewHolder;
import com.quavalio.podbbang.screen.reply.holder.GoToPastCommentsViewHolder;
import com.quavalio.podbbang.screen.reply.holder.NoReplyViewHolder;
import com.quavalio.podbbang.screen.reply.holder.ReplyImageViewHolder;
import com.quavalio.podbbang.screen.reply.holder.ReplyItemViewHolder;
import com.quavalio.podbbang.screen.reply.model.ReplyImage;
import com.quavalio.podbbang.screen.reply.model.ReplyImageList;
import com.quavalio.podbbang.screen.reply.model.ReplyTypeData;
import com.quavalio.podbbang.common.click.ClickDebouncer;
import com.quavalio.podbbang.util.common.AppUtils;
import com.quavalio.podbbang.util.common.format.MessageFactory;
import log.AppLog;
import com.quavalio.podbbang.common.util.log.DebugLog;
import com.quavalio.podbbang.util.handler.ReplyPresenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as the list screen, the ReplyActionListener passed to every row holder and option sheet,
 * the LoginView the presenter is built with, and the swipe-refresh listener. All four roles share
 * the same fields, so a result handled in one role changes what the others show.
 */
public class ReplyMainFragment extends BaseFragment
        implements ReplyActionListener, ReplyPresenter.LoginView, SwipeRefreshLayout.OnRefreshListener {
    /**
     * onAction compares its action argument with these codes, and handleMessage compares the first
     * element of a login-check payload with them. ACTION_BLOCK and ACTION_UNBLOCK use small
     * values, kept apart from the larger codes.
     */
    public static int ACTION_OPEN_TOTAL_REPLY = 2019120218;   // 전체 댓글페이지 연결
    public static int ACTION_SHOW_REPLY_OPTION = 2018053113;  // show reply option
    public static int ACTION_REPORT = 2018053109;             // do report
    public static int ACTION_DELETE = 2018053110;             // 삭제
    public static int ACTION_WRITE_REPLY = 2018053111;        // do reply (댓글의 답글 달기)
    public static int ACTION_BLIND = 2018053112;              // do blind reply
    public static int ACTION_WRITE_COMMENT = 2018102317;      // do write reply

    public static int ACTION_BLOCK = 4001;         // do blind (차단에 사용할 요청번호)
    public static int ACTION_UNBLOCK = 4002;       // do release blind (차단해제에 사용할 요청번호)

    public static int ACTION_MOVE_TO_CHANNEL = 2018053009;   // 비제이 채널 이동 방식

    public static int ACTION_MOVE_TO_EPISODE = 2018053010;   // 방송 이동 방식

    public static int ACTION_SHOW_BIG_IMAGE = 2018090209; //큰 이미지 보이기

    /**
     * setCastInfo sets 2018060413 when episodeNo is null and 2018060414 otherwise. requestReplies
     * and loadReplies treat 2018060415 like 2018060413, and handleMessage skips prefetchEpisodes
     * for it.
     */
    int replyType = 2018060413;

    /**
     * Created in onCreateView. requestWrite, onAction and onResume create it lazily if it is still
     * null, because every repository request passes it as the callback.
     */
    ReplyPresenter presenter = null;
    /**
     * Created empty by the ReplyListAdapter constructor, so it stays null until initViews has run.
     * Any handleMessage branch that reads it before then throws, and the surrounding catch
     * swallows the error.
     */
    ArrayList<Integer> itemTypes = null;
    /**
     * Static, so it is one lock shared by every instance of this fragment, not one lock per
     * screen.
     */
    private static Object LOCK = new Object();

    private View rootView = null;

    private ImageView backButton = null;                        // 뒤로 가기
    private ImageView closeButton = null;                        // 화면 내리기
    private TextView totalTitleTextView = null;                 // 타이틀 total
    private TextView titleTextView = null;                      // 타이틀
    private TextView replyCountTextView = null;
    private TextView episodeTitleTextView = null;
    private ImageView moreButton = null;

    private RecyclerView recyclerView = null;
    private ReplyListAdapter adapter = null;
    private RecyclerView.LayoutManager layoutManager = null;

    private SwipeRefreshLayout swipeRefreshLayout = null;
    private ProgressBar progressBar = null;

    private ImageView moveTopButton = null;
    private TextView bottomInputView = null;

    /**
     * Only changed when an image result reports a positive total, so a later result with a total
     * of 0 leaves the previous number.
     */
    private int totalImageCount = 0;

    /**
     * Each entry is {replyNumber, parentNumber}, with "ROOT" as the parent of a top-level reply.
     * Every root is followed by its child entries until the next "ROOT", and roots run from the
     * highest number down. mergeReplies and the paging code depend on that layout.
     */
    private ArrayList<String[]> replyList = null;                // 화면에 표시할 리플들
    private ArrayList<ReplyImage> replyImages = null;           // 리플의 이미지들

    /**
     * Set by message 2019120216 and never cleared afterwards, so it holds for the rest of this
     * fragment's life.
     */
    private boolean canGetPastComments = false;
    /**
     * Stays "0" only if setCastInfo is never called. setCastInfo can also set it to null, which
     * selects cast-wide mode.
     */
    private String episodeNo = "0";
    private String castNo = "0";
    private String castTitle = "";

    private CastItem castItem = null;
    /**
     * Consumed by openWriteIfPending, and cleared there and by either sort action in onAction.
     */
    private boolean pendingWrite = false;

    /**
     * Page size for every reply request, except a reset under a sort other than 2018032013, which
     * asks for 1.
     */
    int pageSize = 50;
    int localReplyCount = 0;
    /**
     * The server-side total from message 2018092011 (msg.arg1). It is compared with
     * replyList.size() to decide whether more pages remain and whether the past-comments row may
     * appear.
     */
    int serverReplyCount = 0;
    /**
     * The adapter position whose appearance triggers the next page request. Integer.MAX_VALUE
     * means no further page is wanted.
     */
    int scrollThreshold = Integer.MAX_VALUE;

    /**
     * 2018032013 is the newest-first order, set by the matching onAction case. 2018060411 is set
     * by the other sort case.
     */
    int sortType = 2018032013;

    /**
     * Counts consecutive failed page loads. It is reset to 0 when a page arrives, and
     * loadMoreReplies stops retrying once it reaches 3.
     */
    int retryCount = 0;

    /**
     * Prepared after a successful login check, but only shown when the blind-status reply (what
     * 2018011617) reports no block. The next write request replaces it.
     */
    WriteReplyFragment pendingWriteFragment = null;

    /**
     * Walks the merged replies, looks each one up in ReplyRepository and keeps the distinct
     * non-empty episode numbers. Any failure during the scan is swallowed. It then creates a
     * handler whose messages redraw the whole adapter.
     */
    private void prefetchAfterUpdate(ArrayList<String[]> replys) {
        final ArrayList<String> epNoList = new ArrayList<>();
        try {
            ReplyItem reply;
            String epNo;
            for (int i = 0; i < replys.size(); i++) {
                reply = ReplyRepository.getInstance().getReply(replys.get(i)[0]);
                if (reply != null) {
                    epNo = reply.getEpisodeNo();
                    // Duplicates are dropped here, unlike prefetchEpisodes, which keeps every
                    // occurrence.
                    if (!TextUtils.isEmpty(epNo) && !epNoList.contains(epNo)) {
                        epNoList.add(epNo);
                    }
                }
            }
        } catch (Throwable ignore) {
        }

        // new Handler() with no argument binds to the Looper of the calling thread. Here that is
        // the thread running handleMessage.
        WeakReference<Handler> prefetchHandler = new WeakReference<Handler>(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Both views may still be null when a result arrives before initViews, so each is checked. Any
     * other error is ignored, so callers can always go on to redraw.
     */
    private void hideLoading() {
        try {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        } catch (Throwable ignore) {/* NOP */}
    }

    /**
     * The first page is chained behind the cast lookup, so castItem is normally set before rows
     * are bound. getOwnerType and getPermissionType read castItem for owner checks. replyList is
     * created here, which lets mergeReplies receive a non-null current list.
     */
    private void loadCastInfo() {
        if (replyList == null) {
            replyList = new ArrayList<String[]>();
        }
        progressBar.setVisibility(View.VISIBLE);
        ArrayList<String> castNoList = new ArrayList<>();
        castNoList.add(castNo);
        // The handler is tied to the main Looper, so the callback and the three requests it starts
        // run on the UI thread.
        CastManager.getInstance().requestCasts(castNoList, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == CastManager.MSG_CASTS_LOADED) {
                    if (msg.obj instanceof ArrayList<?>) {
                        try {
                            ArrayList<CastItem> castList = (ArrayList<CastItem>) msg.obj;
                            // An empty list throws here. The catch leaves castItem as it was, and
                            // loading still goes on.
                            castItem = castList.get(0);
                        } catch (Exception ignore) {
                        }
                    }
                }
                // This runs for any message, not only MSG_CASTS_LOADED. Replies therefore load
                // even when the cast lookup fails, and in that case castItem stays null or stale.
                requestReplies();
                loadReplies(null, false);
                loadReplyImages();
            }
        }, null);
    }

    /**
     * Asks for the reply summary through the presenter. Only episode mode passes episodeNo. A
     * replyType outside the three known values requests nothing.
     */
    private void requestReplies() {
        if (replyType == 2018060413 || replyType == 2018060415) {
            ReplyRepository.getInstance().requestReplySummary(castNo, null, null, true, presenter);
        } else if (replyType == 2018060414) {
            ReplyRepository.getInstance().requestReplySummary(castNo, episodeNo, null, true, presenter);
        }
    }

    /**
     * Collects the episode number of every shown reply that has one, keeping duplicates. It has no
     * try block, so a null replyList throws into handleMessage's catch, and the rest of that
     * message's handling is skipped.
     */
    private void prefetchEpisodes() {
        ArrayList<String> epNoList = new ArrayList<>();
        String epNo;
        for (int i = 0; i < replyList.size(); i++) {
            ReplyItem reply = ReplyRepository.getInstance().getReply(replyList.get(i)[0]);
            if (reply != null) {
                epNo = reply.getEpisodeNo();
                if (!TextUtils.isEmpty(epNo)) {
                    epNoList.add(epNo);
                }
            }
        }

        // Bound to the Looper of the calling thread, like the handler in prefetchAfterUpdate.
        WeakReference<Handler> prefetchHandler = new WeakReference<Handler>(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Called as mergeReplies(newPage, replyList), so original is the page just received and
     * origin2 is what is on screen. Both lists must use the root-then-children, descending-root
     * layout. original must not be empty whenever origin2 is non-empty, because get(0) is read.
     * The result replaces replyList's contents and rebuilds itemTypes.
     */
    public synchronized void mergeReplies(ArrayList<String[]> original, ArrayList<String[]> origin2) {
        synchronized (LOCK) {
            ArrayList<String[]> replys = new ArrayList<>();

            int i = 0;
            int j = 0;
            int k = 0;

            // With origin2 empty, neither walk runs. i and j stay 0, and the tail copy further
            // down appends all of original.
            if (null != origin2 && origin2.size() > 0) {
                // Reply numbers are compared as int. A non-numeric number throws
                // NumberFormatException, the merge is abandoned with replyList unchanged, and
                // handleMessage's catch ends that message.
                if (Integer.parseInt(original.get(0)[0]) >= Integer.parseInt(origin2.get(0)[0])) {
                    // 최신일 경우
                    // 기존 리플의 첫 번호가 나올 때까지 새 리플 묶음을 위로 넣어준다.
                    while (i < original.size() && Integer.parseInt(original.get(i)[0]) > Integer.parseInt(origin2.get(0)[0])) {
                        // The do-while copies one whole thread: the root, then each following
                        // entry until the next "ROOT". A thread is never split between the two
                        // lists. Example: new roots 30, 20 against shown roots 20, 10. Thread 30
                        // is copied here, and i stops at 20.
                        do {
                            replys.add(original.get(i));
                            i++;
                        } while (i < original.size() && !original.get(i)[1].equals("ROOT"));
                    }
                } else {
                    // The received page starts below the first shown root, so shown threads are
                    // copied until one whose root number equals the page's first root as a string.
                    // If that root is not in origin2 at all, the whole of origin2 is copied here.
                    // Example: page root 15 against shown roots 30, 20, 15, 10 copies threads 30
                    // and 20.
                    while (j < origin2.size() && !origin2.get(j)[0].equals(original.get(0)[0])) {
                        do {
                            replys.add(origin2.get(j));
                            j++;
                        } while (j < origin2.size() && !origin2.get(j)[1].equals("ROOT"));
                    }
                }
                // Walks both lists in step. The inner loops stop at the first root that is not
                // newer than the other list's current root.
                if (j < origin2.size() && i < original.size()) {
                    while (j < origin2.size() && i < original.size()) {
                        // When the same root is in both lists, the received copy of the thread is
                        // kept with its current children and status. The shown copy is skipped by
                        // advancing j past its children.
                        if (origin2.get(j)[0].equals(original.get(i)[0])) {
                            do {
                                replys.add(original.get(i));
                                i++;
                            } while (i < original.size() && !original.get(i)[1].equals("ROOT"));

                            // 다음 루트 번호들 까지 이동.
                            do {
                                j++;
                            } while (j < origin2.size() && !origin2.get(j)[1].equals("ROOT"));
                        }
                        // 최신일 경우
                        else if (Integer.parseInt(original.get(i)[0]) >= Integer.parseInt(origin2.get(j)[0])) {
                            // The received list has roots newer than the current shown root, so
                            // whole received threads are copied until the received root is no
                            // longer greater.
                            while (i < original.size() && Integer.parseInt(original.get(i)[0]) > Integer.parseInt(origin2.get(j)[0])) {
                                do {
                                    replys.add(original.get(i));
                                    i++;
                                } while (i < original.size() && !original.get(i)[1].equals("ROOT"));
                            }
                        } else {
                            // Shown threads missing from the received page were removed on the
                            // server and are not kept.
                            while (j < origin2.size() && Integer.parseInt(origin2.get(j)[0]) > Integer.parseInt(original.get(i)[0])) {
                                // Moves j past one whole shown thread: the root, then its children
                                // up to the next "ROOT".
                                do {
                                    j++;
                                } while (j < origin2.size() && !origin2.get(j)[1].equals("ROOT"));
                            }
                        }
                    }
                }
            }

            // Once one list is used up, every remaining entry of the other is appended as is.
            // Continuing the example: after threads 30 and 20 come from the new page, shown thread
            // 10 is appended, giving 30, 20, 10.
            if (j < origin2.size() && i >= original.size()) {
                do {
                    replys.add(origin2.get(j));
                    j++;
                } while (j < origin2.size());
            } else if (i < original.size() && j >= origin2.size()) {
                do {
                    replys.add(original.get(i));
                    i++;
                } while (i < original.size());
            }

            if (null == replyList) {
                replyList = new ArrayList<>();
            }

            // The contents are replaced in place rather than assigned a new list. onBindViewHolder
            // and the scroll listener read the field, so they see the new order after the next
            // notifyDataSetChanged.
            replyList.clear();
            replyList.addAll(replys);

            // 상단에 이미지 목록이 있을 때.
            if (itemTypes != null) {
                if (itemTypes.contains(adapter.REPLY_IMAGES)) {
                    itemTypes.clear();
                    itemTypes.add(0, adapter.REPLY_IMAGES);

                } else {
                    itemTypes.clear();
                }
                for (; k < replyList.size(); k++) {
                    // 리플 번호 타입
                    itemTypes.add(adapter.REPLY_TYPE);
                }
            }

            prefetchAfterUpdate(replys);
        }
    }

    public void loadReplyImages() {
        // Asks for the image strip of this cast and episode with the presenter as callback. The
        // reply comes back as message 2019111216.
        ReplyRepository.getInstance().requestReplyImages(castNo, episodeNo, null, null, 5, true, null, presenter);
    }


    public void loadReplyCount() {
        // Asks once for the total reply count. The result arrives as 2018092011 and sets
        // serverReplyCount.
        ReplyRepository.getInstance().requestReplyCount(castNo, episodeNo, false, presenter);
    }

    /**
     * A null rootReplyNo asks for the first page, and a reply number asks for the page starting
     * from that root. isReset also refreshes the summary and is passed through to the repository.
     * Example: pageSize 50 with sortType 2018060411 and isReset true sends a page size of 1, while
     * every other call sends 50.
     */
    public void loadReplies(String rootReplyNo, boolean isReset) {
        int changedPageSize = pageSize;
        if (isReset && sortType != 2018032013) {
            changedPageSize = 1;
        }

        if (isReset) {
            requestReplies();
        }

        if (replyType == 2018060413 || replyType == 2018060415) {
            ReplyRepository.getInstance().requestReplyList(castNo, null, null,
                    rootReplyNo, -1, changedPageSize, isReset, presenter);

        } else if (replyType == 2018060414) {
            ReplyRepository.getInstance().requestReplyList(castNo, episodeNo, null,
                    rootReplyNo, -1, changedPageSize, isReset, presenter);
        }
    }

    /**
     * Retries the next page from the last shown thread. handleMessage increments retryCount before
     * calling this, so after a first failure (1) and a second (2) it retries. At the third failure
     * (3) it shows the error dialog. An empty replyList makes get(-1) throw, and that is ignored
     * silently.
     */
    private void loadMoreReplies() {
        try {
            if (retryCount < 3) {
                String nextRootCommentNo;
                // A root entry supplies its own number. A child entry supplies its parent field,
                // which is the root of its thread.
                if (replyList.get(replyList.size() - 1)[1].endsWith("ROOT")) {
                    nextRootCommentNo = replyList.get(replyList.size() - 1)[0];
                } else {
                    nextRootCommentNo = replyList.get(replyList.size() - 1)[1];
                }
                progressBar.setVisibility(View.VISIBLE);
                loadReplies(nextRootCommentNo, false);
            } else {
                SimpleConfirmAlertDialogFragment dialog = new SimpleConfirmAlertDialogFragment();
                dialog.setMessage("댓글을 불러오지 못했습니다" + "\n" + "일시적인 현상이거나 네트워크 문제일 수 있으니, 잠시 후 다시 시도해주세요.");
                ((MainActivity) requireActivity()).showDialog(dialog);
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Needs rootView already inflated. Creating the adapter here also creates itemTypes, so this
     * must run before any result that touches rows. It also wires paging, refresh and the write
     * entry point, and ends by setting title and top-bar visibility for the current replyType.
     */
    private void initViews() {
        View topBar = rootView.findViewById(R.id.ic_reply_titlebar);
        backButton = topBar.findViewById(R.id.id_reply_topbar_back_img);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the parent FragmentManager's back stack first, and otherwise the
                // activity's. If both stacks are empty the tap does nothing.
                if (getParentFragmentManager().getBackStackEntryCount() > 0)
                    getParentFragmentManager().popBackStack();
                else if (requireActivity().getSupportFragmentManager().getBackStackEntryCount() > 0)
                    requireActivity().getSupportFragmentManager().popBackStack();
            }
        });

        closeButton = topBar.findViewById(R.id.id_reply_topbar_total_close_img);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParentFragmentManager().getBackStackEntryCount() > 0)
                    getParentFragmentManager().popBackStack();
                else if (requireActivity().getSupportFragmentManager().getBackStackEntryCount() > 0)
                    requireActivity().getSupportFragmentManager().popBackStack();
            }
        });

        totalTitleTextView = topBar.findViewById(R.id.id_reply_topbar_title_total);
        titleTextView = topBar.findViewById(R.id.id_reply_topbar_title);

        episodeTitleTextView = topBar.findViewById(R.id.id_reply_topbar_episode_title);
        episodeTitleTextView.setVisibility(View.GONE);

        moreButton = topBar.findViewById(R.id.id_reply_topbar_more);
        // ClickDebouncer with 1000L keeps a quick double tap from opening the episode list sheet
        // twice.
        moreButton.setOnClickListener(new ClickDebouncer(1000L, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.log("debug --------------- ui_reply_topbar_more onClick");
                // Opens the sheet only for a non-empty episodeNo. In cast-wide mode the button is
                // hidden by updateTopbarVisibility anyway.
                if (!TextUtils.isEmpty(episodeNo)) {
                    MainPlayerEpisodeListFragment dialog = MainPlayerEpisodeListFragment.Companion.newInstance(null, castNo, episodeNo);
                    dialog.setFromReply(true);
                    dialog.show(requireActivity().getSupportFragmentManager(), dialog.getTag());
                }
            }
        }));

        replyCountTextView = topBar.findViewById(R.id.id_reply_topbar_total_reply_count);

        recyclerView = rootView.findViewById(R.id.id_reply_contents_list);
        adapter = new ReplyListAdapter();
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager); // recyclerView 의 레이아웃을 위한 매니져.

        // 처음 시작할 때는, scroll to top 을 감춘다.
        moveTopButton = rootView.findViewById(R.id.id_reply_contents_move_top);
        moveTopButton.setVisibility(View.GONE);

        // Paging trigger. The cast assumes the layout manager set just above is a
        // LinearLayoutManager.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                int firstVisibleIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();

                synchronized (LOCK) {
                    // The threshold is reset to MAX_VALUE before the request, so scroll events
                    // that follow cannot send the same page request again until a new page or
                    // count sets it. The check runs under LOCK so that replyList is not read while
                    // a merge is rewriting it. Example: 50 replies shown, 120 on the server,
                    // threshold 49. With the image row at position 0 the request fires when the
                    // next-to-last reply becomes visible.
                    if (lastVisibleIndex >= scrollThreshold) {
                        scrollThreshold = Integer.MAX_VALUE;
                        String nextRootCommentNo;
                        if (replyList.get(replyList.size() - 1)[1].endsWith("ROOT")) {
                            nextRootCommentNo = replyList.get(replyList.size() - 1)[0];
                        } else {
                            nextRootCommentNo = replyList.get(replyList.size() - 1)[1];
                        }
                        progressBar.setVisibility(View.VISIBLE);
                        loadReplies(nextRootCommentNo, false);
                    }
                }
            }
        });

        swipeRefreshLayout = rootView.findViewById(R.id.id_reply_contents_refresh);
        // This fragment is the refresh listener, so a swipe runs onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setProgressViewOffset(false, 0, 0);

        progressBar = rootView.findViewById(R.id.id_reply_loading);
        progressBar.setVisibility(View.GONE);

        // Every tap goes through requestWrite, which checks login before any write sheet is built.
        bottomInputView = rootView.findViewById(R.id.id_reply_bottom_input);
        bottomInputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestWrite();
            }
        });

        try {
            // The episode info request is sent only in episode mode, because only there is the
            // episode title shown.
            if (!TextUtils.isEmpty(episodeNo) && replyType == 2018060414) {
                EpisodeManager.getInstance().requestEpisodeInfo(episodeNo, true, presenter);
            }
        } catch (Throwable ignore) {}

        this.updateTitleVisibility();
        this.updateTopbarVisibility();
    }

    @SuppressLint("HandlerLeak")
    private void loadEpisodeTitle(final String episodeNo) {
        try {
            EpisodeItem epItem = EpisodeManager.getInstance().getEpisode(episodeNo);
            if (epItem == null) {
                WeakReference<Handler> epHandler = new WeakReference<>(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg != null && msg.what == EpisodeManager.MSG_EPISODE_LOADED) {
                            if (msg.arg1 == EpisodeManager.RESULT_SUCCESS) {
                                EpisodeItem item = EpisodeManager.getInstance().getEpisode(episodeNo);
                                if (item != null) {
                                    setEpisodeTitle(item.getTitle());
                                } else {
                                    setEpisodeTitle(
                                            getContext().getString(R.string.fail_to_load_data)
                                    );
                                }

                            } else {
                                setEpisodeTitle(
                                        getContext().getString(R.string.fail_to_load_data)
                                );
                            }
                        }
                    }
                });
                EpisodeManager.getInstance().loadEpisode(episodeNo, (Handler) epHandler.get());
            } else {
                setEpisodeTitle(epItem.getTitle());
            }
        } catch (Throwable ignore) {
            setEpisodeTitle(
                    getContext().getString(R.string.fail_to_load_data)
            );
        }
    }

    /**
     * The view was hidden in initViews and becomes visible the first time a title, or the failure
     * text, is set.
     */
    private void setEpisodeTitle(String title) {
        AppLog.log("debug -------------------- setEpisodeTitle : " + title);
        episodeTitleTextView.setVisibility(View.VISIBLE);
        episodeTitleTextView.setText(title);
    }

    /**
     * 댓글 작성이 예약되어 있으면 글쓰기를 요청합니다.
     */
    private void openWriteIfPending(boolean openWrite) {
        // The flag is cleared before requestWrite. onCreateView and onResume both call this
        // method, so a single pending request opens only one write flow.
        if (openWrite) {
            pendingWrite = false;
            requestWrite();
        }
    }

    /**
     * Wraps ACTION_WRITE_COMMENT as a plain Integer in msg.obj. handleMessage tells this apart
     * from the Object[] payloads used by row actions.
     */
    private void requestWrite() {
        if (presenter == null) {
            presenter = new ReplyPresenter(this);
        }

        Message loginMsg = Message.obtain();
        loginMsg.what = 2018102214; // 로그인 확인 요청
        loginMsg.obj = ACTION_WRITE_COMMENT; // 로그인이 필요한 신호라고 보내기
        presenter.handleMessage(loginMsg);
    }

    /**
     * Cast-wide mode shows the total title and all other modes show the plain title. The close
     * button is hidden in both cases.
     */
    private void updateTitleVisibility() {
        if (replyType == 2018060413) {
            totalTitleTextView.setVisibility(View.VISIBLE);
            titleTextView.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
        } else {
            totalTitleTextView.setVisibility(View.GONE);
            titleTextView.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
        }
    }

    private void setTotalReplyCount(String count) {
        AppLog.log("debug -------------------- setTotalReplyCount : " + count);
        AppLog.log("debug -------------------- ui_reply_topbar_total_reply_count is null? " + (replyCountTextView == null));
        replyCountTextView.setText(count);

    }

    /**
     * The argument is the what of the handled result: 2018052915 shows the blind-success text and
     * any other value the delete-success text. Dialog errors, such as a detached fragment, are
     * swallowed.
     */
    private void showResultDialog(int doBlind) {

        try {
            String mes = doBlind == 2018052915 ? PbApplication.getInstance().getString(R.string.reply_alert_blind_success) : PbApplication.getInstance().getString(R.string.reply_alert_delete_success);

            SimpleConfirmAlertDialogFragment simpleConfirmAlertDialogFragment = new SimpleConfirmAlertDialogFragment();
            simpleConfirmAlertDialogFragment.setMessage(mes);
            simpleConfirmAlertDialogFragment.setButtonText(PbApplication.getInstance().getString(R.string.confirm));
            ((MainActivity) requireActivity()).showDialog(simpleConfirmAlertDialogFragment);
        } catch (Throwable ignore) {}
    }

    /**
     * Must be set before onCreateView or onResume runs for the write sheet to open automatically.
     * openWriteIfPending consumes it.
     */
    public void setPendingWrite(boolean pendingWrite) {
        this.pendingWrite = pendingWrite;
    }

    /**
     * Only the two known modes change visibility. For any other replyType the buttons keep their
     * layout state.
     */
    private void updateTopbarVisibility() {
        if (replyType == 2018060413) {
            moreButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);

        } else if (replyType == 2018060414) {
            backButton.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Only index 0, the total count, is read. In episode mode it also loads the episode title, so
     * MSG_EPISODE_UPDATED can redraw both through this method.
     */
    private void showTopInfo(int replyCountArr[]) {
        AppLog.log("deubg ;;;;;;;;;;;;;;;; loadTopInfoData - REPLY_TYPE : " + replyType);

        if (replyType == 2018060414) { // Player
            // 에피소드의 이름
            loadEpisodeTitle(episodeNo);
        }

        // 전체 댓글 개수를 보여 줍니다.
        setTotalReplyCount(
                MessageFactory.getInstance().formatCount(String.valueOf(replyCountArr[0]))
                        + getString(R.string.count)
        );
    }

    /**
     * Must be called before the view is created, because initViews reads replyType to set title,
     * buttons and the episode request. A null episodeNo selects cast-wide mode 2018060413. Any
     * non-null value, including "0", selects episode mode 2018060414.
     */
    public void setCastInfo(String castNo, String episodeNo, String castTitle) {
        this.castNo = castNo;
        this.episodeNo = episodeNo;
        if (this.episodeNo == null) {
            replyType = 2018060413;
        } else if (episodeNo != null) {
            replyType = 2018060414;
        }
        this.castTitle = castTitle;
    }

    @Override
    public void handleMessage(Message msg) {
        try {

            // A received reply page. retryCount is cleared first, so later failures get a fresh
            // set of retries.
            if (msg.what == 2018091912) {           // 댓글 목록 수신
                retryCount = 0;
                // A null page means no replies: loading stops and the NO_REPLY row is added once.
                if (msg.obj == null) {
                    hideLoading();
                    // recycleview - display no reply
                    if (!itemTypes.contains(adapter.NO_REPLY)) {
                        itemTypes.add(adapter.NO_REPLY);
                    }
                    adapter.notifyDataSetChanged();
                    return;
                }

                ArrayList<String[]> repliesWithRepliment = (ArrayList<String[]>) msg.obj;
                // The received page goes first and the current list second; mergeReplies depends
                // on that order.
                mergeReplies(repliesWithRepliment, replyList);

                // Example: serverReplyCount 120 with 50 merged entries gives threshold 49. Once
                // the list size reaches the server count, paging stops.
                if (serverReplyCount > replyList.size()) {
                    scrollThreshold = replyList.size() - 1;
                } else {
                    scrollThreshold = Integer.MAX_VALUE;
                }

                if (replyType != 2018060415) {
                    prefetchEpisodes();
                }

                hideLoading();

                AppLog.log("CHOCHO -- ReplyDataLoad -- replyNo size : " + replyList.size() + ", isCanGetPastComments : " + canGetPastComments);
                // recycleview - hide no reply or display no reply
                if (replyList == null || replyList.size() == 0) {
                    if (!itemTypes.contains(adapter.NO_REPLY)) {
                        itemTypes.add(adapter.NO_REPLY);
                    }
                } else if (replyList.size() == serverReplyCount && canGetPastComments) {
                    // 모든 댓글을 다 가져왔고, 과거 댓글들을 가져올 수 있을 때,
                    if (!itemTypes.contains(adapter.GO_TO_PAST_COMMENTS)) {
                        itemTypes.add(adapter.GO_TO_PAST_COMMENTS);
                    }
                } else {
                    if (itemTypes.contains(adapter.NO_REPLY)) {
                        // 댓글이 있다는 신호 일 때는,
                        itemTypes.remove(itemTypes.get(adapter.NO_REPLY));
                    }
                    if (itemTypes.contains(adapter.GO_TO_PAST_COMMENTS)) {
                        itemTypes.remove(itemTypes.get(adapter.GO_TO_PAST_COMMENTS));
                    }
                }

                adapter.notifyDataSetChanged();


            } else if (msg.what == 2018011710) {     // 댓글 목록 수신 실패

                // Page load failed. The no-reply row is shown only when nothing is on screen yet.
                hideLoading();

                if (replyList == null || replyList.size() == 0) {
                    if (!itemTypes.contains(adapter.NO_REPLY)) {
                        itemTypes.add(adapter.NO_REPLY);

                    }
                }

                if (replyList == null) {
                    scrollThreshold = Integer.MAX_VALUE;
                }
                // Paging is re-armed at the next-to-last entry while the server still reports more
                // replies than are shown.
                if (serverReplyCount > replyList.size() && replyList.size() > 0) {
                    scrollThreshold = replyList.size() - 1;
                }
                // retry
                retryCount++;
                // retryCount is incremented first, and loadMoreReplies decides between another
                // attempt and the error dialog.
                loadMoreReplies();
                adapter.notifyDataSetChanged();

            } else if (msg.what == 2018092011) {

                // 전체 댓글 개수
                serverReplyCount = msg.arg1;

                showTopInfo(new int[]{serverReplyCount});

                if (serverReplyCount > 0) {
                    if (replyList != null && replyList.size() > 0) {
                        if (serverReplyCount > replyList.size()) {
                            scrollThreshold = replyList.size() - 1;
                        }
                    }
                }
            } else if (msg.what == EpisodeManager.MSG_EPISODE_UPDATED) {
                // Redraws the header with the last known count, which in episode mode also reloads
                // the episode title.
                showTopInfo(new int[]{serverReplyCount});

            } else if (msg.what == 2018011617) {

                // 댓글을 쓰려는데, 차단되었는지.
                BlindStatus blindStatus = ReplyRepository.getInstance().getBlindStatus(castNo);
                // A null status or "NONE" means writing is allowed, and the prepared write sheet,
                // if any, is shown. "ADMIN" shows the blind dialog with type 0, the next checked
                // status shows type 1, and "BLOCK" shows the server's message text.
                if (blindStatus != null && !blindStatus.getStatus().equals("NONE")) {
                    // 차단한 사용자 일 경우.
                    if (blindStatus.getStatus().equals("ADMIN")) {
                        BlindUserDialogFragment blindUserDialogFragment = new BlindUserDialogFragment();
                        blindUserDialogFragment.setBlindType(0);
                        ((MainActivity) requireActivity()).showDialog(blindUserDialogFragment);
                    } else if (blindStatus.getStatus().equals("PODBBANG")) {
                        BlindUserDialogFragment blindUserDialogFragment = new BlindUserDialogFragment();
                        blindUserDialogFragment.setBlindType(1);
                        ((MainActivity) requireActivity()).showDialog(blindUserDialogFragment);
                    } else if (blindStatus.getStatus().equals("BLOCK")) {
                        SimpleConfirmAlertDialogFragment simpleConfirmAlertDialogFragment = new SimpleConfirmAlertDialogFragment();
                        simpleConfirmAlertDialogFragment.setMessage(blindStatus.getMessage());
                        ((MainActivity) requireActivity()).showDialog(simpleConfirmAlertDialogFragment);
                    }
                } else {
                    // 차단한 유저가 아닐 경우, 글쓰기.
                    if (pendingWriteFragment != null)
                        pendingWriteFragment.show(requireActivity().getSupportFragmentManager(), pendingWriteFragment.getTag());
                }
            } else if (msg.what == 2018052916) {
                // onRefresh
                swipeRefreshLayout.setRefreshing(false);
                // loading
                progressBar.setVisibility(View.INVISIBLE);

                // arg1 0 counts as success here. The list is reloaded around the thread of the
                // reply in msg.obj: a child reply is first mapped to its parent so the reload
                // starts at the root. Any other arg1 shows a toast with msg.obj's text, or the
                // built-in fallback text when obj is null.
                if (msg.arg1 == 0) {
                    progressBar.setVisibility(View.VISIBLE);

                    String rootReplyNo = msg.obj.toString();
                    ReplyItem replyItem = ReplyRepository.getInstance().getReply(rootReplyNo);
                    if (replyItem != null && !replyItem.getParentNo().equals("ROOT")) {
                        rootReplyNo = replyItem.getParentNo();
                    }
                    loadReplies(rootReplyNo, true);
                } else {
                    Toast.makeText(PbApplication.getInstance().getApplicationContext(), (msg.obj != null) ? msg.obj.toString() : "실패", Toast.LENGTH_SHORT).show();
                }
            } else if (msg.what == 2018052915) {

                // arg1 of 0 or 1 both count as done. The list reloads from the reply number in
                // msg.obj and the blind result dialog opens. Other arg1 values are ignored without
                // notice.
                if (msg.arg1 == 0 || msg.arg1 == 1) {
                    progressBar.setVisibility(View.VISIBLE);
                    loadReplies(
                            msg.obj.toString(),
                            true
                    );
                    showResultDialog(2018052915);
                }
            } else if (msg.what == 2018052914) {
                // Same handling as the blind result, except that a child reply is first mapped to
                // its root thread, and the delete-success dialog is shown.
                if (msg.arg1 == 0 || msg.arg1 == 1) {
                    progressBar.setVisibility(View.VISIBLE);
                    String rootReplyNo = msg.obj.toString();
                    ReplyItem replyItem = ReplyRepository.getInstance().getReply(rootReplyNo);
                    if (replyItem != null && !replyItem.getParentNo().equals("ROOT")) {
                        rootReplyNo = replyItem.getParentNo();
                    }
                    loadReplies(rootReplyNo, true);
                    showResultDialog(2018052914);
                }
            } else if (msg.what == 2018102214) {                    // request login

                // Runs the requested action only for a logged-in user. Payloads are either
                // Object[]{actionCode, data} or a plain Integer, and a logged-out user only sees
                // the login-required dialog.
                if (UserSession.getInstance().isLoggedIn()) {  // 이미 로그인이 된 상태라면, 요청한 동작을 진행한다.
                    if (msg.obj instanceof Object[]) {
                        Object list[] = (Object[]) msg.obj;

                        int menuStatus = (int) list[0];
                        // Answering a reply needs the ISREALNAME session value "true". data[0] is
                        // the reply number and data[1] is passed as the first id to setIds. If the
                        // reply is not in the repository, getRefNo throws and the catch drops the
                        // request. The sheet is shown only after the blind-status check.
                        if (menuStatus == WriteReplyFragment.WRITE_TYPE_RECOMMENT) {
                            String isRealName = UserSession.getInstance().getValue("ISREALNAME");
                            if (isRealName != null && isRealName.equals("true")) {
                                String commentUniqueNumber = ((String[]) list[1])[0];
                                String isAccessReply = ((String[]) list[1])[1];
                                if (!TextUtils.isEmpty(commentUniqueNumber)) {
                                    ReplyItem replyItem = ReplyRepository.getInstance().getReply(commentUniqueNumber);
                                    ReplyItem rootReply = ReplyRepository.getInstance().getReply(replyItem.getRefNo());
                                    pendingWriteFragment = new WriteReplyFragment();
                                    pendingWriteFragment.setTargetReply(WriteReplyFragment.WRITE_TYPE_RECOMMENT, replyItem, rootReply);
                                    pendingWriteFragment.setIds(isAccessReply, castNo);
                                    pendingWriteFragment.setListener(this);
                                    ReplyRepository.getInstance().requestBlindStatus(castNo, presenter);
                                }
                            } else DialogHelper.LoginRequiredDialogs.showRealNameRequired(requireContext(), requireActivity());
                        } else if (menuStatus == ACTION_REPORT) {
                            // Opens the report web page for this cast and comment in the in-app
                            // web view, only when both numbers are non-empty.
                            String commentId = (String) list[1];
                            if (!TextUtils.isEmpty(castNo) && !TextUtils.isEmpty(commentId)) {
                                DebugLog.write("REPLY_OPTION_REPORT - castNum : " + castNo);
                                ((MainActivity) requireActivity()).openWebView(
                                        "http://api.podcast.example/appreport/comment?uid=" + castNo + "&comment_uid=" + commentId + "&kind=podcast",
                                        1, true, null);
                            }
                        } else if (menuStatus == ACTION_DELETE) {
                            // An empty reply number sends nothing. The result comes back as a
                            // reload message.
                            String rootReplyId = (String) list[1];
                            if (!TextUtils.isEmpty(rootReplyId))
                                ReplyRepository.getInstance().requestDelete(rootReplyId, presenter);
                        } else if (menuStatus == ACTION_WRITE_REPLY) {
                            // Writing a reply also needs a real-name user. The sheet is prepared
                            // with episodeNo and castNo and waits for the blind-status result like
                            // every other write path.
                            String isRealName = UserSession.getInstance().getValue("ISREALNAME");
                            if (isRealName != null && isRealName.equals("true")) {
                                String replyCommentId = (String) list[1];
                                if (!TextUtils.isEmpty(replyCommentId)) {
                                    ReplyItem replyItem = ReplyRepository.getInstance().getReply(replyCommentId);
                                    ReplyItem rootReply = ReplyRepository.getInstance().getReply(replyItem.getRefNo());
                                    pendingWriteFragment = new WriteReplyFragment();
                                    pendingWriteFragment.setIds(episodeNo, castNo);
                                    pendingWriteFragment.setTargetReply(WriteReplyFragment.WRITE_TYPE_REPLY, replyItem, rootReply);
                                    pendingWriteFragment.setListener(this);
                                    ReplyRepository.getInstance().requestBlindStatus(castNo, presenter);
                                }
                            } else
                                DialogHelper.LoginRequiredDialogs.showRealNameRequired(requireContext(), requireActivity());
                        } else if (menuStatus == ACTION_BLIND) {
                            String blindReplyId = (String) list[1];
                            if (!TextUtils.isEmpty(blindReplyId))
                                ReplyRepository.getInstance().requestBlind(blindReplyId, presenter);
                        }
                    } else {
                        int menuStatus = (int) msg.obj;
                        // The plain-Integer form carries only ACTION_WRITE_COMMENT, which builds a
                        // top-level comment sheet for this cast and episode.
                        if (menuStatus == ACTION_WRITE_COMMENT) {
                            String isRealName = UserSession.getInstance().getValue("ISREALNAME");
                            if (isRealName != null && isRealName.equals("true")) {
                                pendingWriteFragment = new WriteReplyFragment();

                                // 채널, 방송 정보를 넣어준다.
                                pendingWriteFragment.setWriteType(WriteReplyFragment.WRITE_TYPE_COMMENT);
                                pendingWriteFragment.setIds(episodeNo, castNo);
                                pendingWriteFragment.setListener(this);
                                // 해당 채널의 차단 상태를 가져온다.
                                ReplyRepository.getInstance().requestBlindStatus(castNo, this.presenter);
                            } else DialogHelper.LoginRequiredDialogs.showRealNameRequired(requireContext(), requireActivity());
                        }
                    }
                } else {
                    DialogHelper.LoginRequiredDialogs.showLoginRequired(requireActivity());
                }
            } else if (msg.what == 2019111216) {          // 리플 이미지 목록
                // Replaces the image list in place and inserts the image row at position 0 only
                // once. Every later reply row position shifts by one because of it.
                if (msg.obj != null && msg.obj instanceof ReplyImageList) {

                    ReplyImageList list = (ReplyImageList) msg.obj;

                    if (list.getTotalCount() > 0) {
                        // 총 이미지 개수
                        totalImageCount = list.getTotalCount();
                        AppLog.log("CHOCHO -- ReplyImageListF -- totalCount : " + totalImageCount);
                    }

                    // 이미지 리스트를 가져온다.
                    if (list.getImages() != null && list.getImages().size() > 0) {
                        synchronized (new Object()) {
                            try {
                                if (replyImages == null) {
                                    replyImages = new ArrayList<>();
                                }
                                replyImages.clear();
                                replyImages.addAll(list.getImages());
                                if (!itemTypes.contains(adapter.REPLY_IMAGES)) {
                                    itemTypes.add(0, adapter.REPLY_IMAGES);
                                }
                            } catch (Throwable ignore) {
                            }
                        }
                    }
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if (msg.what == 2019120216) {          // REPLY_PAST_COMMENTS_LOAD_SIGNAL
                // Any non-null obj enables past comments. The row appears only when every reply
                // reported by the server is already shown.
                if (msg.obj != null) {
                    canGetPastComments = true;

                    AppLog.log("CHOCHO -- REPLY_PAST_COMMENTS_LOAD_SIGNAL");

                    // 모든 댓글을 가져온 상태이고 과거 댓글이 가능할 경우,
                    // 과거 댓글을 가져올 수 있는 item 을 보여준다.
                    if (serverReplyCount > 0) {
                        if (replyList.size() == serverReplyCount && canGetPastComments) {
                            if (!itemTypes.contains(adapter.GO_TO_PAST_COMMENTS)) {
                                itemTypes.add(adapter.GO_TO_PAST_COMMENTS);
                            }
                        }
                    }

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Throwable ignore) {/* NOP */}
    }

    /**
     * Row types come from itemTypes and reply data from replyList. With an image row present,
     * reply rows sit one position after their replyList index.
     */
    class ReplyListAdapter extends ListAdapterBase {

        static final int EMPTY_CAST = 0;           // 채널이 없는 경우에 보일 item 입니다.
        static final int NO_REPLY = 1;             // 전체 댓글 개수가 0인 경우 보일 item 입니다.
        static final int REPLY_TYPE = 2;           // 일반적인 댓글 item 입니다.
        static final int REPLY_IMAGES = 3;         // 해당 채널, 에피소드에 대한 이미지정보를 가지고 있는 item 입니다.
        static final int GO_TO_PAST_COMMENTS = 4;  // 과거 댓글들을 가져올 수 있는 item 입니다.

        /**
         * 생성자입니다.
         */
        public ReplyListAdapter() {
            // Both calls leave itemTypes as a new or cleared empty list, so the adapter starts
            // with no rows.
            resetItemTypes();
            reinitItemTypes();
        }

        /**
         * Parses the LocalStore entries as a JSON array and looks for an element equal to the
         * given number. Matching uses equals, so only string elements can match. Unparsable text
         * is logged and counts as no entry.
         */
        private boolean hasLocalEntry(String memberUniqueNumber) {
            boolean hasEntry = false;
            String localEntries = LocalStore.getInstance().getEntries();
            try {
                JSONArray lErArr = new JSONArray(localEntries);
                if (lErArr.length() > 0) {
                    for (int i = 0; i < lErArr.length(); i++) {
                        if (lErArr.get(i).equals(memberUniqueNumber)) {
                            hasEntry = true;
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return hasEntry;
        }


        /**
         * Classifies the viewer for the row. 0 means the viewer wrote this reply. 2 means the
         * viewer owns the cast and can manage it. 1 means a non-owner viewer found in the local
         * entries. 3 covers everyone else, including an owner who cannot manage. A null author
         * number throws, which onBindViewHolder's catch absorbs.
         */
        private int getOwnerType(
                String memberUniqueNumber
        ) {
            String myUniqueNumber = UserSession.getInstance().getValue("MEMBERUNIQUENUMBER");
            int ownerType = 3;
            if (memberUniqueNumber.equals(myUniqueNumber)) {
                // mine 인 경우,
                ownerType = 0;
            } else {
                // 채널의 주인 인지
                if (CastManager.getInstance().isOwner(myUniqueNumber, castItem)) {
                    if (CastManager.getInstance().canManage(myUniqueNumber, castItem)) {
                        ownerType = 2;
                    }
                } else {
                    if (hasLocalEntry(myUniqueNumber)) {
                        ownerType = 1;
                    }
                }
            }

            return ownerType;
        }

        /**
         * Classifies the author. For the viewer's own reply: 2 if the viewer owns the cast, 1 if
         * listed in the local entries, 0 otherwise. For another author: 2 if that author owns the
         * cast, 1 if listed, 3 otherwise.
         */
        private int getPermissionType(
                String memberUniqueNumber
        ) {
            String myUniqueNumber = UserSession.getInstance().getValue("MEMBERUNIQUENUMBER");
            int permissionType = 1;
            if (memberUniqueNumber.equals(myUniqueNumber)) {
                // mine 인 경우,
                if (CastManager.getInstance().isOwner(myUniqueNumber, castItem)) {
                    permissionType = 2;
                } else {
                    if (hasLocalEntry(myUniqueNumber)) {
                        permissionType = 1;
                    } else {
                        permissionType = 0;
                    }
                }
            } else {
                // 채널의 주인 인지
                if (CastManager.getInstance().isOwner(memberUniqueNumber, castItem)) {
                    permissionType = 2;
                } else {
                    if (hasLocalEntry(memberUniqueNumber)) {
                        permissionType = 1;
                    } else {
                        permissionType = 3;
                    }
                }
            }

            return permissionType;
        }

        private void resetItemTypes() {
            if (itemTypes == null) {
                itemTypes = new ArrayList<>();

            } else {
                itemTypes.clear();
            }
        }


        /**
         * 화면에 보여질 item 타입들을 초기화합니다.
         */
        private void reinitItemTypes() {
            if (itemTypes == null) {
                resetItemTypes();
            } else {
                itemTypes.clear();
                resetItemTypes();
            }
        }

        @Override
        public int getItemCount() {
            if (itemTypes == null || itemTypes.size() <= 0) {
                return 0;
            } else {
                return itemTypes.size();
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The position must be within itemTypes. getItemCount reports that list's size, so the
            // RecyclerView only asks for valid positions.
            return itemTypes.get(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                if (holder instanceof ReplyItemViewHolder) {
                    ReplyItemViewHolder replyItemViewHolder = (ReplyItemViewHolder) holder;
                    replyItemViewHolder.setListener(ReplyMainFragment.this);
                    // Example: with the image row at 0, adapter position 3 reads replyList index
                    // 2.
                    if (itemTypes.contains(REPLY_IMAGES)) {
                        position = position - 1;
                    }
                    ReplyItem replyItem = ReplyRepository.getInstance().getReply(replyList.get(position)[0]);
                    if (replyItem != null) {
                        // serverType is 0 in cast-wide mode and 1 otherwise. In cast-wide mode,
                        // profileType 100 marks a reply tied to an episode, meaning a non-empty
                        // number other than "0".
                        int serverType = replyType == 2018060413 ? 0 : 1;
                        int profileType = -1;
                        if (replyType == 2018060413) {
                            String epsiodeNo = replyItem.getEpisodeNo();
                            if (!TextUtils.isEmpty(epsiodeNo) && !epsiodeNo.equals("0")) {
                                profileType = 100;
                            }
                        }

                        // 댓글의 종류 (댓글, 응원 등)
                        int replyKind = 2018090611;
                        // "COMMENT" and any type not listed keep the default kind. Each listed
                        // support type maps to its own kind code.
                        if (!replyItem.getType().equals("COMMENT")) {
                            if (replyItem.getType().equals("CASH_SUPPORT")) {
                                replyKind = 2018090614;
                            } else if (replyItem.getType().equals("SUPPORT")) {
                                replyKind = 2018090612;
                            } else if (replyItem.getType().equals("CHANNEL_SUPPORT")) {
                                replyKind = 2018090613;
                            } else if (replyItem.getType().equals("AUTO_SUPPORT")) {
                                replyKind = 2019021417;
                            } else if (replyItem.getType().equals("AUTO_SUPPORTER")) {
                                replyKind = 2019021418;
                            } else if (replyItem.getType().equals("CASH_AUTO_SUPPORT")) {
                                replyKind = 2019022717;
                            }
                        }

                        // 댓글의 지우거나 블라인드 된 상태.
                        int deleteStatusType = 3;
                        // "DELETE" gives 2, and the other delete status checked on the next line
                        // keeps 3. "ADMIN_BLIND" gives 4, the other blind status gives 5, and
                        // every other status gives 0.
                        if (replyItem.getStatus().equals("DELETE")) {                   // 유저가 지운 글입니다.
                            deleteStatusType = 2;
                        } else if (!replyItem.getStatus().equals("PODBBANG_DELETE")) {
                            if (replyItem.getStatus().equals("ADMIN_BLIND")) {
                                deleteStatusType = 4;
                            } else if (replyItem.getStatus().equals("PODBBANG_BLIND")) {
                                deleteStatusType = 5;
                            } else {
                                deleteStatusType = 0;
                            }
                        }
                        int commentCount = 0;
                        // Counts the direct children of this entry by scanning forward until the
                        // next root. Example: [30,ROOT], [31,30], [32,30], [20,ROOT] gives 2 for
                        // index 0. A child entry usually gets 0.
                        for (int k = position + 1; k < replyList.size(); k++) {
                            if (replyList.get(k)[1].equals("ROOT")) {
                                break;
                            } else {
                                if (replyList.get(k)[1].equals(replyList.get(position)[0])) {
                                    // 같은 루트 값을 찾았을 시
                                    commentCount++;
                                }
                            }
                        }

                        ReplyTypeData replyTypeData = new ReplyTypeData();
                        // For a root this is "ROOT", and for a child it is the number of its root
                        // reply.
                        replyTypeData.setParentNo(replyList.get(position)[1]);    // 루트 댓글의 no
                        replyTypeData.setOwnerType(getOwnerType(replyItem.getMemberNo()));
                        replyTypeData.setPermissionType(getPermissionType(replyItem.getMemberNo()));
                        replyTypeData.setServerType(serverType);
                        replyTypeData.setProfileType(profileType);
                        replyTypeData.setDeleteStatus(deleteStatusType);
                        replyTypeData.setReplyKind(replyKind);
                        replyTypeData.setChildCount(commentCount);

                        replyItemViewHolder.bind(
                                2019112210,
                                replyTypeData,
                                replyItem,
                                castTitle
                        );
                    } else {
                        AppLog.log("CHOCHO -- ReplyMainFragment -- bindHolder --  reply null ");
                    }
                } else if (holder instanceof ReplyImageViewHolder) {
                    ReplyImageViewHolder imageListViewHolder = (ReplyImageViewHolder) holder;
                    // The strip is filled only once images exist. Cast and episode numbers are set
                    // only when non-empty.
                    if (replyImages != null) {
                        imageListViewHolder.setImages(
                                replyImages
                        );
                        imageListViewHolder.setListener(ReplyMainFragment.this);
                        if (!TextUtils.isEmpty(castNo)) {
                            imageListViewHolder.setCastNo(castNo);
                        }
                        if (!TextUtils.isEmpty(episodeNo)) {
                            imageListViewHolder.setEpisodeNo(episodeNo);
                        }
                    }
                } else if (holder instanceof GoToPastCommentsViewHolder) {
                    GoToPastCommentsViewHolder goToPastCommentsViewHolder = (GoToPastCommentsViewHolder) holder;
                    goToPastCommentsViewHolder.setListener(ReplyMainFragment.this);

                } else if (holder instanceof NoReplyViewHolder) {
                    NoReplyViewHolder noReplyViewHolder = (NoReplyViewHolder) holder;
                    noReplyViewHolder.setListener(ReplyMainFragment.this);

                    // The no-reply row is told whether past comments can be opened, so it can
                    // offer them.
                    noReplyViewHolder.setCanGetPastComments(canGetPastComments);
                }

            } catch (Throwable ignore) {/* NOP */}
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itype) {
            BaseViewHolder item = null;

            if (itype == NO_REPLY) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_panel_reply_item_no_reply, parent, false);
                item = new NoReplyViewHolder(view);

            } else if (itype == REPLY_TYPE) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_reply_item_replyment, parent, false);
                item = new ReplyItemViewHolder(view);  // 리플 내용

            } else if (itype == EMPTY_CAST) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_panel_reply_empty, parent, false);
                item = new EmptyReplyViewHolder(view);

            } else if (itype == REPLY_IMAGES) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_reply_image_hori_list, parent, false);
                item = new ReplyImageViewHolder(view);

            } else if (itype == GO_TO_PAST_COMMENTS) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_go_to_past_comments, parent, false);
                item = new GoToPastCommentsViewHolder(view);

            }
            return item;
        }
    }

    @Override
    public void onRefresh() {

        // 여기서는 스와이프를 하였을 때, 다시 맨 처음부터 표시를 해주기 위해서.
        swipeRefreshLayout.setRefreshing(true);
        progressBar.setVisibility(View.VISIBLE);
        requestReplies();

        loadReplies(null, false);

        loadReplyImages();
    }

    @Override
    public void onAction(Object action, Object data) {
        if (presenter == null) {
            presenter = new ReplyPresenter(this);
        }

        // The String[] data is wrapped as {WRITE_TYPE_RECOMMENT, data} so that the login branch
        // can read the reply number and the id passed to setIds.
        if (((Integer) action) == WriteReplyFragment.WRITE_TYPE_RECOMMENT) {                   // 답글로부터 요청한 경우,
            // Write 페이지로 바로 이동을 하는 것이 아니라, 우선, 로그인 상태인지의 체크가 필요하다.
            // 로그인 메세지를 발송한다.
            Message loginMsg = Message.obtain();
            loginMsg.what = 2018102214;
            loginMsg.obj = new Object[]{WriteReplyFragment.WRITE_TYPE_RECOMMENT, (String[]) data};
            presenter.handleMessage(loginMsg);

        } else if (((Integer) action) == WriteReplyFragment.WRITE_NOT_ALLOWED) {
            String alert = null;
            // null data gives the cannot-write text, a Boolean gives the deleted-reply text, and
            // any other object gives the blinded-reply text.
            if (data == null) {
                alert = getString(R.string.cannot_write_recomment);
            } else {
                if (data instanceof Boolean) {
                    alert = getString(R.string.this_is_deleted_reply);
                } else {
                    alert = getString(R.string.this_reply_blinded);
                }
            }

            AppUtils.getInstance().showToast(
                    getActivity(),
                    2,
                    alert,
                    R.color.text_color_main_blue
            );
        } else if (((Integer) action) == ACTION_BLOCK) {
            // data must be a map with a "commentNo" key. A missing key sends a null number to the
            // repository.
            String commentUniqueNumber = ((HashMap<String, String>) data).get("commentNo");
            ReplyRepository.getInstance().requestBlock(commentUniqueNumber, presenter);
        } else if (((Integer) action) == ACTION_UNBLOCK) {
            String commentUniqueNumber = ((HashMap<String, String>) data).get("commentNo");
            ReplyRepository.getInstance().requestUnblock(commentUniqueNumber, presenter);
        } else if (((Integer) action) == 2018032013) {                  // 정렬방식 최신순
            // Newest-first reset. Only a load without an anchor scrolls to the top. Images are
            // reloaded, and any pending write is cancelled.
            String rootReplyNo = null;
            if (data != null) {
                rootReplyNo = data.toString();
            }
            progressBar.setVisibility(View.VISIBLE);
            sortType = 2018032013;
            if (rootReplyNo == null) {
                recyclerView.scrollToPosition(0);
            }
            loadReplies(rootReplyNo, true);
            loadReplyImages();
            pendingWrite = false;
        } else if (((Integer) action) == 2018060411) { // 정렬방식 과거순
            // Oldest-first reset. A child reply used as anchor is mapped to its root. Because the
            // sort is not 2018032013, loadReplies asks for a page size of 1.
            String rootReplyNo = null;
            if (data != null) {
                rootReplyNo = data.toString();
                ReplyItem replyItem = ReplyRepository.getInstance().getReply(rootReplyNo);
                if (replyItem != null && !replyItem.getParentNo().equals("ROOT")) {
                    rootReplyNo = replyItem.getParentNo();
                }
            }
            progressBar.setVisibility(View.VISIBLE);
            sortType = 2018060411;
            loadReplies(rootReplyNo, true);
            pendingWrite = false;
        } else if (((Integer) action) == ACTION_MOVE_TO_EPISODE) {  // 방송으로 이동
            // Opens the tapped episode of this cast. data must be the episode number as a String.
            HashMap<String, String> ids = new HashMap<>();
            ids.put("castNo", castNo);
            String epNo = (String) data;
            ids.put("episodeNo", epNo);
            ((MainActivity) requireActivity()).openEpisode(castNo, epNo, castTitle);
        } else if (((Integer) action) == ACTION_REPORT) {
            // Report, delete, reply and blind all go through the same login gate as
            // Object[]{actionCode, replyNumber}, and handleMessage runs them only for a logged-in
            // user.
            Message loginMsg = Message.obtain();
            loginMsg.what = 2018102214;
            loginMsg.obj = new Object[]{ACTION_REPORT, (String) data};
            presenter.handleMessage(loginMsg);
        } else if (((Integer) action) == ACTION_DELETE) {
            // 로그인이 완료가 되었을 때, 삭제할 수 있다.
            Message loginMsg = Message.obtain();
            loginMsg.what = 2018102214;
            loginMsg.obj = new Object[]{ACTION_DELETE, (String) data};
            presenter.handleMessage(loginMsg);
        } else if (((Integer) action) == ACTION_WRITE_REPLY) {                  // 답글 달기

            // 로그인 정보를 점검한다.
            Message loginMsg = Message.obtain();
            loginMsg.what = 2018102214;
            loginMsg.obj = new Object[]{ACTION_WRITE_REPLY, (String) data};
            presenter.handleMessage(loginMsg);

        } else if (((Integer) action) == ACTION_BLIND) {
            // 로그인을 확인한다.
            Message loginMsg = Message.obtain();
            loginMsg.what = 2018102214;
            loginMsg.obj = new Object[]{ACTION_BLIND, (String) data};
            presenter.handleMessage(loginMsg);

        } else if (((Integer) action) == ACTION_SHOW_REPLY_OPTION) {


            // The map must hold int values for "replyCategory", "curUserType" and "curReplyType".
            // A missing key fails on unboxing and the sheet is not shown.
            HashMap<String, Object> list = (HashMap<String, Object>) data;
            if (list != null) {
                try {
                    ReplyOptionFragment dialog = new ReplyOptionFragment();
                    dialog.setListener(this);
                    dialog.setReplyCategory((int) list.get("replyCategory"));
                    dialog.setCurUserType((int) list.get("curUserType"));
                    dialog.setCurReplyType((int) list.get("curReplyType"));
                    dialog.setReply(
                            (ReplyItem) list.get("replyment"),
                            (ReplyTypeData) list.get("replyTypeData")
                    );
                    dialog.show(requireActivity().getSupportFragmentManager(), dialog.getTag());
                } catch (Throwable ignore) {/* NOP */}
            }
        } else if (((Integer) action) == ACTION_SHOW_BIG_IMAGE) { // 이미지를 클릭 했을 경우.
            BigImageShowPanel bigImageShowPanel = new BigImageShowPanel();
            // data's text form is used as the image URL for the full-screen panel.
            bigImageShowPanel.setImageUrl(data.toString());
            ((MainActivity) requireActivity()).showDialog(bigImageShowPanel);
        } else if (((Integer) action) == 2019111214) {
            // 응원창
            if (data != null) {
                // Opens the single-reply screen with the castNo from the map, which shadows the
                // field, and this fragment's castTitle.
                HashMap<String, String> ids = (HashMap<String, String>) data;
                String replyCommentId = ids.get("commentNo");
                String castNo = ids.get("castNo");

                ((MainActivity) requireActivity()).openReplyComment(
                        replyCommentId,
                        castNo,
                        null,
                        castTitle
                );
            }
        } else if (((Integer) action) == 2019111215) {
            // 전체 리플창
            if (data != null) {
                HashMap<String, String> ids = (HashMap<String, String>) data;

                // Each key is optional. A missing castNo or episodeNo is passed to openReplyList
                // as null.
                String castNo = null;
                if (ids.containsKey("castNo")) {
                    // 해당 방송의 모든 리플
                    castNo = ids.get("castNo");
                }

                String episodeNo = null;
                if (ids.containsKey("episodeNo")) {
                    // 해당 에피소드와 연관된 리플
                    episodeNo = ids.get("episodeNo");
                }

                ((MainActivity) requireActivity()).openReplyList(
                        castNo,
                        episodeNo,
                        castTitle
                );
            }
        } else if (((Integer) action) == ACTION_OPEN_TOTAL_REPLY) {

            // 전체 댓글페이지 연결 정보
            HashMap<String, String> ids = new HashMap<>();
            // Builds the ids for the full-reply page: showType 2019120412 when an episode number
            // is present, 2019120411 otherwise.
            ids.put("castNo", castNo);

            if (!TextUtils.isEmpty(episodeNo)) {
                ids.put("episodeNo", episodeNo);
                ids.put("showType", String.valueOf(2019120412));
            } else {
                ids.put("showType", String.valueOf(2019120411));
            }

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_reply_main, null);
            initViews();
            presenter = new ReplyPresenter(this);
            loadReplyCount();
        }

        // Opens the write flow if setPendingWrite(true) was called before the view existed.
        openWriteIfPending(pendingWrite);
        // Even with a null listener, setOnClickListener makes the root clickable, so touches stop
        // here instead of reaching views behind this fragment.
        rootView.setOnClickListener(null);

        if (isDarkMode()) {
            rootView.findViewById(R.id.id_root).setBackground(
                    ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.gradient_color_262f36
                    )
            );
        } else {
            rootView.findViewById(R.id.id_root).setBackgroundColor(
                    ContextCompat.getColor(
                            requireContext(),
                            R.color.white
                    )
            );
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the spinner until the first result calls hideLoading.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume: the cast and the first reply page are fetched again, and a pending
        // write request opens.
        if (presenter == null) {
            presenter = new ReplyPresenter(this);
        }
        loadCastInfo();

        openWriteIfPending(pendingWrite);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
