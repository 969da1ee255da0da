// Stand-in for the BLE library's user configuration: kept in SharedPreferences, observers told of each change.
package com.philips.pins.shinelib;

import android.content.Context;

import com.philips.pins.shinelib.utility.PersistentStorage;

import java.text.DecimalFormatSymbols;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.Observable;

/**
 * Setting a value that differs from the stored one counts up the change increment and notifies
 * the observers; setting the same value again changes nothing.
 */
public class SHNUserConfigurationImpl extends Observable implements SHNUserConfiguration {
    private static final String PREFERENCES_NAME = "SHNUserConfiguration";
    private static final String SEX = "SEX";
    private static final String DATE_OF_BIRTH = "DATE_OF_BIRTH";
    private static final String MAX_HEART_RATE = "MAX_HEART_RATE";
    private static final String RESTING_HEART_RATE = "RESTING_HEART_RATE";
    private static final String HEIGHT_IN_CM = "HEIGHT_IN_CM";
    private static final String WEIGHT_IN_KG = "WEIGHT_IN_KG";
    private static final String HANDEDNESS = "HANDEDNESS";
    private static final String ISO_LANGUAGE_CODE = "ISO_LANGUAGE_CODE";
    private static final String ISO_COUNTRY_CODE = "ISO_COUNTRY_CODE";
    private static final String DECIMAL_SEPARATOR = "DECIMAL_SEPARATOR";
    private static final String USE_METRIC_SYSTEM = "USE_METRIC_SYSTEM";
    private static final String BLIND_MODE_STATUS = "BLIND_MODE_STATUS";
    private static final String CLOCK_FORMAT = "CLOCK_FORMAT";
    private static final String EVENT_MARKER_ENABLED_STATUS = "EVENT_MARKER_ENABLED_STATUS";
    private static final String CHANGE_INCREMENT = "CHANGE_INCREMENT";

    private final PersistentStorage persistentStorage;

    SHNUserConfigurationImpl(Context context) {
        persistentStorage = new PersistentStorage(context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE));
    }

    private synchronized <T> void set(String key, T value) {
        if (!Objects.equals(persistentStorage.get(key), value)) {
            persistentStorage.put(key, value);
            persistentStorage.put(CHANGE_INCREMENT, getChangeIncrement() + 1);
            setChanged();
            notifyObservers();
        }
    }

    private <T> T get(String key, T defaultValue) {
        T value = persistentStorage.get(key);
        return value == null ? defaultValue : value;
    }

    @Override
    public void setSex(Sex sex) {
        set(SEX, sex);
    }

    public Sex getSex() {
        return get(SEX, null);
    }

    @Override
    public void setDateOfBirth(Date dateOfBirth) {
        set(DATE_OF_BIRTH, dateOfBirth);
    }

    public Date getDateOfBirth() {
        return get(DATE_OF_BIRTH, null);
    }

    @Override
    public void setMaxHeartRate(Integer maxHeartRate) {
        set(MAX_HEART_RATE, maxHeartRate);
    }

    @Override
    public void setRestingHeartRate(Integer restingHeartRate) {
        set(RESTING_HEART_RATE, restingHeartRate);
    }

    public Integer getRestingHeartRate() {
        return get(RESTING_HEART_RATE, null);
    }

    @Override
    public void setHeightInCm(Integer heightInCm) {
        set(HEIGHT_IN_CM, heightInCm);
    }

    public Integer getHeightInCm() {
        return get(HEIGHT_IN_CM, null);
    }

    @Override
    public void setWeightInKg(Double weightInKg) {
        set(WEIGHT_IN_KG, weightInKg);
    }

    public Double getWeightInKg() {
        return get(WEIGHT_IN_KG, null);
    }

    @Override
    public void setHandedness(Handedness handedness) {
        set(HANDEDNESS, handedness);
    }

    public Handedness getHandedness() {
        return get(HANDEDNESS, null);
    }

    /**
     * Mifflin–St Jeor in kcal a day from the weight, height, age today and sex; null while one of
     * them is missing or the sex is Unspecified.
     */
    public Integer getBaseMetabolicRate() {
        Sex sex = getSex();
        Date dateOfBirth = getDateOfBirth();
        Integer height = getHeightInCm();
        Double weight = getWeightInKg();
        if (sex == null || sex == Sex.Unspecified || dateOfBirth == null || height == null || weight == null) {
            return null;
        }
        int age = Period.between(dateOfBirth.toInstant().atZone(ZoneId.systemDefault()).toLocalDate(), LocalDate.now()).getYears();
        return (int) Math.round(10 * weight + 6.25 * height - 5 * age + (sex == Sex.Male ? 5 : -161));
    }

    @Override
    public void setIsoLanguageCode(String isoLanguageCode) {
        set(ISO_LANGUAGE_CODE, isoLanguageCode);
    }

    /** The phone's language until one is set. */
    public String getIsoLanguageCode() {
        return get(ISO_LANGUAGE_CODE, Locale.getDefault().getLanguage());
    }

    @Override
    public void setIsoCountryCode(String isoCountryCode) {
        set(ISO_COUNTRY_CODE, isoCountryCode);
    }

    /** The phone's country until one is set. */
    public String getIsoCountryCode() {
        return get(ISO_COUNTRY_CODE, Locale.getDefault().getCountry());
    }

    @Override
    public void setDecimalSeparator(Character decimalSeparator) {
        set(DECIMAL_SEPARATOR, decimalSeparator);
    }

    /** The phone's decimal separator until one is set. */
    public Character getDecimalSeparator() {
        return get(DECIMAL_SEPARATOR, DecimalFormatSymbols.getInstance().getDecimalSeparator());
    }

    @Override
    public void setUseMetricSystem(Boolean useMetricSystem) {
        set(USE_METRIC_SYSTEM, useMetricSystem);
    }

    public Boolean getUseMetricSystem() {
        return get(USE_METRIC_SYSTEM, null);
    }

    @Override
    public void setBlindModeStatus(Integer blindModeStatus) {
        set(BLIND_MODE_STATUS, blindModeStatus);
    }

    public Integer getBlindModeStatus() {
        return get(BLIND_MODE_STATUS, null);
    }

    @Override
    public void setClockFormat(ClockFormat clockFormat) {
        set(CLOCK_FORMAT, clockFormat);
    }

    public ClockFormat getClockFormat() {
        return get(CLOCK_FORMAT, null);
    }

    @Override
    public void setEventMarkerEnabledStatus(Integer eventMarkerEnabledStatus) {
        set(EVENT_MARKER_ENABLED_STATUS, eventMarkerEnabledStatus);
    }

    /** 0 until a status is set, because the app compares it with an int. */
    @Override
    public Integer getEventMarkerEnabledStatus() {
        return get(EVENT_MARKER_ENABLED_STATUS, 0);
    }

    /** Counts the changes made so far. */
    public int getChangeIncrement() {
        return persistentStorage.getInt(CHANGE_INCREMENT, 0);
    }
}
