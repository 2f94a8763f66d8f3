/*
 * Single shared collector for debug diagnosis output: string keys map to ordered lists of records
 * in a primary and a secondary tier, alongside one optional DiagnosisInfo result and two flags for
 * thrown exceptions and errors. Every public mutator does nothing unless isEnabled holds, so
 * callers may invoke them freely in release runs. Callers add or remove records, mark flags or set
 * a result, then call reportDiagnosis. That call assembles one text report, writes it at error
 * level and tracks a pass/fail event. Nothing in this class clears the flags, records or result
 * after a report.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;
import android.util.Log;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 用来记录诊断结果，单例
 */
public class DiagnosisReporter {
    /**
     * Log tag used for both report outputs.
     */
    private static final String tag = mimo_1011.s.s.s.d(new byte[]{},
            "");

    private static boolean debugEnabled;

    /**
     * The holder class creates the instance when it is first loaded, so the first call here builds
     * it and later calls return the same object.
     */
    public static DiagnosisReporter getInstance() {
        return SingletonHolder.getInstance();
    }


    /**
     * Set by markThrowable and markError and never reset here; together they decide whether the
     * record list is printed when no step result is present.
     */
    private boolean hasThrowable;
    private boolean hasError;

    // 第一层诊断记录，<key, <diagnosisRecord1, diagnosisRecord2 ...>>
    private final Map<String, List<DiagnosisRecord>> primaryRecords = new LinkedHashMap<>();

    // 第二层诊断记录，<key, <diagnosisRecord1, diagnosisRecord2 ...>>
    private final Map<String, List<DiagnosisRecord>> secondaryRecords = new LinkedHashMap<>();

    /**
     * Checked on every call, so enabling or disabling debug takes effect for later calls without
     * resetting state.
     */
    public boolean isEnabled() {
        return null != AppContext.getContext() && DebugConfig.isDebugEnabled();
    }

    private DiagnosisReporter() {
    }

    // save diagnosisInfo
    private DiagnosisInfo diagnosisResult;
    /**
     * Returns null when no result or step exists. The reason text is added only for reason level 1
     * (throwable-based); the suggestion line is always added.
     */
    private String buildStepReport(){
        if (diagnosisResult == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        DiagnosisStep step = diagnosisResult.getStep();
        if(step==null){
            return null;
        }
        builder.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
        DiagnosisRecord record = diagnosisResult.getRecord();
        if (step.getReasonLevel() == 1) {
            builder.append(step.getThrowableReason(record.getThrowable()));
        }
        builder.append("\n");
        builder.append(mimo_1011.s.s.s.d(new byte[]{}, ""))
                .append(step.getSuggest())
                .append("\n");
        return builder.toString();
    }
    /**
     * A later call replaces the earlier result, and passing null removes it.
     */
    public void setDiagnosisResult(DiagnosisInfo diagnosisInfo) {
        if(isEnabled()){
            this.diagnosisResult = diagnosisInfo;
        }
    }

    public void markThrowable() {
        if (isEnabled()) {
            this.hasThrowable = true;
        }
    }


    public void markError() {
        if (isEnabled()) {
            this.hasError = true;
        }
    }

    /**
     * Empty keys are dropped. A record whose step is the same object as an existing one replaces
     * it by removal and append, so it moves to the end. Example: [A(s1), B(s2)] plus C(s1) becomes
     * [B, C].
     */
    public void addSecondaryRecord(String key, DiagnosisRecord diagnosisRecord) {
        if (!isEnabled()) return;

        if (TextUtils.isEmpty(key)) return;
        List<DiagnosisRecord> records = secondaryRecords.get(key);
        if (records == null) {
            records = new ArrayList<>();
        }
        // 如果contains，就直接替换
        int index = indexOfRecord(records, diagnosisRecord);
        if (index >= 0) {
            records.remove(index);
        }
        records.add(diagnosisRecord);
        secondaryRecords.put(key, records);
    }

    public void addPrimaryRecord(String key, DiagnosisRecord diagnosisRecord) {
        if (!isEnabled()) return;

        if (TextUtils.isEmpty(key)) return;
        List<DiagnosisRecord> records = primaryRecords.get(key);
        if (records == null) {
            records = new ArrayList<>();
        }
        // 如果contains，就直接替换
        int index = indexOfRecord(records, diagnosisRecord);
        if (index >= 0) {
            records.remove(index);
        }
        records.add(diagnosisRecord);
        primaryRecords.put(key, records);
    }

    /**
     * Removes every record under the key at once; the two remove methods do not check for an empty
     * key.
     */
    public void removeSecondaryRecord(String key) {
        if (!isEnabled()) return;
        secondaryRecords.remove(key);
    }

    public void removePrimaryRecord(String key) {
        if (!isEnabled()) return;
        primaryRecords.remove(key);
    }

    /**
     * Four outcomes: a step result gives fail; with no result, set flags with printable records
     * give fail; set flags without records give pass; no flags at all gives pass.
     */
    public void reportDiagnosis() {
        if (!isEnabled()) return;
        StringBuilder sb = new StringBuilder();
        sb.append(" \n");
        sb.append(mimo_1011.s.s.s.d(new byte[]{}, "")
                + DebugConfig.getDebugInfo() + mimo_1011.s.s.s.d(new byte[]{}, ""));
        sb.append("\n");
        sb.append(mimo_1011.s.s.s.d(new byte[]{}, ""));

        String stepStr = buildStepReport();
        if (stepStr == null) {
            sb.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
        } else {
            sb.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
            sb.append(stepStr);
            sb.append("\n");
            sb.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
            sb.append(mimo_1011.s.s.s.d(new byte[]{},
                    ""));
        }

        if(stepStr!=null){
            String message = sb.toString();
            Log.e(tag, message);
            logResult(false);
        }else{
            boolean passed;
            // 上报测试没有忽略的上一层error或者throwable时，就打印诊断建议，否则打印不出错
            if (hasThrowable || this.hasError) {
                sb.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
                // Only keys whose lists are non-empty take part, so removed or emptied keys are
                // not numbered.
                List<String> allKeys = collectAllKeys();
                String recordStr = buildRecordReport(allKeys);
                if (recordStr == null) {
                    sb.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
                    sb.append("\n\n");
                    sb.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
                    sb.append(mimo_1011.s.s.s.d(new byte[]{},
                            ""));
                } else {
                    // The key count printed here equals the number of numbered entries
                    // buildRecordReport emits.
                    sb.append(mimo_1011.s.s.s.d(new byte[]{}, "") + allKeys.size() + mimo_1011.s.s.s.d(new byte[]{}, ""));
                    sb.append(recordStr);
                    sb.append("\n\n");
                    sb.append(mimo_1011.s.s.s.d(new byte[]{},
                            ""));
                    sb.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
                }
                // Here a pass happens only when a flag was raised but no record explains it.
                passed = recordStr == null;
            }else{
                passed = true;
                sb.append("\n");
                sb.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
                sb.append(mimo_1011.s.s.s.d(new byte[]{},
                        ""));
            }
            String message = sb.toString();
            Log.e(tag, message);
            logResult(passed);
        }
    }

    /**
     * Tracks the result with the current time; status picks between the two fixed outcome labels.
     */
    private void logResult(boolean status) {
        EventTracker.track(null, null, mimo_1011.s.s.s.d(new byte[]{}, ""),
                status ? mimo_1011.s.s.s.d(new byte[]{},
                "")
                : mimo_1011.s.s.s.d(new byte[]{}, ""), null, System.currentTimeMillis(), null);
    }

    /**
     * 按key的顺序输出每个key对应的诊断记录
     */
    private String buildRecordReport(List<String> allKeys) {
        // Entries are numbered from 1 in key order. Primary records win; secondary records are
        // consulted only when the key has no non-empty primary list.
        if (allKeys.isEmpty()) return null;

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < allKeys.size(); i++) {
            String key = allKeys.get(i);

            sb.append("\n");
            sb.append((i + 1) + mimo_1011.s.s.s.d(new byte[]{}, "") + key + "\n");

            List<DiagnosisRecord> records = primaryRecords.get(key);
            if (records != null && !records.isEmpty()) {
                sb.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
                sb.append(describeRecords(records));
                continue;
            }
            sb.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
            records = secondaryRecords.get(key);
            if (records != null && !records.isEmpty()) {
                sb.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
                sb.append(describeRecords(records));
                continue;
            }
            sb.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
        }
        return sb.toString();
    }

    /**
     * Skips null records and records without a step, and numbers only the printed ones, so the
     * count has no gaps. Reason level 1 uses the throwable, 2 the error code and message, 3 a
     * fixed reason; other levels print no reason. Only level 2 asks for a code-specific
     * suggestion. Returns an empty string when every record is skipped.
     */
    private String describeRecords(List<DiagnosisRecord> records) {
        if (records == null || records.isEmpty()) return null;

        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (DiagnosisRecord record : records) {
            if (record == null) {
                continue;
            }
            DiagnosisStep step = record.getStep();
            if (step == null) {
                continue;
            }

            if (++count > 1) {
                sb.append("\n");
            }
            sb.append(mimo_1011.s.s.s.d(new byte[]{}, "") + count + mimo_1011.s.s.s.d(new byte[]{}, ""));

            int level = step.getReasonLevel();
            if (level == 1) {
                sb.append(step.getThrowableReason(record.getThrowable()));
            } else if (level == 2) {
                sb.append(step.getErrorReason(record.getErrorCode(), record.getErrorMessage()));
            } else if (level == 3) {
                sb.append(step.getErrorReason());
            }

            sb.append("\n");
            sb.append(mimo_1011.s.s.s.d(new byte[]{}, "") + count + mimo_1011.s.s.s.d(new byte[]{}, ""));

            if (level == 2) {
                sb.append(step.getSuggest(record.getErrorCode()));
            } else {
                sb.append(step.getSuggest());
            }
        }

        return sb.toString();
    }

    /**
     * 按key的先后顺序输出
     */
    private List<String> collectAllKeys() {
        // Primary keys come first in their order, then secondary keys not already present.
        // Example: primary [a, b] and secondary [b, c] give [a, b, c].
        List<String> primaryKeys = keysWithRecords(primaryRecords);
        List<String> secondaryKeys = keysWithRecords(secondaryRecords);

        List<String> allKeys = new ArrayList<>();
        if (primaryKeys.isEmpty()) {
            allKeys.addAll(secondaryKeys);
        } else {
            allKeys.addAll(primaryKeys);

            for (String key : secondaryKeys) {
                if (TextUtils.isEmpty(key)) continue;

                boolean contained = false;
                for (String primaryKey : primaryKeys) {
                    if (TextUtils.equals(primaryKey, key)) {
                        contained = true;
                        break;
                    }
                }
                if (!contained) {
                    allKeys.add(key);
                }
            }
        }
        return allKeys;
    }

    /**
     * Keeps only non-empty keys that map to non-empty lists, in map order; a null or empty map
     * gives a new empty list.
     */
    private List<String> keysWithRecords(Map<String, List<DiagnosisRecord>> map) {
        if (map == null || map.isEmpty()) return new ArrayList<>();

        List<String> validKeys = new ArrayList<>();
        for (Map.Entry<String, List<DiagnosisRecord>> entry : map.entrySet()) {
            if (entry == null) continue;

            String key = entry.getKey();
            if (TextUtils.isEmpty(key)) continue;

            List<DiagnosisRecord> records = entry.getValue();
            if (records == null || records.isEmpty()) continue;

            validKeys.add(key);
        }

        return validKeys;
    }

    /**
     * Steps are compared by reference, not equals; the first matching index is returned, or -1.
     */
    private <T extends DiagnosisRecord> int indexOfRecord(List<T> recordList, T record) {
        for (int i = 0; i < recordList.size(); i++) {
            DiagnosisRecord item = recordList.get(i);
            if (item != null && item.getStep() == record.getStep()) {
                return i;
            }
        }
        return -1;
    }

    public static class SingletonHolder {
        private static final DiagnosisReporter instance = new DiagnosisReporter();

        private SingletonHolder() {
        }

        public static DiagnosisReporter getInstance() {
            return instance;
        }
    }
}
