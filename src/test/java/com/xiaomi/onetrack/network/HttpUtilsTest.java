/*
 * Checks how HttpUtils.signParams builds the string it hashes with HashUtil.hash.
 */
package com.xiaomi.onetrack.network;

import static org.junit.Assert.assertEquals;

import com.xiaomi.onetrack.security.HashUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    @Test
    public void signParamsHashesSortedKeysEachJoinedWithItsValue() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("b", "2");
        params.put("", "skipped");
        params.put("a", "1");
        params.put("c", "3");
        // The keys are put in as b, "", a, c. Signing sorts them, drops the empty key and joins
        // each key with its value, giving "a1b2c3".
        assertEquals(HashUtil.hash("a1b2c3"), HttpUtils.signParams(params));
        // A null map is signed as the hash of the empty string instead of failing.
        assertEquals(HashUtil.hash(""), HttpUtils.signParams(null));
    }
}
