/*
 * A plain data holder for a home card, filled through setters or the five-argument constructor.
 * The only logic is in Deal.isValid, which decides from the current time whether a deal card's
 * offer still holds.
 */
package app.travel.mobile.shared.model.cards;

/**
 * A home card (static card or custom/deal card): its texts, images, action (type, url, action
 * name), order and position among the cards, and a deal card's offer.
 */
public class CustomCardObject {
    private String title;
    private String description;
    /**
     * Defaults to an empty string, so a card built with the no-argument constructor has a non-null
     * image url; the five-argument constructor overwrites it, even with null.
     */
    private String imageUrl = "";
    private String topImageUrl;
    private String actionText;
    private String action;
    private String type;
    private String url;
    private String name;
    /**
     * Both order and position default to 0 when never set.
     */
    private int order;
    private int position;
    /**
     * Null for cards without an offer, so callers must check it before calling isValid.
     */
    private Deal deal;

    public CustomCardObject() {
    }

    /**
     * Leaves topImageUrl, type, url, name, order, position and deal at their defaults of null or
     * 0.
     */
    public CustomCardObject(String title, String description, String imageUrl, String actionText, String action) {
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.actionText = actionText;
        this.action = action;
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getTopImageUrl() { return topImageUrl; }
    public void setTopImageUrl(String topImageUrl) { this.topImageUrl = topImageUrl; }
    public String getActionText() { return actionText; }
    public void setActionText(String actionText) { this.actionText = actionText; }
    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getOrder() { return order; }
    public void setOrder(int order) { this.order = order; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public Deal getDeal() { return deal; }
    public void setDeal(Deal deal) { this.deal = deal; }

    /** A deal card's offer: valid until its end time (0: no end). */
    public static class Deal {
        /**
         * Compared with System.currentTimeMillis, so it is in epoch milliseconds.
         */
        private long validUntil;

        public long getValidUntil() { return validUntil; }
        public void setValidUntil(long validUntil) { this.validUntil = validUntil; }
        /**
         * For example, an end one second ahead gives true, and any past end gives false.
         */
        public boolean isValid() { return validUntil == 0L || validUntil > System.currentTimeMillis(); }
    }
}
