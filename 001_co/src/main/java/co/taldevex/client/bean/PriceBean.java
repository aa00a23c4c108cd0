package co.taldevex.client.bean;

/**
 * Price of an order as counted by /app/order/price/count. price is what is left to pay after the
 * coupon's discountAmount. distance is in kilometres; the start price covers startMileage
 * kilometres and morePrice is charged for the moreMileage kilometres beyond them. Both mileages
 * are numeric text and may be null.
 */
public class PriceBean {
    private double discountAmount;
    private int distance;
    private String moreMileage;
    private double morePrice;
    private double price;
    private String startMileage;
    private double startPrice;

    public double getDiscountAmount() {
        return discountAmount;
    }

    public int getDistance() {
        return distance;
    }

    public String getMoreMileage() {
        return moreMileage;
    }

    public double getMorePrice() {
        return morePrice;
    }

    public double getPrice() {
        return price;
    }

    public String getStartMileage() {
        return startMileage;
    }

    public double getStartPrice() {
        return startPrice;
    }
}
