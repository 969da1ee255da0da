/*
 * Maps a day-totals log entry onto a DBDayTotals row one field at a time: activity minutes, energy
 * values, minimum, maximum and average heart rate, time in four heart-rate zones, cadence and worn
 * duration. The base processor creates the row through createObservation, stamps it, and saves it
 * when updateObservation returns true.
 */
package com.philips.respironics.actiwatch.database.processors;

import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinepluginmoonshinelib.datatypes.SHNDataDayTotalsMoonshine;
import com.philips.respironics.actiwatch.database.DatabaseHelper;
import com.philips.respironics.actiwatch.database.tables.DBDayTotals;

import java.sql.SQLException;

public class DBDayTotalsSHNLogItemProcessor extends DBObservationSHNLogItemProcessor<DBDayTotals, SHNDataDayTotalsMoonshine> {

    public DBDayTotalsSHNLogItemProcessor(DatabaseHelper databaseHelper) {
        super(databaseHelper, DBDayTotals.class);
    }

    @Override
    protected DBDayTotals createObservation() {
        return new DBDayTotals();
    }

    @Override
    protected boolean updateObservation(DBDayTotals observation, SHNDataType shnDataType, SHNDataDayTotalsMoonshine data) throws SQLException {
        // Only the active-energy and energy-intake values are cast to double. The other fields
        // pass through in the types their getters return, so a change to a column type means
        // checking that the getter's type still fits the setter.
        observation.setActiveEnergyBurntInKcal((double) data.getActiveEnergyBurntInKcal());
        observation.setActiveMinutes(data.getActiveMinutes());
        observation.setAvgHeartRateInBPM(data.getAvgHeartRateInBPM());
        observation.setCadenceInSteps(data.getCadenceInSteps());
        observation.setEnergyIntakeInKcal((double) data.getEnergyIntakeInKcal());
        observation.setHeartRateZone1DurationInSeconds(data.getHeartRateZone1DurationInSeconds());
        observation.setHeartRateZone2DurationInSeconds(data.getHeartRateZone2DurationInSeconds());
        observation.setHeartRateZone3DurationInSeconds(data.getHeartRateZone3DurationInSeconds());
        observation.setHeartRateZone4DurationInSeconds(data.getHeartRateZone4DurationInSeconds());
        observation.setMaxHeartRateInBPM(data.getMaxHeartRateInBPM());
        observation.setMinHeartRateInBPM(data.getMinHeartRateInBPM());
        observation.setSedentaryMinutes(data.getSedentaryMinutes());
        observation.setTotalEnergyBurntInKcal(data.getTotalEnergyBurntInKcal());
        observation.setWornDurationInMinutes(data.getWornDurationInMinutes());
        // No field is validated, so every day-totals item the base class finds is stored.
        return true;
    }

    @Override
    public SHNDataType getAcceptedDataType() {
        return SHNDataType.DayTotalsMoonshine;
    }
}
