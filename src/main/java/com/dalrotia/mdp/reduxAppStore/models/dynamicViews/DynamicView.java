package com.dalrotia.mdp.reduxAppStore.models.dynamicViews;

import java.util.HashMap;
import java.util.Map;

/**
 * A section of the dynamic home page: its type ("carousel" upcoming trips, "list" recent
 * searches, "stack" custom cards), its order and position, whether it shows a header, and its
 * data (trips by position for a carousel, the items for the others).
 */
public class DynamicView {
    private final String type;
    private int position = -1;
    private int order;
    private boolean showHeader = true;
    private Object items;
    private final Map<Integer, Object> trips = new HashMap<>();

    public DynamicView(String type) {
        this.type = type;
    }

    public String getType() { return type; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public int getOrder() { return order; }
    public void setOrder(int order) { this.order = order; }
    public boolean isShowHeader() { return showHeader; }
    public void setShowHeader(boolean showHeader) { this.showHeader = showHeader; }
    public Object getItems() { return items; }
    public void setItems(Object items) { this.items = items; }
    public Object getData() { return items; }
    public boolean hasItems() { return items instanceof java.util.Collection && !((java.util.Collection<?>) items).isEmpty(); }
    public Map<Integer, Object> getTrips() { return trips; }
    public boolean hasTrips() { return !trips.isEmpty(); }
    public boolean hasUpcomingTrips() { return hasTrips(); }
    public void bindTrip(int position, Object trip) { trips.put(position, trip); }
}
