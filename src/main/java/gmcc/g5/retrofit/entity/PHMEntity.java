/*
 * Holds a page layout as a tree of plain beans: a root with navigation entries and display groups.
 * Each navigation entry has pages, each page has positioned elements, and each element has extra
 * display data and data entries. Every level implements Parcelable by writing its fields in a
 * fixed order that its Parcel constructor reads back in the same order; null strings, objects and
 * lists come back as null. Some fields are left out of the parcel and return at their defaults.
 * Getters on the extra-data beans replace missing values with defaults, and GroupsBean maps its
 * control id to an adapter item type.
 */
package gmcc.g5.retrofit.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import gmcc.vod.sdk.NumberParser;

import java.util.List;

/**
 * Root of the tree. Its parcel layout is two strings, the ExtraDataBean with its class name in
 * front, then the navs list and the groups list, in that order. The Parcel constructor and
 * writeToParcel must stay in step because a Parcel carries no field names, so a shifted read would
 * assign every later value to the wrong field.
 */
public class PHMEntity implements Parcelable {

    //缺省页面背景
    public String defaultBackground;
    //桌面分辨率
    public String desktopResolution;
    //桌面扩展参数
    public ExtraDataBean extraData;
    //桌面导航信息
    public List<NavsBean> navs;
    //桌面展示样式
    public List<GroupsBean> groups;
    //不参与序列化的扩展数据
    public List<?> additionElements;

    /**
     * Leaves every field null, so code reading navs or groups from an instance built this way must
     * handle null lists.
     */
    public PHMEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. additionElements is not
     * read, so it is null after a round trip even if the sender had set it.
     */
    public PHMEntity(Parcel in) {
        defaultBackground = in.readString();
        desktopResolution = in.readString();
        // The class loader is passed so Parcel can resolve the class name that writeParcelable
        // stored ahead of the content; a null written on the other side comes back here as null.
        extraData = in.readParcelable(ExtraDataBean.class.getClassLoader());
        // createTypedArrayList returns null when the writer passed a null list, because
        // writeTypedList records -1 as the length. An empty list and a null list therefore stay
        // distinct across the parcel.
        navs = in.createTypedArrayList(NavsBean.CREATOR);
        groups = in.createTypedArrayList(GroupsBean.CREATOR);
    }

    /**
     * Android looks up this static field by the name CREATOR when rebuilding a PHMEntity or an
     * array of them from a Parcel, so the field must keep that name and stay public.
     */
    public static final Creator<PHMEntity> CREATOR = new Creator<PHMEntity>() {
        @Override
        public PHMEntity createFromParcel(Parcel in) {
            return new PHMEntity(in);
        }

        @Override
        public PHMEntity[] newArray(int size) {
            return new PHMEntity[size];
        }
    };

    /**
     * Returns 0 because none of the fields hold file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is forwarded to writeParcelable for extraData; the strings and typed lists are written
     * the same way whatever its value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(defaultBackground);
        dest.writeString(desktopResolution);
        // writeParcelable writes the runtime class name before the content, which is why the
        // constructor passes a class loader instead of a CREATOR.
        dest.writeParcelable(extraData, flags);
        // Each NavsBean and GroupsBean in the lists is written through its own writeToParcel. Null
        // elements are allowed by writeTypedList and come back as null entries in the rebuilt
        // list.
        dest.writeTypedList(navs);
        dest.writeTypedList(groups);
    }

    /**
     * Includes additionElements even though that field is not parceled, so output taken before and
     * after a round trip can differ in that field.
     */
    @Override
    public String toString() {
        return "PHMEntity{" +
                "defaultBackground='" + defaultBackground + '\'' +
                ", desktopResolution='" + desktopResolution + '\'' +
                ", extraData=" + extraData +
                ", navs=" + navs +
                ", groups=" + groups +
                ", additionElements=" + additionElements +
                '}';
    }

    /**
     * Carries no fields. Its constructor reads nothing and writeToParcel writes nothing, so in the
     * parent's parcel it occupies only the class name written by writeParcelable.
     */
    public static class ExtraDataBean implements Parcelable {

        public ExtraDataBean() {
        }

        /**
         * The reader must consume exactly what writeToParcel wrote, which here is nothing.
         */
        public ExtraDataBean(Parcel in) {
        }

        public static final Creator<ExtraDataBean> CREATOR = new Creator<ExtraDataBean>() {
            @Override
            public ExtraDataBean createFromParcel(Parcel in) {
                return new ExtraDataBean(in);
            }

            @Override
            public ExtraDataBean[] newArray(int size) {
                return new ExtraDataBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }

    /**
     * One navigation entry. Besides its own strings, it holds localized names and a list of pages,
     * each page being a grid of positioned elements.
     */
    public static class NavsBean implements Parcelable {

        public String id;
        public String img;
        public String actionURL;
        public String focusImg;
        /**
         * index is the only primitive here. It has no null state, so a new NavsBean reports 0
         * until the field is set.
         */
        public int index;
        public List<NameBean> name;
        public List<PageListBean> pageList;

        public NavsBean() {
        }

        /**
         * The read order is id, img, actionURL, focusImg, the name list, index, then pageList;
         * writeToParcel uses the same order, with index placed between the two lists.
         */
        public NavsBean(Parcel in) {
            id = in.readString();
            img = in.readString();
            actionURL = in.readString();
            focusImg = in.readString();
            // NameBean here resolves to NavsBean.NameBean, the sibling nested class, so this is
            // the CREATOR to use. The other NameBean classes in this file have the same layout but
            // are distinct types.
            name = in.createTypedArrayList(NameBean.CREATOR);
            index = in.readInt();
            this.pageList = in.createTypedArrayList(PageListBean.CREATOR);
        }

        public static final Creator<NavsBean> CREATOR = new Creator<NavsBean>() {
            @Override
            public NavsBean createFromParcel(Parcel in) {
                return new NavsBean(in);
            }

            @Override
            public NavsBean[] newArray(int size) {
                return new NavsBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Mirrors the constructor field for field, so any field added here must be added at the
         * same position there.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(img);
            dest.writeString(actionURL);
            dest.writeString(focusImg);
            // Writing name before index matches the constructor, which reads the list before
            // calling readInt.
            dest.writeTypedList(name);
            dest.writeInt(index);
            dest.writeTypedList(this.pageList);
        }

        @Override
        public String toString() {
            return "NavsBean{" +
                    "id='" + id + '\'' +
                    ", img='" + img + '\'' +
                    ", actionURL='" + actionURL + '\'' +
                    ", focusImg='" + focusImg + '\'' +
                    ", name=" + name +
                    ", pageList=" + pageList +
                    '}';
        }

        /**
         * One page of a navigation entry. Grid counts, element sizes and spacings are kept as
         * strings, so any arithmetic on them needs parsing by the caller; the elements list holds
         * the cells.
         */
        public static class PageListBean implements Parcelable {

            /**
             * column and row are strings like the size and spacing fields, so a value that is not
             * a number is carried through unchanged and only fails where a caller parses it.
             */
            public String column;
            public String elementHeight;
            public String elementWidth;
            public String horizontal_space;
            public String id;
            public String row;
            public String vertical_space;
            public List<ElementsBean> elements;

            public PageListBean() {
            }

            /**
             * Seven strings in declaration order, then the typed list of elements; writeToParcel
             * writes the same sequence.
             */
            public PageListBean(Parcel in) {
                column = in.readString();
                elementHeight = in.readString();
                elementWidth = in.readString();
                horizontal_space = in.readString();
                id = in.readString();
                row = in.readString();
                vertical_space = in.readString();
                // ElementsBean.CREATOR rebuilds each element, including its nested extra data and
                // its four lists.
                elements = in.createTypedArrayList(ElementsBean.CREATOR);
            }

            public static final Creator<PageListBean> CREATOR = new Creator<PageListBean>() {
                @Override
                public PageListBean createFromParcel(Parcel in) {
                    return new PageListBean(in);
                }

                @Override
                public PageListBean[] newArray(int size) {
                    return new PageListBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The strings go first and the elements list goes last. A new string field must be
             * inserted at the same position in both this method and the constructor.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(column);
                dest.writeString(elementHeight);
                dest.writeString(elementWidth);
                dest.writeString(horizontal_space);
                dest.writeString(id);
                dest.writeString(row);
                dest.writeString(vertical_space);
                dest.writeTypedList(elements);
            }

            @Override
            public String toString() {
                return "PageListBean{" +
                        "column='" + column + '\'' +
                        ", elementHeight='" + elementHeight + '\'' +
                        ", elementWidth='" + elementWidth + '\'' +
                        ", horizontal_space='" + horizontal_space + '\'' +
                        ", id='" + id + '\'' +
                        ", row='" + row + '\'' +
                        ", vertical_space='" + vertical_space + '\'' +
                        ", elements=" + elements +
                        '}';
            }

            /**
             * One positioned element of a page. Position and size (top, left, width, height) and
             * index are strings. The element also carries extra display data, its data entries,
             * and cast, genre and media-file lists whose types come from FiveGFeaturesEntity.
             */
            public static class ElementsBean implements Parcelable {

                /**
                 * ExtraDataBeanX is a separate type from PHMEntity.ExtraDataBean and
                 * GroupsBean.ExtraDataBeanXX, each with its own fields and parcel layout.
                 */
                public ExtraDataBeanX extraData;
                public String forceDefaultData;
                public String groupID;
                public String index;
                public String type;
                public String top;
                public String left;
                public String width;
                public String id;
                public String height;
                public List<ElementDatasBean> elementDatas;
                /**
                 * These three lists are rebuilt with FiveGFeaturesEntity's own CREATORs, so their
                 * element types must remain Parcelable for this class to unparcel.
                 */
                public List<FiveGFeaturesEntity.CastRoles> castRoles;
                //分类
                public List<FiveGFeaturesEntity.GenresBean> genresBeans;
                public List<FiveGFeaturesEntity.VODsBean.MediaFilesBean> mediaFiles;
                public String VODType;
                //介绍
                public String introduce;
                public String cpName;

                public ElementsBean() {
                }

                /**
                 * The read order is extraData, the ten strings from forceDefaultData through
                 * height, then introduce and cpName, the four typed lists, and VODType last. A new
                 * field must be inserted at the same position here and in writeToParcel.
                 */
                public ElementsBean(Parcel in) {
                    // A null extraData on the sending side comes back as null, so code calling
                    // ExtraDataBeanX getters on it needs its own null check.
                    extraData = in.readParcelable(ExtraDataBeanX.class.getClassLoader());
                    forceDefaultData = in.readString();
                    groupID = in.readString();
                    index = in.readString();
                    type = in.readString();
                    top = in.readString();
                    left = in.readString();
                    width = in.readString();
                    id = in.readString();
                    height = in.readString();
                    // introduce and cpName are read right after height and before the lists,
                    // although they are declared after the lists; only the stream order matters.
                    introduce = in.readString();
                    cpName = in.readString();
                    elementDatas = in.createTypedArrayList(ElementDatasBean.CREATOR);
                    castRoles = in.createTypedArrayList(FiveGFeaturesEntity.CastRoles.CREATOR);
                    genresBeans = in.createTypedArrayList(FiveGFeaturesEntity.GenresBean.CREATOR);
                    mediaFiles = in.createTypedArrayList(FiveGFeaturesEntity.VODsBean.MediaFilesBean.CREATOR);
                    VODType = in.readString();
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Mirrors the constructor's order field for field. VODType is written last even
                 * though it is declared among the lists.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeParcelable(extraData, flags);
                    dest.writeString(forceDefaultData);
                    dest.writeString(groupID);
                    dest.writeString(index);
                    dest.writeString(type);
                    dest.writeString(top);
                    dest.writeString(left);
                    dest.writeString(width);
                    dest.writeString(id);
                    dest.writeString(height);
                    // Same position as in the constructor: after height, before elementDatas.
                    dest.writeString(introduce);
                    dest.writeString(cpName);
                    dest.writeTypedList(elementDatas);
                    dest.writeTypedList(castRoles);
                    dest.writeTypedList(genresBeans);
                    dest.writeTypedList(mediaFiles);
                    dest.writeString(VODType);
                }

                /**
                 * Prints extraData, the scalar position and identity fields, and elementDatas;
                 * introduce, cpName, VODType and the FiveGFeaturesEntity lists do not appear in
                 * the output.
                 */
                @Override
                public String toString() {
                    return "ElementsBean{" +
                            "extraData=" + extraData +
                            ", forceDefaultData='" + forceDefaultData + '\'' +
                            ", groupID='" + groupID + '\'' +
                            ", index='" + index + '\'' +
                            ", type='" + type + '\'' +
                            ", top='" + top + '\'' +
                            ", left='" + left + '\'' +
                            ", width='" + width + '\'' +
                            ", id='" + id + '\'' +
                            ", height='" + height + '\'' +
                            ", elementDatas=" + elementDatas +
                            '}';
                }

                /**
                 * Used by PageListBean's constructor through createTypedArrayList to rebuild each
                 * element of a page.
                 */
                public static final Creator<ElementsBean> CREATOR = new Creator<ElementsBean>() {
                    @Override
                    public ElementsBean createFromParcel(Parcel in) {
                        return new ElementsBean(in);
                    }

                    @Override
                    public ElementsBean[] newArray(int size) {
                        return new ElementsBean[size];
                    }
                };

                /**
                 * A flat set of per-element display and playback attributes: mostly strings, plus
                 * three int counters. SearchLineColor, firstLabel, secondLabel and share are
                 * neither written nor read, so they are null after passing through a Parcel.
                 * Several getters replace a null field with "" and store it back, so later reads
                 * and toString show the empty string.
                 */
                public static class ExtraDataBeanX implements Parcelable {
                    public String SearchLineColor;
                    public String firstLabel;
                    public String secondLabel;
                    public String share;
                    public String DesktopId;
                    public String TextColor;
                    public String NavTextColor;
                    public String IndicatorColor;
                    public String SmallVideoID;
                    public String MultiLiveUrl;
                    public String LivePlayback;
                    public String LivePlaybackTime;
                    public String ShowOrderNav;
                    public String ContentBackgroundColor;
                    public String VideoEpisode;
                    public String VideoScore;
                    public String VideoDuration;
                    public String elementTitle;
                    public String vodType;
                    public String dimension;
                    public String ids;
                    public String Tag;
                    public String ActionUrl;
                    public String ChannelID;
                    public String SuperScript;
                    public String LiveUrl;
                    public String MediaID;
                    public String PlayChannelID;
                    public String ContentFlag;
                    public String ChannelStartTime;
                    public String ChannelEndTime;
                    public String VODStartTime;
                    public String IsActive;
                    /**
                     * These three are ints, so a missing value is 0 rather than null;
                     * isOrderVideo() treats only 1 as true.
                     */
                    public int cloudOrderNum;
                    public int cloudOrderState;
                    public int isOrderVideo;
                    public String ContentID;
                    public String Pbs_H5url;
                    public String currentDate;
                    public String Sharebutton;
                    public String PBS_Description;
                    public String MaintitleTextColor;
                    public String PBSDescriptionColor;
                    public String item_42_bottomLabel;
                    public String video_play_url;
                    public String coverType;
                    public String TrailerID;
                    public String RPGName;
                    public String actorName;
                    public String introduce;
                    public String TopChannelType;
                    public String Hide;
                    public String stillsUrl;

                    public ExtraDataBeanX() {
                    }

                    /**
                     * Reads 29 strings from DesktopId through IsActive, then the three ints, then
                     * 17 more strings ending with stillsUrl. The sequence must match writeToParcel
                     * one for one.
                     */
                    public ExtraDataBeanX(Parcel in) {
                        DesktopId = in.readString();
                        TextColor = in.readString();
                        NavTextColor = in.readString();
                        IndicatorColor = in.readString();
                        SmallVideoID = in.readString();
                        MultiLiveUrl = in.readString();
                        LivePlayback = in.readString();
                        LivePlaybackTime = in.readString();
                        ShowOrderNav = in.readString();
                        ContentBackgroundColor = in.readString();
                        VideoEpisode = in.readString();
                        VideoScore = in.readString();
                        VideoDuration = in.readString();
                        elementTitle = in.readString();
                        vodType = in.readString();
                        dimension = in.readString();
                        ids = in.readString();
                        Tag = in.readString();
                        ActionUrl = in.readString();
                        ChannelID = in.readString();
                        SuperScript = in.readString();
                        LiveUrl = in.readString();
                        MediaID = in.readString();
                        PlayChannelID = in.readString();
                        ContentFlag = in.readString();
                        ChannelStartTime = in.readString();
                        ChannelEndTime = in.readString();
                        VODStartTime = in.readString();
                        IsActive = in.readString();
                        // The integers sit between IsActive and ContentID in the stream. Moving
                        // them on only one side would shift every string after them.
                        cloudOrderNum = in.readInt();
                        cloudOrderState = in.readInt();
                        isOrderVideo = in.readInt();
                        ContentID = in.readString();
                        Pbs_H5url = in.readString();
                        currentDate = in.readString();
                        Sharebutton = in.readString();
                        PBS_Description = in.readString();
                        MaintitleTextColor = in.readString();
                        PBSDescriptionColor = in.readString();
                        item_42_bottomLabel = in.readString();
                        video_play_url = in.readString();
                        coverType = in.readString();
                        TrailerID = in.readString();
                        RPGName = in.readString();
                        actorName = in.readString();
                        introduce = in.readString();
                        TopChannelType = in.readString();
                        Hide = in.readString();
                        stillsUrl = in.readString();
                    }

                    public static final Creator<ExtraDataBeanX> CREATOR = new Creator<ExtraDataBeanX>() {
                        @Override
                        public ExtraDataBeanX createFromParcel(Parcel in) {
                            return new ExtraDataBeanX(in);
                        }

                        @Override
                        public ExtraDataBeanX[] newArray(int size) {
                            return new ExtraDataBeanX[size];
                        }
                    };

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    /**
                     * Writes the same 29 strings, 3 ints and 17 strings in the order the Parcel
                     * constructor reads them.
                     */
                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeString(DesktopId);
                        dest.writeString(TextColor);
                        dest.writeString(NavTextColor);
                        dest.writeString(IndicatorColor);
                        dest.writeString(SmallVideoID);
                        dest.writeString(MultiLiveUrl);
                        dest.writeString(LivePlayback);
                        dest.writeString(LivePlaybackTime);
                        dest.writeString(ShowOrderNav);
                        dest.writeString(ContentBackgroundColor);
                        dest.writeString(VideoEpisode);
                        dest.writeString(VideoScore);
                        dest.writeString(VideoDuration);
                        dest.writeString(elementTitle);
                        dest.writeString(vodType);
                        dest.writeString(dimension);
                        dest.writeString(ids);
                        dest.writeString(Tag);
                        dest.writeString(ActionUrl);
                        dest.writeString(ChannelID);
                        dest.writeString(SuperScript);
                        dest.writeString(LiveUrl);
                        dest.writeString(MediaID);
                        dest.writeString(PlayChannelID);
                        dest.writeString(ContentFlag);
                        dest.writeString(ChannelStartTime);
                        dest.writeString(ChannelEndTime);
                        dest.writeString(VODStartTime);
                        dest.writeString(IsActive);
                        // Written as ints in the same slots the constructor reads with readInt.
                        dest.writeInt(cloudOrderNum);
                        dest.writeInt(cloudOrderState);
                        dest.writeInt(isOrderVideo);
                        dest.writeString(ContentID);
                        dest.writeString(Pbs_H5url);
                        dest.writeString(currentDate);
                        dest.writeString(Sharebutton);
                        dest.writeString(PBS_Description);
                        dest.writeString(MaintitleTextColor);
                        dest.writeString(PBSDescriptionColor);
                        dest.writeString(item_42_bottomLabel);
                        dest.writeString(video_play_url);
                        dest.writeString(coverType);
                        dest.writeString(TrailerID);
                        dest.writeString(RPGName);
                        dest.writeString(actorName);
                        dest.writeString(introduce);
                        dest.writeString(TopChannelType);
                        dest.writeString(Hide);
                        dest.writeString(stillsUrl);
                    }

                    public String getTextColor() {
                        return TextColor;
                    }

                    public String getNavTextColor() {
                        return NavTextColor;
                    }

                    public String getIndicatorColor() {
                        return IndicatorColor;
                    }

                    public String getContentBackgroundColor() {
                        return ContentBackgroundColor;
                    }

                    /**
                     * Turns the int flag into a boolean. 1 gives true; 0, 2 or any other value
                     * gives false.
                     */
                    public boolean isOrderVideo() {
                        return isOrderVideo == 1;
                    }

                    /**
                     * Takes the raw int rather than a boolean, so passing 1 makes isOrderVideo()
                     * return true and any other number makes it false.
                     */
                    public void setOrderVideo(int isOrderVideo) {
                        this.isOrderVideo = isOrderVideo;
                    }

                    /**
                     * Replaces null with "" and keeps it in the field, so callers can compare or
                     * parse the result without a null check. The getter therefore changes the
                     * object's state on first call.
                     */
                    public String getChannelStartTime() {
                        if (ChannelStartTime == null) {
                            ChannelStartTime = "";
                        }
                        return ChannelStartTime;
                    }

                    /**
                     * Applies the same null-to-empty rule as getChannelStartTime, storing "" into
                     * ChannelEndTime.
                     */
                    public String getChannelEndTime() {
                        if (ChannelEndTime == null) {
                            ChannelEndTime = "";
                        }

                        return ChannelEndTime;
                    }

                    /**
                     * Applies the same null-to-empty rule to the VOD start time.
                     */
                    public String getVODStartTime() {
                        if (VODStartTime == null) {
                            VODStartTime = "";
                        }
                        return VODStartTime;
                    }

                    /**
                     * Chooses the start time by content kind through isLive(). ContentFlag "0"
                     * returns the channel start time; anything else, including null or "1",
                     * returns the VOD start time. The result is never null because both getters
                     * substitute "".
                     */
                    public String getStartTime() {
                        if (isLive()) {
                            return getChannelStartTime();
                        } else {
                            return getVODStartTime();
                        }
                    }

                    /**
                     * Applies the same null-to-empty rule; after the first call IsActive holds ""
                     * instead of null.
                     */
                    public String getIsActive() {
                        if (IsActive == null) {
                            IsActive = "";
                        }
                        return IsActive;
                    }

                    /**
                     * Applies the same null-to-empty rule to LiveUrl.
                     */
                    public String getLiveUrl() {
                        if (LiveUrl == null) {
                            LiveUrl = "";
                        }
                        return LiveUrl;
                    }

                    public String getPbs_H5url() {
                        return Pbs_H5url;
                    }

                    public void setPbs_H5url(String pbs_H5url) {
                        Pbs_H5url = pbs_H5url;
                    }

                    public String getSharebutton() {
                        return Sharebutton;
                    }

                    public void setSharebutton(String sharebutton) {
                        this.Sharebutton = sharebutton;
                    }

                    public String getPBS_Description() {
                        return PBS_Description;
                    }

                    public void setPBS_Description(String PBS_Description) {
                        this.PBS_Description = PBS_Description;
                    }

                    public String getItem_42_bottomLabel() {
                        return item_42_bottomLabel;
                    }

                    public void setItem_42_bottomLabel(String item_42_bottomLabel) {
                        this.item_42_bottomLabel = item_42_bottomLabel;
                    }

                    public String getVideo_play_url() {
                        return video_play_url;
                    }

                    public void setVideo_play_url(String video_play_url) {
                        this.video_play_url = video_play_url;
                    }


                    public String getTrailerID() {
                        return TrailerID;
                    }

                    public void setTrailerID(String trailerID) {
                        TrailerID = trailerID;
                    }

                    // ContentFlag "0" marks live content
                    public boolean isLive() {
                        // The constant is on the left of equals, so a null ContentFlag yields
                        // false instead of throwing; null counts as not live.
                        return "0".equals(ContentFlag);
                    }

                    @Override
                    public String toString() {
                        return "ExtraDataBeanX{" +
                                "DesktopId='" + DesktopId + '\'' +
                                ", TextColor='" + TextColor + '\'' +
                                ", IndicatorColor='" + IndicatorColor + '\'' +
                                ", SmallVideoID='" + SmallVideoID + '\'' +
                                ", MultiLiveUrl='" + MultiLiveUrl + '\'' +
                                ", LivePlayback='" + LivePlayback + '\'' +
                                ", LivePlaybackTime='" + LivePlaybackTime + '\'' +
                                ", ShowOrderNav='" + ShowOrderNav + '\'' +
                                ", ContentBackgroundColor='" + ContentBackgroundColor + '\'' +
                                ", VideoEpisode='" + VideoEpisode + '\'' +
                                ", VideoScore='" + VideoScore + '\'' +
                                ", VideoDuration='" + VideoDuration + '\'' +
                                ", elementTitle='" + elementTitle + '\'' +
                                ", vodType='" + vodType + '\'' +
                                ", dimension='" + dimension + '\'' +
                                ", ids='" + ids + '\'' +
                                ", Tag='" + Tag + '\'' +
                                ", ActionUrl='" + ActionUrl + '\'' +
                                ", ChannelID='" + ChannelID + '\'' +
                                ", SuperScript='" + SuperScript + '\'' +
                                ", LiveUrl='" + LiveUrl + '\'' +
                                ", MediaID='" + MediaID + '\'' +
                                ", PlayChannelID='" + PlayChannelID + '\'' +
                                ", ContentFlag='" + ContentFlag + '\'' +
                                ", ChannelStartTime='" + ChannelStartTime + '\'' +
                                ", ChannelEndTime='" + ChannelEndTime + '\'' +
                                ", VODStartTime='" + VODStartTime + '\'' +
                                ", IsActive='" + IsActive + '\'' +
                                ", cloudOrderNum=" + cloudOrderNum +
                                ", cloudOrderState=" + cloudOrderState +
                                ", isOrderVideo=" + isOrderVideo +
                                ", ContentID='" + ContentID + '\'' +
                                ", Pbs_H5url='" + Pbs_H5url + '\'' +
                                ", Sharebutton='" + Sharebutton + '\'' +
                                ", item_42_bottomLabel='" + item_42_bottomLabel + '\'' +
                                ", video_play_url='" + video_play_url + '\'' +
                                ", TrailerID='" + TrailerID + '\'' +
                                ", RPGName='" + RPGName + '\'' +
                                ", introduce='" + introduce + '\'' +
                                ", stillsUrl='" + stillsUrl + '\'' +
                                ", TopChannelType='" + TopChannelType + '\'' +
                                ", Hide='" + Hide + '\'' +
                                ", actorName='" + actorName + '\'' +
                                ", PBS_Description='" + PBS_Description + '\'' +
                                '}';
                    }
                }


                /**
                 * One data entry of an element, holding content URLs, an action and localized
                 * names.
                 */
                public static class ElementDatasBean implements Parcelable {

                    public String contentURL;
                    public String specialContentURL;
                    /**
                     * Parceled with writeParcelable, so a null action survives as null and is
                     * resolved by class name on the reading side.
                     */
                    public ElementActionBean elementAction;
                    public List<NameBean> name;

                    public ElementDatasBean() {
                    }

                    /**
                     * The order is contentURL, specialContentURL, elementAction, then names;
                     * writeToParcel matches it.
                     */
                    public ElementDatasBean(Parcel in) {
                        contentURL = in.readString();
                        specialContentURL = in.readString();
                        elementAction = in.readParcelable(ElementActionBean.class.getClassLoader());
                        name = in.createTypedArrayList(NameBean.CREATOR);
                    }

                    public static final Creator<ElementDatasBean> CREATOR = new Creator<ElementDatasBean>() {
                        @Override
                        public ElementDatasBean createFromParcel(Parcel in) {
                            return new ElementDatasBean(in);
                        }

                        @Override
                        public ElementDatasBean[] newArray(int size) {
                            return new ElementDatasBean[size];
                        }
                    };

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    /**
                     * Writes the same four items in the order the constructor reads them.
                     */
                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeString(contentURL);
                        dest.writeString(specialContentURL);
                        dest.writeParcelable(elementAction, flags);
                        dest.writeTypedList(name);
                    }

                    /**
                     * Returns the value of the first name entry only, ignoring its language. A
                     * null or empty list gives "", but a first entry whose value is null gives
                     * null. Example: names [{"A","en"}, {"B","zh"}] returns "A".
                     */
                    public String getName() {
                        if (name != null && name.size() != 0) {
                            return name.get(0).value;
                        }
                        return "";
                    }

                    @Override
                    public String toString() {
                        return "ElementDatasBean{" +
                                "contentURL='" + contentURL + '\'' +
                                ", elementAction=" + elementAction +
                                ", name=" + name +
                                '}';
                    }

                    /**
                     * The action attached to a data entry: an int type plus a URL string. The int
                     * is written first and read first.
                     */
                    public static class ElementActionBean implements Parcelable {

                        /**
                         * Primitive int, so an action with no type set reads as 0.
                         */
                        public int actionType;
                        public String actionURL;

                        public ElementActionBean() {
                        }

                        /**
                         * readInt comes before readString here, matching writeToParcel; swapping
                         * them on one side would misread both values.
                         */
                        public ElementActionBean(Parcel in) {
                            actionType = in.readInt();
                            actionURL = in.readString();
                        }

                        public static final Creator<ElementActionBean> CREATOR = new Creator<ElementActionBean>() {
                            @Override
                            public ElementActionBean createFromParcel(Parcel in) {
                                return new ElementActionBean(in);
                            }

                            @Override
                            public ElementActionBean[] newArray(int size) {
                                return new ElementActionBean[size];
                            }
                        };

                        @Override
                        public int describeContents() {
                            return 0;
                        }

                        @Override
                        public void writeToParcel(Parcel dest, int flags) {
                            dest.writeInt(actionType);
                            dest.writeString(actionURL);
                        }

                        @Override
                        public String toString() {
                            return "ElementActionBean{" +
                                    "actionType=" + actionType +
                                    ", actionURL='" + actionURL + '\'' +
                                    '}';
                        }
                    }

                    /**
                     * A name entry nested in ElementDatasBean. It has the same two-string layout
                     * as the other NameBean classes but is a separate type with its own CREATOR.
                     */
                    public static class NameBean implements Parcelable {

                        public String value;
                        public String language;

                        public NameBean() {
                        }

                        public NameBean(Parcel in) {
                            value = in.readString();
                            language = in.readString();
                        }

                        public static final Creator<NameBean> CREATOR = new Creator<NameBean>() {
                            @Override
                            public NameBean createFromParcel(Parcel in) {
                                return new NameBean(in);
                            }

                            @Override
                            public NameBean[] newArray(int size) {
                                return new NameBean[size];
                            }
                        };

                        @Override
                        public int describeContents() {
                            return 0;
                        }

                        @Override
                        public void writeToParcel(Parcel dest, int flags) {
                            dest.writeString(value);
                            dest.writeString(language);
                        }

                        @Override
                        public String toString() {
                            return "NameBean{" +
                                    "value='" + value + '\'' +
                                    ", language='" + language + '\'' +
                                    '}';
                        }
                    }
                }
            }
        }

        /**
         * NavsBean's name entry: value then language, written and read in that order.
         */
        public static class NameBean implements Parcelable {

            public NameBean() {
            }

            public String value;
            public String language;

            /**
             * Reads value before language, matching writeToParcel.
             */
            public NameBean(Parcel in) {
                value = in.readString();
                language = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(value);
                dest.writeString(language);
            }

            @Override
            public String toString() {
                return "NameBean{" +
                        "value='" + value + '\'' +
                        ", language='" + language + '\'' +
                        '}';
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<NameBean> CREATOR = new Creator<NameBean>() {
                @Override
                public NameBean createFromParcel(Parcel in) {
                    return new NameBean(in);
                }

                @Override
                public NameBean[] newArray(int size) {
                    return new NameBean[size];
                }
            };
        }
    }

    /**
     * One display group of the page. It also implements MultiItemEntity from
     * BaseRecyclerViewAdapterHelper, whose multi-type adapters call getItemType to choose each
     * item's layout. Only type, id, controlInfo, background, extraData, index and name are
     * parceled. verticalVipData, mixStyle, isTopGroup, storeyName and storeyPos come back at their
     * defaults (null, false or 0) after a Parcel round trip.
     */
    public static class GroupsBean implements Parcelable, MultiItemEntity {

        public String type;
        public String id;
        public ControlInfoBean controlInfo;
        public String background;
        public ExtraDataBeanXX extraData;
        public String index;
        /**
         * Read by getName, which uses only the first entry.
         */
        public List<NameBean> name;
        /**
         * Declared as Object and not parceled, so any value placed here is dropped when the group
         * crosses a Parcel.
         */
        public Object verticalVipData;
        public String mixStyle;
        public boolean isTopGroup;
        public String storeyName;
        public int storeyPos;

        /**
         * The field is also public, so the accessor and setter read and write the same state as
         * direct access.
         */
        public boolean isTopGroup() {
            return isTopGroup;
        }

        public void setTopGroup(boolean topGroup) {
            isTopGroup = topGroup;
        }

        /**
         * 获取Name
         *
         * @return 组名
         */
        public String getName() {
            // Null and empty lists both return "". Otherwise only the first entry's value is
            // returned, for example [{value "Hot"}, {value "New"}] gives "Hot".
            if (name == null || name.size() == 0) {
                return "";
            }
            return name.get(0).value;
        }

        public GroupsBean() {
        }

        /**
         * The order is type, id, controlInfo, background, extraData, index, name; writeToParcel
         * writes the same sequence.
         */
        public GroupsBean(Parcel in) {
            type = in.readString();
            id = in.readString();
            controlInfo = in.readParcelable(ControlInfoBean.class.getClassLoader());
            background = in.readString();
            extraData = in.readParcelable(ExtraDataBeanXX.class.getClassLoader());
            index = in.readString();
            name = in.createTypedArrayList(NameBean.CREATOR);
        }

        public static final Creator<GroupsBean> CREATOR = new Creator<GroupsBean>() {
            @Override
            public GroupsBean createFromParcel(Parcel in) {
                return new GroupsBean(in);
            }

            @Override
            public GroupsBean[] newArray(int size) {
                return new GroupsBean[size];
            }
        };

        // Maps the group's control style id to the adapter item type
        @Override
        public int getItemType() {
            // Requires controlInfo to be non-null. A switch on a null String throws
            // NullPointerException, so controlID must also be set before the adapter asks for the
            // type.
            String styleType = controlInfo.controlID;

            // Matching is exact and case-sensitive. "Style18_2" gives 1064, while "style18_2" or
            // an unlisted id such as "Style3" falls to the default 1003. No named case returns
            // 1003, so unknown ids never collide with a listed style.
            switch (styleType) {
                case "Style1":
                    return 1001;
                case "Style2":
                    return 1002;
                case "Style4":
                    return 1004;
                case "Style5":
                    return 1005;
                case "Style6":
                    return 1006;
                case "Style20_video":
                    return 1060;
                // The style_vertical_vip ids map into 2000 to 2008: user_card 2000, title 2001,
                // then profit_one through profit_seven as 2002 to 2008, although their cases are
                // spread through the switch.
                case "style_vertical_vip_profit_one":
                    return 2002;
                case "style_vertical_vip_profit_six":
                    return 2007;
                case "style_vertical_vip_profit_two":
                    return 2003;
                case "Style12_1":
                    return 1040;
                case "Style15_1":
                    return 1041;
                case "Style18_1":
                    return 1042;
                case "Style18_2":
                    return 1064;
                case "Style19_1":
                    return 1043;
                case "Style20_1":
                    return 1044;
                case "Style21_1":
                    return 1045;
                case "Style25_1":
                    return 1046;
                case "Style27_1":
                    return 1047;
                case "Style31_1":
                    return 1066;
                case "Style46_2":
                    return 1067;
                case "Style12":
                    return 1007;
                case "Style13":
                    return 1008;
                case "Style15":
                    return 1009;
                case "Style18":
                    return 1011;
                case "Style19":
                    return 1012;
                case "Style20":
                    return 1013;
                case "Style21":
                    return 1014;
                case "Style22":
                    return 1015;
                case "Style23":
                    return 1017;
                case "Style24":
                    return 1018;
                case "Style25":
                    return 1019;
                case "Style26":
                    return 1020;
                case "Style27":
                    return 1021;
                case "Style28":
                    return 1022;
                case "Style29":
                    return 1023;
                case "Style30":
                    return 1024;
                case "Style31":
                    return 1025;
                case "Style32":
                    return 1026;
                case "Style33":
                    return 1027;
                case "Style34":
                    return 1028;
                case "Style35":
                    return 1029;
                case "Style36":
                    return 1030;
                case "Style37":
                    return 1031;
                case "Style38":
                    return 1032;
                case "Style39":
                    return 1033;
                case "Style40":
                    return 1034;
                case "Style41":
                    return 1048;
                case "Style42":
                    return 1049;
                case "Style43":
                    return 1050;
                case "Style44":
                    return 1051;
                case "Style45":
                    return 1053;
                case "Style46":
                    return 1054;
                case "Style47":
                    return 1055;
                case "Style48":
                    return 1056;
                case "Style49":
                    return 1057;
                case "Style50":
                    return 1058;
                case "Style51":
                    return 1059;
                case "style_vertical_vip_profit_five":
                    return 2006;
                case "style_vertical_vip_profit_four":
                    return 2005;
                case "style_vertical_vip_title":
                    return 2001;
                case "Style20_1_video":
                    return 1061;
                case "style_vertical_vip_user_card":
                    return 2000;
                case "style_vertical_vip_profit_seven":
                    return 2008;
                case "style_vertical_vip_profit_three":
                    return 2004;
                case "VipInfoStyle":
                    return 1016;
                case "CloudGame":
                    return 1010;
                case "Style1_1":
                    return 1035;
                case "Style1_2":
                    return 1062;
                case "Style3_1":
                    return 1036;
                case "Style3_2":
                    return 1065;
                case "Style4_1":
                    return 1037;
                case "Style5_1":
                    return 1038;
                case "Style6_1":
                    return 1039;
                case "Style6_2":
                    return 1052;
                // The fallback for every id not listed above, including null-free but unknown
                // values.
                default:
                    return 1003;
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Mirrors the constructor; fields outside that list are not written.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeString(id);
            dest.writeParcelable(controlInfo, flags);
            dest.writeString(background);
            dest.writeParcelable(extraData, flags);
            dest.writeString(index);
            dest.writeTypedList(name);
        }

        @Override
        public String toString() {
            return "GroupsBean{" +
                    "type='" + type + '\'' +
                    ", id='" + id + '\'' +
                    ", controlInfo=" + controlInfo +
                    ", background='" + background + '\'' +
                    ", extraData=" + extraData +
                    ", index='" + index + '\'' +
                    ", name=" + name +
                    '}';
        }

        /**
         * The control settings of a group. controlID drives GroupsBean.getItemType; pageId and two
         * int flags are carried alongside it.
         */
        public static class ControlInfoBean implements Parcelable {

            public ControlInfoBean() {
            }

            /**
             * Read by getItemType in the enclosing GroupsBean; its exact spelling selects the item
             * type.
             */
            public String controlID;
            public String pageId;
            public int showMore;
            public int showRefresh;

            /**
             * Two strings, then two ints; a flag that was never set reads as 0.
             */
            public ControlInfoBean(Parcel in) {
                controlID = in.readString();
                pageId = in.readString();
                showMore = in.readInt();
                showRefresh = in.readInt();
            }

            public static final Creator<ControlInfoBean> CREATOR = new Creator<ControlInfoBean>() {
                @Override
                public ControlInfoBean createFromParcel(Parcel in) {
                    return new ControlInfoBean(in);
                }

                @Override
                public ControlInfoBean[] newArray(int size) {
                    return new ControlInfoBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(controlID);
                dest.writeString(pageId);
                dest.writeInt(showMore);
                dest.writeInt(showRefresh);
            }

            @Override
            public String toString() {
                return "ControlInfoBean{" +
                        "controlID='" + controlID + '\'' +
                        ", pageId='" + pageId + '\'' +
                        ", showMore=" + showMore +
                        ", showRefresh=" + showRefresh +
                        '}';
            }
        }

        /**
         * Group-level extra attributes, almost all strings. Cardbackgroundcolor, Jumplink and
         * PhmPageColor are neither written nor read, so they are null after a Parcel round trip.
         * The 29 parceled fields start at ChannelID and include one int, IsPublicHeadArea.
         */
        public static class ExtraDataBeanXX implements Parcelable {
            public String Cardbackgroundcolor;
            public String Jumplink;
            public String PhmPageColor;
            public String ChannelID;
            public String AnotherchangeID;
            public String Special;
            public String Comment;
            public String Praise;
            public String Anotherchange;
            public String Showmore;
            public String isTopBanner;
            public String NavTextColor;
            public String commonIntelligentReco;
            public String TitleTextColor;
            public String MoreTextColor;
            public String MoreText;
            public String BannerSizeFlag;
            public String IconNumber;
            public String STYLE2_IMAGE_SCALETYPE;
            public int IsPublicHeadArea;
            public String ResourceRows;
            public String Share;
            public String ApplySelectedName;
            public String SearchLineColor;
            public String ChangePageTitle;
            public String MovieFilterChoose;
            public String SearchBackground;
            public String MaintitleTextColor;
            public String PBSDescriptionColor;
            public String ResourceGroupColor;
            public String ShowmoreStyle;
            public String Autoplay;

            public ExtraDataBeanXX() {
            }

            /**
             * Reads the 29 parceled fields in the order writeToParcel writes them, starting with
             * ChannelID rather than with the first declared field.
             */
            public ExtraDataBeanXX(Parcel in) {
                ChannelID = in.readString();
                AnotherchangeID = in.readString();
                Special = in.readString();
                Comment = in.readString();
                Praise = in.readString();
                Anotherchange = in.readString();
                Showmore = in.readString();
                isTopBanner = in.readString();
                NavTextColor = in.readString();
                commonIntelligentReco = in.readString();
                TitleTextColor = in.readString();
                MoreTextColor = in.readString();
                MoreText = in.readString();
                BannerSizeFlag = in.readString();
                IconNumber = in.readString();
                STYLE2_IMAGE_SCALETYPE = in.readString();
                // The only int in the sequence sits between STYLE2_IMAGE_SCALETYPE and
                // ResourceRows, and both sides must keep it there.
                IsPublicHeadArea = in.readInt();
                ResourceRows = in.readString();
                Share = in.readString();
                ApplySelectedName = in.readString();
                SearchLineColor = in.readString();
                ChangePageTitle = in.readString();
                MovieFilterChoose = in.readString();
                SearchBackground = in.readString();
                MaintitleTextColor = in.readString();
                PBSDescriptionColor = in.readString();
                ResourceGroupColor = in.readString();
                ShowmoreStyle = in.readString();
                Autoplay = in.readString();
            }

            public static final Creator<ExtraDataBeanXX> CREATOR = new Creator<ExtraDataBeanXX>() {
                @Override
                public ExtraDataBeanXX createFromParcel(Parcel in) {
                    return new ExtraDataBeanXX(in);
                }

                @Override
                public ExtraDataBeanXX[] newArray(int size) {
                    return new ExtraDataBeanXX[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the same sequence the constructor reads, including the int in its fixed slot.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(ChannelID);
                dest.writeString(AnotherchangeID);
                dest.writeString(Special);
                dest.writeString(Comment);
                dest.writeString(Praise);
                dest.writeString(Anotherchange);
                dest.writeString(Showmore);
                dest.writeString(isTopBanner);
                dest.writeString(NavTextColor);
                dest.writeString(commonIntelligentReco);
                dest.writeString(TitleTextColor);
                dest.writeString(MoreTextColor);
                dest.writeString(MoreText);
                dest.writeString(BannerSizeFlag);
                dest.writeString(IconNumber);
                dest.writeString(STYLE2_IMAGE_SCALETYPE);
                dest.writeInt(IsPublicHeadArea);
                dest.writeString(ResourceRows);
                dest.writeString(Share);
                dest.writeString(ApplySelectedName);
                dest.writeString(SearchLineColor);
                dest.writeString(ChangePageTitle);
                dest.writeString(MovieFilterChoose);
                dest.writeString(SearchBackground);
                dest.writeString(MaintitleTextColor);
                dest.writeString(PBSDescriptionColor);
                dest.writeString(ResourceGroupColor);
                dest.writeString(ShowmoreStyle);
                dest.writeString(Autoplay);
            }

            /**
             * TextUtils.isEmpty treats null and "" alike. In either case the built-in label is
             * stored in MoreText and returned, so later reads, parceling and toString see the
             * label rather than the empty value.
             */
            public String getMoreText() {
                if (TextUtils.isEmpty(MoreText)) {
                    MoreText = "更多精彩 >";
                }
                return MoreText;
            }

            /**
             * Returns a color int. The raw string and "#000000" are both passed to
             * NumberParser.parseColor, which decides which one applies.
             */
            public int getTitleTextColor() {
                return NumberParser.parseColor(TitleTextColor, "#000000");
            }

            /**
             * Passes the raw MoreTextColor, with "#999999" as the second argument, to
             * NumberParser.parseColor and returns its int result.
             */
            public int getMoreTextColor() {
                return NumberParser.parseColor(MoreTextColor, "#999999");
            }

            @Override
            public String toString() {
                return "ExtraDataBeanXX{" +
                        "ChannelID='" + ChannelID + '\'' +
                        ", AnotherchangeID='" + AnotherchangeID + '\'' +
                        ", Special='" + Special + '\'' +
                        ", Comment='" + Comment + '\'' +
                        ", Praise='" + Praise + '\'' +
                        ", Anotherchange='" + Anotherchange + '\'' +
                        ", Showmore='" + Showmore + '\'' +
                        ", ChangePageTitle='" + ChangePageTitle + '\'' +
                        ", isTopBanner='" + isTopBanner + '\'' +
                        ", NavTextColor='" + NavTextColor + '\'' +
                        ", SearchLineColor='" + SearchLineColor + '\'' +
                        ", ResourceRows='" + ResourceRows + '\'' +
                        ", Share='" + Share + '\'' +
                        ", ResourceGroupColor='" + ResourceGroupColor + '\'' +
                        ", showmoreStyle='" + ShowmoreStyle + '\'' +
                        ", SearchBackground='" + SearchBackground + '\'' +
                        ", commonIntelligentReco='" + commonIntelligentReco + '\'' +
                        '}';
            }
        }

        /**
         * GroupsBean's own name entry. GroupsBean.name and the CREATOR used in its constructor
         * refer to this class, not to the NavsBean or ElementDatasBean versions.
         */
        public static class NameBean implements Parcelable {

            public String value;
            public String language;

            public NameBean() {
            }

            public NameBean(Parcel in) {
                value = in.readString();
                language = in.readString();
            }

            public static final Creator<NameBean> CREATOR = new Creator<NameBean>() {
                @Override
                public NameBean createFromParcel(Parcel in) {
                    return new NameBean(in);
                }

                @Override
                public NameBean[] newArray(int size) {
                    return new NameBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(value);
                dest.writeString(language);
            }

            @Override
            public String toString() {
                return "NameBean{" +
                        "value='" + value + '\'' +
                        ", language='" + language + '\'' +
                        '}';
            }
        }
    }
}
