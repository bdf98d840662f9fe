/*
 * Holds the fixed catalog of calculator categories and their screens, and finds them by id.
 * Building the list at class load runs each CategoryItem constructor, which links every screen
 * listed here back to its category, so screens fetched from here carry a category. Lookups scan
 * linearly and return null for ids not present. getAll hands out a copy, so callers may reorder it
 * freely. The same ids are what AppSettings stores under: the selected category, the per-category
 * flags and the per-screen keys of SettingsStore.
 */
package all.in.one.calculator.core.categories;

import all.in.one.calculator.R;
import all.in.one.calculator.core.categories.model.CategoryItem;
import all.in.one.calculator.core.categories.model.ScreenItem;
import all.in.one.calculator.core.categories.screens.custom.CustomScreenItem;
import all.in.one.calculator.fragments.screens.engineering.CircuitResistance;
import all.in.one.calculator.fragments.screens.engineering.CylinderForce;
import all.in.one.calculator.fragments.screens.engineering.Density;
import all.in.one.calculator.fragments.screens.engineering.SpeedDistanceTime;
import all.in.one.calculator.fragments.screens.finance.ElectricCost;
import all.in.one.calculator.fragments.screens.finance.SmokingCost;
import all.in.one.calculator.ui.fragments.screens.algebra.Average;
import all.in.one.calculator.ui.fragments.screens.algebra.Combinations;
import all.in.one.calculator.ui.fragments.screens.algebra.DecimalToFraction;
import all.in.one.calculator.ui.fragments.screens.algebra.EquationSolver;
import all.in.one.calculator.ui.fragments.screens.algebra.FractionSimplifier;
import all.in.one.calculator.ui.fragments.screens.algebra.Percentage;
import all.in.one.calculator.ui.fragments.screens.algebra.PrimeChecker;
import all.in.one.calculator.ui.fragments.screens.algebra.Proportion;
import all.in.one.calculator.ui.fragments.screens.algebra.RandomNumberGenerator;
import all.in.one.calculator.ui.fragments.screens.converters.AccelerationConverter;
import all.in.one.calculator.ui.fragments.screens.converters.AngleConverter;
import all.in.one.calculator.ui.fragments.screens.converters.AreaConverter;
import all.in.one.calculator.ui.fragments.screens.converters.CookingConverter;
import all.in.one.calculator.ui.fragments.screens.converters.DataTransferSpeedConverter;
import all.in.one.calculator.ui.fragments.screens.converters.DigitalStorageConverter;
import all.in.one.calculator.ui.fragments.screens.converters.EnergyConverter;
import all.in.one.calculator.ui.fragments.screens.converters.ForceConverter;
import all.in.one.calculator.ui.fragments.screens.converters.FuelConverter;
import all.in.one.calculator.ui.fragments.screens.converters.LengthConverter;
import all.in.one.calculator.ui.fragments.screens.converters.NumericBaseConverter;
import all.in.one.calculator.ui.fragments.screens.converters.PowerConverter;
import all.in.one.calculator.ui.fragments.screens.converters.PressureConverter;
import all.in.one.calculator.ui.fragments.screens.converters.RingSizeConverter;
import all.in.one.calculator.ui.fragments.screens.converters.RomanNumeralsConverter;
import all.in.one.calculator.ui.fragments.screens.converters.ShoeSizeConverter;
import all.in.one.calculator.ui.fragments.screens.converters.SpeedConverter;
import all.in.one.calculator.ui.fragments.screens.converters.TemperatureConverter;
import all.in.one.calculator.ui.fragments.screens.converters.TimeConverter;
import all.in.one.calculator.ui.fragments.screens.converters.TorqueConverter;
import all.in.one.calculator.ui.fragments.screens.converters.VolumeConverter;
import all.in.one.calculator.ui.fragments.screens.converters.VolumetricFlowConverter;
import all.in.one.calculator.ui.fragments.screens.converters.WeightConverter;
import all.in.one.calculator.ui.fragments.screens.geometry.Area;
import all.in.one.calculator.ui.fragments.screens.geometry.Circle;
import all.in.one.calculator.ui.fragments.screens.geometry.Heron;
import all.in.one.calculator.ui.fragments.screens.geometry.RightTriangle;
import all.in.one.calculator.ui.fragments.screens.geometry.Volume;
import all.in.one.calculator.ui.fragments.screens.finance.CurrencyConverter;
import all.in.one.calculator.ui.fragments.screens.finance.Interest;
import all.in.one.calculator.ui.fragments.screens.finance.Loan;
import all.in.one.calculator.ui.fragments.screens.finance.SalesTax;
import all.in.one.calculator.ui.fragments.screens.finance.UnitPrice;
import all.in.one.calculator.ui.fragments.screens.health.BodyFatPercentage;
import all.in.one.calculator.ui.fragments.screens.health.BodyMassIndex;
import all.in.one.calculator.ui.fragments.screens.health.DailyCaloricBurn;
import all.in.one.calculator.ui.fragments.screens.misc.Date;
import all.in.one.calculator.ui.fragments.screens.misc.Mileage;
import all.in.one.calculator.ui.fragments.screens.misc.Time;
import app.calculator.ui.fragments.screen.algebra.GcfLcmFragment;
import app.calculator.ui.fragments.screen.algebra.RatioFragment;
import app.calculator.ui.fragments.screen.finance.TipFragment;
import app.calculator.ui.fragments.screen.misc.AgeFragment;
import app.calculator.ui.fragments.screen.misc.OhmLawFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The catalog: every category and its screens. Screen ids run by tens inside their category. */
public final class CategoryRegistry {

    /**
     * A fixed-size list, so add or remove on it throws UnsupportedOperationException; getAll
     * returns the categories in this order. Ids must be unique, category ids among categories and
     * screen ids within a category, because lookups return the first match. Screen ids start from
     * their category's thousands and step by ten, as in 2010 to 2110 under 2000. Changing an id
     * orphans values saved under the old one, such as store_1000_1010_ keys or a selected_category
     * of 1000.
     */
    private static final List<CategoryItem> categories = Arrays.asList(
            new CategoryItem(1000, R.string.category_converters,
                    new CustomScreenItem(1010, R.string.screen_converters_length, R.drawable.vector_converter_length, LengthConverter.class),
                    new CustomScreenItem(1020, R.string.screen_converters_area, R.drawable.vector_converter_area, AreaConverter.class),
                    new CustomScreenItem(1030, R.string.screen_converters_volume, R.drawable.vector_converter_volume, VolumeConverter.class),
                    new CustomScreenItem(1040, R.string.screen_converters_weight, R.drawable.vector_converter_weight, WeightConverter.class),
                    new CustomScreenItem(1050, R.string.screen_converters_temperature, R.drawable.vector_converter_temperature, TemperatureConverter.class),
                    new CustomScreenItem(1060, R.string.screen_converters_speed, R.drawable.vector_converter_speed, SpeedConverter.class),
                    new CustomScreenItem(1070, R.string.screen_converters_time, R.drawable.vector_converter_time, TimeConverter.class),
                    new CustomScreenItem(1080, R.string.screen_converters_acceleration, R.drawable.vector_converter_acceleration, AccelerationConverter.class),
                    new CustomScreenItem(1090, R.string.screen_converters_angle, R.drawable.vector_converter_angle, AngleConverter.class),
                    new CustomScreenItem(1100, R.string.screen_converters_cooking, R.drawable.vector_converter_cooking, CookingConverter.class),
                    new CustomScreenItem(1110, R.string.screen_converters_data_transfer_speed, R.drawable.vector_converter_data_transfer_speed, DataTransferSpeedConverter.class),
                    new CustomScreenItem(1120, R.string.screen_converters_digital_storage, R.drawable.vector_converter_digital_storage, DigitalStorageConverter.class),
                    new CustomScreenItem(1130, R.string.screen_converters_energy, R.drawable.vector_converter_energy, EnergyConverter.class),
                    new CustomScreenItem(1140, R.string.screen_converters_force, R.drawable.vector_converter_force, ForceConverter.class),
                    new CustomScreenItem(1150, R.string.screen_converters_fuel, R.drawable.vector_converter_fuel, FuelConverter.class),
                    new CustomScreenItem(1160, R.string.screen_converters_numeric_base, R.drawable.vector_converter_numeric_base, NumericBaseConverter.class),
                    new CustomScreenItem(1170, R.string.screen_converters_power, R.drawable.vector_converter_power, PowerConverter.class),
                    new CustomScreenItem(1180, R.string.screen_converters_pressure, R.drawable.vector_converter_pressure, PressureConverter.class),
                    new CustomScreenItem(1190, R.string.screen_converters_ring_size, R.drawable.vector_converter_ring_size, RingSizeConverter.class),
                    new CustomScreenItem(1200, R.string.screen_converters_roman_numerals, R.drawable.vector_converter_roman_numerals, RomanNumeralsConverter.class),
                    new CustomScreenItem(1210, R.string.screen_converters_shoe_size, R.drawable.vector_converter_shoe_size, ShoeSizeConverter.class),
                    new CustomScreenItem(1220, R.string.screen_converters_torque, R.drawable.vector_converter_torque, TorqueConverter.class),
                    new CustomScreenItem(1230, R.string.screen_converters_volumetric_flow, R.drawable.vector_converter_volumetric_flow, VolumetricFlowConverter.class)),
            new CategoryItem(2000, R.string.category_algebra,
                    new CustomScreenItem(2010, R.string.screen_algebra_average, R.drawable.vector_screen_algebra_average, Average.class),
                    new CustomScreenItem(2020, R.string.screen_algebra_combinations, R.drawable.vector_screen_algebra_combinations, Combinations.class),
                    new CustomScreenItem(2030, R.string.screen_algebra_decimal_to_fraction, R.drawable.vector_screen_algebra_decimal_to_fraction, DecimalToFraction.class),
                    new CustomScreenItem(2040, R.string.screen_algebra_equation_solver, R.drawable.vector_equation_solver, EquationSolver.class),
                    new CustomScreenItem(2050, R.string.screen_algebra_fraction_simplifier, R.drawable.vector_screen_algebra_fraction_simplifier, FractionSimplifier.class),
                    new CustomScreenItem(2060, R.string.screen_algebra_percentage, R.drawable.vector_percentage_1, Percentage.class),
                    new CustomScreenItem(2070, R.string.screen_algebra_prime_checker, R.drawable.vector_screen_algebra_prime_checker, PrimeChecker.class),
                    new CustomScreenItem(2080, R.string.screen_algebra_proportion, R.drawable.vector_screen_algebra_proportion, Proportion.class),
                    new CustomScreenItem(2090, R.string.screen_algebra_random_number_generator, R.drawable.vector_screen_algebra_random_number_generator, RandomNumberGenerator.class),
                    new CustomScreenItem(2100, R.string.screen_algebra_gcf_lcm, R.drawable.vector_screen_algebra_gcf_lcm, GcfLcmFragment.class),
                    new CustomScreenItem(2110, R.string.screen_algebra_ratio, R.drawable.vector_screen_algebra_ratio, RatioFragment.class)),
            new CategoryItem(3000, R.string.category_geometry,
                    new CustomScreenItem(3010, R.string.screen_geometry_area, R.drawable.vector_shape_square_side, Area.class),
                    new CustomScreenItem(3020, R.string.screen_geometry_volume, R.drawable.vector_body_cube_side, Volume.class),
                    new CustomScreenItem(3030, R.string.screen_geometry_circle, R.drawable.vector_shape_circle, Circle.class),
                    new CustomScreenItem(3040, R.string.screen_geometry_heron, R.drawable.vector_shape_triangle_side_a, Heron.class),
                    new CustomScreenItem(3050, R.string.screen_geometry_right_triangle, R.drawable.vector_shape_right_triangle, RightTriangle.class)),
            new CategoryItem(4000, R.string.category_finance,
                    new CustomScreenItem(4010, R.string.screen_finance_currency, R.drawable.vector_currency_converter, CurrencyConverter.class),
                    new CustomScreenItem(4020, R.string.screen_finance_interest, R.drawable.vector_interest, Interest.class),
                    new CustomScreenItem(4030, R.string.screen_finance_loan, R.drawable.vector_loan, Loan.class),
                    new CustomScreenItem(4040, R.string.screen_finance_sales_tax, R.drawable.vector_sales_tax, SalesTax.class),
                    new CustomScreenItem(4050, R.string.screen_finance_unit_price, R.drawable.vector_unit_price, UnitPrice.class),
                    new CustomScreenItem(4060, R.string.screen_finance_electric_cost, R.drawable.vector_electric_cost, ElectricCost.class),
                    new CustomScreenItem(4070, R.string.screen_finance_smoking_cost, R.drawable.vector_smoking_cost, SmokingCost.class),
                    new CustomScreenItem(4080, R.string.screen_finance_tip, R.drawable.vector_tip, TipFragment.class)),
            new CategoryItem(5000, R.string.category_health,
                    new CustomScreenItem(5010, R.string.screen_health_body_mass_index, R.drawable.vector_body_mass_index, BodyMassIndex.class),
                    new CustomScreenItem(5020, R.string.screen_health_body_fat_percentage, R.drawable.vector_body_fat_percentage, BodyFatPercentage.class),
                    new CustomScreenItem(5030, R.string.screen_health_daily_caloric_burn, R.drawable.vector_daily_caloric_burn, DailyCaloricBurn.class)),
            new CategoryItem(6000, R.string.category_misc,
                    new CustomScreenItem(6010, R.string.screen_misc_date, R.drawable.vector_date, Date.class),
                    new CustomScreenItem(6020, R.string.screen_misc_time, R.drawable.vector_time, Time.class),
                    new CustomScreenItem(6030, R.string.screen_misc_mileage, R.drawable.vector_mileage, Mileage.class),
                    new CustomScreenItem(6040, R.string.screen_engineering_cylinder_force, R.drawable.vector_cylinder_force, CylinderForce.class),
                    new CustomScreenItem(6050, R.string.screen_engineering_circuit_resistance, R.drawable.vector_circuit_resistance, CircuitResistance.class),
                    new CustomScreenItem(6060, R.string.screen_engineering_density, R.drawable.vector_density, Density.class),
                    new CustomScreenItem(6070, R.string.screen_engineering_speed_distance_time, R.drawable.vector_speed_distance_time, SpeedDistanceTime.class),
                    new CustomScreenItem(6080, R.string.screen_misc_age, R.drawable.vector_age, AgeFragment.class),
                    new CustomScreenItem(6090, R.string.screen_misc_ohm_law, R.drawable.vector_ohm_law, OhmLawFragment.class)));

    private CategoryRegistry() {}

    /** The categories, in a list of the caller's own. */
    public static List<CategoryItem> getAll() {

        // A shallow copy: adding, removing or reordering affects only the caller's list, but the
        // CategoryItem objects are the registry's own.
        return new ArrayList<>(categories);
    }

    public static CategoryItem getCategory(int id) {

        // A linear scan over the six categories; the first match wins.
        for (CategoryItem category : categories) {
            if (category.getId() == id) {
                return category;
            }
        }
        // Null for an unknown id, for example a stored selected category that is not in the
        // catalog, so callers must check the result.
        return null;
    }

    /**
     * Screen ids are searched only inside the given category: getScreen(1000, 2010) returns null
     * even though 2010 exists under 2000.
     */
    public static ScreenItem getScreen(int categoryId, int screenId) {

        CategoryItem category = getCategory(categoryId);

        // An unknown category ends the search at once with null.
        if (category != null) {
            // Walks the category's unmodifiable screen list in its declared order.
            for (ScreenItem screen : category.getScreens()) {
                if (screen.getId() == screenId) {
                    return screen;
                }
            }
        }
        // Reached when the category is missing or has no screen with that id.
        return null;
    }
}
