package app.boardingpass.tracking;

/**
 * Told when a page opens from another (source and destination page ids), for the flow analytics;
 * FlowNavigator implements it.
 */
public interface BoardingPassTracker {
    void onNavigate(String source, String destination);

    default void trackScreen(String source, String destination) {
        onNavigate(source, destination);
    }

    default void track(String source, String destination) {
        onNavigate(source, destination);
    }
}
