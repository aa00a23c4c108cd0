/*
 * Parcelable entry for one type in a module list, carrying string attributes, an icon id, a badge
 * count and a parsed PluginInfo. writeToParcel and the Parcel constructor must keep the same field
 * order. parsePluginInfo fills pluginInfo from a compact JSON object whose short keys map to
 * PluginInfo fields, and it leaves earlier values in place when the JSON cannot be read.
 */
package co.taldevex.pluginbase;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * key : CLIENT_TYPE_DISDAPP
 * url : yingwenshouye
 * namecn : 配送任务
 * nameen : disd
 * version : 1.0
 * imageurl : ${RES_ROOT_URL}/WR/T191901-OG/tmp/up/1542010688415.png
 * sort : 1
 * type : h5
 */
public class PilotTypeListEntity extends AttendBaseEntity implements Parcelable {

    private String parentkey;
    private String key;
    private String url;
    private String namecn;
    private String nameen;
    private String version;
    private String imageurl;
    private String resourceurl;
    private String sort;
    private String type;
    private String status;
    /**
     * 插件信息, 由 parsePluginInfo 解析 (bn, vn, bs, pn, an, mam, p, up, el)
     */
    public PluginInfo pluginInfo = null;
    /**
     * Not set by parsePluginInfo; it is filled only from a parcel or through setBadgecount.
     */
    private String badgecount;
    /**
     * Defaults to 0 and is parceled as an int between type and pluginInfo.
     */
    private int icoid = 0;

    /**
     * Reads fields in exactly the order writeToParcel writes them: ten strings from parentkey to
     * type, then icoid, pluginInfo, status and badgecount. Adding or moving a field on one side
     * without the other shifts every later read.
     */
    public PilotTypeListEntity(Parcel in) {
        this.parentkey = in.readString();
        this.key = in.readString();
        this.url = in.readString();
        this.namecn = in.readString();
        this.nameen = in.readString();
        this.version = in.readString();
        this.imageurl = in.readString();
        this.resourceurl = in.readString();
        this.sort = in.readString();
        this.type = in.readString();
        this.icoid = in.readInt();
        // Uses PluginInfo's class loader so the nested Parcelable class can be resolved; a
        // pluginInfo written as null reads back as null.
        this.pluginInfo = in.readParcelable(PluginInfo.class.getClassLoader());
        this.status = in.readString();
        this.badgecount = in.readString();
    }

    public void setBadgecount(String badgecount) {
        this.badgecount = badgecount;
    }

    public String getBadgecount() {
        return badgecount;
    }

    public static final Creator<PilotTypeListEntity> CREATOR = new Creator<PilotTypeListEntity>() {
        @Override
        public PilotTypeListEntity createFromParcel(Parcel in) {
            return new PilotTypeListEntity(in);
        }

        @Override
        public PilotTypeListEntity[] newArray(int size) {
            return new PilotTypeListEntity[size];
        }
    };

    public String getParentkey() {
        return parentkey;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public String getNamecn() {
        return namecn;
    }

    public String getNameen() {
        return nameen;
    }

    public String getVersion() {
        return version;
    }


    public String getImageurl() {
        return imageurl;
    }

    public String getResourceurl() {
        return resourceurl;
    }

    public String getSort() {
        return sort;
    }


    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setParentkey(String parentkey) {
        this.parentkey = parentkey;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setNamecn(String namecn) {
        this.namecn = namecn;
    }

    public void setNameen(String nameen) {
        this.nameen = nameen;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public void setResourceurl(String resourceurl) {
        this.resourceurl = resourceurl;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIcoid() {
        return icoid;
    }

    public void setIcoid(int icoid) {
        this.icoid = icoid;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(parentkey);
        parcel.writeString(key);
        parcel.writeString(url);
        parcel.writeString(namecn);
        parcel.writeString(nameen);
        parcel.writeString(version);
        parcel.writeString(imageurl);
        parcel.writeString(resourceurl);
        parcel.writeString(sort);
        parcel.writeString(type);
        parcel.writeInt(icoid);
        // Flag 0 requests no special write behaviour; a null pluginInfo is allowed and the reader
        // restores it as null.
        parcel.writeParcelable(pluginInfo, 0);
        parcel.writeString(status);
        parcel.writeString(badgecount);
    }

    /**
     * Builds a fresh PluginInfo and replaces any earlier one, but only after the JSON string
     * parses.
     */
    public void parsePluginInfo(String pluginInfoJson) {
        try {
            // A null or malformed string throws here and is caught below, so pluginInfo keeps its
            // previous value, possibly null.
            JSONObject jsonObject = new JSONObject(pluginInfoJson);
            // p and up default to an empty string when absent, while bn, vn, bs, pn, an and mam
            // leave the new PluginInfo's own defaults untouched.
            String supportFrameVersion = "";
            if (jsonObject.has("p")) {
                supportFrameVersion = jsonObject.getString("p");
            }
            String update = "";
            if (jsonObject.has("up")) {
                update = jsonObject.getString("up");
            }
            pluginInfo = new PluginInfo();
            if (jsonObject.has("bn")) {
                pluginInfo.bundleName = jsonObject.getString("bn");
            }
            if (jsonObject.has("vn")) {
                pluginInfo.versionName = jsonObject.getString("vn");
            }
            if (jsonObject.has("bs")) {
                pluginInfo.bundleSize = jsonObject.getString("bs");
            }
            if (jsonObject.has("pn")) {
                pluginInfo.packageName = jsonObject.getString("pn");
            }
            if (jsonObject.has("an")) {
                pluginInfo.activityName = jsonObject.getString("an");
            }
            if (jsonObject.has("mam")) {
                pluginInfo.mamUrl = jsonObject.getString("mam");
            }

            pluginInfo.supportFrameVersion = supportFrameVersion;
            pluginInfo.update = update;

            if (jsonObject.has("el")) {
                JSONArray jsonExtraList = jsonObject.getJSONArray("el");
                int size = jsonExtraList.length();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        JSONObject jsonExtra = jsonExtraList.getJSONObject(i);
                        // Each element needs both k and v; a missing one throws, which ends the
                        // loop and drops later elements while the fields already set stay.
                        // Example: {"bn":"a","el":[{"k":"x","v":"1"},{"k":"","v":"2"}]} yields
                        // bundleName a, an empty supportFrameVersion and update, and extraList
                        // {x=1}.
                        String k = jsonExtra.getString("k");
                        String v = jsonExtra.getString("v");
                        if (k != null && !"".equals(k)) {
                            // The map is created only when a usable key appears, so extraList
                            // keeps its default if el is absent, empty, or holds only empty keys;
                            // a repeated key keeps the last value.
                            if (pluginInfo.extraList == null) {
                                pluginInfo.extraList = new HashMap<>();
                            }
                            pluginInfo.extraList.put(k, v);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
