/*
 * Converts an energy intake log entry into a DBEnergyIntake row. The row holds the kilocalories
 * plus the meal type and meal size, each translated from the device data's enum to the table's own
 * enum. The base processor creates, timestamps and saves the row.
 */
package com.philips.respironics.actiwatch.database.processors;

import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataEnergyIntakeMoonshine;
import com.philips.respironics.actiwatch.database.DatabaseHelper;
import com.philips.respironics.actiwatch.database.tables.DBEnergyIntake;

public class DBEnergyIntakeMoonshineSHNLogItemProcessor extends DBObservationSHNLogItemProcessor<DBEnergyIntake, SHNDataEnergyIntakeMoonshine> {

    public DBEnergyIntakeMoonshineSHNLogItemProcessor(DatabaseHelper databaseHelper) {
        super(databaseHelper, DBEnergyIntake.class);
    }

    @Override
    protected DBEnergyIntake createObservation() {
        return new DBEnergyIntake();
    }

    @Override
    protected boolean updateObservation(DBEnergyIntake observation, SHNDataType shnDataType, SHNDataEnergyIntakeMoonshine data) {
        // The cast widens the kilocalorie value to the double the setter takes; for example, 420
        // becomes 420.0.
        observation.setEnergyIntakeKcal((double) data.getEnergyIntakeKcal());
        SHNDataEnergyIntakeMoonshine.MealType mealType = data.getMealType();
        // The device enum and the table enum are separate types, so each device constant is mapped
        // by name to its table constant; for example, Lunch becomes LUNCH. A device constant with
        // no case here would leave the meal type unset on the row.
        switch (mealType) {
            case Breakfast:
                observation.setMealType(DBEnergyIntake.MealType.BREAKFAST);
                break;
            case Lunch:
                observation.setMealType(DBEnergyIntake.MealType.LUNCH);
                break;
            case Dinner:
                observation.setMealType(DBEnergyIntake.MealType.DINNER);
                break;
            case Drink:
                observation.setMealType(DBEnergyIntake.MealType.DRINK);
                break;
            case Snack:
                observation.setMealType(DBEnergyIntake.MealType.SNACK);
                break;
            case Undefined:
                observation.setMealType(DBEnergyIntake.MealType.UNDEFINED);
                break;
        }
        SHNDataEnergyIntakeMoonshine.MealSize mealSize = data.getMealSize();
        // Meal size uses the same name-for-name mapping; for example, Medium becomes MEDIUM.
        // Undefined is kept as UNDEFINED, and the row is not dropped.
        switch (mealSize) {
            case Small:
                observation.setMealSize(DBEnergyIntake.MealSize.SMALL);
                break;
            case Medium:
                observation.setMealSize(DBEnergyIntake.MealSize.MEDIUM);
                break;
            case Large:
                observation.setMealSize(DBEnergyIntake.MealSize.LARGE);
                break;
            case Undefined:
                observation.setMealSize(DBEnergyIntake.MealSize.UNDEFINED);
                break;
        }

        // This is always true, so the row is saved even when both meal type and size are
        // undefined.
        return true;
    }

    @Override
    public SHNDataType getAcceptedDataType() {
        return SHNDataType.EnergyIntakeMoonshine;
    }
}
