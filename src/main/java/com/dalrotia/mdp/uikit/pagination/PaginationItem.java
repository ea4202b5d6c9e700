package com.dalrotia.mdp.uikit.pagination;

/**
 * One step of a PaginationSelector: its number and whether it is active, completed, and joined to
 * the previous step by a connector.
 */
public final class PaginationItem {
    private final int value;
    private boolean active;
    private boolean completed;
    private boolean connected;

    public PaginationItem(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
