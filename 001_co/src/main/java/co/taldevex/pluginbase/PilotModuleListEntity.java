/*
 * Parcelable module entry holding a type code and its list of PilotTypeListEntity items. The
 * Parcel constructor reads the code and then the typed list, in the same order that writeToParcel
 * writes them, and CREATOR rebuilds instances through that constructor.
 */
package co.taldevex.pluginbase;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PilotModuleListEntity extends AttendBaseEntity implements Parcelable {
    private String typecode;

    private List<PilotTypeListEntity> typelist;

    public PilotModuleListEntity(Parcel in) {
        this.typecode = in.readString();
        this.typelist = in.createTypedArrayList(PilotTypeListEntity.CREATOR);
    }

    public static final Creator<PilotModuleListEntity> CREATOR = new Creator<PilotModuleListEntity>() {
        @Override
        public PilotModuleListEntity createFromParcel(Parcel in) {
            return new PilotModuleListEntity(in);
        }

        @Override
        public PilotModuleListEntity[] newArray(int size) {
            return new PilotModuleListEntity[size];
        }
    };

    public String getTypecode() {
        return typecode;
    }

    public List<PilotTypeListEntity> getTypelist() {
        return typelist;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(typecode);
        // writeTypedList writes each item through its own writeToParcel; a null list is written as
        // a marker that createTypedArrayList reads back as null.
        parcel.writeTypedList(typelist);
    }


}
