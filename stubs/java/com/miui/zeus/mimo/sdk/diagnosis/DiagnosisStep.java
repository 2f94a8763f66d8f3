package com.miui.zeus.mimo.sdk.diagnosis;

/** Stand-in for Xiaomi ad SDK's DiagnosisStep: a step's reason level, reason and suggestion. */
public class DiagnosisStep {

    private final int reasonLevel;
    private final String reason;
    private final String suggest;

    public DiagnosisStep(int reasonLevel, String reason, String suggest) {
        this.reasonLevel = reasonLevel;
        this.reason = reason;
        this.suggest = suggest;
    }

    public int getReasonLevel() {
        return reasonLevel;
    }

    public String getThrowableReason(Throwable throwable) {
        return reason + ": " + throwable;
    }

    public String getErrorReason(int errorCode, String errorMessage) {
        return reason + ": " + errorCode + " " + errorMessage;
    }

    public String getErrorReason() {
        return reason;
    }

    public String getSuggest() {
        return suggest;
    }

    public String getSuggest(int errorCode) {
        return suggest;
    }
}
