package com.miui.zeus.mimo.sdk.server.api;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import java.util.List;

/**
 * Stand-in for Xiaomi ad SDK's BaseAdInfo: the fields of an ad that these files read.
 * A click on any area does what the last set click event type says.
 */
public class BaseAdInfo {

    private List<String> clickMonitorUrls;
    private List<String> viewMonitorUrls;
    private List<String> playMonitorUrls;
    private List<String> stopMonitorUrls;
    private List<String> finishMonitorUrls;
    private String templateType;
    private long adStyle;
    private boolean rewardAd;
    private String topCardType;
    private boolean showInstallGuideToast;
    private String installGuideToastType;
    private String adPassBack;
    private String deeplink;
    private boolean handleDeeplinkViaMsa;
    private String packageName;
    private String upId;
    private String validationInfo;
    private boolean appDownloadAd;
    private String jumpTargetType;
    private String floatCardData;
    private String landingPageUrl;
    private boolean buttonDownload;
    private String actionUrl;
    private boolean showSdkPopup;
    private ClickEventType clickEventType;
    private long downloadStartTime;

    public List<String> getClickMonitorUrls() {
        return clickMonitorUrls;
    }

    public List<String> getViewMonitorUrls() {
        return viewMonitorUrls;
    }

    public List<String> getPlayMonitorUrls() {
        return playMonitorUrls;
    }

    public List<String> getStopMonitorUrls() {
        return stopMonitorUrls;
    }

    public List<String> getFinishMonitorUrls() {
        return finishMonitorUrls;
    }

    public String getTemplateType() {
        return templateType;
    }

    public long getAdStyle() {
        return adStyle;
    }

    public boolean isRewardAd() {
        return rewardAd;
    }

    public String getTopCardType() {
        return topCardType;
    }

    public boolean isShowInstallGuideToast() {
        return showInstallGuideToast;
    }

    public String getInstallGuideToastTypeReturnValue() {
        return installGuideToastType;
    }

    public String getAdPassBack() {
        return adPassBack;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public boolean isHandleDeeplinkViaMsaEnable() {
        return handleDeeplinkViaMsa;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUpId() {
        return upId;
    }

    public String getValidationInfo() {
        return validationInfo;
    }

    public boolean isAppDownloadAd() {
        return appDownloadAd;
    }

    public String getJumpTargetType() {
        return jumpTargetType;
    }

    public String getFloatCardData() {
        return floatCardData;
    }

    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    public boolean isButtonDownload() {
        return buttonDownload;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public boolean isShowSdkPopup() {
        return showSdkPopup;
    }

    public ClickEventType typeOf(ClickAreaType clickAreaType) {
        return clickEventType == null ? ClickEventType.DEFAULT : clickEventType;
    }

    public void setClickEventType(ClickEventType clickEventType) {
        this.clickEventType = clickEventType;
    }

    public void setDownloadStartTime(long downloadStartTime) {
        this.downloadStartTime = downloadStartTime;
    }

    public BaseAdInfo cloneByJson() {
        return GsonHolder.getGson().fromJson(GsonHolder.getGson().toJson(this), getClass());
    }
}
