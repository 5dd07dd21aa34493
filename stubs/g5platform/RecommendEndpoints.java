// Stand-in for the G5 video platform's recommendation endpoint (videos recommended beside a video), installed on G5PlatformServer.
package g5platform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Its own small catalogue: each video has a recommendation channel, a content provider (cpId) and
 * its extension keys. A video's recommendations are the other videos of its channel, in catalogue
 * order.
 */
public class RecommendEndpoints {

    /** id, name, channel, cpId, extension keys (comma list, may be empty). */
    private static final String[][] VIDEOS = {
            {"v1001", "小猪佩奇 第1季", "1015", "111140", ""},
            {"v1002", "汪汪队立大功", "1015", "111141", "score"},
            {"v1003", "超级飞侠", "1015", "111142", ""},
            {"v1004", "海底小纵队", "1015", "111140", "gdContentOfClick"},
            {"v1005", "宝宝巴士儿歌", "1015", "111143", "score,hot"},
            {"v1006", "熊出没", "1015", "111141", ""},
            {"v1007", "萌鸡小队", "1015", "111142", ""},
            {"v1008", "巧虎", "1015", "111143", ""},
            {"v1009", "天线宝宝", "1015", "111140", ""},
            {"v1010", "小马宝莉", "1015", "111141", ""},
            {"v1011", "托马斯和他的朋友们", "1015", "111142", "hot"},
            {"v2001", "亲子手工课", "1020", "111144", ""},
            {"v2002", "幼儿英语", "1020", "111144", ""},
    };

    public RecommendEndpoints(G5PlatformServer server) {
        server.handle("POST /vsp/queryRecommend", call -> {
            String videoId = call.param("videoid");
            String[] video = find(videoId);
            if (video == null) {
                throw new G5PlatformServer.ApiError(404, "no video " + videoId);
            }
            String channel = call.body.has("channelid") ? call.body.get("channelid").getAsString() : video[2];
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] other : VIDEOS) {
                if (!other[0].equals(videoId) && other[2].equals(channel)) {
                    list.add(entry(other));
                }
            }
            return list;
        });
    }

    private static String[] find(String videoId) {
        for (String[] video : VIDEOS) {
            if (video[0].equals(videoId)) {
                return video;
            }
        }
        return null;
    }

    private static Map<String, Object> entry(String[] video) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("ID", video[0]);
        entry.put("name", video[1]);
        entry.put("cpId", video[3]);
        List<Map<String, String>> extensionInfo = new ArrayList<>();
        if (!video[4].isEmpty()) {
            for (String key : Arrays.asList(video[4].split(","))) {
                Map<String, String> extra = new LinkedHashMap<>();
                extra.put("key", key);
                extensionInfo.add(extra);
            }
        }
        entry.put("extensionInfo", extensionInfo);
        return entry;
    }
}
