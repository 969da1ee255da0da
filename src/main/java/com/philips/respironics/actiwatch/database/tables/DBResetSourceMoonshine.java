/*
 * ORMLite entity for the ResetSource table that records one ResetSource value per row on top of
 * the DBObservation fields; the nested enum maps numeric codes to constants and readable names.
 */
package com.philips.respironics.actiwatch.database.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ResetSource")
public class DBResetSourceMoonshine extends DBObservation {

    public enum ResetSource {
        UNSPECIFIED(0, "unspecified"),
        LOW_POWER(1, "low power"),
        WINDOW_WATCHDOG(2, "window watchdog"),
        INDEPENDENT_WATCHDOG(3, "independent watchdog"),
        SOFTWARE(4, "software"),
        POWER_ON(5, "power"),
        RESET_PIN(6, "reset pin"),
        BROWN_OUT(7, "brown out");

        public int order;
        public String apiName;

        private ResetSource(int order, String apiName) {
            this.order = order;
            this.apiName = apiName;
        }

        /**
         * Linear scan over the eight constants matching on order, so byOrder(7) gives BROWN_OUT;
         * an unknown code such as 8 returns null, which callers must check for.
         */
        public static ResetSource byOrder(int resetSourceOrder) {
            for (ResetSource state : ResetSource.values()) {
                if (state.order == resetSourceOrder) {
                    return state;
                }
            }
            return null;
        }
    }

    @DatabaseField(columnName = "ResetSourceType")
    private ResetSource mResetSource;

    public ResetSource getResetSource() {
        return mResetSource;
    }

    public void setResetSource(ResetSource resetSource) {
        this.mResetSource = resetSource;
    }
}
