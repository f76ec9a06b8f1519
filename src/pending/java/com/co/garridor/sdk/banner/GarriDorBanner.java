/*
 * Shows ad banners inside a RelativeLayout. It builds a BannerFlipper child from BannerManager
 * data, rotates it, reports what was shown and schedules the next rebuild. loadBanner sizes and
 * fills the flipper and posts a delayed show report to reportHandler. It then either schedules one
 * reload or lets the flipper rotate until its last child, where the out-animation listener
 * schedules the reload. Every reload goes through flipHandler, which clears the flipper and calls
 * loadBanner again. The paused, reportPending and pendingReloadMillis flags tie the two handlers
 * together, and calledInBanner decides which VISIBLE calls the setVisibility override accepts.
 */
package com.co.garridor.sdk.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.co.garridor.sdk.GarriDorBanner.GarriDorBannerController;
import com.co.garridor.sdk.GarriDorBanner.GarriDorBannerListener;
import com.co.garridor.sdk.GarriDorBanner.GarriDorKeyboardListener;
import com.co.garridor.sdk.banner.manager.BannerManager;
import com.co.garridor.sdk.banner.model.dto.BannerDisplayInfo;
import com.co.garridor.sdk.banner.view.BannerFlipper;
import com.co.garridor.sdk.banner.view.BannerItemView;
import com.co.garridor.sdk.banner.view.BannerSize;
import com.co.garridor.sdk.banner.view.BannerViewFactory;
import com.co.garridor.sdk.banner.view.animation.AnimationEndListener;
import com.co.garridor.sdk.banner.view.animation.AnimationFactory;
import com.co.garridor.sdk.banner.view.animation.BannerAnimations;
import com.co.garridor.sdk.banner.view.image.BannerTypeImage;
import com.co.garridor.sdk.util.Logger;
import com.co.garridor.sdk.util.NetworkUtil;
import com.co.garridor.sdk.util.PermissionChecker;
import com.co.garridor.sdk.util.PrefUtil;
import com.co.garridor.sdk.util.SdkInitializer;
import com.co.garridor.sdk.model.AdBasicDTO;

import java.util.ArrayList;

public class GarriDorBanner extends RelativeLayout implements GarriDorBannerController, BannerHost {

    protected Context context;

    /**
     * Set only by the keyboard-listener constructor. It selects the keyboard animation set in
     * getFlipAnimation and turns on the X-button suppression in handleXbtnWorking.
     */
    protected boolean keyboardMode = false;

    protected GarriDorBannerListener bannerListener;
    protected GarriDorKeyboardListener keyboardListener;

    protected BannerManager bannerManager;
    protected BannerFlipper flipper;

    /**
     * Cleared at the start of each loadBanner and set by addBannerViewWithSize when an item is
     * added. loadBanner calls notifyShowResult(true) itself only while this is still false.
     */
    protected boolean hasAd = false;
    /**
     * True after releaseBanner, or when reportBannerShow finds the view not shown. While true,
     * loadBanner parks the reload delay in pendingReloadMillis and the multi-banner listener
     * schedules nothing. Only a report that finds the view shown sets it back to false.
     */
    protected boolean paused = false;
    /**
     * Set by startBanner and consumed by the next VISIBLE visibility change, which turns it into a
     * single requestGateWayInfo call.
     */
    protected boolean restartPending = false;
    /**
     * While true, the setVisibility override accepts VISIBLE. Callers set it, change visibility
     * and clear it right after, so VISIBLE from any other caller is dropped.
     */
    protected boolean calledInBanner = false;
    /**
     * True from markShowStart until a report is sent; clearFlipper also clears it.
     */
    protected boolean reportPending = false;
    /**
     * Reload delay in milliseconds held back while paused. A value of -1 means none, and
     * clearFlipper resets it to -1.
     */
    protected long pendingReloadMillis = -1;

    /**
     * Image ids of items shown since the last markShowStart, collected as items appear and passed
     * to bannerManager.reportShow.
     */
    protected ArrayList<Integer> imageIds = new ArrayList<>();

    protected long startTime;

    public GarriDorBanner(Context context) {
        this(context, null, 0);
    }

    public GarriDorBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The delegated constructor has already created the manager, so it can be switched to keyboard
     * mode here.
     */
    public GarriDorBanner(Context context, GarriDorKeyboardListener keyboardListener) {
        this(context, null, 0);
        this.keyboardMode = true;
        this.keyboardListener = keyboardListener;
        bannerManager.setKeyboardMode(true);
    }

    /**
     * Every constructor ends here, and SdkInitializer.init runs on each construction after the
     * manager exists.
     */
    public GarriDorBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        bannerManager = new BannerManager(context, this);
        SdkInitializer.init(context);
    }

    /**
     * Handles the message posted 300 ms after a show starts. It reports the displayed item once,
     * with the time elapsed since markShowStart. It does so only if a flipper with children
     * exists, the item has ad info and the report is still pending.
     */
    protected Handler reportHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            Logger.trace("processReportShow");

            ViewFlipper viewFlipper = flipper;
            if (viewFlipper == null || viewFlipper.getChildCount() == 0) {
                return;
            }

            BannerItemView bannerItemView = (BannerItemView) viewFlipper.getChildAt(viewFlipper.getDisplayedChild());

            if (bannerItemView == null) {
                return;
            }

            AdBasicDTO adInfo = bannerItemView.getAdInfo();
            if (adInfo == null) {
                return;
            }

            if (GarriDorBanner.this.reportPending) {
                GarriDorBanner.this.reportBannerShow(bannerItemView, System.currentTimeMillis() - GarriDorBanner.this.startTime);
            }
        }
    };

    /**
     * Handles a tap on the flipper. For right-button ads, the first tap stops rotation and reveals
     * the button. A tap while the button shows hides it again, after which
     * rightButtonAnimationListener advances. Other ads go straight to bannerManager.handleClick.
     */
    protected View.OnClickListener flipperClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (flipper == null) {
                return;
            }

            int displayedChild = flipper.getDisplayedChild();

            BannerItemView bannerItemView = (BannerItemView) flipper.getChildAt(displayedChild);
            AdBasicDTO adInfo = getCurrentAdDto();

            if (adInfo == null) {
                return;
            }

            if (adInfo.isUseRightBtn()) {

                if (bannerItemView.isRightButtonActive()) {
                    bannerItemView.hideRightButton(rightButtonAnimationListener);

                    // 마지막응 경우 광고 요청
                    int childCount = flipper.getChildCount();
                    if (flipper.getDisplayedChild() == childCount - 1) {
                        showNextBanner();
                        return;
                    }

                } else {
                    // Both rotation and any scheduled rebuild stop, so the item stays put while
                    // its button is visible. Rotation resumes only after the button is hidden
                    // again, through flipToNextChild or showNextBanner.
                    flipper.stopFlipping();
                    bannerItemView.showRightButton(clickButtonListener);
                    cancelFlipMessages();
                }

            } else {
                bannerManager.handleClick(bannerItemView, false);
            }
            Logger.debug("id : " + adInfo.getId() + ", isRightButton : " + adInfo.isUseRightBtn());
        }
    };

    /**
     * Handles the item's X button, told apart by its String tag. The tag "info" freezes rotation
     * and shows the current item's info. Any other tag counts as a close: it notifies
     * keyboardListener and sets the preference flag that handleXbtnWorking reads before later
     * requests.
     */
    protected OnClickListener xButtonListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            String type = (String) view.getTag();
            Logger.debug("xBtnClick type = " + type);

            if (type.equals("info")) {
                flipper.stopFlipping();
                cancelFlipMessages();

                int displayedChild = flipper.getDisplayedChild();
                BannerItemView item = (BannerItemView) flipper.getChildAt(displayedChild);
                item.showInfo();
            } else {
                if (keyboardListener != null) {
                    keyboardListener.onClickXBtn();
                }
                PrefUtil.putBoolean(context, "key_status_xbnt_working", true);
            }
        }
    };

    /**
     * Given to each item built by addBannerView, so the item can trigger a rebuild through
     * showNextBanner.
     */
    Runnable nextBannerRunnable = new Runnable() {
        @Override
        public void run() {
            GarriDorBanner.this.showNextBanner();
        }
    };

    /**
     * Passed to hideRightButton. When the hide animation ends, the flipper advances one child, or
     * rebuilds if it was on the last one.
     */
    Animation.AnimationListener rightButtonAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            flipToNextChild();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Attached to the right button by flipperClickListener. A tap on the revealed button counts as
     * a click on the item currently displayed.
     */
    private OnClickListener clickButtonListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.trace("clickBtnClick");

            if (flipper == null) {
                return;
            }

            int currentIndex = flipper.getDisplayedChild();
            BannerItemView item = (BannerItemView) flipper.getChildAt(currentIndex);
            bannerManager.handleClick(item, false);
        }
    };

    /**
     * Any message here means rebuild: the current flipper is torn down and loadBanner runs from
     * scratch. Both Exception and Error are caught, so a failed load surfaces as
     * notifyShowResult(false) instead of escaping the main-thread handler.
     */
    private Handler flipHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            Logger.trace("show next banner");

            try {
                clearFlipper();
                loadBanner();
            } catch (Exception e) {
                Logger.error(e);
                notifyShowResult(false);
            } catch (Error e) {
                Logger.error(e);
                notifyShowResult(false);
            }
        }
    };

    /**
     * Returns true, after reporting a failed show, when a keyboard-mode request should be skipped
     * because the X button was pressed. Each skipped call counts up key_xbnt_remain_count, and
     * once the server maximum is reached the flag and count reset. Example: with a maximum of 3, a
     * close gives counts 1, 2 and 3, all skipped. The third call also clears the flag, so the
     * fourth call requests again. A negative maximum clears the flag on the first call.
     */
    private boolean handleXbtnWorking() {
        if (keyboardMode) {
            boolean isXbtnWorking = PrefUtil.getBoolean(context, "key_status_xbnt_working");
            Logger.debug("isXbtnWorking : "+isXbtnWorking);

            if (isXbtnWorking) {
                int remainCount = PrefUtil.getInt(context, "key_xbnt_remain_count");
                // A negative stored count is treated as zero before incrementing.
                if (remainCount < 0) {remainCount = 0;}
                remainCount = remainCount + 1;
                PrefUtil.putInt(context, "key_xbnt_remain_count", remainCount);

                int maxCount =  PrefUtil.getInt(context, "key_xbnt_working_count_from_server");
                if (maxCount < 0) {
                    PrefUtil.putBoolean(context, "key_status_xbnt_working", false);
                }

                if (maxCount <= remainCount) {
                    PrefUtil.putBoolean(context, "key_status_xbnt_working", false);
                    PrefUtil.putInt(context, "key_xbnt_remain_count", 0);
                }
                Logger.debug("maxCount : "+maxCount+", now : " + remainCount);

                notifyShowResult(false);
                return true;
            }
        }
        return false;
    }

    /**
     * Any exception, for instance from a null flipper or a null displayed child, yields null
     * instead of propagating.
     */
    private AdBasicDTO getCurrentAdDto() {
        AdBasicDTO adBasicDTO;
        try {
            int displayedChild = flipper.getDisplayedChild();
            BannerItemView item = (BannerItemView) flipper.getChildAt(displayedChild);
            adBasicDTO = item.getAdInfo();
        }catch (Exception e) {
            adBasicDTO = null;
        }
        return adBasicDTO;
    }

    /**
     * Drops every pending message and callback on flipHandler, so a scheduled rebuild cannot fire
     * after rotation was stopped or the flipper cleared. reportHandler is left alone.
     */
    private void cancelFlipMessages() {
        flipHandler.removeMessages(0);
        flipHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Listener callbacks are suppressed entirely while offline, for both success and failure.
     */
    @Override
    public void notifyShowResult(boolean isShow) {
        if(!NetworkUtil.isConnected(context)) {
            return;
        }

        if (bannerListener != null) {
            bannerListener.onShowBannerResult(isShow);
        }
    }

    public void setCalledInBanner(boolean calledInBanner) {
        this.calledInBanner = calledInBanner;
    }

    /**
     * Routes VISIBLE through the calledInBanner gate so the override accepts it. INVISIBLE and
     * GONE pass straight through, and any other value is ignored.
     */
    public void applyVisibility(int visibility) {
        Logger.debug("visibility : " + visibility);
        if (visibility == VISIBLE) {
            calledInBanner = true;
            setVisibility(visibility);
            calledInBanner = false;
        }else if (visibility == INVISIBLE || visibility == GONE) {
            setVisibility(visibility);
        }
    }

    protected void addImageId(int imageId) {
        Logger.debug("imageId : " + imageId);
        if (imageIds != null) {
            imageIds.add(Integer.valueOf(imageId));
        }
    }

    /**
     * A window that becomes visible starts a gateway request unless calledInBanner is set. Any
     * other window visibility, or a change made with calledInBanner set, clears the flipper.
     */
    protected void onWindowVisibility(int windowVisibility) {
        boolean isVisible = windowVisibility == VISIBLE;
        if (isVisible && !calledInBanner) {
            requestGateWayInfo();
        } else {
            clearFlipper();
        }
    }

    /**
     * Only the VISIBLE change that follows startBanner triggers a request. restartPending is
     * cleared first, so later visibility changes do not repeat it.
     */
    protected void onVisibilityChange(int visibility) {
        if(visibility == VISIBLE && restartPending) {
            restartPending = false;
            requestGateWayInfo();
        }
    }

    /**
     * Restarts from empty. The GONE-then-VISIBLE toggle is made with calledInBanner set so the
     * override accepts VISIBLE. onVisibilityChanged then delivers VISIBLE with restartPending set,
     * which issues the gateway request.
     */
    public void startBanner() {
        Logger.trace("start");

        clearFlipper();

        restartPending = true;

        calledInBanner = true;
        setVisibility(GONE);
        setVisibility(VISIBLE);
        calledInBanner = false;
    }

    /**
     * Starts a new show period by resetting the timer used for the reported show time, the
     * collected image ids and the pending-report flag.
     */
    protected void markShowStart() {
        Logger.trace("setShowStartTime");
        startTime = System.currentTimeMillis();
        imageIds.clear();
        reportPending = true;
    }

    /**
     * The VISIBLE call on this layout passes the setVisibility override only when calledInBanner
     * is set at that moment.
     */
    protected void createViewFlipper() {
        Logger.trace("initViewFlipper");
        flipper = new BannerFlipper(context);
        setVisibility(VISIBLE);
        flipper.setVisibility(VISIBLE);
    }

    /**
     * Runs the same guarded load as initBannerSafely, triggered by attach.
     */
    protected void initBannerOnAttach() {
        try {
            loadBanner();
        } catch (Exception e) {
            Logger.error(e);
            notifyShowResult(false);
        } catch (Error e) {
            Logger.error(e);
            notifyShowResult(false);
        }
    }

    /**
     * Builds and shows one round of banners. The add methods of this class put items into flipper,
     * so it is created before prepareBannerView and buildBanners run. The report and reload are
     * armed only after the flipper is attached.
     */
    protected void loadBanner() {
        Logger.trace("bannerInit");

        // With nothing to show yet, it returns without notifying the listener.
        if (bannerManager.isEmpty()) {
            return;
        }

        hasAd = false;
        createViewFlipper();
        BannerSize bannerSize = prepareBannerView();
        bannerManager.prepare();

        bannerManager.loadIds(context, "notShowBannerIds");
        BannerDisplayInfo displayInfo = bannerManager.buildBanners(bannerSize);
        // No item was built, so it reports a failed show and leaves the flipper unattached.
        if (displayInfo.getCount() <= 0) {
            notifyShowResult(false);
            return;
        }

        addFlipperView();
        markShowStart();
        // The report runs 300 ms later, when reportBannerShow checks isShown on the attached
        // flipper.
        reportHandler.sendEmptyMessageDelayed(0, 300L);

        // A single item never flips, so the reload is timed from the whole duration: a duration of
        // 15 gives a delay of 15000 ms.
        if (displayInfo.getCount() == 1) {
            // For any type other than 3, the item gets the in animation by hand, because no
            // flipping runs here, and its image id is recorded.
            if (displayInfo.getType() != 3) {
                View displayedView = flipper.getChildAt(flipper.getDisplayedChild());
                displayedView.startAnimation(getFlipAnimation(bannerSize).getInAnimation());
                BannerItemView bannerItemView = (BannerItemView)displayedView;
                addImageId(bannerItemView.getAdInfo().getImageId());
            }

            // While paused, the reload waits for a report that finds the view shown.
            long delayMillis = (long) (displayInfo.getDuration()*1000);
            if (!paused) {
                scheduleNextBanner(delayMillis);
            } else {
                pendingReloadMillis = delayMillis;
            }

        } else {
            // With several items, rotation and the reload at the last item are driven by
            // showMultipleBanners.
            showMultipleBanners(bannerSize, displayInfo);
        }

        if (!hasAd) {
            notifyShowResult(true);
        }
    }

    /**
     * Skipped entirely while offline, or while handleXbtnWorking is suppressing requests after an
     * X click.
     */
    protected void requestGateWayInfo() {
        Logger.trace("getGateWayInfoTask");
        if (!handleXbtnWorking() && NetworkUtil.isConnected(context)) {
            bannerManager.requestGateWayInfo(bannerListener);
        }
    }

    /**
     * Works with no flipper. It still removes every child of this layout and resets reportPending
     * and pendingReloadMillis, even when a step above throws and is only logged.
     */
    protected void clearFlipper() {
        Logger.trace("clearViewFlipper");

        try {
            if (flipper != null) {
                cancelFlipMessages();
                flipper.stopFlipping();
                flipper.removeAllViews();
                flipper.setOnClickListener(null);
                flipper = null;
            }
            removeAllViews();
        } catch (Exception e) {
            Logger.error(e);
        }

        reportPending = false;
        pendingReloadMillis = -1;
    }

    /**
     * Called on detach. Setting paused means a later load parks its reload until a report finds
     * the view shown.
     */
    protected void releaseBanner() {
        clearFlipper();
        bannerManager.release();
        paused = true;
    }

    /**
     * Attaches the flipper centred in this layout at wrap-content size.
     */
    protected void addFlipperView() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        flipper.setLayoutParams(layoutParams);

        addView(flipper);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.trace("onAttachedToWindow");
        initBannerOnAttach();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.trace("onDetachedFromWindow");
        releaseBanner();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Logger.debug("visibility : " + visibility);
        onVisibilityChange(visibility);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Logger.debug("visibility : " + visibility);
        onWindowVisibility(visibility);
    }

    /**
     * Queues the rebuild on flipHandler rather than running it in place. A caller such as a click
     * or animation listener therefore finishes before the flipper it uses is torn down.
     */
    protected void showNextBanner() {
        flipHandler.sendEmptyMessage(0);
    }

    /**
     * Advances one child, or rebuilds at the end. Example: with 3 children, child 0 or 1 moves to
     * the next one and rotation restarts, while child 2 queues showNextBanner.
     */
    public void flipToNextChild() {
        int childCount = flipper.getChildCount();
        int currentChild = flipper.getDisplayedChild();

        if (currentChild == childCount - 1 ) {
            showNextBanner();
        } else {
            int nextChild = (currentChild < childCount) ? currentChild + 1 : 0;
            flipper.setDisplayedChild(nextChild);
            flipper.startFlipping();
        }

    }

    /**
     * Measures the banner from the manager's bitmap, or uses 800 by 125 when there is none, and
     * converts it with BannerSizeCalculator. For full-width and centred network types, this
     * layout's height and the flipper size are set to the result. Other types leave both layouts
     * unchanged.
     */
    protected BannerSize prepareBannerView() {
        int width, height;
        Bitmap bitmap = bannerManager.getBannerBitmap();
        if (bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        } else {
            width = 800;
            height = 125;
        }

        BannerSize bannerSize = BannerSizeCalculator.calculate(context, width, height);
        int networkType = NetworkUtil.getNetworkType(context);

        if (NetworkUtil.isFullWidthType(networkType)) {
            getLayoutParams().height = bannerSize.getHeight();

            RelativeLayout.LayoutParams layoutParams = new LayoutParams(bannerSize.getWidth(), bannerSize.getHeight());
            flipper.setLayoutParams(layoutParams);
        } else if(NetworkUtil.isCenteredType(networkType)) {
            getLayoutParams().height = bannerSize.getHeight();

            RelativeLayout.LayoutParams layoutParams = new LayoutParams(bannerSize.getWidth(), bannerSize.getHeight());
            layoutParams.addRule(CENTER_HORIZONTAL);
            flipper.setLayoutParams(layoutParams);
        }
        return bannerSize;
    }

    /**
     * Accepts INVISIBLE and GONE from any caller, but VISIBLE (value 0) only while calledInBanner
     * is set. Other calls are silently dropped.
     */
    @Override
    public void setVisibility(int visibility) {
        Logger.debug("visibility : " + visibility);
        Logger.debug("isCalledInBanner : " + calledInBanner);

        boolean callByOneOfMethod = visibility == 0 && calledInBanner;
        boolean calledByWebView = visibility == INVISIBLE || visibility == GONE;

        if (callByOneOfMethod || calledByWebView) {
            super.setVisibility(visibility);
        }
    }

    /**
     * A successful show is passed on directly. On a failed show, the next banner is tried when the
     * manager has one. Only when it has none, or the check throws, does the listener hear false.
     */
    public void checkAndShowBanner(boolean show){
       if (show) {
           notifyShowResult(show);
       } else{
           try {
               if (bannerManager.hasNext()) {
                   showNextBanner();
               } else {
                   notifyShowResult(show);
               }
           }catch (Exception e) {
               notifyShowResult(show);
           }
       }

    }

    @Override
    public void setBannerListener(GarriDorBannerListener listener) {
        this.bannerListener = listener;
    }

    @Override
    public View getBannerView() {
        return this;
    }

    /**
     * Acts only on an image item whose right button is active. The hide animation then advances
     * through rightButtonAnimationListener, and on the last child a rebuild is also queued right
     * away.
     */
    @Override
    public void clickRightButtonAd(AdBasicDTO info) {
        //현재 우측 버튼 사용 가능한 상태일때만 동작
        if (!info.isUseRightBtn()) {
            return;
        }
        int displayedChild = flipper.getDisplayedChild();
        View view = flipper.getChildAt(displayedChild);

        if (view instanceof BannerTypeImage) {
            BannerTypeImage bannerItemView = (BannerTypeImage) flipper.getChildAt(displayedChild);

            if (bannerItemView != null && bannerItemView.isRightButtonActive()) {
                bannerItemView.hideRightButton(rightButtonAnimationListener);

                // 마지막응 경우 광고 요청
                int childCount = flipper.getChildCount();
                if (flipper.getDisplayedChild() == childCount - 1) {
                    GarriDorBanner.this.showNextBanner();
                }
            }
        }
    }

    /**
     * Runs loadBanner with every Exception and Error caught, turning a failure into
     * notifyShowResult(false).
     */
    @Override
    public void initBannerSafely() {
        try {
            loadBanner();
        } catch (Exception e) {
            Logger.error(e);
            notifyShowResult(false);
        } catch (Error e) {
            Logger.error(e);
            notifyShowResult(false);
        }
    }

    @Override
    public void setFlipperClickListener() {
        flipper.setOnClickListener(flipperClickListener);
    }

    /**
     * Starts rotation over several items. The first item's image id is recorded here because the
     * out-animation listener records items only as they come in.
     */
    protected void showMultipleBanners(BannerSize bannerSize, BannerDisplayInfo displayInfo) {
        try {
            ViewFlipper viewFlipper = this.flipper;
            if (viewFlipper != null && viewFlipper.getChildCount() != 0) {
                BannerItemView bannerItemView = (BannerItemView) viewFlipper.getChildAt(0);
                if (bannerItemView != null) {
                    addImageId(bannerItemView.getAdInfo().getImageId());
                }
            }

            applyFlipAnimation(bannerSize, displayInfo);
            this.flipper.setVisibility(VISIBLE);
            this.flipper.startFlipping();

            Animation outAnimation = this.flipper.getOutAnimation();
            // Attached to the out animation, which runs once per flip. Its start records the
            // incoming item's image id, and its end decides whether this round is over.
            outAnimation.setAnimationListener(new AnimationEndListener(displayInfo) {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);

                    ViewFlipper viewFlipper = GarriDorBanner.this.flipper;
                    if (viewFlipper == null || viewFlipper.getChildCount() == 0) {
                        return;
                    }

                    int displayedChild = viewFlipper.getDisplayedChild();
                    try {
                        View bannerView = GarriDorBanner.this.flipper.getChildAt(displayedChild);
                        if (bannerView instanceof BannerTypeImage) {
                            BannerTypeImage bannerTypeImage = (BannerTypeImage)GarriDorBanner.this.flipper.getChildAt(displayedChild);
                            // An item with its right button showing holds the round open, so no
                            // reload is scheduled from this flip.
                            if (bannerTypeImage != null && bannerTypeImage.isRightButtonActive()) {
                                return;
                            }
                        }
                    } catch (Exception e) {
                        Logger.error(e);
                    }

                    // When the last child is displayed, rotation stops and a rebuild is scheduled
                    // one interval later unless paused. Example: 3 items over 9 seconds flip 0, 1,
                    // 2, then reload 3000 ms after item 2 arrives.
                    int childCount = viewFlipper.getChildCount() - 1;
                    if  (childCount == displayedChild) {
                        viewFlipper.stopFlipping();
                        if (!GarriDorBanner.this.paused) {
                            long delayMillis = (long) (bannerInfo.getDuration() / bannerInfo.getCount() * 1000);
                            scheduleNextBanner(delayMillis);
                        }
                    }
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    super.onAnimationStart(animation);

                    ViewFlipper viewFlipper = GarriDorBanner.this.flipper;
                    if (viewFlipper == null || viewFlipper.getChildCount() == 0) {
                        return;
                    }

                    BannerItemView bannerItemView = (BannerItemView) viewFlipper.getChildAt(viewFlipper.getDisplayedChild());
                    addImageId(bannerItemView.getAdInfo().getImageId());
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Sets the shared in and out animations, and sets the flip interval to duration divided by
     * count in whole seconds. Example: 10 over 3 items gives 3, so 3000 ms; 2 over 3 gives 0,
     * which falls back to 5000 ms.
     */
    private void applyFlipAnimation(BannerSize bannerSize, BannerDisplayInfo displayInfo) {
        BannerAnimations animations = getFlipAnimation(bannerSize);
        flipper.setInAnimation(animations.getInAnimation());
        flipper.setOutAnimation(animations.getOutAnimation());

        if (!bannerManager.isEmpty()) {
            int rollingTime = displayInfo.getDuration() / displayInfo.getCount();
            Logger.debug("rolling time interval : " + rollingTime);

            if (rollingTime == 0) {
                flipper.setFlipInterval(5000);
            } else {
                flipper.setFlipInterval(rollingTime * 1000);
            }
        }
    }

    /**
     * Requests gateway info only when checkPermissions returns "OK". Any other result is logged as
     * a missing permission and reported as a failed show. If the check throws, the request goes
     * ahead anyway.
     */
    @Override
    public void checkPermissionAndLoad() {
        try {
            String permissionOrResult = PermissionChecker.checkPermissions(context);
            if (!permissionOrResult.equals("OK")) {
                Log.e("BannerLib", "Permission : " + permissionOrResult +" can not found!");
                notifyShowResult(false);
                return;
            }
            bannerManager.requestGateWayInfo(bannerListener);
        } catch (Exception e) {
            bannerManager.requestGateWayInfo(bannerListener);
        }
    }

    protected void scheduleNextBanner(long defaultDelayMillis) {
        flipHandler.sendEmptyMessageDelayed(0, defaultDelayMillis);
    }

    /**
     * Sends the show report only while online and while the view is shown. A shown view also ends
     * pause mode and releases any parked reload. A hidden one sets paused, so the reload stays
     * parked and reportPending stays true.
     */
    private void reportBannerShow(BannerItemView item, long showTime) {
        if (!NetworkUtil.isConnected(context)) {
            Logger.trace("invisible not report");
            return;
        }

        // Report only when view is visible
        if (!isShown()) {
            Logger.trace("invisible not report");
            paused = true;
            return;
        }

        Logger.trace("visible report");
        paused = false;
        if (pendingReloadMillis >= 0) {
            scheduleNextBanner(pendingReloadMillis);
            pendingReloadMillis = -1;
        }
        bannerManager.reportShow(item, imageIds, showTime);
        reportPending = false;
    }

    /**
     * Clears the flipper and collapses this layout to zero height, without releasing the manager.
     */
    @Override
    public void hideBanner() {
        clearFlipper();
        getLayoutParams().height = 0;
    }

    @Override
    public void setVisibilityFromHost(int visibility) {
        setVisibility(visibility);
    }

    @Override
    public void handleVisibility(int visibility) {
        applyVisibility(visibility);
    }

    /**
     * Keyboard mode uses a fixed animation set; otherwise the animations are created for the
     * banner's width and height.
     */
    protected BannerAnimations getFlipAnimation(BannerSize bannerSize) {
        if (keyboardMode) {
            return AnimationFactory.createForKeyboard();
        }
        return AnimationFactory.create(context, bannerSize.getWidth(), bannerSize.getHeight());
    }

    @Override
    public void start() {
        startBanner();
    }

    /**
     * Items the factory returns as null are skipped. Each added item sets hasAd, gets the X-button
     * listener and makes the flipper clickable.
     */
    @Override
    public void addBannerViewWithSize(AdBasicDTO info, BannerSize bannerSize) {
        Logger.trace("add");
        final BannerItemView bannerItemView = BannerViewFactory.createWithSize(this, info, bannerSize);

        if (bannerItemView != null) {
            hasAd = true;
            bannerItemView.setXButtonListener(xButtonListener);
            flipper.addView(bannerItemView.getView());
            flipper.setOnClickListener(flipperClickListener);
        }
    }

    /**
     * Unlike addBannerViewWithSize, this leaves hasAd untouched and adds no click listener to the
     * flipper, but it gives the item nextBannerRunnable.
     */
    @Override
    public void addBannerView(AdBasicDTO info) {
        BannerItemView bannerItemView = BannerViewFactory.create(this, info);
        bannerItemView.setXButtonListener(xButtonListener);
        bannerItemView.setNextBannerAction(nextBannerRunnable);
        flipper.addView(bannerItemView.getView());
    }
    
}
