package app.ui.state;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The home cards: the static cards from the config, the welcome title, the dynamic cards, whether
 * the welcome card shows, whether the dynamic cards are in use, and a loading flag. The masked
 * constructor and copy$default take the same bits as Kotlin's default arguments: a set bit keeps
 * the default (constructor) or the current value (copy) of that field.
 */
public final class CardsState {
    private final List<?> cards;
    private final String title;
    private final List<?> summaries;
    private final Boolean flag;
    private final boolean dynamic;
    private boolean loading;

    public CardsState(List<?> cards, String title, List<?> summaries, Boolean flag, boolean dynamic) {
        this.cards = cards;
        this.title = title;
        this.summaries = summaries;
        this.flag = flag;
        this.dynamic = dynamic;
    }

    public CardsState(List<?> cards, String title, List<?> summaries, Boolean flag, boolean dynamic, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : cards, (mask & 2) != 0 ? null : title, (mask & 4) != 0 ? null : summaries,
                (mask & 8) != 0 ? null : flag, (mask & 16) == 0 && dynamic);
    }

    public static CardsState copy$default(CardsState state, List<?> cards, String title, List<?> summaries, Boolean flag, boolean dynamic, int mask, Object marker) {
        return new CardsState((mask & 1) != 0 ? state.cards : cards, (mask & 2) != 0 ? state.title : title,
                (mask & 4) != 0 ? state.summaries : summaries, (mask & 8) != 0 ? state.flag : flag,
                (mask & 16) != 0 ? state.dynamic : dynamic);
    }

    public List<?> getCards() { return cards; }
    public List<?> getStaticCards() { return cards; }
    public String getTitle() { return title; }
    public List<?> getSummaries() { return summaries; }
    public List<?> getDynamicCards() { return summaries; }
    public Boolean getFlag() { return flag; }
    public Boolean getWelcomeShown() { return flag; }
    public boolean isDynamic() { return dynamic; }
    public boolean isLoading() { return loading; }
    public void setLoading(boolean loading) { this.loading = loading; }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CardsState)) return false;
        CardsState that = (CardsState) other;
        return Objects.equals(cards, that.cards) && Objects.equals(title, that.title) && Objects.equals(summaries, that.summaries)
                && Objects.equals(flag, that.flag) && dynamic == that.dynamic && loading == that.loading;
    }

    @Override
    public int hashCode() {
        return Objects.hash(cards, title, summaries, flag, dynamic, loading);
    }
}
