// Stand-in for the BLE library's energy intake configuration capability.
package com.philips.pins.shinelib.capabilities;

import com.philips.pins.shinelib.ResultListener;
import com.philips.pins.shinelib.SHNCapability;
import com.philips.pins.shinelib.SHNResultListener;

import java.util.Map;
import java.util.Set;

public interface SHNCapabilityConfigEnergyIntake extends SHNCapability {

    enum MealType {
        BREAKFAST, LUNCH, DINNER, SNACK, DRINK
    }

    enum MealSize {
        SMALL, MEDIUM, LARGE
    }

    /** The energy intake per meal size; its one field is what the plug-in's JSON holds. */
    class MealConfiguration {
        private final Map<MealSize, Integer> energyIntakePerMealSize;

        public MealConfiguration(Map<MealSize, Integer> energyIntakePerMealSize) {
            this.energyIntakePerMealSize = energyIntakePerMealSize;
        }

        public int energyIntakeForMealSize(MealSize mealSize) {
            return energyIntakePerMealSize.get(mealSize);
        }
    }

    void getSupportedMealTypes(ResultListener<Set<MealType>> resultListener);

    void setMealConfiguration(MealConfiguration configuration, MealType mealType, SHNResultListener resultListener);

    void getMealConfiguration(MealType mealType, ResultListener<MealConfiguration> resultListener);
}
