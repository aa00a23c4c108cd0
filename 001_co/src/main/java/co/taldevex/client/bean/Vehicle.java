package co.taldevex.client.bean;

/**
 * One vehicle model of a city, as listed by /app/config/vehicle. Sizes are in metres and capacity
 * in tonnes, kept as the text the server sends. url is the icon of the chosen model and unUrl the
 * icon of an unchosen one; properties lists the extra requirements the model offers, separated by
 * "|".
 */
public class Vehicle {
    private String capacity;
    private String code;
    private String height;
    private String length;
    private String name;
    private String properties;
    private String unUrl;
    private String url;
    private String width;

    public String getCapacity() {
        return capacity;
    }

    public String getCode() {
        return code;
    }

    public String getHeight() {
        return height;
    }

    public String getLength() {
        return length;
    }

    public String getName() {
        return name;
    }

    public String getProperties() {
        return properties;
    }

    public String getUnUrl() {
        return unUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getWidth() {
        return width;
    }
}
