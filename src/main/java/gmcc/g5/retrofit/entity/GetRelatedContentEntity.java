/*
 * The outer class holds no fields, and everything is read through getters. getVOD returns null
 * when VOD was never filled, so reading its thirdPartyID needs a null check.
 */
package gmcc.g5.retrofit.entity;

/**
 * 关联内容：每条带推荐类型标识 contentflag 和影片的第三方服务 Id
 */
public class GetRelatedContentEntity {

    public static class Contents {
        private String contentflag;
        private VODBean VOD;

        public String getContentflag() {
            return contentflag;
        }

        public VODBean getVOD() {
            return VOD;
        }
    }

    public static class VODBean {
        private String thirdPartyID;

        public String getThirdPartyID() {
            return thirdPartyID;
        }
    }
}
