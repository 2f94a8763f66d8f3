/*
 * Tests the diagnosis reporter by reading what it logs. Each test adds records to the shared
 * reporter and calls reportDiagnosis. It then joins the error-level messages that Robolectric's
 * ShadowLog captured and checks which texts appear. Whether anything is reported at all depends on
 * the app's debuggable flag, which setDebuggable switches.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DiagnosisReporterTest {

    /**
     * This is the instance getInstance returns, so records may carry over between calls; the
     * assertions only check that texts are present or absent, never the whole report.
     */
    private final DiagnosisReporter reporter = DiagnosisReporter.getInstance();

    // the stand-in DebugConfig turns diagnosis on for a debuggable app
    private static void setDebuggable(boolean debuggable) {
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        // Sets or clears only the FLAG_DEBUGGABLE bit and leaves the other bits of flags as they
        // were.
        info.flags = debuggable ? info.flags | ApplicationInfo.FLAG_DEBUGGABLE
                : info.flags & ~ApplicationInfo.FLAG_DEBUGGABLE;
    }

    private String report() {
        // Clearing first means only the output of this reportDiagnosis call is read; with no
        // error-level entries the result is "".
        ShadowLog.clear();
        reporter.reportDiagnosis();
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == Log.ERROR) {
                sb.append(item.msg);
            }
        }
        return sb.toString();
    }

    @Test
    public void keepsOneRecordPerStepAndKey() {
        setDebuggable(true);
        DiagnosisStep load = new DiagnosisStep(2, "load failed", "retry");
        DiagnosisStep render = new DiagnosisStep(2, "render failed", "check view");
        reporter.markError();
        // Records are kept per key and step: "first" and "second" share key "ad" and step load, so
        // the later one replaces the earlier, while "third" (other step) and "fourth" (other key)
        // stay.
        reporter.addPrimaryRecord("ad", new DiagnosisRecord(load, null, 1, "first"));
        reporter.addPrimaryRecord("ad", new DiagnosisRecord(load, null, 2, "second"));
        reporter.addPrimaryRecord("ad", new DiagnosisRecord(render, null, 3, "third"));
        reporter.addPrimaryRecord("other", new DiagnosisRecord(load, null, 4, "fourth"));

        String report = report();

        assertFalse(report.contains("first"));
        assertTrue(report.contains("second"));
        assertTrue(report.contains("third"));
        assertTrue(report.contains("fourth"));
    }

    @Test
    public void reportsOnlyWhenEnabled() {
        setDebuggable(false);
        // With the flag cleared the report must be exactly empty, not just missing this record's
        // text.
        reporter.markError();
        reporter.addPrimaryRecord("off", new DiagnosisRecord(new DiagnosisStep(3, "unseen", "none"), null, 0, null));
        assertEquals("", report());

        setDebuggable(true);
        // Once reporting is on, the report has content, but the record added while it was off is
        // not part of it.
        String report = report();
        assertFalse(report.isEmpty());
        assertFalse(report.contains("unseen"));
    }
}
