package com.dalrotia.mdp.reduxAppStore.models.customCards;

import app.travel.mobile.shared.model.cards.CustomCardObject;

/** A custom card of the card service, shown between its start and end times (0: open). */
public class DHPCustomCardObject extends CustomCardObject {
    private long startTime;
    private long endTime;

    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public long getEndTime() { return endTime; }
    public void setEndTime(long endTime) { this.endTime = endTime; }
}
