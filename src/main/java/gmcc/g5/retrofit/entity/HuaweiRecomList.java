/*
 * Holds only nested types. An extensionInfo entry keeps just a key, and the lists start null until
 * filled.
 */
package gmcc.g5.retrofit.entity;

import java.util.List;

/**
 * 推荐列表
 */
public class HuaweiRecomList {

    public static class RecommendEntity {
        public String cpId;
        public List<ExtraEntity> extensionInfo;
    }

    public static class ExtraEntity {
        public String key;
    }
}
