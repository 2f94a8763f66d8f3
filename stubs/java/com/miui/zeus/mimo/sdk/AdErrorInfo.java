package com.miui.zeus.mimo.sdk;

/** Stand-in for Xiaomi ad SDK's AdErrorInfo: an error code and message with the click's details. */
public class AdErrorInfo {

    private ClickInfo clickInfo;
    private ExtraClick extraClick;
    private String hasSlide;
    private String loadTime;
    private String startTime;
    private String errorCode;
    private String errorMessage;
    private String recallToken;

    public static AdErrorInfo create(int errorCode, String errorMessage) {
        AdErrorInfo info = new AdErrorInfo();
        info.errorCode = String.valueOf(errorCode);
        info.errorMessage = errorMessage;
        return info;
    }

    public ClickInfo getClickInfo() {
        return clickInfo;
    }

    public ExtraClick getExtraClick() {
        return extraClick;
    }

    public String getHasSlide() {
        return hasSlide;
    }

    public String getLoadTime() {
        return loadTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getRecallToken() {
        return recallToken;
    }
}
