/*
 * Adds Parcelable to the inherited badge fields. writeToParcel writes level, name, icon and status
 * in that order, and the Parcel constructor reads them in the same order, so a new field in the
 * parent needs both sides updated.
 */
package gmcc.g5.retrofit.entity.personal;

import android.os.Parcel;
import android.os.Parcelable;

import gmcc.g5.entity.UserVipIconEntity;

/**
 * The user's VIP info as the SDK caches it: the badge of UserVipIconEntity, as a Parcelable.
 */
public class PersonalVipInfoEntity extends UserVipIconEntity implements Parcelable {

    /**
     * Leaves level and status at 0 and the two strings null.
     */
    public PersonalVipInfoEntity() {
    }

    /**
     * The wire format is int, string, string, int; reading one value out of order shifts every
     * value after it.
     */
    protected PersonalVipInfoEntity(Parcel in) {
        level = in.readInt();
        name = in.readString();
        icon = in.readString();
        status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(level);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PersonalVipInfoEntity> CREATOR = new Creator<PersonalVipInfoEntity>() {
        @Override
        public PersonalVipInfoEntity createFromParcel(Parcel in) {
            return new PersonalVipInfoEntity(in);
        }

        @Override
        public PersonalVipInfoEntity[] newArray(int size) {
            return new PersonalVipInfoEntity[size];
        }
    };
}
