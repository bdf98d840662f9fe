package app.calculator.data.screens.models;

/** A screen of the catalog, as the later version's screens see it (the catalog's ScreenItem is one). */
public interface FeedScreen {
}
