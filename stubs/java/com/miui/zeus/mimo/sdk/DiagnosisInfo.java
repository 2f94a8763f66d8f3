package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;

/** Stand-in for Xiaomi ad SDK's DiagnosisInfo: a diagnosis result, its step and record. */
public class DiagnosisInfo {

    private DiagnosisStep step;
    private DiagnosisRecord record;

    public DiagnosisStep getStep() {
        return step;
    }

    public DiagnosisRecord getRecord() {
        return record;
    }
}
