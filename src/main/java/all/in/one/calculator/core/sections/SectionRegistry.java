/*
 * Lists the navigation's five sections in a fixed order and finds one by id.
 */
package all.in.one.calculator.core.sections;

import all.in.one.calculator.R;
import all.in.one.calculator.core.sections.model.SectionItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The sections of the navigation: 100 calculators, 200 recents, 300 favorites, 800 pro, 900 settings. */
public final class SectionRegistry {

    /**
     * A fixed-size list; getAll returns the sections in this order, and ids must stay unique
     * because getSection returns the first match.
     */
    private static final List<SectionItem> sections = Arrays.asList(
            new SectionItem(100, R.string.section_calculators, R.drawable.vector_calculator_3),
            new SectionItem(200, R.string.section_recents, R.drawable.vector_section_recents),
            new SectionItem(300, R.string.section_favorites, R.drawable.vector_section_favorites),
            new SectionItem(800, R.string.section_pro, R.drawable.vector_pro),
            new SectionItem(900, R.string.section_settings, R.drawable.vector_settings));

    private SectionRegistry() {}

    /** The sections, in a list of the caller's own. */
    public static List<SectionItem> getAll() {

        // A copy, so callers may change the list without touching the registry; the items
        // themselves are shared.
        return new ArrayList<>(sections);
    }

    public static SectionItem getSection(int id) {

        for (SectionItem section : sections) {
            if (section.getId() == id) {
                return section;
            }
        }
        // Null for any id not among the five, such as 400.
        return null;
    }
}
