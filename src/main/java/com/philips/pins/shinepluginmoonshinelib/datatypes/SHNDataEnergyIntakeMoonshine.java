/*
 * Decodes a four-byte meal record into an immutable SHNData reported as
 * SHNDataType.EnergyIntakeMoonshine. The factory reads a meal-type byte, a meal-size byte and a
 * two-byte energy value, maps the two codes onto the nested enums through the private converters,
 * and the getters return the stored results.
 */
package com.philips.pins.shinepluginmoonshinelib.datatypes;

import com.philips.pins.shinelib.datatypes.SHNData;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinelib.utility.ScalarConverters;

import java.nio.ByteBuffer;

public class SHNDataEnergyIntakeMoonshine extends SHNData {

    private final int energyIntakeKcal;
    private final MealSize mealSize;
    private final MealType mealType;

    public SHNDataEnergyIntakeMoonshine(MealType mealType, MealSize mealSize, int energyIntakeKcal) {
        this.mealType = mealType;
        this.mealSize = mealSize;
        this.energyIntakeKcal = energyIntakeKcal;
    }

    /**
     * Consumes four bytes, and a buffer with fewer remaining throws BufferUnderflowException; the
     * two-byte energy value follows the buffer's byte order.
     */
    public static SHNData createNewFromMoonshineByteBuffer(final ByteBuffer buffer) {
        final int mealType = ScalarConverters.ubyteToInt(buffer.get());
        final int mealSize = ScalarConverters.ubyteToInt(buffer.get());
        final int energyIntakeKcal = ScalarConverters.ushortToInt(buffer.getShort());

        return new SHNDataEnergyIntakeMoonshine(convertToMealType(mealType), convertToMealSize(mealSize), energyIntakeKcal);
    }

    public int getEnergyIntakeKcal() {
        return energyIntakeKcal;
    }

    public MealSize getMealSize() {
        return mealSize;
    }

    public MealType getMealType() {
        return mealType;
    }

    @Override
    public SHNDataType getSHNDataType() {
        return SHNDataType.EnergyIntakeMoonshine;
    }

    @Override
    public String toString() {
        return "Energy Intake : Meal type " + getMealType().name() + "Meal Size " + getMealSize().name() + " Energy Intake " + getEnergyIntakeKcal();
    }

    /**
     * Codes 0 to 4 map in enum order, so byte 2 gives Dinner; any other code, such as 7, gives
     * Undefined instead of failing, so decoding continues past an unrecognised code.
     */
    private static MealType convertToMealType(final int mealType) {
        switch (mealType) {
            case 0:
                return MealType.Breakfast;
            case 1:
                return MealType.Lunch;
            case 2:
                return MealType.Dinner;
            case 3:
                return MealType.Drink;
            case 4:
                return MealType.Snack;
            default:
                return MealType.Undefined;
        }
    }

    /**
     * Codes 0 to 2 give Small, Medium and Large; anything else, such as 3, gives Undefined.
     */
    private static MealSize convertToMealSize(final int mealSizeAsInt) {
        switch (mealSizeAsInt) {
            case 0:
                return MealSize.Small;
            case 1:
                return MealSize.Medium;
            case 2:
                return MealSize.Large;
            default:
                return MealSize.Undefined;
        }
    }

    public enum MealSize {Small, Medium, Large, Undefined}

    public enum MealType {Breakfast, Lunch, Dinner, Drink, Snack, Undefined}

}
