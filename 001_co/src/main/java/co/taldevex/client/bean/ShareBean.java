package co.taldevex.client.bean;

/**
 * One target of the share sheet: its label, icon resource and type.
 */
public class ShareBean {
    private String name;
    private int icon;
    private int type;

    public ShareBean(String name, int icon, int type) {
        this.name = name;
        this.icon = icon;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }
}
