/*
 * Value object with no setters, carried from the tracking calls through DBHelper's table and the
 * dispatcher queue to PacketFactory, which turns it into a Packet.
 */
package vl.analytics.model;

/**
 * One event of the game: its action, when it happened, its session and, for some, an item. The
 * item getters give null when there is no item, which DBHelper stores as NULL.
 */
public class EventTrack {
    private String action;
    private String dateTime;
    private String sessionId;
    private Item item;

    /**
     * Events without an item, such as START and END, use this form.
     */
    public EventTrack(String action, String dateTime, String sessionId) {
        this(action, dateTime, sessionId, null);
    }

    public EventTrack(String action, String dateTime, String sessionId, Item item) {
        this.action = action;
        this.dateTime = dateTime;
        this.sessionId = sessionId;
        this.item = item;
    }

    public String getAction() {
        return action;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Item getItem() {
        return item;
    }

    public String getLabel() {
        return item != null ? item.getLabel() : null;
    }

    /**
     * Boxed return types let a missing item, or a top-up's missing quantity, come back as null
     * instead of 0.
     */
    public Integer getQuantity() {
        return item != null ? item.getQuantity() : null;
    }

    /**
     * A present item's double is boxed here; without an item the result is null, not 0.0.
     */
    public Double getUSD() {
        return item != null ? item.getUSD() : null;
    }

    public Double getMMK() {
        return item != null ? item.getMMK() : null;
    }
}
