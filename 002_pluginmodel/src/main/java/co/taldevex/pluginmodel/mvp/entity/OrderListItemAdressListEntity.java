/*
 * Holds one takeAddress string, with a plain getter and setter.
 */
package co.taldevex.pluginmodel.mvp.entity;

public class OrderListItemAdressListEntity {
    private String takeAddress;

    public String getTakeAddress() {
        return takeAddress;
    }

    public void setTakeAddress(String takeAddress) {
        this.takeAddress = takeAddress;
    }
}
