/*
 * Lists reply items fetched through ReplyRepository in a paged RecyclerView, with pull-to-refresh
 * and more pages loaded as the list is scrolled to its end. Every request passes the
 * ReplyPresenter as its callback target, and results come back into handleMessage. For a page,
 * handleMessage loads reply details, appends reply numbers to replyNoList and row types to
 * itemTypes, then adds or removes the placeholder rows. isLoading, loadedCount and totalCount
 * together decide when the scroll listener asks for the next page. onResume restarts from the
 * first page when any listed reply has become deleted or blinded.
 */
package com.quavalio.podbbang.screen.reply;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quavalio.podbbang.MainActivity;
import com.quavalio.podbbang.PbApplication;
import com.quavalio.podbbang.R;
import com.quavalio.podbbang.ReplyActionListener;
import com.quavalio.podbbang.components.cast.data.Cast;
import com.quavalio.podbbang.components.episode.data.EpisodeEntity;
import com.quavalio.podbbang.manager.user.UserSession;
import com.quavalio.podbbang.manager.reply.ReplyRepository;
import com.quavalio.podbbang.manager.reply.model.ReplyItem;
import com.quavalio.podbbang.util.handler.ReplyPresenter;
import log.AppLog;
import com.quavalio.podbbang.module.ui.image.BigImageShowPanel;
import com.quavalio.podbbang.module.ui.list.ListAdapterBase;
import com.quavalio.podbbang.screen.dialog.DialogHelper;
import com.quavalio.podbbang.screen.dialog.SimpleConfirmAlertDialogFragment;
import com.quavalio.podbbang.screen.reply.data.ReplyTypeData;
import com.quavalio.podbbang.screen.reply.holder.GoToPastCommentsViewHolder;
import com.quavalio.podbbang.screen.reply.holder.MyReplyViewHolder;
import com.quavalio.podbbang.screen.reply.holder.NoReplyViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fragment that both issues reply requests and receives their results: it is the LoginView the
 * presenter reports to, and the ReplyActionListener its row holders and write dialog call back
 * into.
 */
public class MyReplyMainFragment extends Fragment implements ReplyActionListener, ReplyPresenter.LoginView, SwipeRefreshLayout.OnRefreshListener
{
    /**
     * Kept across onCreateView calls, so the layout is inflated and the first load started only
     * once per fragment instance.
     */
    public View                                     rootView                        = null;

    private ProgressBar                             loadingBar                      = null;
    private SwipeRefreshLayout                      refreshLayout                   = null;


    private RecyclerView                            recyclerView                        = null;
    private RecyclerView.LayoutManager                  layoutManager                       = null;
    private ReplyAdapter                            adapter                             = null;
    /**
     * Each entry is a String[] whose [0] is a reply number looked up in ReplyRepository and whose
     * [1] is either "ROOT" or the number of the parent reply. Entries stay in load order, and
     * onBindViewHolder relies on that order when it counts child replies.
     */
    private ArrayList<String[]>                     replyNoList                         = null;

    private ReplyActionListener                     actionListener                      = null;
    ReplyPresenter presenter;

    /**
     * Set to true only by message 2019120216 and never reset here; it allows the past-comments row
     * and is passed to the no-reply holder.
     */
    private boolean canGetPastComments = false;


    /**
     * Number of items asked for per page; reload requests ask for 1 instead.
     */
    int pageSize = 20;
    /**
     * Taken from msg.arg1 of each page result; loadedCount < totalCount is what lets the scroll
     * listener fetch another page.
     */
    int totalCount = 0;

    /**
     * Starts true, so scrolling cannot request a page before appendReplies has handled the first
     * result and set it false.
     */
    boolean     isLoading     = true;
    /**
     * Size of replyNoList after the last append. The scroll listener compares loadedCount - 1 with
     * the last visible position.
     */
    int         loadedCount   = 0;
    /**
     * The inline instance is replaced in onCreate by the ViewModelProvider one, which keeps the
     * cast and episode lookups across configuration changes.
     */
    private MyReplyViewModel                 viewModel                                = new MyReplyViewModel();

    /**
     * Row view types for the adapter, one per row; created and cleared by the ReplyAdapter
     * constructor and read by getItemCount and getItemViewType.
     */
    ArrayList<Integer> itemTypes = null;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        viewModel = new ViewModelProvider(this).get(MyReplyViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Reuses the existing view when the fragment's view is recreated, so the list and its data
        // are not reloaded.
        if(rootView == null)
        {
            rootView = inflater.inflate(R.layout.new_fragment_my_reply, null);


            // The presenter must exist before any request, because loadReplies and loadMyReplyList
            // hand it to the repository as the result target.
            presenter = new ReplyPresenter(this);


            // Must run before showLoadingAndLoadFirstPage, which calls refreshLayout and
            // loadingBar and would throw if they were still null.
            initViews();



            // A null cursor asks for the first page of pageSize items.
            showLoadingAndLoadFirstPage();

            // Separate info request whose results also go to the presenter and so arrive in
            // handleMessage.
            loadMyReplyList();

        }
        return rootView;
    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();


    }

    public void onPause()
    {
        super.onPause();

    }


    public void onResume()
    {
        super.onResume();

        // Recreated here so that requests made after resuming still have a result target.
        if(presenter == null)
        {
            presenter = new ReplyPresenter(this);
        }


        // 댓글 삭제 및 블라인드 처리 후 목록 갱신
        for(int i=0; i<replyNoList.size(); i++)
        {
            // replyNoList was created in onCreateView through showLoadingAndLoadFirstPage, which
            // runs before onResume, so the loop can read it directly; numbers the repository no
            // longer has are skipped.
            ReplyItem replyment = ReplyRepository.getInstance().getReply(replyNoList.get(i)[0]);
            if(replyment == null)
                continue;

            // A single reply in any of the four removed or blinded states is enough to rebuild the
            // whole list. For example, if a listed reply's cached status is now "DELETE", the
            // counts are zeroed and the first page is fetched again.
            if(replyment.getStatus() != null
                    && (replyment.getStatus().equals("DELETE")
                    || replyment.getStatus().equals("PODBBANG_DELETE")
                    || replyment.getStatus().equals("ADMIN_BLIND")
                    || replyment.getStatus().equals("PODBBANG_BLIND")
            ))
            {
                // Zeroing both counts keeps the scroll listener from requesting pages until the
                // new first page arrives, and the early return skips the notify because that
                // result will refresh the adapter.
                totalCount = 0;
                loadedCount = 0;
                replyNoList.clear();
                if(itemTypes != null)
                    itemTypes.clear();
                showLoadingAndLoadFirstPage();
                return;
            }
        }

        // With no removed replies, a rebind is enough to show any changes to the cached ReplyItem
        // contents.
        if(adapter != null)
            adapter.notifyDataSetChanged();

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }



    /**
     *  view
     */
    private void initViews()
    {
        // Creates the adapter, which also creates or clears itemTypes, so rows always start empty
        // after initViews.
        recyclerView = (RecyclerView)rootView.findViewById(R.id.id_my_reply_list);
        adapter = new ReplyAdapter();
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                // The cast holds because initViews installs a LinearLayoutManager.
                int pastVisibleItems = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();

                // A page is fetched only when the last loaded row is the last visible one and more
                // remain. Example: loadedCount 20, totalCount 45, last visible position 19 gives a
                // request using the number at index 19 as the cursor.
                if (replyNoList != null && !isLoading && loadedCount - 1 == pastVisibleItems && loadedCount < totalCount)
                {
                    // Set before the request so that further scroll events do not send duplicate
                    // requests while this one is in flight.
                    isLoading = true;

                    // 마지막 아이템 번호가 필요하다.
                    String lastNo = replyNoList.get(loadedCount - 1)[0];

                    refreshLayout.setRefreshing(true);
                    loadingBar.setVisibility(View.VISIBLE);
                    // Not a reload, so loadReplies asks for pageSize items after lastNo.
                    loadReplies(lastNo, false);
                }
            }
        });

        refreshLayout = rootView.findViewById(R.id.id_my_reply_contents_refresh);
        refreshLayout.setOnRefreshListener(this);
        // Places the swipe spinner's start and end positions 200 pixels above the layout's top.
        refreshLayout.setProgressViewOffset(false, -200, -200);

        loadingBar = (ProgressBar) rootView.findViewById(R.id.id_my_reply_loading);
        loadingBar.setVisibility(View.GONE);
    }




    /**
     * Chooses the blind-success text for action code 2018052915 and the delete-success text for
     * any other code. Confirming reloads the list through onRefresh and then closes the dialog.
     * Any exception, such as requireActivity failing when the fragment is detached, is swallowed
     * and no dialog is shown.
     */
    private void showResultDialog(final int actionCode)
    {
        try
        {
            String msg = actionCode == 2018052915 ? PbApplication.getAppContext().getString(R.string.reply_alert_blind_success) : PbApplication.getAppContext().getString(R.string.reply_alert_delete_success);

            final SimpleConfirmAlertDialogFragment dialog = new SimpleConfirmAlertDialogFragment();
            dialog.setMessage(msg);
            dialog.setConfirmText(PbApplication.getAppContext().getString(R.string.confirm));
            dialog.setOnConfirmListener(new SimpleConfirmAlertDialogFragment.OnConfirmListener()
            {
                @Override
                public void onConfirm()
                {
                    onRefresh();
                    dialog.dismiss();
                }
            });
            ((MainActivity)requireActivity()).showFragment(dialog);
        }
        catch (Throwable e){}
    }


    /**
     * Results in update mode leave the list unchanged. Otherwise it appends the new numbers,
     * dropping the first one if it repeats the current last number. For example, a list ending in
     * "105" that gets "105","104","103" appends only "104","103". One row type 2 is added per
     * appended entry, loadedCount becomes the new list size, and isLoading is cleared so scrolling
     * can fetch again.
     */
    private void appendReplies(boolean isUpdateMode, ArrayList<String[]> newDatas)
    {
        if(isUpdateMode)
            return;

        synchronized(new Object()) {
            if(replyNoList == null)
                replyNoList = new ArrayList<>();

            ArrayList<String[]> tempNewDatas = new ArrayList<>();
            tempNewDatas.addAll(newDatas);
            if(replyNoList.size() > 0)
            {
                String lastNo = replyNoList.get(replyNoList.size()-1)[0];
                // When the list already has entries and the new data is empty, nothing is
                // appended.
                if(tempNewDatas.size() > 0)
                {
                    if(tempNewDatas.get(0)[0].equals(lastNo))
                        tempNewDatas.remove(0);

                    replyNoList.addAll(tempNewDatas);
                }
            }
            else
                replyNoList.addAll(tempNewDatas);


            // 2 equals ReplyAdapter.MY_REPLY, so each appended number gets its own reply row.
            for(int i=0; i<tempNewDatas.size(); i++)
                itemTypes.add(2);



            loadedCount = replyNoList.size();
            isLoading = false;
        }

        collectCastIds(replyNoList);

        collectEpisodeIds(replyNoList);
    }


    /**
     * Walks data and collects each distinct, non-empty cast id from the cached ReplyItems,
     * skipping numbers the repository does not return. An exception ends the walk and keeps the
     * ids already collected. The handler built after the walk would refresh the adapter when it
     * got a message.
     */
    @SuppressLint("HandlerLeak")
    private void collectCastIds(final ArrayList<String[]> data)
    {
        final ArrayList<String> castIds = new ArrayList<>();
        try
        {
            for(int i=0; i<data.size(); i++)
            {
                ReplyItem r =  ReplyRepository.getInstance().getReply(data.get(i)[0]);
                if(r != null)
                {
                    String castId = r.getCastId();
                    if(!TextUtils.isEmpty(castId) && !castIds.contains(castId))
                    {
                        castIds.add(castId);
                    }
                }
            }

        }
        catch (Throwable e){}


        final WeakReference<Handler> reference = new WeakReference<>(new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                adapter.notifyDataSetChanged();
            }
        });

    }


    /**
     * Works the same way as collectCastIds but on episode ids, keeping each distinct, non-empty
     * episode id from the cached ReplyItems.
     */
    @SuppressLint("HandlerLeak")
    private void collectEpisodeIds(final ArrayList<String[]> data)
    {
        final ArrayList<String> episodeIds = new ArrayList<>();
        try
        {
            for(int i=0; i<data.size(); i++)
            {
                ReplyItem r =  ReplyRepository.getInstance().getReply(data.get(i)[0]);
                if(r != null)
                {
                    String episodeId = r.getEpisodeId();
                    if(!TextUtils.isEmpty(episodeId) && !episodeIds.contains(episodeId))
                    {
                        episodeIds.add(episodeId);
                    }
                }
            }

        }
        catch (Throwable e){}


        final WeakReference<Handler> reference = new WeakReference<>(new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Null-checked so it can run from result callbacks even if initViews has not set the views.
     */
    private void hideLoading()
    {
        if(refreshLayout != null)
            refreshLayout.setRefreshing(false);

        if(loadingBar != null)
            loadingBar.setVisibility(View.GONE);
    }


    /**
     * Needs initViews to have run, because the refresh layout and loading bar are used without
     * null checks.
     */
    private void showLoadingAndLoadFirstPage()
    {
        if(replyNoList == null)
            replyNoList = new ArrayList<>();

        refreshLayout.setRefreshing(true);
        loadingBar.setVisibility(View.VISIBLE);

        loadReplies(null, false);
    }

    /**
     * Unlike collectCastIds, keeps duplicate cast ids and catches exceptions per item, so one bad
     * reply does not stop the walk.
     */
    @SuppressLint("HandlerLeak")
    private void refreshCastItems()
    {
        ArrayList<String> castIds = new ArrayList<>();
        for(int i=0; i<replyNoList.size(); i++)
        {
            ReplyItem r =  ReplyRepository.getInstance().getReply(replyNoList.get(i)[0]);
            if(r != null)
            {
                try
                {
                    String castId = r.getCastId();
                    if(!TextUtils.isEmpty(castId))
                        castIds.add(castId);
                }
                catch (Throwable e){}
            }
        }

        final WeakReference<Handler> reference = new WeakReference<>(new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Episode counterpart of refreshCastItems: duplicates are kept and each item's exception is
     * caught on its own.
     */
    @SuppressLint("HandlerLeak")
    private void refreshEpisodeItems()
    {
        ArrayList<String> episodeIds = new ArrayList<>();
        for(int i=0; i<replyNoList.size(); i++)
        {
            ReplyItem r =  ReplyRepository.getInstance().getReply(replyNoList.get(i)[0]);
            if(r != null)
            {
                try
                {
                    String episodeId = r.getEpisodeId();
                    if(!TextUtils.isEmpty(episodeId))
                        episodeIds.add(episodeId);
                }
                catch (Throwable e){}
            }
        }

        final WeakReference<Handler> reference = new WeakReference<>(new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * A reload asks for a single item at lastNo and a normal load asks for pageSize items. -1 and
     * the reload flag are passed through unchanged, and the result comes back through the
     * presenter to handleMessage.
     */
    public void loadReplies(String lastNo, boolean reload)
    {
        ReplyRepository.getInstance().requestReplies(lastNo, -1, reload ? 1 : pageSize, reload, presenter);
    }



    /**
     * Clears both row lists so the list starts empty. loadedCount and isLoading are only replaced
     * when appendReplies handles the new first page.
     */
    @Override
    public void onRefresh()
    {
        refreshLayout.setRefreshing(true);
        loadingBar.setVisibility(View.VISIBLE);


        if(replyNoList != null)
            replyNoList.clear();

        if(itemTypes != null)
            itemTypes.clear();



        loadReplies(null, false);
    }





    /**
     * @param key   : 액션코드
     * @param data  : 데이터
     */
    @Override
    public void onReplyAction(Object key, Object data)
    {
        // key must be a non-null Integer; any other value throws here before the branches are
        // checked.
        int action = (Integer)key;
        // This code reloads one item using data as the cursor, or a null cursor when data is null.
        if(action == 2018060411)
        {
            String lastNo = data == null ? null : data.toString();

            refreshLayout.setRefreshing(true);
            loadingBar.setVisibility(View.VISIBLE);

            loadReplies(lastNo, true);
        }
        else if(action == ReplyMainFragment.ACTION_REFRESH || action == ReplyMainFragment.ACTION_MORE)
        {
            // 이 화면에서는 처리하지 않는다.

        }
        else if(action == ReplyMainFragment.ACTION_WRITE)
        {
            // Writing needs a login and a session value "ISREALNAME" of exactly "true". A
            // logged-in user without it gets the real-name dialog, and a logged-out user gets the
            // login dialog.
            if(UserSession.getInstance().isLoggedIn())
            {
                String isRealName = (String)UserSession.getInstance().getValue("ISREALNAME");

                boolean realName = false;
                if(isRealName != null && isRealName.equals("true"))
                    realName = true;

                if(realName)
                {
                    String replymentNo = (String) data;
                    if(TextUtils.isEmpty(replymentNo))
                        return;


                    // Assumes the repository has the reply for replymentNo. The parent is looked
                    // up by that reply's parent number.
                    ReplyItem replyment = ReplyRepository.getInstance().getReply(replymentNo);
                    ReplyItem parentReplyment = ReplyRepository.getInstance().getReply(replyment.getParentNo());

                    if(realName)
                    {
                        // Opens the write dialog as a reply to this item, with the item's episode
                        // and cast. The dialog's actions come back to this fragment's
                        // onReplyAction.
                        WriteReplyFragment f = new WriteReplyFragment();
                        f.setEpisode(replyment.getEpisodeId(), replyment.getCastId());
                        f.setReply(WriteReplyFragment.TYPE_REPLY, replyment, parentReplyment);
                        f.setActionListener(this);
                        f.show(requireActivity().getSupportFragmentManager(), f.getTag());
                    }
                }
                else
                {

                    DialogHelper.LoginRequiredDialogs.showRealNameRequired(requireContext(), requireActivity());
                }
            }
            else
            {
                // 로그인을 안한 경우
                DialogHelper.LoginRequiredDialogs.showLoginRequired(requireActivity());
            }
        }
        else if(action == ReplyMainFragment.ACTION_DELETE)
        {
            if(UserSession.getInstance().isLoggedIn())
            {
                String replymentNo = (String) data;
                if(TextUtils.isEmpty(replymentNo))
                    return;


                // The outcome of the delete reaches handleMessage through the presenter.
                ReplyRepository.getInstance().deleteReply(replymentNo, presenter);
            }
            else
            {
                // 로그인을 안한 경우
                DialogHelper.LoginRequiredDialogs.showLoginRequired(requireActivity());
            }
        }
        else if(action == ReplyMainFragment.ACTION_SHOW_IMAGE)
        {
            // data.toString() is used as the image URL, so data must be non-null here.
            BigImageShowPanel imageLoadPanel = new BigImageShowPanel();
            imageLoadPanel.setImageUrl(data.toString());
            ((MainActivity)requireActivity()).showFragment(imageLoadPanel);
        }
        else if(action == ReplyMainFragment.ACTION_SHOW_TYPE)
        {
            HashMap<String, String> typeData = new HashMap<>();
            typeData.put("showType", String.valueOf(2019120410));
        }
        else
        {
            // Any code not handled above is forwarded to actionListener.
            actionListener.onReplyAction(key, data);
        }


    }



    /**
     * Dispatches on msg.what: 2018011711 carries a page, 2018011710 only ends the loading UI,
     * 2018052914 follows a delete, and 2019120216 with a payload enables the past-comments row.
     * Any exception inside is swallowed.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg)
    {
        try
        {
            if(msg.what == 2018011711)
            {
                // arg1 is taken as the total count before the payload is checked, so a result
                // without a payload still updates totalCount.
                totalCount = msg.arg1;

                final boolean isUpdateMode;
                ArrayList<String[]> comments;
                if(msg.obj != null)
                {
                    // The payload map carries "isUpdateMode" as a Boolean and "comments" as the
                    // list of String[] numbers.
                    HashMap<String, Object> data = (HashMap<String, Object>)msg.obj;
                    isUpdateMode = (Boolean)data.get("isUpdateMode");
                    comments = (ArrayList<String[]>)data.get("comments");

                    // Details are loaded before appending, so onBindViewHolder finds the
                    // ReplyItems in the repository. Both callbacks end the loading UI.
                    ReplyRepository.getInstance().loadReplyDetails(true, comments, new ReplyRepository.LoadCallback() {
                        @Override
                        public void onLoaded(ArrayList<String[]> newComments) {

                            appendReplies(isUpdateMode, newComments);

                            // 데이터 추가 처리

                            refreshCastItems();

                            refreshEpisodeItems();

                            hideLoading();

                            AppLog.debug("CHOCHO -- MyReplyMainFragment -- replyNoList.size : "+replyNoList.size()+
                                    " |  total : "+totalCount
                                    +" | canGetPastComments : "+canGetPastComments);


                            // An empty list gets the no-reply row at the top, and a non-empty one
                            // drops it. The past-comments row is appended at the end only when
                            // every item has loaded and it was enabled. Example: total 20, loaded
                            // 20, flag true adds it once.
                            if(loadedCount == 0)
                            {
                                if(!itemTypes.contains(adapter.NO_REPLY))
                                    itemTypes.add(0, adapter.NO_REPLY);
                            }
                            else
                            {
                                if(itemTypes.contains(adapter.NO_REPLY))
                                    itemTypes.remove(Integer.valueOf(adapter.NO_REPLY));

                                if((loadedCount == totalCount) && canGetPastComments)
                                {
                                    if(!itemTypes.contains(adapter.GO_TO_PAST_COMMENTS))
                                        itemTypes.add(adapter.GO_TO_PAST_COMMENTS);
                                    else
                                    {
                                        if(itemTypes.contains(adapter.GO_TO_PAST_COMMENTS))
                                            itemTypes.remove(Integer.valueOf(adapter.GO_TO_PAST_COMMENTS));
                                    }
                                }
                            }

                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailed() {
                            // A failed detail load shows the no-reply row only when nothing is
                            // listed yet; rows already shown stay.
                            hideLoading();

                            if(replyNoList == null || (replyNoList.size() == 0))
                            {
                                if(!itemTypes.contains(adapter.NO_REPLY))
                                {
                                    // 글이 없는 경우
                                    itemTypes.add(0, adapter.NO_REPLY);

                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
                else
                {
                    // A result without a payload only ends the loading UI and marks an empty list
                    // with the no-reply row.
                    hideLoading();

                    if(replyNoList == null || (replyNoList.size() == 0))
                    {
                        // 글이 없는 경우
                        if(!itemTypes.contains(adapter.NO_REPLY))
                            itemTypes.add(0, adapter.NO_REPLY);

                        adapter.notifyDataSetChanged();
                    }

                }
            }
            else if(msg.what == 2018011710)
            {
                // 갱신 및 로딩 UI를 제거한다.
                if(refreshLayout != null)
                    refreshLayout.setRefreshing(false);

                if(loadingBar != null)
                    loadingBar.setVisibility(View.GONE);

                // Only an empty list gets the placeholder here; rows already shown are left as
                // they are.
                if(replyNoList == null || (replyNoList.size() == 0))
                {
                    // 글이 없는 경우
                    if(!itemTypes.contains(adapter.NO_REPLY))
                        itemTypes.add(0, adapter.NO_REPLY);
                    adapter.notifyDataSetChanged();
                }
            }
            else if(msg.what == 2018052914)
            {
                // arg1 0 or 1 leads to a single-item reload at the number in obj, which must be
                // non-null. The dialog then shows, and since the code passed is not 2018052915 it
                // uses the delete-success text.
                if(msg.arg1 == 0 || msg.arg1 == 1)
                {
                    refreshLayout.setRefreshing(true);
                    loadingBar.setVisibility(View.VISIBLE);

                    loadReplies(msg.obj.toString(), true);

                    showResultDialog(2018052914);
                }
            }
            else if(msg.what == 2019120216 && msg.obj != null) {

                // The row is added now only when a non-empty list is fully loaded. Otherwise the
                // page-result branch adds it once all items have loaded.
                canGetPastComments = true;

                AppLog.debug("CHOCHO -- REPLY_PAST_COMMENTS_LOAD_SIGNAL");

                if (totalCount > 0 && loadedCount == totalCount && canGetPastComments)
                {
                    if (!itemTypes.contains(adapter.GO_TO_PAST_COMMENTS))
                        itemTypes.add(adapter.GO_TO_PAST_COMMENTS);

                }

                if (adapter != null)
                    adapter.notifyDataSetChanged();

            }
        }
        catch (Throwable e){}
    }


    /**
     * Row types come from the fragment's itemTypes, and MY_REPLY rows read replyNoList at the same
     * position. The constructor creates or clears the shared itemTypes, so a new adapter always
     * starts with no rows.
     */
    class ReplyAdapter extends ListAdapterBase
    {
        public ReplyAdapter()
        {
            if(itemTypes == null)
                itemTypes = new ArrayList<>();

            itemTypes.clear();
        }

        /**
         * These values are both the row view types and the itemTypes entries. MY_REPLY's value 2
         * is the literal appendReplies adds.
         */
        final int NO_REPLY = 1;
        final int MY_REPLY = 2;

        final int GO_TO_PAST_COMMENTS = 4;



        @Override
        public int getItemCount()
        {
            return itemTypes != null ? itemTypes.size() : 0;
        }

        @Override
        public int getItemViewType(int position)
        {
            // Returns the stored type itself, which onCreateViewHolder maps to a layout.
            return itemTypes.get(position);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position)
        {
            try{
                // Reply rows index replyNoList by the adapter position, so a reply row's position
                // must equal its entry's index in the list.
                if(viewHolder instanceof MyReplyViewHolder)
                {
                    MyReplyViewHolder holder = (MyReplyViewHolder) viewHolder;
                    holder.setActionListener(MyReplyMainFragment.this);

                    ReplyItem replyment = ReplyRepository.getInstance().getReply(replyNoList.get(position)[0]);
                    AppLog.debug("debug ;;;;;;;;;;;;;; replyment is null ? "+(replyment == null));
                    if (replyment != null)
                    {
                        // Maps the reply type to a display code. COMMENT and any unknown type give
                        // 2018090611, and CASH_SUPPORT and CASH_AUTO_SUPPORT share 2018090614.
                        int type = 2018090614;

                        if ("COMMENT".equals(replyment.getType()))
                        {
                            // 일반 글
                            type = 2018090611;
                        }
                        else if ("CASH_SUPPORT".equals(replyment.getType()))
                        {
                            type = 2018090614;
                        }
                        else if ("SUPPORT".equals(replyment.getType()))
                        {
                            // 후원인 경우
                            type = 2018090612;
                        }
                        else if ("CHANNEL_SUPPORT".equals(replyment.getType()))
                        {
                            // 후원인 경우
                            type = 2018090613;
                        }
                        else if ("AUTO_SUPPORT".equals(replyment.getType()))
                        {
                            // 후원인 경우
                            type = 2019021417;
                        }
                        else if ("CASH_AUTO_SUPPORT".equals(replyment.getType()))
                        {
                            // 후원인 경우
                            type = 2018090614;
                        }
                        else
                        {
                            type = 2018090611;
                        }

                        // 0 means a normal reply; 2 to 5 stand for the four removed or blinded
                        // states, in the same order as the checks in onResume.
                        int status = 0;
                        if("DELETE".equals(replyment.getStatus()))
                            status = 2;
                        else if("PODBBANG_DELETE".equals(replyment.getStatus()))
                            status = 3;
                        else if("ADMIN_BLIND".equals(replyment.getStatus()))
                            status = 4;
                        else if("PODBBANG_BLIND".equals(replyment.getStatus()))
                            status = 5;


                        // Counts following entries whose parent is this row's number, stopping at
                        // the next "ROOT". Example: [A,ROOT],[B,A],[C,A],[D,ROOT] at position 0
                        // gives 2.
                        int replyCnt = 0;
                        for(int i=position + 1; i<replyNoList.size(); i++)
                        {
                            String[] d = replyNoList.get(i);

                            if(d[1].equals("ROOT"))
                                break;

                            String[] pd = replyNoList.get(position);
                            if(d[1].equals(pd[0]))
                                replyCnt++;
                        }


                        // Titles come from the view model's cached cast and episode and stay empty
                        // when either is missing.
                        Cast cast = viewModel.getCast(replyment.getCastId());
                        String castTitle = "";
                        if(cast != null && !TextUtils.isEmpty(cast.getTitle()))
                            castTitle = cast.getTitle();


                        EpisodeEntity episodeEntity = viewModel.getEpisode(replyment.getCastId(), replyment.getEpisodeId());
                        String episodeTitle = "";
                        if(episodeEntity != null && !TextUtils.isEmpty(episodeEntity.getTitle()))
                            episodeTitle = episodeEntity.getTitle();



                        ReplyTypeData replyTypeData = new ReplyTypeData();
                        replyTypeData.setViewType(MY_REPLY);
                        replyTypeData.setDepth(replyment.getDepth());
                        // Always 0 on this screen, whatever the row's real position.
                        replyTypeData.setPosition(0);
                        replyTypeData.setReplyCount(replyCnt);
                        replyTypeData.setStatus(status);
                        replyTypeData.setReplyType(type);


                        holder.bind(replyTypeData, replyment, castTitle, episodeTitle);



                    }
                    else
                    {
                        // The row is left unbound when the repository has no item for this number.
                        AppLog.debug("CHOCHO -- " +replyNoList.get(position)[0] +" == null");
                    }

                }
                else
                {
                    if(viewHolder instanceof GoToPastCommentsViewHolder)
                    {
                        GoToPastCommentsViewHolder goToPastCommentsViewHolder = (GoToPastCommentsViewHolder)viewHolder;
                        goToPastCommentsViewHolder.setActionListener(MyReplyMainFragment.this);
                    }

                    else if(viewHolder instanceof NoReplyViewHolder)
                    {
                        NoReplyViewHolder noReplyViewHolder = (NoReplyViewHolder)viewHolder;
                        noReplyViewHolder.setActionListener(MyReplyMainFragment.this);

                        // Tells the holder whether past comments can be fetched.
                        noReplyViewHolder.setCanGetPastComments(canGetPastComments);
                    }
                }
            }
            catch (Throwable e){}
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemViewType)
        {
            RecyclerView.ViewHolder viewHolder = null;
            switch (itemViewType)
            {
                case NO_REPLY:
                    viewHolder = new NoReplyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_panel_reply_item_no_reply, viewGroup, false));
                    break;

                case MY_REPLY:
                    viewHolder = new MyReplyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_panel_my_reply_item, viewGroup, false));
                    break;

                case GO_TO_PAST_COMMENTS:
                    viewHolder = new GoToPastCommentsViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.holder_go_to_past_comments, viewGroup, false));
                    break;
            }
            return viewHolder;
        }
    }

    /**
     * Asks the repository for reply info with both leading arguments null and the flag true; the
     * answer reaches handleMessage through the presenter.
     */
    public void loadMyReplyList()
    {
        ReplyRepository.getInstance().requestReplyInfo(null, null, true, presenter);
    }
}
