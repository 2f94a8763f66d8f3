package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;

/** Stand-in for Xiaomi ad SDK's DiagnosisRecord: what went wrong at a diagnosis step. */
public class DiagnosisRecord {

    private final DiagnosisStep step;
    private final Throwable throwable;
    private final int errorCode;
    private final String errorMessage;

    public DiagnosisRecord(DiagnosisStep step, Throwable throwable, int errorCode, String errorMessage) {
        this.step = step;
        this.throwable = throwable;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public DiagnosisStep getStep() {
        return step;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
