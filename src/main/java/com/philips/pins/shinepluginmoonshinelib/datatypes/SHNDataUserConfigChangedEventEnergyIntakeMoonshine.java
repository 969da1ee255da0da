/*
 * Decodes a changed energy intake configuration: five meal slots (breakfast, lunch, dinner, snack
 * and drink), each holding small, medium and large intake values in kcal. The factory builds one
 * MealConfiguration per slot straight from the shared buffer, so each one consumes the next six
 * bytes and the whole record takes thirty. The result is immutable and reports itself as
 * UserConfigChangedEventEnergyIntakeMoonshine.
 */
package com.philips.pins.shinepluginmoonshinelib.datatypes;

import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinelib.utility.ScalarConverters;

import java.nio.ByteBuffer;

public class SHNDataUserConfigChangedEventEnergyIntakeMoonshine extends SHNData {
    /**
     * One slot per meal; each field is final and only set in the constructor.
     */
    private final MealConfiguration breakfastConfiguration;
    private final MealConfiguration lunchConfiguration;
    private final MealConfiguration dinnerConfiguration;
    private final MealConfiguration snackConfiguration;
    private final MealConfiguration drinkConfiguration;

    /**
     * Stores the five configurations as given; toString calls toString on each one, so none may be
     * null.
     */
    public SHNDataUserConfigChangedEventEnergyIntakeMoonshine(MealConfiguration breakfastConfiguration,
                                                              MealConfiguration lunchConfiguration,
                                                              MealConfiguration dinnerConfiguration,
                                                              MealConfiguration snackConfiguration,
                                                              MealConfiguration drinkConfiguration) {
        this.breakfastConfiguration = breakfastConfiguration;
        this.lunchConfiguration = lunchConfiguration;
        this.dinnerConfiguration = dinnerConfiguration;
        this.snackConfiguration = snackConfiguration;
        this.drinkConfiguration = drinkConfiguration;
    }

    public static SHNData createNewFromMoonshineByteBuffer(ByteBuffer byteBuffer) {
        // Call order defines the wire layout: breakfast at bytes 0 to 5, lunch at 6 to 11, dinner
        // at 12 to 17, snack at 18 to 23 and drink at 24 to 29, counted from the starting
        // position. Reordering these lines would assign bytes to the wrong meal.
        MealConfiguration breakfastMealConfig = new MealConfiguration(byteBuffer);
        MealConfiguration lunchMealConfig = new MealConfiguration(byteBuffer);
        MealConfiguration dinnerMealConfig = new MealConfiguration(byteBuffer);
        MealConfiguration snackMealConfig = new MealConfiguration(byteBuffer);
        MealConfiguration drinkMealConfig = new MealConfiguration(byteBuffer);

        // Arguments follow the same breakfast-to-drink order as the reads above.
        return new SHNDataUserConfigChangedEventEnergyIntakeMoonshine(breakfastMealConfig, lunchMealConfig, dinnerMealConfig, snackMealConfig, drinkMealConfig);
    }

    public MealConfiguration getDrinkConfiguration() {
        return drinkConfiguration;
    }

    public MealConfiguration getSnackConfiguration() {
        return snackConfiguration;
    }

    public MealConfiguration getDinnerConfiguration() {
        return dinnerConfiguration;
    }

    public MealConfiguration getLunchConfiguration() {
        return lunchConfiguration;
    }

    public MealConfiguration getBreakfastConfiguration() {
        return breakfastConfiguration;
    }

    /**
     * Identifies this record as the energy intake configuration change.
     */
    @Override
    public SHNDataType getSHNDataType() {
        return SHNDataType.UserConfigChangedEventEnergyIntakeMoonshine;
    }

    @Override
    public String toString() {
        // Lists the slots in wire order, each followed by its MealConfiguration text.
        return "new Energy Intake configuration: "
                + " Breakfast Configuration: " + getBreakfastConfiguration().toString()
                + " Lunch Configuration: " + getLunchConfiguration().toString()
                + " Dinner Configuration: " + getDinnerConfiguration().toString()
                + " Snack Configuration: " + getSnackConfiguration().toString()
                + " Drink Configuration: " + getDrinkConfiguration().toString();
    }

    /**
     * Three intake sizes for one meal slot; instances can only be made from a buffer, through the
     * private constructor.
     */
    public static class MealConfiguration {
        private final int smallIntakeKcal;
        private final int mediumIntakeKcal;
        private final int largeIntakeKcal;

        /**
         * Reads three 16-bit values in small, medium, large order and leaves the buffer six bytes
         * further on.
         */
        private MealConfiguration(ByteBuffer buffer) {
            // Read unsigned, so each size spans 0 to 65535 kcal; e.g. 0x01F4 gives 500.
            this.smallIntakeKcal = ScalarConverters.ushortToInt(buffer.getShort());
            this.mediumIntakeKcal = ScalarConverters.ushortToInt(buffer.getShort());
            this.largeIntakeKcal = ScalarConverters.ushortToInt(buffer.getShort());
        }

        public int getSmallIntakeKcal() {
            return smallIntakeKcal;
        }

        public int getMediumIntakeKcal() {
            return mediumIntakeKcal;
        }

        public int getLargeIntakeKcal() {
            return largeIntakeKcal;
        }

        @Override
        public String toString() {
            // Example: "Small intake: 200 kCall Medium intake: 400 kCall Large intake: 600 kCall".
            return "Small intake: " + getSmallIntakeKcal() + " kCall"
                    + " Medium intake: " + getMediumIntakeKcal() + " kCall"
                    + " Large intake: " + getLargeIntakeKcal() + " kCall";
        }
    }
}
