/*
 * Holds an order id with one send point and a list of receive points. Serializing an instance
 * throws NotSerializableException unless the send point, the list and each point in it are
 * serializable too.
 */
package co.taldevex;

import java.io.Serializable;
import java.util.List;

public class RoutePoints implements Serializable{

    private Long orderId;
    private List<Point> receives;
    private Point send;

    public Long getOrderId() {
        return orderId;
    }

    public List<Point> getReceives() {
        return receives;
    }

    public Point getSend() {
        return send;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setReceives(List<Point> receives) {
        this.receives = receives;
    }

    public void setSend(Point send) {
        this.send = send;
    }
}
