/*
 * Checks how RxDataInstance's chained put stores values in the parameter map started by initMap.
 */
package com.quameno.ocking.utils.network;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RxDataInstanceTest {

    @Test
    public void putTurnsNullAndTheWordNullIntoEmptyAndKeepsOtherValuesAsText() {
        // Each put returns the same builder so the calls chain, and getParamMap then gives the
        // stored strings.
        Map<String, String> map = RxDataInstance.getInstance().initMap(RuntimeEnvironment.getApplication())
                .put("a", null).put("b", "null").put("c", "").put("d", 12).put("e", "x").getParamMap();
        assertEquals("", map.get("a"));
        assertEquals("", map.get("b"));
        assertEquals("", map.get("c"));
        assertEquals("12", map.get("d"));
        assertEquals("x", map.get("e"));
    }
}
