package com.drararia.push.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdvertHelpersTest {

    @Test
    public void validatorsAcceptOnlyWellFormedInput() {
        assertTrue(CommonUtils.isValidEmail("a.b@example.com"));
        assertFalse(CommonUtils.isValidEmail("a@b"));
        assertTrue(CommonUtils.isValidPassword("abc123"));
        assertFalse(CommonUtils.isValidPassword("abc"));
        assertFalse(CommonUtils.isValidPassword(null));
        assertTrue(CommonUtils.isValidPhone("13812345678"));
        assertFalse(CommonUtils.isValidPhone("12812345678"));
        assertTrue(CommonUtils.isValidNumberFormat("123.45", 3, 2));
        assertFalse(CommonUtils.isValidNumberFormat("1234", 3, 2));
        assertTrue(CommonUtils.containsMultibyteChars("a中"));
        assertFalse(CommonUtils.containsMultibyteChars("ab"));
        assertTrue(CommonUtils.hasInvalidXmlChars("a\u0001"));
        assertTrue(CommonUtils.hasInvalidXmlChars("a\u0000"));
        assertFalse(CommonUtils.hasInvalidXmlChars("a\uD83D\uDE00"));
    }

    @Test
    public void formattersAndParsers() {
        assertEquals("11", CommonUtils.formatPrice(11.0));
        assertEquals("11.50", CommonUtils.formatPrice(11.5));
        assertEquals("3.10", CommonUtils.formatTwoDecimals(3.1));
        assertEquals(1572864L, CommonUtils.parseMegabytesToBytes("1.5M"));
        assertEquals(4, CommonUtils.getStarScore(CommonUtils.getStarLabel("4")));
        assertEquals(1, CommonUtils.getStarScore("unknown"));
    }

    @Test
    public void jsonToMapsKeepNestedValuesAsTextAndMalformedGivesEmpty() throws Exception {
        String json = "{\"a\":1,\"b\":{\"c\":true}}";
        for (Map<String, String> map : List.of(CommonUtils.jsonToMap(json), CommonUtils.jsonObjectToMap(new JSONObject(json)))) {
            assertEquals("1", map.get("a"));
            assertEquals("{\"c\":true}", map.get("b"));
        }
        assertTrue(CommonUtils.jsonToMap("not json").isEmpty());
    }

    @Test
    public void deepCopyListSharesNoElements() throws Exception {
        List<ArrayList<String>> src = new ArrayList<>();
        src.add(new ArrayList<>(List.of("x")));
        List<ArrayList<String>> copy = CommonUtils.deepCopyList(src);
        assertEquals(src, copy);
        assertNotSame(src.get(0), copy.get(0));
    }
}
