/*
 * Ad campaign item that exposes the fields of AdItemBase through getters, turns error codes into
 * user messages and travels between components as a Parcelable. Per-action values such as action
 * type, point amount, point unit and descriptions come from the first entry of campaignItems, so
 * those getters need at least one campaign item. writeToParcel and readFromParcel must handle the
 * same fields in the same order, including the count-prefixed campaign items. gotoMarket records a
 * successful click in AdPrefs, and hasValidClick later reads that record to decide if the click is
 * still inside its valid window.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import com.tnkfactory.framework.vo.ValueObject;

import java.util.HashMap;
import java.util.Map;

public class PpiAdItem extends AdItemBase implements Parcelable {

    /**
     * Callback given to processPayForInstall; it receives the pay outcome as an int.
     */
    public static interface PayResultListener {
        void onResult(int result);
    }

    public static final Parcelable.Creator<PpiAdItem> CREATOR = new PpiAdItemCreator();

    /**
     * An appId of 0 makes getErrorMessage report the item as unavailable, and list filtering drops
     * such items. loadTime records when the item was built.
     */
    PpiAdItem() {
        appId = 0L;
        loadTime = System.currentTimeMillis();
    }

    /**
     * Used when restoring from a parcel, so loadTime comes from the parcel and not from the clock.
     */
    private PpiAdItem(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Copies the base fields through the super constructor, then stamps loadTime with the current
     * time.
     */
    public PpiAdItem(AdItemBase baseItem) {
        super(baseItem);
        loadTime = System.currentTimeMillis();
    }

    /**
     * Fills the fields from the value object through parse, then stamps loadTime.
     */
    public PpiAdItem(ValueObject itemMap) {
        parse(itemMap);
        loadTime = System.currentTimeMillis();
}

    /**
     * Creates an InstallTask bound to this item and context and starts it.
     */
    final void startInstallTask(Context context) {
        InstallTask task = new InstallTask(this, context);
        task.start();
    }

    /**
     * Reads one campaign item's action type by index; an index past the end of campaignItems
     * fails.
     */
    private int getActionType(int actionIndex) {
        return this.campaignItems.get(actionIndex).actionType;
    }

    private long getPointAmount(int actionIndex) {
        return this.campaignItems.get(actionIndex).pointAmount;
    }

    final int requestRewardForInstall(Context context) {
        return super.requestInstallReward(context);
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The item's action type is that of its first campaign item.
     */
    public int getActionType() {
        return this.getActionType(0);
    }

    public int getAdType() {
        return this.adType;
    }

    public int getAdvertiseType() {
        return this.advertiseType;
    }

    public String getAppDescription() {
        return this.appDescription;
    }

    public long getAppId() {
        return this.appId;
    }

    public String getAppPackage() {
        return this.appPackage;
    }

    public int getBadgeType() {
        return this.badgeType;
    }

    public String getBannerImageUrl() {
        return this.bannerImageUrl;
    }

    public int getCampnType() {
        return this.campnType;
    }

    public long getCompleteDateTime() {
        return this.completeDateTime;
    }

    /**
     * Builds a new map keyed by short field codes on each call. Action, point and description
     * entries come from campaign item 0, so an item with no campaign items fails here.
     */
    public Map<String, Object> getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("app_id", this.appId);
        map.put("app_nm", this.title);
        map.put("corp_desc", this.subtitle);
        map.put("os_type", this.osType);
        map.put("app_pkg", this.appPackage);
        map.put("updt_dt", this.updateDate);
        map.put("badge_tag", this.badgeType);
        map.put("no_inst", this.noInstall);
        map.put("bimg_url", this.bannerImageUrl);
        map.put("fad_url", this.featureImageUrl);
        map.put("img_dt", this.imageUpdateMillis);
        map.put("vdo_url", this.videoUrl);
        map.put("clck_url", this.clickUrl);
        map.put("free_yn", this.freeYn);
        map.put("tr_type", this.trType);
        map.put("ad_type", this.adType);
        map.put("actn_id", this.getActionType());
        map.put("pnt_unit", this.getPointUnit());
        map.put("pnt_amt", this.getPointAmount());
        map.put("actn_desc", this.campaignItems.get(0).actionDescription);
        map.put("user_desc", this.campaignItems.get(0).userDescription);
        map.put("weight", this.weight);
        map.put("webview_yn", this.webviewYn);
        return map;
    }

    /**
     * appId 0 is checked before errorCode, so an item without an id is unavailable even when
     * errorCode is 0. Codes 2 and 9 share the unavailable message, while 1, 3, 4, 5, 6 and 10 each
     * have their own. Code 11 fills {left_hour} with leftHour. Any other nonzero code returns
     * errorText if it is set, else the default message. Example: appId 5, errorCode 11 and
     * leftHour "3" give the wait message with 3 in place of the placeholder.
     */
    public String getErrorMessage() {
        if (this.appId == 0L) {
            return AdMessages.getInstance().unavailableMessage;
        }
        if (this.errorCode == 0) {
            return null;
        }
        if (this.errorCode == 2) {
            return AdMessages.getInstance().unavailableMessage;
        }
        if (this.errorCode == 1) {
            return AdMessages.getInstance().errorCode1Message;
        }
        if (this.errorCode == 4) {
            return AdMessages.getInstance().errorCode4Message;
        }
        if (this.errorCode == 9) {
            return AdMessages.getInstance().unavailableMessage;
        }
        if (this.errorCode == 6) {
            return AdMessages.getInstance().errorCode6Message;
        }
        if (this.errorCode == 3) {
            return AdMessages.getInstance().errorCode3Message;
        }
        if (this.errorCode == 10) {
            return AdMessages.getInstance().errorCode10Message;
        }
        if (this.errorCode == 5) {
            return AdMessages.getInstance().errorCode5Message;
        }
        if (this.errorCode == 11) {
            return AdMessages.getInstance().waitHoursMessage.replace("{left_hour}", this.leftHour);
        }
        if (this.errorText != null) {
            return this.errorText;
        }
        return AdMessages.getInstance().defaultErrorMessage;
    }

    public String getExtraDescription() {
        return this.extraDescription;
    }

    public int getExtraValue() {
        return this.extraValue;
    }

    public String getFeatureImageUrl() {
        return this.featureImageUrl;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public long getImageUpdateMillis() {
        return this.imageUpdateMillis;
    }

    public long getLastClickDateTime() {
        return this.lastClickDateTime;
    }

    public String getMarketId() {
        return this.marketId;
    }

    /**
     * Built on each call by buildMarketUrl; it is not stored.
     */
    public String getMarketUrl() {
        return this.buildMarketUrl();
    }

    public long getPointAmount() {
        return this.getPointAmount(0);
    }

    public String getPointUnit() {
        return this.campaignItems.get(0).pointUnit;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getTitle() {
        return this.title;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    /**
     * Same as the three-argument form with no completion listener.
     */
    public boolean gotoMarket(Context context, ViewGroup viewGroup) {
        return this.gotoMarket(context, viewGroup, null);
    }

    public boolean gotoMarket(Context context, ViewGroup viewGroup, AdLayout.OnCompleteListener onCompleteListener) {
        // The view group reaches requestClick only when webviewYn is "Y"; otherwise null is
        // passed. A non-null URL counts as success. It is saved with the app id and whether the
        // action type is 0, so hasValidClick can later find the click time.
        String url = this.requestClick(context, "Y".equals(this.webviewYn) ? viewGroup : null, onCompleteListener);
        if (url != null) {
            AdPrefs.saveClick(context, this.appId, this.getActionType() == 0, url, this.appPackage);
            return true;
        }
        // On failure the listener, if one was given, is told before false is returned.
        if (onCompleteListener != null) {
            onCompleteListener.onClickFailed();
        }
        return false;
    }

    /**
     * With validClickHours zero or below, any saved click stays valid forever. Otherwise the
     * window is validClickHours converted to milliseconds. For example, 24 hours gives 86,400,000
     * ms, so a click made 10 hours ago is still valid and one made 30 hours ago is not.
     */
    public boolean hasValidClick(Context context) {
        long lastClickTime = AdPrefs.getLastClickTime(context, this.appId);
        if (this.validClickHours <= 0 && lastClickTime > 0L) {
            return true;
        }
        return System.currentTimeMillis() - lastClickTime >= this.validClickHours * 60 * 60 * 1000L ? false : true;
    }

    public boolean isFreeContents() {
        return "Y".equals(this.freeYn);
    }

    /**
     * Items with no package and web items (os type "W") are never treated as installed; otherwise
     * the check is handed to AdInstallHelper.
     */
    public boolean isInstalled(Context context) {
        if (this.appPackage == null) {
            return false;
        }
        if ("W".equals(this.osType)) {
            return false;
        }
        return AdInstallHelper.isPackageInstalled(context, this.appPackage);
    }

    public boolean isWebContents() {
        return "W".equals(this.osType);
    }

    /**
     * Returns null without loading when there is no feature image URL. imageUpdateMillis is passed
     * to the loader together with the URL.
     */
    public Bitmap loadFeaturedImage(Context context) {
        if (this.featureImageUrl == null) {
            return null;
        }
        return AdImageLoader.loadBitmap(context, this.featureImageUrl, this.imageUpdateMillis);
    }

    /**
     * Shows a confirm/cancel dialog. Confirm runs PayCallback with the listener, and cancel runs
     * PayErrorCallback.
     */
    public void processPayForInstall(Context context, PayResultListener payResultListener) {
        AdInstallHelper.showDialog(context, "", AdMessages.getInstance().payForInstallMessage, AdMessages.getInstance().confirmButtonText, new PayCallback(this, context, payResultListener), AdMessages.getInstance().cancelButtonText, new PayErrorCallback(this));
    }

    /**
     * Field order must match writeToParcel exactly, because one mismatch shifts every later read.
     * campaignItems is cleared before the counted entries are read, so reading into an existing
     * item replaces its campaign list.
     */
    public void readFromParcel(Parcel parcel) {
        this.appId = parcel.readLong();
        this.adType = parcel.readInt();
        this.trType = parcel.readString();
        this.title = parcel.readString();
        this.subtitle = parcel.readString();
        this.appPackage = parcel.readString();
        this.osType = parcel.readString();
        this.appDescription = parcel.readString();
        this.extraDescription = parcel.readString();
        this.pointUnit = parcel.readString();
        this.pointValue = parcel.readInt();
        this.payType = parcel.readInt();
        int count = parcel.readInt();
        this.campaignItems.clear();
        for (int index = 0; index < count; ++index) {
            AdCampaignItem adCampaignItem = new AdCampaignItem(parcel);
            this.campaignItems.add(adCampaignItem);
        }
        this.bannerImageUrl = parcel.readString();
        this.featureImageUrl = parcel.readString();
        this.imageUpdateMillis = parcel.readLong();
        this.videoUrl = parcel.readString();
        this.clickUrl = parcel.readString();
        this.installKey = parcel.readString();
        this.installUrl = parcel.readString();
        this.installCode = parcel.readString();
        this.installName = parcel.readString();
        this.installId = parcel.readString();
        this.installFlag = parcel.readInt();
        this.installType = parcel.readInt();
        this.errorCode = parcel.readInt();
        this.errorText = parcel.readString();
        this.marketName = parcel.readString();
        this.marketId = parcel.readString();
        this.marketTag = parcel.readString();
        this.webviewYn = parcel.readString();
        this.weight = parcel.readInt();
        this.loadTime = parcel.readLong();
        this.extraValue = parcel.readInt();
    }

    public int requestInfo(Context context, int productId) {
        return super.fetchInfo(context, productId);
    }

    /**
     * Joins with both numeric arguments set to 0 and no extra object.
     */
    public int requestJoin(Context context) {
        return super.join(context, 0, 0, null);
    }

    public int requestRewardForAttend(Context context) {
        return super.requestAttendReward(context);
    }

    public int requestRewardForVideoView(Context context) {
        return super.requestVideoViewReward(context);
    }

    public void setExtraValue(int extraValue) {
        this.extraValue = extraValue;
    }

    /**
     * The campaign item count is written before the items so that readFromParcel knows how many to
     * read back.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.appId);
        parcel.writeInt(this.adType);
        parcel.writeString(this.trType);
        parcel.writeString(this.title);
        parcel.writeString(this.subtitle);
        parcel.writeString(this.appPackage);
        parcel.writeString(this.osType);
        parcel.writeString(this.appDescription);
        parcel.writeString(this.extraDescription);
        parcel.writeString(this.pointUnit);
        parcel.writeInt(this.pointValue);
        parcel.writeInt(this.payType);
        parcel.writeInt(this.campaignItems.size());
        for (int index = 0; index < this.campaignItems.size(); ++index) {
            this.campaignItems.get(index).writeToParcel(parcel, 0);
        }
        parcel.writeString(this.bannerImageUrl);
        parcel.writeString(this.featureImageUrl);
        parcel.writeLong(this.imageUpdateMillis);
        parcel.writeString(this.videoUrl);
        parcel.writeString(this.clickUrl);
        parcel.writeString(this.installKey);
        parcel.writeString(this.installUrl);
        parcel.writeString(this.installCode);
        parcel.writeString(this.installName);
        parcel.writeString(this.installId);
        parcel.writeInt(this.installFlag);
        parcel.writeInt(this.installType);
        parcel.writeInt(this.errorCode);
        parcel.writeString(this.errorText);
        parcel.writeString(this.marketName);
        parcel.writeString(this.marketId);
        parcel.writeString(this.marketTag);
        parcel.writeString(this.webviewYn);
        parcel.writeInt(this.weight);
        parcel.writeLong(this.loadTime);
        parcel.writeInt(this.extraValue);
    }
}
