/*
 * Presents the shoe size converter as four pages, men, women, boys and girls at positions 0 to 3,
 * each position mapped to its icon, name, description and fragment by switches in that same order;
 * any other position is reported through Checks and yields null. The nested ShoeSizes keeps the
 * conversion tables, where one index is one size across all tables of a group.
 */
package all.in.one.calculator.ui.fragments.screens.converters;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.base.PagedScreenFragment;
import all.in.one.calculator.ui.fragments.screens.converters.shoes.ShoeSizeBoysScreen;
import all.in.one.calculator.ui.fragments.screens.converters.shoes.ShoeSizeGirlsScreen;
import all.in.one.calculator.ui.fragments.screens.converters.shoes.ShoeSizeMenScreen;
import all.in.one.calculator.ui.fragments.screens.converters.shoes.ShoeSizeWomenScreen;

import android.graphics.drawable.Drawable;
import androidx.fragment.app.Fragment;

import libs.common.debug.Checks;
import libs.common.utils.ResourceUtils;

public class ShoeSizeConverter extends PagedScreenFragment {

    /**
     * Shoe size tables: the entries at one index are the same size in each system. Adult UK sizes are unisex; the adult
     * centimetres, inches and JP (Mondopoint) sizes are foot lengths; children's sizes run from the child scale into the
     * adult one (UK 13.5 is followed by 1).
     */
    public static class ShoeSizes {

        /**
         * Index 0 of every table is an empty entry, so sizes start at index 1. This table,
         * centimeters and inches have 22 entries, as the men's and women's tables do, and serve
         * both: index 1 is EU 35.5, 22.2 cm and 8.7 in.
         */
        public static final String[] adultEu = {"", "35.5", "36", "37", "37.5", "38", "38.5", "39.5", "40", "40.5", "41.5", "42",
                "42.5", "43", "44", "44.5", "45", "45.5", "46.5", "47", "47.5", "48.5"};
        public static final String[] centimeters = {"", "22.2", "22.6", "23.1", "23.5", "23.9", "24.3", "24.7", "25.2", "25.6", "26",
                "26.4", "26.9", "27.3", "27.7", "28.1", "28.6", "29", "29.4", "29.8", "30.2", "30.7"};
        public static final String[] inches = {"", "8.7", "8.9", "9.1", "9.2", "9.4", "9.6", "9.7", "9.9", "10.1", "10.2", "10.4",
                "10.6", "10.7", "10.9", "11.1", "11.2", "11.4", "11.6", "11.7", "11.9", "12.1"};

        /**
         * Men's US stays one size above UK at each index: index 1 is US 4 against UK 3, index 21
         * is US 14 against UK 13.
         */
        public static final String[] menUs = {"", "4", "4.5", "5", "5.5", "6", "6.5", "7", "7.5", "8", "8.5", "9", "9.5", "10",
                "10.5", "11", "11.5", "12", "12.5", "13", "13.5", "14"};
        public static final String[] menUk = {"", "3", "3.5", "4", "4.5", "5", "5.5", "6", "6.5", "7", "7.5", "8", "8.5", "9",
                "9.5", "10", "10.5", "11", "11.5", "12", "12.5", "13"};
        /**
         * The same array object as menUk, as womenUk is too; womenAus is womenUs and womenJpn is
         * menJpn, so a change to one entry shows under every name bound to that array.
         */
        public static final String[] menAus = menUk;
        /**
         * Some JP values sit at two neighbouring indexes (24.5 at 6 and 7, 27.5 at 13 and 14, 30
         * at 19 and 20), so a JP size alone does not fix one index.
         */
        public static final String[] menJpn = {"", "22", "22.5", "23", "23.5", "24", "24.5", "24.5", "25", "25.5", "26", "26.5",
                "27", "27.5", "27.5", "28", "28.5", "29", "29.5", "30", "30", "30.5"};

        /**
         * Women's US is one above men's US at the same index, so index 1 reads women's US 5 beside
         * UK 3 and EU 35.5.
         */
        public static final String[] womenUs = {"", "5", "5.5", "6", "6.5", "7", "7.5", "8", "8.5", "9", "9.5", "10", "10.5", "11",
                "11.5", "12", "12.5", "13", "13.5", "14", "14.5", "15"};
        public static final String[] womenUk = menUk;
        public static final String[] womenAus = womenUs;
        public static final String[] womenJpn = menJpn;

        /**
         * The boys' tables have 15 entries and no centimetre or inch table; US stays half a size
         * above UK, so US steps from 13.5 to 1 at index 6 and UK at index 7.
         */
        public static final String[] boysEu = {"", "29", "30", "30.5", "31", "32", "32.5", "33", "33.5", "34.5", "35", "35.5",
                "36", "37", "37.5"};
        public static final String[] boysUs = {"", "11.5", "12", "12.5", "13", "13.5", "1", "1.5", "2", "2.5", "3", "3.5", "4",
                "4.5", "5"};
        public static final String[] boysUk = {"", "11", "11.5", "12", "12.5", "13", "13.5", "1", "1.5", "2", "2.5", "3", "3.5",
                "4", "4.5"};
        public static final String[] boysJpn = {"", "18", "18.5", "19", "19", "19.5", "20", "20.5", "21", "21.5", "22", "22",
                "22.5", "23", "23.5"};

        /**
         * The girls' tables have 17 entries; US stays half a size above UK, stepping to 1 at index
         * 12 while UK does at index 13.
         */
        public static final String[] girlsEu = {"", "25.5", "26", "26.5", "27.5", "28", "28.5", "29", "30", "30.5", "31", "32",
                "32.5", "33", "33.5", "34.5", "35"};
        public static final String[] girlsUs = {"", "8.5", "9", "9.5", "10", "10.5", "11", "11.5", "12", "12.5", "13", "13.5",
                "1", "1.5", "2", "2.5", "3"};
        public static final String[] girlsUk = {"", "8", "8.5", "9", "9.5", "10", "10.5", "11", "11.5", "12", "12.5", "13",
                "13.5", "1", "1.5", "2", "2.5"};
        public static final String[] girlsJpn = {"", "15.5", "16", "16.5", "16.5", "17", "17.5", "18", "18.5", "19", "19",
                "19.5", "20", "20.5", "21", "21.5", "22"};
    }

    /**
     * The switches below cover positions 0 to 3, so this count must change together with them.
     */
    @Override
    protected int getPageCount() {
        return 4;
    }

    @Override
    protected Drawable getPageIcon(int position) {
        switch (position) {
            case 0:
                return ResourceUtils.Res.getDrawable(R.drawable.vector_shoe_size_men);
            case 1:
                return ResourceUtils.Res.getDrawable(R.drawable.vector_shoe_size_women);
            case 2:
                return ResourceUtils.Res.getDrawable(R.drawable.vector_shoe_size_boys);
            case 3:
                return ResourceUtils.Res.getDrawable(R.drawable.vector_shoe_size_girls);
            default:
                Checks.report("Unhandled page position");
                return null;
        }
    }

    @Override
    protected String getPageName(int position) {
        switch (position) {
            case 0:
                return getString(R.string.shoe_size_men);
            case 1:
                return getString(R.string.shoe_size_women);
            case 2:
                return getString(R.string.shoe_size_boys);
            case 3:
                return getString(R.string.shoe_size_girls);
            default:
                Checks.report("Unhandled page position");
                return null;
        }
    }

    @Override
    protected String getPageDescription(int position) {
        switch (position) {
            case 0:
                return getString(R.string.shoe_size_men_description);
            case 1:
                return getString(R.string.shoe_size_women_description);
            case 2:
                return getString(R.string.shoe_size_boys_description);
            case 3:
                return getString(R.string.shoe_size_girls_description);
            default:
                Checks.report("Unhandled page position");
                return null;
        }
    }

    /**
     * A new fragment on each call, in the same position order as the icon, name and description.
     */
    @Override
    protected Fragment createPage(int position) {
        switch (position) {
            case 0:
                return new ShoeSizeMenScreen();
            case 1:
                return new ShoeSizeWomenScreen();
            case 2:
                return new ShoeSizeBoysScreen();
            case 3:
                return new ShoeSizeGirlsScreen();
            default:
                Checks.report("Unhandled page position");
                return null;
        }
    }
}
