/*
 * ORMLite-mapped row for the EnergyIntake table that records a kilocalorie intake together with a
 * meal type and a meal size. Each enum pairs its constant with a numeric order and a lowercase
 * apiName. Its static byOrder looks the constant up from that number, so code holding the numeric
 * form can turn it back into the enum before calling the setters.
 */
package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "EnergyIntake")
public class DBEnergyIntake extends DBObservation
{
    @DatabaseField(columnName = "EnergyIntakeInKcal")
    private Double mEnergyIntakeKcal;

    public DBEnergyIntake()
    {
    }

    /**
     * Mapped as an enum column. By default ORMLite stores the constant's name, not its order or
     * apiName.
     */
    @DatabaseField(columnName = "MealType")
    private MealType mMealType;

    @DatabaseField(columnName = "MealSize")
    private MealSize mMealSize;

    public Double getEnergyIntakeKcal()
    {
        return mEnergyIntakeKcal;
    }

    public void setEnergyIntakeKcal(Double mEnergyIntakeKcal)
    {
        this.mEnergyIntakeKcal = mEnergyIntakeKcal;
    }

    public MealType getMealType()
    {
        return mMealType;
    }
    public void setMealType(MealType mealType)
    {
        mMealType = mealType;
    }

    public MealSize getMealSize()
    {
        return mMealSize;
    }

    public void setMealSize(MealSize mealSize)
    {
        mMealSize = mealSize;
    }

    /**
     * Order values run 0 to 5 with no gaps, and UNDEFINED is an explicit member rather than null.
     */
    public enum MealType {
        BREAKFAST(0, "breakfast"),
        LUNCH(1, "lunch"),
        DINNER(2, "dinner"),
        DRINK(3, "drink"),
        SNACK(4, "snack"),
        UNDEFINED(5, "undefined");
        /**
         * The order and apiName fields are public and not final, so any code can reassign them at
         * runtime.
         */
        public int order;
        public String apiName;

        MealType(int order, String apiName) {
            this.order = order;
            this.apiName = apiName;
        }

        /**
         * Scans every constant for a matching order. For example, byOrder(3) returns DRINK, while
         * byOrder(6) or byOrder(-1) returns null rather than UNDEFINED, so callers must handle
         * null.
         */
        public static MealType byOrder(int order) {
            for(MealType mealType : MealType.values()) {
                if(mealType.order == order)
                    return mealType;
            }

            return null;
        }
    }

    public enum MealSize {
        SMALL(0, "small"),
        MEDIUM(1, "medium"),
        LARGE(2, "large"),
        UNDEFINED(3, "undefined");
        public int order;
        public String apiName;

        MealSize(int order, String apiName) {
            this.order = order;
            this.apiName = apiName;
        }

        /**
         * Same linear lookup as MealType. byOrder(2) gives LARGE, and any number outside 0 to 3
         * gives null.
         */
        public static MealSize byOrder(int order) {
            for(MealSize mealSize : MealSize.values()) {
                if(mealSize.order == order)
                    return mealSize;
            }

            return null;
        }
    }
}
