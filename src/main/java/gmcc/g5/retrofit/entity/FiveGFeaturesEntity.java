/*
 * Groups the nested types of a VOD reply; the outer class has no fields of its own. VODsBean holds
 * an item with its picture, custom fields and media files, and PictureBean and CustomField are
 * plain holders. Only MediaFilesBean, CastRoles and GenresBean are Parcelable. Each of them writes
 * its strings in field order and reads them back in that same order, so writeToParcel and the
 * Parcel constructor must always change together.
 */
package gmcc.g5.retrofit.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 5G 特色内容：影片（VOD）及其演职员、分类、媒体文件、扩展字段
 */
public class FiveGFeaturesEntity {

    /**
     * Not Parcelable itself, even though MediaFilesBean inside it is. Its list and picture fields
     * start null, and nothing here gives them defaults.
     */
    public static class VODsBean {
        public String ID;
        public String name;
        public String VODType;
        public String cmsType;
        public String cpId;
        public int custContentType;
        public PictureBean picture;
        public List<CustomField> customFields;
        public List<MediaFilesBean> mediaFiles;

        /**
         * 媒体文件，headDuration 为片头时长（秒）
         */
        public static class MediaFilesBean implements Parcelable {
            public String headDuration;

            /**
             * Leaves headDuration null; writeString and readString carry a null across a parcel
             * unchanged.
             */
            public MediaFilesBean() {
            }

            /**
             * Reads exactly the one string that writeToParcel writes. A new field needs the same
             * position on both sides.
             */
            protected MediaFilesBean(Parcel in) {
                headDuration = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(headDuration);
            }

            @Override
            public int describeContents() {
                // 0 because no file descriptors are written; the same holds for the other
                // Parcelable types here.
                return 0;
            }

            /**
             * Android looks up this public static final field by the name CREATOR to rebuild the
             * object from a parcel, so its name and modifiers can't change.
             */
            public static final Creator<MediaFilesBean> CREATOR = new Creator<MediaFilesBean>() {
                @Override
                public MediaFilesBean createFromParcel(Parcel in) {
                    return new MediaFilesBean(in);
                }

                @Override
                public MediaFilesBean[] newArray(int size) {
                    return new MediaFilesBean[size];
                }
            };
        }
    }

    public static class PictureBean {
        public List<String> posters;
    }

    /**
     * 扩展字段：一个 key 对应多个值
     */
    public static class CustomField {
        public String key;
        public List<String> values;
    }

    /**
     * 演职员
     */
    public static class CastRoles implements Parcelable {
        public String castName;
        public String roleType;

        public CastRoles() {
        }

        /**
         * Reads castName and then roleType, the order writeToParcel writes them. Swapping one side
         * would silently swap the two values.
         */
        protected CastRoles(Parcel in) {
            castName = in.readString();
            roleType = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(castName);
            dest.writeString(roleType);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CastRoles> CREATOR = new Creator<CastRoles>() {
            @Override
            public CastRoles createFromParcel(Parcel in) {
                return new CastRoles(in);
            }

            @Override
            public CastRoles[] newArray(int size) {
                return new CastRoles[size];
            }
        };
    }

    /**
     * 分类
     */
    public static class GenresBean implements Parcelable {
        public String genreID;
        public String genreName;

        public GenresBean() {
        }

        /**
         * Reads genreID before genreName, mirroring writeToParcel; the order is the only thing
         * that tells the two strings apart.
         */
        protected GenresBean(Parcel in) {
            genreID = in.readString();
            genreName = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(genreID);
            dest.writeString(genreName);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<GenresBean> CREATOR = new Creator<GenresBean>() {
            @Override
            public GenresBean createFromParcel(Parcel in) {
                return new GenresBean(in);
            }

            @Override
            public GenresBean[] newArray(int size) {
                return new GenresBean[size];
            }
        };
    }
}
