package com.evrimex.base.util.data;

import static org.junit.Assert.assertFalse;

import com.evrimex.TestSupport;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CityUtilTest {

    @Test
    public void playerCityFromServerDecidesHit() throws Exception {
        // Clears any city an earlier test left in the singleton.
        TestSupport.resetSingletons(RuntimeEnvironment.getApplication());
        CityUtil city = CityUtil.getInstance();
        // 城市未知时不命中
        assertFalse(city.isHitCity(Arrays.asList("杭州", "上海")));

        TestSupport.startConfigServer();
        city.getPlayerCity();
        // Polls the looper because the answer comes back from a background request. Taken with the
        // next line, this passes only if the served city is 杭州: it is in this list but not in the
        // next.
        TestSupport.waitFor(() -> city.isHitCity(Arrays.asList("上海", "杭州")));
        assertFalse(city.isHitCity(Arrays.asList("上海", "武汉")));
    }
}
