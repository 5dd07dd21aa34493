/*
 * Holds one configuration record: a name, a category and a value, plus lists of link, image and
 * file entries whose fields map to snake_case JSON keys through Gson annotations. Each class is
 * Parcelable: its Parcel constructor reads fields in the same order that writeToParcel writes
 * them, and each CREATOR rebuilds instances through that constructor. The static helpers getUrl
 * and getConfigUrl scan the lists in a fixed priority and return the first non-empty address, or
 * an empty string when none is found.
 */
package com.evledex.commonmodel.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class SimpleConfigEntity implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Unlike the nested beans, these fields carry no SerializedName, so any Gson mapping uses the
     * field names as they stand.
     */
    public String name;
    public int category;
    public String value;
    public List<UrlsBean> urls;
    public List<ImagesBean> images;
    public List<FilesBean> files;

    /**
     * Reads name, category and value, then the three typed lists, which is exactly the order
     * writeToParcel writes them. A list that was written as null comes back as null. Reordering
     * either side would shift every later field.
     */
    public SimpleConfigEntity(Parcel in) {
        name = in.readString();
        category = in.readInt();
        value = in.readString();
        urls = in.createTypedArrayList(UrlsBean.CREATOR);
        images = in.createTypedArrayList(ImagesBean.CREATOR);
        files = in.createTypedArrayList(FilesBean.CREATOR);
    }

    /**
     * Each list is written through its element's own writeToParcel, so the order of fields inside
     * each bean is fixed by that bean's writeToParcel and Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 1800, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        dest.writeString(name);
        dest.writeInt(category);
        dest.writeString(value);
        dest.writeTypedList(urls);
        dest.writeTypedList(images);
        dest.writeTypedList(files);
    }

    /**
     * Returns 0 because no entry writes a file descriptor into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }



    /**
     * Unless a patch supplies the string, the lists print through List.toString. The nested beans
     * do not override toString here, so each element prints as its class name and hash.
     */
    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1801, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "ConfigBean{" +
                "name='" + name + '\'' +
                ", category=" + category +
                ", value='" + value + '\'' +
                ", urls=" + urls +
                ", images=" + images +
                ", files=" + files +
                '}';
    }

    /**
     * One link entry. Its parcel order is name, rank, id, url, and the constructor below reads the
     * fields in that same order.
     */
    public static class UrlsBean implements Parcelable {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("url_name")
        public String urlName;
        @SerializedName("url_rank")
        public int urlRank;
        @SerializedName("url_id")
        public int urlId;
        @SerializedName("url_url")
        public String url;

        public UrlsBean(Parcel in) {
            urlName = in.readString();
            urlRank = in.readInt();
            urlId = in.readInt();
            url = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 1809, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            dest.writeString(urlName);
            dest.writeInt(urlRank);
            dest.writeInt(urlId);
            dest.writeString(url);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The changeQuickRedirect used inside this anonymous Creator resolves to UrlsBean's static
         * field, because the Creator declares none of its own.
         */
        public static final Creator<UrlsBean> CREATOR = new Creator<UrlsBean>() {
            @Override
            public UrlsBean createFromParcel(Parcel in) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 1810, new Class[]{Parcel.class}, UrlsBean.class);
                if (result.isSupported) {
                    return (UrlsBean) result.result;
                }
                return new UrlsBean(in);
            }

            @Override
            public UrlsBean[] newArray(int size) {
                return new UrlsBean[size];
            }
        };
    }

    /**
     * One image entry. Its parcel order is name, url, id, rank, which differs from UrlsBean, so
     * each bean's read and write order must be kept in step on its own.
     */
    public static class ImagesBean implements Parcelable {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("image_name")
        public String imageName;
        @SerializedName("image_url")
        public String imageUrl;
        @SerializedName("image_id")
        public int imageId;
        @SerializedName("image_rank")
        public int imageRank;

        public ImagesBean(Parcel in) {
            imageName = in.readString();
            imageUrl = in.readString();
            imageId = in.readInt();
            imageRank = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 1807, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            dest.writeString(imageName);
            dest.writeString(imageUrl);
            dest.writeInt(imageId);
            dest.writeInt(imageRank);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The patch check here reads ImagesBean's static changeQuickRedirect, because this
         * anonymous class declares no field of that name.
         */
        public static final Creator<ImagesBean> CREATOR = new Creator<ImagesBean>() {
            @Override
            public ImagesBean createFromParcel(Parcel in) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 1808, new Class[]{Parcel.class}, ImagesBean.class);
                if (result.isSupported) {
                    return (ImagesBean) result.result;
                }
                return new ImagesBean(in);
            }

            @Override
            public ImagesBean[] newArray(int size) {
                return new ImagesBean[size];
            }
        };
    }

    /**
     * One file entry. Its parcel order is url, original name, rank, name, id; the id field is
     * named mFileId but maps to the JSON key file_id.
     */
    public static class FilesBean implements Parcelable {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("file_url")
        public String fileUrl;
        @SerializedName("file_original_name")
        public String fileOriginalName;
        @SerializedName("file_rank")
        public int fileRank;
        @SerializedName("file_name")
        public String fileName;
        @SerializedName("file_id")
        public int mFileId;

        public FilesBean(Parcel in) {
            fileUrl = in.readString();
            fileOriginalName = in.readString();
            fileRank = in.readInt();
            fileName = in.readString();
            mFileId = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 1805, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            dest.writeString(fileUrl);
            dest.writeString(fileOriginalName);
            dest.writeInt(fileRank);
            dest.writeString(fileName);
            dest.writeInt(mFileId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The patch check here reads FilesBean's static changeQuickRedirect, because this
         * anonymous class declares no field of that name.
         */
        public static final Creator<FilesBean> CREATOR = new Creator<FilesBean>() {
            @Override
            public FilesBean createFromParcel(Parcel in) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 1806, new Class[]{Parcel.class}, FilesBean.class);
                if (result.isSupported) {
                    return (FilesBean) result.result;
                }
                return new FilesBean(in);
            }

            @Override
            public FilesBean[] newArray(int size) {
                return new FilesBean[size];
            }
        };
    }


    public static final Creator<SimpleConfigEntity> CREATOR = new Creator<SimpleConfigEntity>() {
        // This field shadows the outer class's changeQuickRedirect, so createFromParcel below
        // checks this field for a patch, not the one that writeToParcel and toString use.
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public SimpleConfigEntity createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 1804, new Class[]{Parcel.class}, SimpleConfigEntity.class);
            if (result.isSupported) {
                return (SimpleConfigEntity) result.result;
            }
            return new SimpleConfigEntity(in);
        }

        @Override
        public SimpleConfigEntity[] newArray(int size) {
            return new SimpleConfigEntity[size];
        }
    };

    /**
     * Searches files first, then images, then urls, and returns the first non-empty address found.
     * For example, files = [{fileUrl: ""}], images = [{imageUrl: "a"}] and urls = [{url: "b"}]
     * gives "a". If all lists are empty or every address in them is empty, the result is "".
     */
    public static String getUrl(SimpleConfigEntity simpleConfigEntity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{simpleConfigEntity}, null, changeQuickRedirect, true, 1802, new Class[]{SimpleConfigEntity.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        for (SimpleConfigEntity.FilesBean filesBean : simpleConfigEntity.files) {
            if (!TextUtils.isEmpty(filesBean.fileUrl)) {
                return filesBean.fileUrl;
            }
        }
        for (SimpleConfigEntity.ImagesBean imagesBean : simpleConfigEntity.images) {
            if (!TextUtils.isEmpty(imagesBean.imageUrl)) {
                return imagesBean.imageUrl;
            }
        }
        for (SimpleConfigEntity.UrlsBean urlsBean : simpleConfigEntity.urls) {
            if (!TextUtils.isEmpty(urlsBean.url)) {
                return urlsBean.url;
            }
        }
        return "";
    }

    /**
     * Looks only at the urls list. With the same example entries as getUrl, this returns "b"
     * rather than "a". If no url is non-empty, the result is "".
     */
    public static String getConfigUrl(SimpleConfigEntity simpleConfigEntity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{simpleConfigEntity}, null, changeQuickRedirect, true, 1803, new Class[]{SimpleConfigEntity.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        for (SimpleConfigEntity.UrlsBean urlsBean : simpleConfigEntity.urls) {
            if (!TextUtils.isEmpty(urlsBean.url)) {
                return urlsBean.url;
            }
        }
        return "";
    }
}
