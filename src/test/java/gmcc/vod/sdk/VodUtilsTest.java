/*
 * Checks VodUtils rules that read NewConfigSet: which VODs skip opening VIP and with what value
 * and extra, which recommendations are displayable, and which viewing time is chosen. config
 * replaces the whole static config with a single key, and setUp and tearDown reset it to an empty
 * NewConfigSet so no key leaks between tests. The upload test points ApiClient.SETTING at a local
 * G5PlatformServer and waits for RecommendCache to fill.
 */
package gmcc.vod.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evledex.commonmodel.bean.NewConfigSet;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import g5platform.G5PlatformServer;
import gmcc.g5.retrofit.entity.FiveGFeaturesEntity;
import gmcc.g5.retrofit.entity.HuaweiRecomList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * VodUtils' rules over server config: the VIP skip list (SKIP_OPEN_VIP) and the recommendations
 * that are filtered by cpId and cached, the latter through the G5 stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VodUtilsTest {

    @Before
    public void setUp() {
        NewConfigSet.setConfig(new NewConfigSet());
    }

    @After
    public void tearDown() {
        NewConfigSet.setConfig(new NewConfigSet());
        // Set only by the upload test; it is cleared so later tests do not reach that test's
        // stopped server.
        System.clearProperty(ApiClient.SETTING);
    }

    @Test
    public void skipOpenVipUsesTheBuiltInListsOnlyWithoutConfig() {
        // With no SKIP_OPEN_VIP config the built-in lists apply: a listed cpId or a listed
        // ChipLibrary tag matches, and tags compare case-sensitively, so yzyy misses where YZYY
        // matches.
        assertTrue(VodUtils.isSkipOpenVip(vod("111144")));
        assertTrue(VodUtils.isSkipOpenVip(vod("999", "XX,YZYY")));
        assertFalse(VodUtils.isSkipOpenVip(vod("999", "yzyy")));
        assertEquals("269", VodUtils.getSkipOpenVipValue(vod("111145")));
        assertNull(VodUtils.getSkipOpenVipExtra(vod("111145")));

        // Each config line is a comma list of cpIds and tags, then |value|extra. The line with no
        // bar does not break parsing, and the config replaces the built-in lists, so 111144 stops
        // matching.
        config("SKIP_OPEN_VIP", "555,TAGX|300|立即观看\n666,TAGY|301\nbroken line");
        assertFalse(VodUtils.isSkipOpenVip(vod("111144")));
        assertTrue(VodUtils.isSkipOpenVip(vod("555")));
        assertTrue(VodUtils.isSkipOpenVip(vod("999", "TAGY")));
        // The value is everything after the first bar, so 300|立即观看 comes back whole; the extra is
        // the part after the second bar, and it is null for 666, which has none.
        assertEquals("300|立即观看", VodUtils.getSkipOpenVipValue(vod("555")));
        assertEquals("301", VodUtils.getSkipOpenVipValue(vod("999", "TAGY")));
        assertEquals("立即观看", VodUtils.getSkipOpenVipExtra(vod("999", "TAGX")));
        assertNull(VodUtils.getSkipOpenVipExtra(vod("666")));
    }

    @Test
    public void recommendationsAreDroppedWithoutTheExcludeConfigElseFilteredByCpId() {
        List<HuaweiRecomList.RecommendEntity> list = Arrays.asList(recommend("A"), recommend("B", "GDCONTENTOFCLICK"), recommend("C", "score"));
        // Without HUAWEI_RECOMMEND_NONDISPLAYCPID_ZHYT nothing is displayable. With A,Z only cpId
        // A is dropped, while filterOutGdClick drops the entry keyed GDCONTENTOFCLICK whatever the
        // config holds.
        assertTrue(VodUtils.filterDisplayableRecommends(list).isEmpty());

        config("HUAWEI_RECOMMEND_NONDISPLAYCPID_ZHYT", "A,Z");
        assertEquals(Arrays.asList("B", "C"), cpIds(VodUtils.filterDisplayableRecommends(list)));
        assertEquals(Arrays.asList("A", "C"), cpIds(VodUtils.filterOutGdClick(list)));
    }

    @Test
    public void uploadRecommendListCachesTheFirstSixThatSurviveTheFilter() throws Exception {
        // Port 0 lets the server take any free port, and url() gives the address it actually
        // bound.
        G5PlatformServer server = new G5PlatformServer((phone, token) -> false).start(0);
        try {
            // Points ApiClient at the local server through this system property, which tearDown
            // clears.
            System.setProperty(ApiClient.SETTING, server.url());
            config("HUAWEI_RECOMMEND_NONDISPLAYCPID_ZHYT", "111143");
            // The cache is emptied first, so the wait below ends only on this upload's result.
            RecommendCache.save("");
            FiveGFeaturesEntity.VODsBean vod = vod("111140");
            vod.ID = "v1001";

            VodUtils.uploadRecommendList(vod);

            // The upload finishes asynchronously, so the main looper is idled and the cache polled
            // every 20 ms, for at most 10 seconds.
            long end = System.currentTimeMillis() + 10_000;
            while (RecommendCache.get().isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            JsonArray cached = JsonParser.parseString(RecommendCache.get()).getAsJsonArray();
            List<String> cpIds = new ArrayList<>();
            cached.forEach(item -> cpIds.add(item.getAsJsonObject().get("cpId").getAsString()));
            // With 111143 excluded by config, the expected list is the first six entries that
            // survive the filter.
            assertEquals(Arrays.asList("111141", "111142", "111140", "111141", "111142", "111140"), cpIds);
        } finally {
            server.stop();
        }
    }

    @Test
    public void viewingTimeFollowsTheSeriesFlag() {
        FiveGFeaturesEntity.VODsBean vod = vod("1");
        // Without a ContentseriesId field the DPDB entry is used (30); adding one switches the
        // choice to the XLDB entry (45).
        vod.customFields.add(field("ViewingTime", "DPDB|30,XLDB|45"));
        assertEquals(30, VodUtils.getViewingTime(vod));
        vod.customFields.add(field("ContentseriesId", "s1"));
        assertEquals(45, VodUtils.getViewingTime(vod));
        // set(0) replaces only the ViewingTime field and keeps the series flag; a number that is
        // not numeric or is empty yields -1.
        vod.customFields.set(0, field("ViewingTime", "XLDB|x"));
        assertEquals(-1, VodUtils.getViewingTime(vod));
        vod.customFields.set(0, field("ViewingTime", "XLDB|"));
        assertEquals(-1, VodUtils.getViewingTime(vod));
    }

    private static void config(String key, String value) {
        // Gson escapes the value, so the newlines in SKIP_OPEN_VIP survive; the parsed config
        // holds only this one key.
        String json = "{\"" + key + "\":{\"value\":" + new Gson().toJson(value) + "}}";
        NewConfigSet.setConfig(new Gson().fromJson(json, NewConfigSet.class));
    }

    private static FiveGFeaturesEntity.VODsBean vod(String cpId, String... chipLibrary) {
        FiveGFeaturesEntity.VODsBean vod = new FiveGFeaturesEntity.VODsBean();
        vod.cpId = cpId;
        vod.customFields = new ArrayList<>();
        // ChipLibrary is added only when tags are given, with one value per vararg, so XX,YZYY
        // stays a single value.
        if (chipLibrary.length > 0) {
            vod.customFields.add(field("ChipLibrary", chipLibrary));
        }
        return vod;
    }

    private static FiveGFeaturesEntity.CustomField field(String key, String... values) {
        FiveGFeaturesEntity.CustomField field = new FiveGFeaturesEntity.CustomField();
        field.key = key;
        field.values = Arrays.asList(values);
        return field;
    }

    private static HuaweiRecomList.RecommendEntity recommend(String cpId, String... keys) {
        HuaweiRecomList.RecommendEntity entity = new HuaweiRecomList.RecommendEntity();
        entity.cpId = cpId;
        entity.extensionInfo = new ArrayList<>();
        // Each key becomes one extensionInfo entry with no value set.
        for (String key : keys) {
            HuaweiRecomList.ExtraEntity extra = new HuaweiRecomList.ExtraEntity();
            extra.key = key;
            entity.extensionInfo.add(extra);
        }
        return entity;
    }

    private static List<String> cpIds(List<HuaweiRecomList.RecommendEntity> list) {
        List<String> cpIds = new ArrayList<>();
        for (HuaweiRecomList.RecommendEntity entity : list) {
            cpIds.add(entity.cpId);
        }
        return cpIds;
    }
}
