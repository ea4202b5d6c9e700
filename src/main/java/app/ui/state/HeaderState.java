package app.ui.state;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The web page header: its title, the left button ("BACK" or ""), the right button ("CLOSE",
 * "HOME_NAV" or ""), the page's name, whether it shows, and whether the page ends a flow (home
 * navigation). The web view reads the same fields as subtitle, icon, status and isComplete. The
 * masked constructor and copy$default take Kotlin's default-argument bits: a set bit keeps the
 * default (constructor) or the current value (copy).
 */
public final class HeaderState {
    private final String title;
    private final String leftButton;
    private final String rightButton;
    private final String pageName;
    private final boolean visible;
    private final boolean homeNav;

    public HeaderState(String title, String leftButton, String rightButton, String pageName, boolean visible, boolean homeNav) {
        this.title = title;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.pageName = pageName;
        this.visible = visible;
        this.homeNav = homeNav;
    }

    public HeaderState(String title, String leftButton, String rightButton, String pageName, boolean visible, boolean homeNav, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : title, (mask & 2) != 0 ? "" : leftButton, (mask & 4) != 0 ? "" : rightButton,
                (mask & 8) != 0 ? null : pageName, (mask & 16) != 0 || visible, (mask & 32) == 0 && homeNav);
    }

    public static HeaderState copy$default(HeaderState state, String title, String leftButton, String rightButton, String pageName, boolean visible, boolean homeNav, int mask, Object marker) {
        return state.copy((mask & 1) != 0 ? state.title : title, (mask & 2) != 0 ? state.leftButton : leftButton,
                (mask & 4) != 0 ? state.rightButton : rightButton, (mask & 8) != 0 ? state.pageName : pageName,
                (mask & 16) != 0 ? state.visible : visible, (mask & 32) != 0 ? state.homeNav : homeNav);
    }

    public HeaderState copy(String title, String leftButton, String rightButton, String pageName, boolean visible, boolean homeNav) {
        return new HeaderState(title, leftButton, rightButton, pageName, visible, homeNav);
    }

    public String getTitle() { return title; }
    public String getLeftButton() { return leftButton; }
    public String getSubtitle() { return leftButton; }
    public String getRightButton() { return rightButton; }
    public String getIcon() { return rightButton; }
    public String getPageName() { return pageName; }
    public String getStatus() { return pageName; }
    public boolean getVisible() { return visible; }
    public boolean getHomeNav() { return homeNav; }
    public boolean isComplete() { return homeNav; }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof HeaderState)) return false;
        HeaderState that = (HeaderState) other;
        return Objects.equals(title, that.title) && Objects.equals(leftButton, that.leftButton) && Objects.equals(rightButton, that.rightButton)
                && Objects.equals(pageName, that.pageName) && visible == that.visible && homeNav == that.homeNav;
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, leftButton, rightButton, pageName, visible, homeNav);
    }
}
