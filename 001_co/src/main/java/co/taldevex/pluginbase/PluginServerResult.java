/*
 * Holds a plugin server reply: a code, a message, a typed list of PluginInfo entries in object,
 * and a second, untyped list in mobject. It only stores values through plain getters and setters.
 */
package co.taldevex.pluginbase;

import java.util.ArrayList;

public class PluginServerResult extends BaseEntity {

    private String code;
    private String message;

    /**
     * A raw ArrayList, so the element type is never checked; callers must cast each element
     * themselves.
     */
    ArrayList mobject;


    ArrayList<PluginInfo> object;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList getMobject() {
        return mobject;
    }

    public ArrayList<PluginInfo> getObject() {
        return object;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMobject(ArrayList mobject) {
        this.mobject = mobject;
    }

    public void setObject(ArrayList<PluginInfo> object) {
        this.object = object;
    }
}
