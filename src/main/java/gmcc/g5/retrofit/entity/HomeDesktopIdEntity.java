/*
 * A three-level Parcelable tree, so the whole reply can pass through a Parcel: the entity, its
 * RetObjBean, and a list of AppmodulesBean. Each level writes its child, and the matching
 * constructor reads it back in the same order. The entity writes retObj as a Parcelable,
 * RetObjBean writes a typed list, and each module writes its int and then its string. The only
 * constructors take a Parcel, and there are no setters.
 */
package gmcc.g5.retrofit.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 首页各模块的桌面ID(缓存键 HOME_DESKTOP_ID_INFO_CACHE)
 */
public class HomeDesktopIdEntity implements Parcelable {
    /**
     * Stays null when absent. writeParcelable writes a null marker for it, and readParcelable
     * returns null again.
     */
    private RetObjBean retObj;

    public RetObjBean getRetObj() {
        return retObj;
    }

    public static class RetObjBean implements Parcelable {
        private List<AppmodulesBean> appmodules;

        public List<AppmodulesBean> getAppmodules() {
            return appmodules;
        }

        public static class AppmodulesBean implements Parcelable {
            // 模块类型，14 为首页推荐
            private int appmoduletype;
            private String desktopid;

            public int getAppmoduletype() {
                return appmoduletype;
            }

            public String getDesktopid() {
                return desktopid;
            }

            /**
             * Reads appmoduletype before desktopid to mirror writeToParcel. This int-then-string
             * order is the whole format, so reordering either side corrupts the values.
             */
            protected AppmodulesBean(Parcel in) {
                appmoduletype = in.readInt();
                desktopid = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(appmoduletype);
                dest.writeString(desktopid);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<AppmodulesBean> CREATOR = new Creator<AppmodulesBean>() {
                @Override
                public AppmodulesBean createFromParcel(Parcel in) {
                    return new AppmodulesBean(in);
                }

                @Override
                public AppmodulesBean[] newArray(int size) {
                    return new AppmodulesBean[size];
                }
            };
        }

        protected RetObjBean(Parcel in) {
            // createTypedArrayList rebuilds each element with the module CREATOR. A list that
            // writeTypedList wrote as null reads back as null, not as an empty list.
            appmodules = in.createTypedArrayList(AppmodulesBean.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(appmodules);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<RetObjBean> CREATOR = new Creator<RetObjBean>() {
            @Override
            public RetObjBean createFromParcel(Parcel in) {
                return new RetObjBean(in);
            }

            @Override
            public RetObjBean[] newArray(int size) {
                return new RetObjBean[size];
            }
        };
    }

    protected HomeDesktopIdEntity(Parcel in) {
        // The class loader of RetObjBean is passed so that readParcelable can find that class and
        // its CREATOR.
        retObj = in.readParcelable(RetObjBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passes the caller's flags on unchanged to the nested object.
        dest.writeParcelable(retObj, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HomeDesktopIdEntity> CREATOR = new Creator<HomeDesktopIdEntity>() {
        @Override
        public HomeDesktopIdEntity createFromParcel(Parcel in) {
            return new HomeDesktopIdEntity(in);
        }

        @Override
        public HomeDesktopIdEntity[] newArray(int size) {
            return new HomeDesktopIdEntity[size];
        }
    };
}
