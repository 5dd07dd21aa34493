/*
 * Each episode pairs its number, kept as a string, with a VODsBean.
 */
package gmcc.g5.retrofit.entity;

/**
 * 连续剧的分集列表
 */
public class TVSeriesEntity {

    public static class EpisodesBean {
        public String sitcomNO;
        public FiveGFeaturesEntity.VODsBean VOD;
    }
}
