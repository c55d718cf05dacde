/*
 * Gson-mapped payload of a purchase or top-up, nested in an EventTrack and later in a Packet.
 */
package vl.analytics.model;

import com.google.gson.annotations.SerializedName;

/**
 * What an event sold or topped up: a purchase has all four fields, a top-up only the amounts.
 */
public class Item {
    @SerializedName("label")
    private String label;
    /**
     * Boxed so the top-up constructor leaves it null and Gson leaves it out, while usd and mmk,
     * being primitives, are always sent.
     */
    @SerializedName("quantity")
    private Integer quantity;
    @SerializedName("usd")
    private double usd;
    @SerializedName("mmk")
    private double mmk;

    public Item(String label, int quantity, double usd, double mmk) {
        this.label = label;
        this.quantity = quantity;
        this.usd = usd;
        this.mmk = mmk;
    }

    /**
     * Leaves label and quantity null, which is why TrackHelperTest finds neither in a TOP_UP item.
     */
    public Item(double usd, double mmk) {
        this.usd = usd;
        this.mmk = mmk;
    }

    public String getLabel() {
        return label;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public double getUSD() {
        return usd;
    }

    public double getMMK() {
        return mmk;
    }
}
