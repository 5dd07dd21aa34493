/*
 * Static helpers that read fields of a VOD bean and its episode lists. Most getters go through
 * getCustomFieldValues, which returns the values of the first custom field with a matching key;
 * getCustomFieldFirst and the ChipLibrary tag helpers build on it. Several checks compare the
 * bean's cpId or ChipLibrary tags against comma- or newline-separated strings read from
 * NewConfigSet on each call, and some fall back to built-in lists when the config is empty.
 * Episode helpers find an episode by its sitcomNO text and wrap to the first entry when needed.
 * uploadRecommendList chains an asynchronous request, filterDisplayableRecommends and a cache
 * write, and most methods first offer the call to the Robust PatchProxy.
 */
package gmcc.vod.sdk;

import android.text.TextUtils;

import com.blankj.utilcode.util.ScreenUtils;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.evledex.commonmodel.bean.NewConfigSet;

import gmcc.g5.retrofit.entity.FiveGFeaturesEntity;
import gmcc.g5.retrofit.entity.GetRelatedContentEntity;
import gmcc.g5.retrofit.entity.HuaweiRecomList;
import gmcc.g5.retrofit.entity.TVSeriesEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VodUtils {
    /**
     * Shared by the proxied methods here. Each method passes its arguments, its own index and its
     * signature to PatchProxy.proxy. Only when the returned result reports isSupported does the
     * method return that result instead of running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isVodTypeOne(FiveGFeaturesEntity.VODsBean vod) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{vod}, null, changeQuickRedirect, true, 4986,
                new Class[]{FiveGFeaturesEntity.VODsBean.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // A null bean or a null VODType gives false. Only the exact string "1" matches, so " 1" or
        // "01" do not.
        return vod != null && vod.VODType != null && vod.VODType.equals("1");
    }

    /**
     * 是否带有 HJHY、ZSHY 或 YKLHHY 标签
     */
    public static boolean isInSpecialCategory(FiveGFeaturesEntity.VODsBean vodsBean) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{vodsBean}, null, changeQuickRedirect, true, 4987,
                new Class[]{FiveGFeaturesEntity.VODsBean.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Evaluated left to right and stops at the first hit. Each check rebuilds the tag list
        // from the custom fields, so one bean can be parsed up to three times. A null bean gives
        // false through hasChipLibraryTag.
        return isHjhy(vodsBean) || isZshy(vodsBean) || isYklhhy(vodsBean);
    }

    public static boolean isHjhy(FiveGFeaturesEntity.VODsBean vod) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{vod}, null, changeQuickRedirect, true, 4988,
                new Class[]{FiveGFeaturesEntity.VODsBean.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return hasChipLibraryTag(vod, "HJHY");
    }

    public static boolean isZshy(FiveGFeaturesEntity.VODsBean vod) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{vod}, null, changeQuickRedirect, true, 4989,
                new Class[]{FiveGFeaturesEntity.VODsBean.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return hasChipLibraryTag(vod, "ZSHY");
    }

    public static boolean isYklhhy(FiveGFeaturesEntity.VODsBean vod) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{vod}, null, changeQuickRedirect, true, 4990,
                new Class[]{FiveGFeaturesEntity.VODsBean.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return hasChipLibraryTag(vod, "YKLHHY");
    }

    private static boolean hasChipLibraryTag(FiveGFeaturesEntity.VODsBean vod, String tag) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{vod, tag}, null, changeQuickRedirect, true, 4991,
                new Class[]{FiveGFeaturesEntity.VODsBean.class, String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (vod == null) {
            return false;
        }
        // Matching compares whole list elements, exactly and case-sensitively. A stored value such
        // as "A, HJHY" splits into "A" and " HJHY", and the leading space keeps "HJHY" from
        // matching.
        return getChipLibraryTags(vod).contains(tag);
    }

    public static boolean isVarietyShow(FiveGFeaturesEntity.VODsBean vod) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{vod}, null, changeQuickRedirect, true, 4992,
                new Class[]{FiveGFeaturesEntity.VODsBean.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // A null or empty cmsType gives false before the exact string comparison is made.
        if (vod != null && !TextUtils.isEmpty(vod.cmsType)) {
            return vod.cmsType.equals("综艺");
        }
        return false;
    }

    /**
     * 获取指定集对应的影片
     */
    public static FiveGFeaturesEntity.VODsBean getEpisodeVod(List<TVSeriesEntity.EpisodesBean> episodes, int episodeIdx) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{episodes, new Integer(episodeIdx)}, null, changeQuickRedirect, true,
                4993, new Class[]{List.class, int.class}, FiveGFeaturesEntity.VODsBean.class);
        if (proxyResult.isSupported) {
            return (FiveGFeaturesEntity.VODsBean) proxyResult.result;
        }
        // An episode number with no match falls back to list position 0, so the first entry's VOD
        // is returned. Example: sitcomNOs "1","2","3" with episodeIdx 2 give position 1;
        // episodeIdx 9 gives position 0.
        int episodePosition = indexOfSitcomNoOrFirst(episodes, episodeIdx);
        return episodes.get(episodePosition).VOD;
    }

    public static int indexOfSitcomNo(List<TVSeriesEntity.EpisodesBean> episodes, int sitcomNO, int def) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{episodes, new Integer(sitcomNO), new Integer(def)}, null, changeQuickRedirect, true, 4994,
                new Class[]{List.class, int.class, int.class}, int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // A null list returns the caller's default instead of searching.
        if (episodes == null)
            return def;
        int pos = 0;
        for (TVSeriesEntity.EpisodesBean episode : episodes) {
            // The comparison is textual. Number 5 matches only "5", not "05". The first match wins
            // if numbers repeat, and pos counts list positions, not episode numbers.
            if (episode.sitcomNO.equals(String.valueOf(sitcomNO)))
                return pos;
            pos++;
        }
        return def;
    }

    public static int indexOfSitcomNoOrFirst(List<TVSeriesEntity.EpisodesBean> episodes, int sitcomNO) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{episodes, new Integer(sitcomNO)}, null, changeQuickRedirect, true,
                4995, new Class[]{List.class, int.class}, int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // The default 0 makes an absent number resolve to the first list position.
        return indexOfSitcomNo(episodes, sitcomNO, 0);
    }

    public static int getNextSitcomNo(List<TVSeriesEntity.EpisodesBean> episodes, int sitcomNO) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{episodes, new Integer(sitcomNO)}, null, changeQuickRedirect, true,
                4996, new Class[]{List.class, int.class}, int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // Passing -1 as the default turns a missing number into idx 0, so an unknown episode
        // advances to the first entry. Example: with sitcomNOs "1","2","3", current 2 gives idx 2
        // and returns 3. Current 3 gives idx 3, which is past the end, so the result wraps to the
        // first entry and returns 1.
        int idx = indexOfSitcomNo(episodes, sitcomNO, -1) + 1;
        if (idx >= episodes.size())
            return NumberParser.parseInt(episodes.get(0).sitcomNO, 1);
        return NumberParser.parseInt(episodes.get(idx).sitcomNO, 1);
    }

    public static String getCustomFieldFirst(FiveGFeaturesEntity.VODsBean vod, String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{vod, key}, null, changeQuickRedirect, true, 4999,
                new Class[]{FiveGFeaturesEntity.VODsBean.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        List<String> values = getCustomFieldValues(vod, key);
        // A missing field (null) and an empty value list both become "", so callers cannot tell
        // them apart. Only the first value is returned.
        return (values == null || values.size() == 0) ? "" : values.get(0);
    }

    public static List<String> getCustomFieldValues(FiveGFeaturesEntity.VODsBean vod, String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{vod, key}, null, changeQuickRedirect, true, 5000,
                new Class[]{FiveGFeaturesEntity.VODsBean.class, String.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // A null bean, an empty key, or a missing or empty customFields list all give null, so
        // callers must null-check the result.
        if (vod == null || TextUtils.isEmpty(key))
            return null;
        List<FiveGFeaturesEntity.CustomField> customFields = vod.customFields;
        if (customFields == null || customFields.size() == 0)
            return null;
        // The scan is linear. If several fields share a key, the earliest one's values are
        // returned, and the bean's own list is handed back, not a copy.
        for (FiveGFeaturesEntity.CustomField customField : customFields) {
            if (key.equals(customField.key))
                return customField.values;
        }
        return null;
    }

    public static String getStartTime(boolean playSource, FiveGFeaturesEntity.VODsBean currentVOD) {
        // The boolean is boxed as a Byte 1 or 0 in the proxy argument array, while the declared
        // parameter type stays boolean.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(playSource ? (byte) 1 : (byte) 0), currentVOD}, null,
                changeQuickRedirect, true, 5001, new Class[]{boolean.class, FiveGFeaturesEntity.VODsBean.class},
                String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String startTime = "";
        // playSource true reads ChannelStartTime and false reads VODStartTime. Each branch looks
        // the field up as many as three times. The result stays "" when the field is absent or has
        // no values.
        if (playSource) {
            if (getCustomFieldValues(currentVOD, "ChannelStartTime") != null && getCustomFieldValues(currentVOD, "ChannelStartTime").size() > 0) {
                startTime = getCustomFieldValues(currentVOD, "ChannelStartTime").get(0);
            }
        } else {
            if (getCustomFieldValues(currentVOD, "VODStartTime") != null && getCustomFieldValues(currentVOD, "VODStartTime").size() > 0) {
                startTime = getCustomFieldValues(currentVOD, "VODStartTime").get(0);
            }
        }
        return startTime;
    }


    /**
     * 是否是激活片
     * IsActive
     */
    public static String getIsActive(FiveGFeaturesEntity.VODsBean vod) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{vod}, null, changeQuickRedirect, true, 5003,
                new Class[]{FiveGFeaturesEntity.VODsBean.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String IsActive = "";
        // Returns the first IsActive value, or "" when the field is missing or its value list is
        // empty.
        if (getCustomFieldValues(vod, "IsActive") != null && getCustomFieldValues(vod, "IsActive").size() > 0) {
            IsActive = getCustomFieldValues(vod, "IsActive").get(0);
        }

        return IsActive;
    }

    /**
     * 获取 第三方服务Id
     * thirdPartyID
     */
    public static String getThirdPartyId(FiveGFeaturesEntity.VODsBean vod) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{vod}, null, changeQuickRedirect, true, 5004,
                new Class[]{FiveGFeaturesEntity.VODsBean.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String thirdPartyID = "";
        // Returns the first thirdPartyID value, or "" when getCustomFieldValues finds no such
        // field.
        if (getCustomFieldValues(vod, "thirdPartyID") != null) {
            thirdPartyID = getCustomFieldValues(vod, "thirdPartyID").get(0);
        }

        return thirdPartyID;
    }


    /**
     * 根据推荐类型 获取第一个匹配的 第三方服务Id
     * thirdPartyID
     */
    public static String getThirdPartyIdByFlag(String contentflag, List<GetRelatedContentEntity.Contents> lists) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contentflag, lists}, null, changeQuickRedirect, true, 5005,
                new Class[]{String.class, List.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // A null or empty list gives null. Otherwise the first entry whose contentflag matches
        // supplies the VOD's third-party id, and thirdId stays null when no entry matches.
        if (CollectionHelper.isEmpty(lists))
            return null;
        String thirdId = null;

        for (GetRelatedContentEntity.Contents contents : lists) {
            // The entry's own flag is the receiver of equals, so a null contentflag argument
            // matches no entry that has a non-null flag.
            if (contents.getContentflag().equals(contentflag))
                return contents.getVOD().getThirdPartyID();
        }
        return thirdId;
    }


    /**
     * 根据推荐类型 获取所有匹配的 第三方服务Id
     * thirdPartyID
     */
    public static List<String> getThirdPartyIdsByFlag(String contentflag, List<GetRelatedContentEntity.Contents> lists) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contentflag, lists}, null, changeQuickRedirect, true, 5006,
                new Class[]{String.class, List.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<String> thirdIds = new ArrayList<>();
        // Unlike the single-value variant, empty input gives an empty list rather than null.
        // Matches keep list order, and duplicates are kept.
        if (CollectionHelper.isEmpty(lists))
            return thirdIds;

        for (GetRelatedContentEntity.Contents contents : lists) {
            if (contents.getContentflag().equals(contentflag))
                thirdIds.add(contents.getVOD().getThirdPartyID());
        }
        return thirdIds;
    }


    public static boolean isTvCp(FiveGFeaturesEntity.VODsBean vod) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{vod}, null, changeQuickRedirect, true, 5007,
                new Class[]{FiveGFeaturesEntity.VODsBean.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (vod == null)
            return false;
        // The config value is read on every call and treated as a comma-separated cpId list;
        // isValueInList does the matching.
        String tv = NewConfigSet.getConfigValue("CPID_FOR_TV");
        return isValueInList(tv, vod.cpId);
    }

    public static boolean isIptvCp(FiveGFeaturesEntity.VODsBean vod) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{vod}, null, changeQuickRedirect, true, 5008,
                new Class[]{FiveGFeaturesEntity.VODsBean.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (vod == null)
            return false;
        String tv = NewConfigSet.getConfigValue("CPIDFOR_IPTV");
        // Matches in the same way as isTvCp, but against the list stored under CPIDFOR_IPTV.
        return isValueInList(tv, vod.cpId);
    }

    private static boolean isValueInList(String list, String value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{list, value}, null, changeQuickRedirect, true, 5009,
                new Class[]{String.class, String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        try {
            // If either string is empty the result is false. Items are compared exactly without
            // trimming. Example: list "111,222" with value "222" is true, but list "111, 222"
            // holds " 222" and does not match. The catch turns any exception into false.
            if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(list)) {
                String[] split = list.split(",");
                for (String str : split) {
                    if (str.equals(value))
                        return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 获取 isFreeConverIP 字段
     */
    public static String getIsFreeConverIp(FiveGFeaturesEntity.VODsBean vod) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{vod}, null, changeQuickRedirect, true, 5010,
                new Class[]{FiveGFeaturesEntity.VODsBean.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String isFreeConverIP = "";
        // Returns the first isFreeConverIP value, or "" when getCustomFieldValues finds no such
        // field.
        if (getCustomFieldValues(vod, "isFreeConverIP") != null) {
            isFreeConverIP = getCustomFieldValues(vod, "isFreeConverIP").get(0);
        }

        return isFreeConverIP;
    }

    public static String getCpId(FiveGFeaturesEntity.VODsBean vod) {
        // There is no null check here, so the caller must pass a bean.
        return vod.cpId;
    }

    /**
     * 解析 ViewingTime 字段中 DPDB/XLDB 项 "|" 后的数值，取不到时返回 -1
     */
    public static int getViewingTime(FiveGFeaturesEntity.VODsBean vod) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{vod}, null, changeQuickRedirect, true, 5011,
                new Class[]{FiveGFeaturesEntity.VODsBean.class}, int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // Whether ContentseriesId has a value selects the tag: an empty value picks DPDB and any
        // other value picks XLDB.
        String flagStr = getContentSeriesId(vod);
        String result = getCustomFieldFirst(vod, "ViewingTime");
        if (TextUtils.isEmpty(result))
            return -1;

        String flag = TextUtils.isEmpty(flagStr) ? "DPDB" : "XLDB";
        // This whole-string check returns -1 before any parsing when the chosen tag appears
        // nowhere in the field.
        if (!result.contains(flag))
            return -1;

        if (!result.contains(",")) {
            // A single entry is parsed as a whole. Example: "DPDB|30" on a bean without a series
            // id gives 30.
            return parseTimeAfterPipe(result);
        }
        // With several comma-separated entries, the method parses the first entry that contains
        // the tag and has text after its first pipe. Example: a series id is set and the field is
        // "DPDB|30,XLDB|45", which gives 45. For "XLDB|,XLDB|20", the first item ends at its pipe
        // and is skipped, giving 20.
        String[] split = result.split(",");
        for (String item : split) {
            if (item.contains(flag) && item.contains("|") && item.indexOf("|") != item.length() - 1) {
                return parseTimeAfterPipe(item);
            }
        }
        // -1 also covers a field where every entry with the tag ends right at its pipe.
        return -1;
    }

    private static int parseTimeAfterPipe(String value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 5012,
                new Class[]{String.class}, int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        try {
            // Only the text between the first and second pipe is parsed: "XLDB|45|x" gives 45.
            // Non-numeric text, or none after the pipe as in "XLDB|", gives -1.
            String[] split = value.split("\\|");
            return Integer.valueOf(split[1]);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            // This branch is also reached when the value has no pipe at all. Split then yields one
            // element and split[1] is out of bounds, so a single entry "DPDB" from getViewingTime
            // gives -1.
            AppLog.d(e);
            return -1;
        }
    }

    public static String getContentSeriesId(FiveGFeaturesEntity.VODsBean vod) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{vod}, null, changeQuickRedirect, true, 5013,
                new Class[]{FiveGFeaturesEntity.VODsBean.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Returns "" rather than null when the field is absent, which fits the isEmpty test in
        // getViewingTime.
        return getCustomFieldFirst(vod, "ContentseriesId");
    }

    public static String getSeriesName(FiveGFeaturesEntity.VODsBean vod) {// 剧名
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{vod}, null, changeQuickRedirect, true, 5014,
                new Class[]{FiveGFeaturesEntity.VODsBean.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Returns "" when the bean has no SeriesName field.
        return getCustomFieldFirst(vod, "SeriesName");
    }

    /**
     * 读取 ChipLibrary 字段，按英文逗号拆分为标签列表
     */
    public static List<String> getChipLibraryTags(FiveGFeaturesEntity.VODsBean vod) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{vod}, null, changeQuickRedirect, true, 5015,
                new Class[]{FiveGFeaturesEntity.VODsBean.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // The returned list is never null and is empty when the ChipLibrary field is missing.
        List<String> chipLibraryTags = new ArrayList<>();

        List<String> tags = getCustomFieldValues(vod, "ChipLibrary");
        if (tags != null) {
            // The values are joined with commas, the trailing comma is dropped, and the text is
            // split again, so values that hold commas are flattened. Example: ["A,B", "C"] becomes
            // "A,B,C," then "A,B,C", giving [A, B, C]. Split drops trailing empty pieces but keeps
            // a leading one: ["", "A"] gives ["", "A"].
            StringBuilder builder = new StringBuilder();
            for (String tag : tags) {
                builder.append(tag).append(",");
            }
            String text = builder.subSequence(0, builder.length() - 1).toString();
            chipLibraryTags.addAll(Arrays.asList(text.split(",")));
        }
        return chipLibraryTags;
    }

    public static String getChipLibraryText(FiveGFeaturesEntity.VODsBean vod) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{vod}, null, changeQuickRedirect, true, 5016,
                new Class[]{FiveGFeaturesEntity.VODsBean.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Uses the same join as getChipLibraryTags without the final split: ["A,B", "C"] gives
        // "A,B,C". The result is "" when the field is absent.
        String chipLibraryTags = "";

        List<String> tags = getCustomFieldValues(vod, "ChipLibrary");
        if (tags != null) {
            StringBuilder builder = new StringBuilder();
            for (String tag : tags) {
                builder.append(tag).append(",");
            }
            chipLibraryTags = builder.subSequence(0, builder.length() - 1).toString();
        }
        return chipLibraryTags;
    }

    /**
     * 是否带有 YouKuVideoId 字段
     */
    public static boolean hasYoukuVideoId(FiveGFeaturesEntity.VODsBean vod) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{vod}, null, changeQuickRedirect, true, 5017,
                new Class[]{FiveGFeaturesEntity.VODsBean.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // True only when the field exists with at least one value. The values themselves, even
        // empty strings, are not inspected.
        List<String> youkuVideoIds = getCustomFieldValues(vod, "YouKuVideoId");
        return youkuVideoIds != null && youkuVideoIds.size() > 0;
    }

    /**
     * 更新集数描述
     **/

    public static String getUpdateDescription(FiveGFeaturesEntity.VODsBean vod) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{vod}, null, changeQuickRedirect, true, 5019,
                new Class[]{FiveGFeaturesEntity.VODsBean.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return getCustomFieldFirst(vod, "UpdateDescription");
    }

    /**
     * 获取播放量
     * PlayNum
     */
    public static String getPlayNum(FiveGFeaturesEntity.VODsBean vod) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{vod}, null, changeQuickRedirect, true, 5020,
                new Class[]{FiveGFeaturesEntity.VODsBean.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String playNum;
        // Unlike the other single-value getters, a missing or empty PlayNum gives null instead of
        // "". The field is looked up twice when present.
        if (TextUtils.isEmpty(getCustomFieldFirst(vod, "PlayNum"))) {
            playNum = null;
        } else {
            playNum = getCustomFieldFirst(vod, "PlayNum");
        }

        return playNum;

    }

    public static String getContentProvider(FiveGFeaturesEntity.VODsBean vod) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{vod}, null, changeQuickRedirect, true, 5021,
                new Class[]{FiveGFeaturesEntity.VODsBean.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Returns "" when the bean has no ContentProvider field.
        return getCustomFieldFirst(vod, "ContentProvider");
    }

    public static List<TVSeriesEntity.EpisodesBean> filterCustContentType10Episodes(List<TVSeriesEntity.EpisodesBean> episodesList) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{episodesList}, null, changeQuickRedirect, true, 5022,
                new Class[]{List.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // Order is kept. Entries whose VOD is null are left out here and kept by
        // filterNonCustContentType10Episodes, so the two results together split the input with
        // nothing lost or repeated.
        List<TVSeriesEntity.EpisodesBean> result = new ArrayList<>();
        for (TVSeriesEntity.EpisodesBean episodesBean : episodesList) {
            if (isCustContentType10(episodesBean.VOD)) {
                result.add(episodesBean);
            }
        }
        return result;
    }

    public static List<TVSeriesEntity.EpisodesBean> filterNonCustContentType10Episodes(List<TVSeriesEntity.EpisodesBean> episodesList) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{episodesList}, null, changeQuickRedirect, true, 5023,
                new Class[]{List.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // Exact complement of filterCustContentType10Episodes over the same input, with list order
        // kept.
        List<TVSeriesEntity.EpisodesBean> result = new ArrayList<>();
        for (TVSeriesEntity.EpisodesBean episodesBean : episodesList) {
            if (!isCustContentType10(episodesBean.VOD)) {
                result.add(episodesBean);
            }
        }
        return result;
    }

    public static boolean isCustContentType10(FiveGFeaturesEntity.VODsBean vodsBean) {
        // A null bean counts as not type 10.
        if (vodsBean == null)
            return false;
        return vodsBean.custContentType == 10;
    }

    public static int getScreenAspectHeight() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5025, new Class[0],
                int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // Takes the shorter screen side so the result does not depend on orientation, then
        // multiplies before dividing so only the final step truncates. Example: 1080x2340 gives
        // 1080*9/16 = 607 (607.5 truncated).
        int width = ScreenUtils.getScreenWidth();
        int height = ScreenUtils.getScreenHeight();
        int min = Math.min(width, height);
        min = min * 9 / 16;
        return min;
    }

    /**
     * 是否可以播放支持的渠道
     */
    public static boolean isAllowedChannelCode(String channelCode) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{channelCode}, null, changeQuickRedirect, true, 5027,
                new Class[]{String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // hw064、test（不分大小写）、5 开头的渠道号允许，其余 6 开头的不允许
        if (channelCode.startsWith("hw064"))
            return true;
        if (channelCode.toLowerCase().startsWith("test"))
            return true;
        if (channelCode.startsWith("5"))
            return true;

        // Anything not accepted above is allowed unless it starts with "6". The hw064 check is
        // case-sensitive, while the test check lowercases first. Example: "TEST9" and "7001" pass,
        // while "6001" and "HW0641" are refused.
        return !channelCode.startsWith("6");
    }

    /**
     * 开启跳过片头时，播放位置不小于片头时长
     */
    public static int clampToHeadDuration(int positionMillis, FiveGFeaturesEntity.VODsBean vod) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(positionMillis), vod}, null, changeQuickRedirect, true,
                5031, new Class[]{int.class, FiveGFeaturesEntity.VODsBean.class}, int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // Skipping is an app-wide setting read on each call. When it is off, the position is
        // returned unchanged.
        boolean needSkip = AppConfig.getInstance().isSkipHeadEnabled();
        if (!needSkip)
            return positionMillis;
        int headDurationMillis = getHeadDurationMillis(vod);
        // Example: a head of 90000 ms with position 15000 returns 90000, and position 120000 is
        // returned as is. With no head duration the floor is 0, so non-negative positions pass
        // through.
        if (positionMillis < headDurationMillis) {
            return headDurationMillis;
        }
        return positionMillis;
    }

    public static int getHeadDurationMillis(FiveGFeaturesEntity.VODsBean vodsBean) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{vodsBean}, null, changeQuickRedirect, true, 5032,
                new Class[]{FiveGFeaturesEntity.VODsBean.class}, int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // Only the first media file is consulted. A missing bean, a missing media list or an empty
        // media list gives 0.
        if (vodsBean == null || vodsBean.mediaFiles == null || vodsBean.mediaFiles.size() == 0)
            return 0;
        // The stored headDuration is scaled by 1000, so a stored "90" gives 90000.
        return NumberParser.parseInt(vodsBean.mediaFiles.get(0).headDuration, 0) * 1000;
    }

    /**
     * 请求影片的推荐列表，过滤后缓存前 6 条
     */
    public static void uploadRecommendList(FiveGFeaturesEntity.VODsBean vod) {
        if (PatchProxy.proxy(new Object[]{vod}, null, changeQuickRedirect, true, 5034,
                new Class[]{FiveGFeaturesEntity.VODsBean.class}, void.class).isSupported) {
            return;
        }
        // A null bean sends no request. The request runs asynchronously, so this method returns
        // before the callback runs and reports no outcome to its caller.
        if (vod == null)
            return;
        String videoId = vod.ID;
        String channelid = getRecommendChannelId(vod);
        RecommendApi.requestRecommendList(videoId, channelid, new RecommendCallback<List<HuaweiRecomList.RecommendEntity>>() {
            // The callback carries its own redirect field, separate from the class-level one, and
            // passes itself as the proxy target.
            public static ChangeQuickRedirect changeQuickRedirect;

            /**
             * 成功
             *
             * @param resultData 获取到推荐列表
             */
            @Override
            public void onSuccess(List<HuaweiRecomList.RecommendEntity> resultData) {
                if (PatchProxy.proxy(new Object[]{resultData}, this, changeQuickRedirect, false, 5044,
                        new Class[]{List.class}, void.class).isSupported) {
                    return;
                }
                // filterDisplayableRecommends returns an empty list when the exclusion config is
                // unset, and in that case nothing is cached.
                List<HuaweiRecomList.RecommendEntity> recommendEntities = filterDisplayableRecommends(resultData);

                if (recommendEntities.size() > 0) {
                    // Caps the cache at six entries: ten filtered results store the first 6, while
                    // four store all 4. The sublist is serialized only when there are more than
                    // six entries; otherwise the full list, which holds the same elements, is
                    // used.
                    int length = recommendEntities.size() > 6 ? 6 : recommendEntities.size();
                    List<HuaweiRecomList.RecommendEntity> subList = recommendEntities.subList(0, length);
                    String json = new Gson().toJson(recommendEntities.size() > 6 ? subList : recommendEntities);
                    // Nothing is written for an empty filtered result, so this call leaves any
                    // earlier cached value in place.
                    RecommendCache.save(json);
                }
            }

            // Failures are dropped without logging or retry, and no cache write happens.
            @Override
            public void onFailure(String errmsg, int code) {
                // ignored.
            }
        });
    }

    public static String getRecommendChannelId(FiveGFeaturesEntity.VODsBean vod) {
        // Returns the same channel id for every bean, including null.
        return "1015";
    }

    /**
     * SKIP_OPEN_VIP 配置以换行分隔多条，每条格式为 cpid,标签|值
     * cpId 或 ChipLibrary 标签命中时返回 true
     */

    public static boolean isSkipOpenVip(FiveGFeaturesEntity.VODsBean vod) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{vod}, null, changeQuickRedirect, true, 5037,
                new Class[]{FiveGFeaturesEntity.VODsBean.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (vod == null)
            return false;
        // The config is read on every call. When set, it fully replaces the built-in cpId and tag
        // lists rather than adding to them.
        String config = NewConfigSet.getConfigValue("SKIP_OPEN_VIP");

        ArrayList<String> cpidList = new ArrayList<>();
        ArrayList<String> tagList = new ArrayList<>();
        //未配置时使用默认的 cpid 和标签
        if (TextUtils.isEmpty(config)) {
            cpidList.addAll(Arrays.asList("111144", "111145", "HDNZ", "111143", "111141", "111140", "111142"));
            tagList.addAll(Arrays.asList("RSHS", "YZYY", "HDGNZ48", "YQSH", "HDJC", "YGYY", "YCAD"));

        } else {
            // Each line is cut at its first comma and its first pipe. Example: "111150,ABC|300"
            // adds cpId "111150" and tag "ABC". A line missing either mark is ignored.
            String[] oneCpidTagPack = config.split("\n");
            for (String s : oneCpidTagPack) {
                int i = s.indexOf(",");
                int j = s.indexOf("|");
                if (i != -1 && j != -1) {

                    String s1 = s.substring(0, i);
                    String s2 = s.substring(i + 1, j);
                    cpidList.add(s1);
                    tagList.add(s2);
                }
            }
        }


        // A cpId hit decides before any ChipLibrary tags are parsed.
        if (cpidList.contains(vod.cpId)) {
            return true;
        }

        List<String> chipLibraryTags = getChipLibraryTags(vod);
        if (chipLibraryTags == null || chipLibraryTags.size() == 0)
            return false;

        // Any one of the bean's tags found in the tag list is enough.
        for (String chipLibraryTag : chipLibraryTags) {
            if (tagList.contains(chipLibraryTag))
                return true;
        }
        return false;

    }

    /**
     * 获取 SKIP_OPEN_VIP 中 cpId 或标签对应的值（第一个 "|" 之后的部分）
     */
    public static String getSkipOpenVipValue(FiveGFeaturesEntity.VODsBean vod) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{vod}, null, changeQuickRedirect, true, 5038,
                new Class[]{FiveGFeaturesEntity.VODsBean.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (vod == null)
            return null;
        // The config is parsed as in isSkipOpenVip, but each line also keeps its value, which is
        // the text after the first pipe.
        String config = NewConfigSet.getConfigValue("SKIP_OPEN_VIP");

        Map<String, String> cpidxMap = new HashMap<>();
        Map<String, String> tagxMap = new HashMap<>();
        //未配置时使用默认的 cpid、标签和值
        if (TextUtils.isEmpty(config)) {
            // These defaults are a shorter set than isSkipOpenVip's. Without config, cpId "111144"
            // passes isSkipOpenVip but gets null here unless one of its tags matches.
            String[] cpids = {"111145", "HDNZ", "111143"};
            String[] tags = {"YZYY", "HDGNZ48", "YQSH"};
            String[] values = {"269", "268", "270"};

            for (int i = 0; i < cpids.length; i++) {
                cpidxMap.put(cpids[i], values[i]);
                tagxMap.put(tags[i], values[i]);
            }
        } else {

            String[] oneCpidTagPack = config.split("\n");
            for (String s : oneCpidTagPack) {
                int i = s.indexOf(",");
                int j = s.indexOf("|");

                if (i != -1 && j != -1) {
                    String s1 = s.substring(0, i);
                    String s2 = s.substring(i + 1, j);
                    // The value runs to the end of the line. With "cp,TAG|value|text" the value
                    // read here is "value|text", while getSkipOpenVipExtra reads only "text".
                    String s3 = s.substring(j + 1);
                    // A later line with the same cpId or tag overwrites the earlier entry in these
                    // maps.
                    cpidxMap.put(s1, s3);
                    tagxMap.put(s2, s3);
                }
            }
        }

        String cpId = vod.cpId;
        // The cpId lookup wins over tags. Among tags, the first of the bean's ChipLibrary tags, in
        // the bean's order, that has a map entry decides.
        if (cpidxMap.containsKey(cpId)) {
            return cpidxMap.get(cpId);
        }
        List<String> chipLibraryTags = getChipLibraryTags(vod);
        if (chipLibraryTags == null || chipLibraryTags.size() == 0)
            return null;

        for (String chipLibraryTag : chipLibraryTags) {
            if (tagxMap.containsKey(chipLibraryTag))
                return tagxMap.get(chipLibraryTag);

        }
        return null;
    }

    /**
     * 获取 SKIP_OPEN_VIP 中 cpId 或标签对应的文案（第二个 "|" 之后的部分）
     */
    public static String getSkipOpenVipExtra(FiveGFeaturesEntity.VODsBean vod) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{vod}, null, changeQuickRedirect, true, 5039,
                new Class[]{FiveGFeaturesEntity.VODsBean.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (vod == null)
            return null;
        String config = NewConfigSet.getConfigValue("SKIP_OPEN_VIP");

        // There are no built-in defaults here, so without config the result is null.
        if (TextUtils.isEmpty(config))
            return null;

        Map<String, String> cpidxMap = new HashMap<>();
        Map<String, String> tagxMap = new HashMap<>();

        String[] oneCpidTagPack = config.split("\n");
        for (String s : oneCpidTagPack) {
            int i = s.indexOf(",");
            int j = s.indexOf("|");

            if (i != -1 && j != -1) {

                // A line needs a second pipe after the first. "cp,TAG|300" is skipped, while
                // "cp,TAG|300|text" maps both cp and TAG to "text".
                int k = s.indexOf("|", j + 1);
                if (k != -1) {
                    String s1 = s.substring(0, i);
                    String s2 = s.substring(i + 1, j);
                    // Takes everything after the second pipe, so any further pipes stay in the
                    // text.
                    String s3 = s.substring(k + 1);
                    cpidxMap.put(s1, s3);
                    tagxMap.put(s2, s3);
                }

            }
        }


        String cpId = vod.cpId;
        // Same precedence as getSkipOpenVipValue: the cpId first, then the bean's tags in order.
        if (cpidxMap.containsKey(cpId)) {
            return cpidxMap.get(cpId);
        }
        List<String> chipLibraryTags = getChipLibraryTags(vod);
        if (chipLibraryTags == null || chipLibraryTags.size() == 0)
            return null;

        for (String chipLibraryTag : chipLibraryTags) {
            if (tagxMap.containsKey(chipLibraryTag))
                return tagxMap.get(chipLibraryTag);

        }

        return null;
    }

    /**
     * 找到影片默认图 海报
     *
     * @param vod FiveGFeaturesEntity.VODsBean
     * @return String posters.get(0)
     */
    public static String getFirstPoster(FiveGFeaturesEntity.VODsBean vod) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{vod}, null, changeQuickRedirect, true, 5040,
                new Class[]{FiveGFeaturesEntity.VODsBean.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Each level of the chain is checked before it is used, so any missing level gives null.
        if (vod == null ||
                vod.picture == null ||
                vod.picture.posters == null ||
                vod.picture.posters.size() <= 0)
            return null;

        return vod.picture.posters.get(0);
    }

    /**
     * vodId 与 VOD.ID 比较
     **/

    public static String getSitcomNoByVodId(List<TVSeriesEntity.EpisodesBean> currEpisodes, String vodId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{currEpisodes, vodId}, null, changeQuickRedirect, true, 5041,
                new Class[]{List.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // A null list or a null id gives null, as does no match. Otherwise the first episode whose
        // VOD.ID equals vodId supplies its sitcomNO text, unparsed.
        if (currEpisodes == null || vodId == null)
            return null;

        for (TVSeriesEntity.EpisodesBean currEpisode : currEpisodes) {
            if (currEpisode.VOD.ID.equals(vodId))
                return currEpisode.sitcomNO;
        }
        return null;
    }

    /**
     * 根据配置的 cpId 过滤不可显示推荐
     *
     * @param recommEntities
     * @return 过滤后的推荐，未配置时为空列表
     **/

    public static ArrayList<HuaweiRecomList.RecommendEntity> filterDisplayableRecommends(List<HuaweiRecomList.RecommendEntity> recommEntities) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{recommEntities}, null, changeQuickRedirect, true, 5042,
                new Class[]{List.class}, ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList) proxyResult.result;
        }
        ArrayList<HuaweiRecomList.RecommendEntity> filtered = new ArrayList<HuaweiRecomList.RecommendEntity>();
        // Null or empty input gives an empty list, never null.
        if (recommEntities == null || recommEntities.size() == 0)
            return filtered;

        String excludes = NewConfigSet.getConfigValue("HUAWEI_RECOMMEND_NONDISPLAYCPID_ZHYT");
        // With the exclusion config unset, the result is empty rather than the full input, so
        // uploadRecommendList caches nothing.
        if (TextUtils.isEmpty(excludes))
            return filtered;

        // Matches are exact and untrimmed. Example: config "A,B" drops entries with cpId "A" or
        // "B" and keeps "C", and kept entries stay in input order.
        String[] excludedCpIds = excludes.split(",");
        ArrayList<String> list = new ArrayList<>();
        list.addAll(Arrays.asList(excludedCpIds));

        for (HuaweiRecomList.RecommendEntity recommendEntity : recommEntities) {
            if (!list.contains(recommendEntity.cpId)) {
                filtered.add(recommendEntity);
            }
        }
        return filtered;
    }

    public static List<HuaweiRecomList.RecommendEntity> filterOutGdClick(List<HuaweiRecomList.RecommendEntity> recommendEntities) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{recommendEntities}, null, changeQuickRedirect, true, 5043,
                new Class[]{List.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // Builds a new list and leaves the input list unmodified. Null or empty input gives an
        // empty list.
        List<HuaweiRecomList.RecommendEntity> filted = new ArrayList<HuaweiRecomList.RecommendEntity>();
        if (recommendEntities == null || recommendEntities.size() == 0)
            return filted;

        for (HuaweiRecomList.RecommendEntity recommEntity : recommendEntities) {
            // An entry with no extension info is kept as is.
            if (recommEntity.extensionInfo == null
                    || recommEntity.extensionInfo.size() == 0) {
                filted.add(recommEntity);
                continue;
            }
            boolean contains = false;
            // An entry is dropped when any extension key equals gdContentOfClick, ignoring case
            // and whatever its value is. A null key does not match.
            for (HuaweiRecomList.ExtraEntity extraEntity : recommEntity.extensionInfo) {
                if ("gdContentOfClick".equalsIgnoreCase(extraEntity.key)) {
                    contains = true;
                    break;
                }
            }
            if (!contains)
                filted.add(recommEntity);
        }
        return filted;
    }
}
