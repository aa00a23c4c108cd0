/*
 * Holds the metadata for one plugin bundle and carries it across Android process boundaries as a
 * Parcelable. writeToParcel writes thirteen values, twelve strings and one map, in a fixed order.
 * The Parcel constructor reads them back in that same order, and CREATOR uses that constructor to
 * rebuild instances, so the read and write sequences must always be edited together. Note that
 * supportFrameVersion travels after mamUrl, not in declaration order.
 */
package co.taldevex.pluginbase;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class PluginInfo implements Parcelable {

    //插件bundlename
    public String bundleName;
    //插件的版本号
    public String versionName;
    //插件要求的最小宿主版本号
    public String supportFrameVersion;
    //插件的包大小
    public String bundleSize;
    //插件的包名
    public String packageName;
    //插件的入口Activity名
    public String activityName;

    public String autodownloadtype;

    /**
     * key, type and version are read through accessors by PluginWrapper.getPluginSavePath; an
     * html5 bundle is saved under the name key_version.
     */
    String key;
    private String type;
    String version;
    //插件的更新标示
    public String update;
    //插件的下载url
    public String mamUrl;


    /**
     * After a parcel round trip this is always a HashMap, because readHashMap builds one whatever
     * Map type was set before writing.
     */
    public Map<String, String> extraList;

    public PluginInfo(){

    }
    /**
     * Each read must match the position of the corresponding write in writeToParcel; one swapped
     * or missing line shifts every later field into the wrong member.
     */
    public PluginInfo(Parcel source) {
        this.bundleName = source.readString();
        this.versionName = source.readString();
        this.bundleSize = source.readString();
        this.packageName = source.readString();
        this.activityName = source.readString();
        // The map's entries are read with HashMap's class loader, which is enough for the String
        // keys and values this map is declared with.
        this.extraList = source.readHashMap(HashMap.class.getClassLoader());
        this.mamUrl = source.readString();
        this.supportFrameVersion = source.readString();
        this.update = source.readString();
        this.autodownloadtype = source.readString();
        this.key = source.readString();
        this.type = source.readString();
        this.version = source.readString();
    }

    public String getAutodownloadtype() {
        return autodownloadtype;
    }

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public void setAutodownloadtype(String autodownloadtype) {
        this.autodownloadtype = autodownloadtype;
    }

    public void setKey(String key) {

        this.key = key;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bundleName);
        dest.writeString(this.versionName);
        dest.writeString(this.bundleSize);
        dest.writeString(this.packageName);
        dest.writeString(this.activityName);
        dest.writeMap(this.extraList);
        dest.writeString(this.mamUrl);
        dest.writeString(this.supportFrameVersion);
        dest.writeString(this.update);
        dest.writeString(this.autodownloadtype);
        dest.writeString(this.key);
        dest.writeString(this.type);
        dest.writeString(this.version);
    }

    /**
     * Android uses this static CREATOR to unparcel PluginInfo instances and arrays of them.
     */
    public static final Creator<PluginInfo> CREATOR = new Creator<PluginInfo>() {
        public PluginInfo createFromParcel(Parcel source) {
            return new PluginInfo(source);
        }

        public PluginInfo[] newArray(int size) {
            return new PluginInfo[size];
        }
    };
}
