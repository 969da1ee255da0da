// Stand-in for the watch's configuration store (part of the simulated watch): keeps every Set the
// phone sends and answers every Get with what it holds.
package watchsim;

import com.philips.pins.packetcommunication.BlockTime;
import com.philips.pins.packetcommunication.ClockFormat;
import com.philips.pins.packetcommunication.DateFormat;
import com.philips.pins.packetcommunication.DaylightSavingTimeData;
import com.philips.pins.packetcommunication.DistanceUnit;
import com.philips.pins.packetcommunication.EnergyIntakeConfiguration;
import com.philips.pins.packetcommunication.EnergyIntakeSet;
import com.philips.pins.packetcommunication.Handedness;
import com.philips.pins.packetcommunication.HeartRateZonesInfo;
import com.philips.pins.packetcommunication.IConfig;
import com.philips.pins.packetcommunication.IConfigEvents;
import com.philips.pins.packetcommunication.LocalisationInfo;
import com.philips.pins.packetcommunication.PCString;
import com.philips.pins.packetcommunication.SensingPosition;
import com.philips.pins.packetcommunication.Sex;
import com.philips.pins.packetcommunication.SpeedUnit;
import com.philips.pins.packetcommunication.TimeWindow;

import java.util.HashMap;
import java.util.Map;

/**
 * The configuration side of the watch. Values are kept by setting name; a Get answers with
 * "value set" true and the stored value, or false and the watch's default (mostly zero or empty)
 * when nothing was stored.
 */
class WatchConfig implements IConfig {

    private final Map<String, Object> settings = new HashMap<>();
    private final String locales;
    private IConfigEvents events;

    WatchConfig(String locales) {
        this.locales = locales;
    }

    /** Where the answers go: the ConfigEventsProxy of the current link. */
    void setEvents(IConfigEvents events) {
        this.events = events;
    }

    Object get(String name) {
        return settings.get(name);
    }

    private boolean has(String name) {
        return settings.containsKey(name);
    }

    private Object value(String name, Object empty) {
        return has(name) ? settings.get(name) : empty;
    }

    @Override
    public void SetEventsListener(IConfigEvents listener) {
        events = listener;
    }

    @Override
    public void ClearUserConfig() {
        // The user profile: birthdate, handedness, height, sex and weight.
        settings.remove("Birthdate");
        settings.remove("Handedness");
        settings.remove("Height");
        settings.remove("Sex");
        settings.remove("Weight");
        events.UserConfigCleared();
    }

    @Override
    public void SetDateTime(int dateEncoded, int timeEncoded) {
        settings.put("DateTime", new int[]{dateEncoded, timeEncoded});
    }

    @Override
    public void GetDateTime() {
        int[] dateTime = (int[]) value("DateTime", new int[2]);
        events.DateTimeResponse(has("DateTime"), dateTime[0], dateTime[1]);
    }

    @Override
    public void SetEMarkerUIDisableFlag(boolean disable) {
        settings.put("EMarkerUIDisableFlag", disable);
    }

    @Override
    public void GetEMarkerUIDisableFlag() {
        events.EMarkerUIDisableFlagResponse(has("EMarkerUIDisableFlag"), (Boolean) value("EMarkerUIDisableFlag", false));
    }

    @Override
    public void SetUserConfigChangeIncrement(int increment) {
        settings.put("UserConfigChangeIncrement", increment);
    }

    @Override
    public void GetUserConfigChangeIncrement() {
        events.UserConfigChangeIncrementResponse(has("UserConfigChangeIncrement"), (Integer) value("UserConfigChangeIncrement", 0));
    }

    @Override
    public void GetHeight() {
        events.HeightResponse(has("Height"), (Byte) value("Height", (byte) 0));
    }

    @Override
    public void GetWeight() {
        events.WeightResponse(has("Weight"), (Integer) value("Weight", 0));
    }

    @Override
    public void GetNotificationBlockTime() {
        events.NotificationBlockTimeResponse((BlockTime) value("NotificationBlockTime", new BlockTime()));
    }

    @Override
    public void GetBirthdate() {
        Object[] birthdate = (Object[]) value("Birthdate", new Object[]{(short) 0, (byte) 0, (byte) 0});
        events.BirthdateResponse(has("Birthdate"), (Short) birthdate[0], (Byte) birthdate[1], (Byte) birthdate[2]);
    }

    @Override
    public void GetSex() {
        events.SexResponse(has("Sex"), (Sex) value("Sex", Sex.unspecified));
    }

    @Override
    public void GetBlindFlag() {
        events.BlindFlagResponse(has("BlindFlag"), (Boolean) value("BlindFlag", false));
    }

    @Override
    public void GetTargetSteps() {
        events.TargetStepsResponse(has("TargetSteps"), (Short) value("TargetSteps", (short) 0));
    }

    @Override
    public void GetTargetActiveMinutes() {
        events.TargetActiveMinutesResponse(has("TargetActiveMinutes"), (Short) value("TargetActiveMinutes", (short) 0));
    }

    @Override
    public void GetTargetEnergyExpenditure() {
        events.TargetEnergyExpenditureResponse(has("TargetEnergyExpenditure"), (Short) value("TargetEnergyExpenditure", (short) 0));
    }

    @Override
    public void GetHeartBeatLogWindow() {
        events.HeartBeatLogWindowResponse((TimeWindow) value("HeartBeatLogWindow", new TimeWindow()));
    }

    @Override
    public void GetBmr() {
        events.BmrResponse(has("Bmr"), (Short) value("Bmr", (short) 0));
    }

    @Override
    public void GetLocales() {
        events.LocalesResponse(new PCString(locales));
    }

    @Override
    public void GetLocalisation() {
        LocalisationInfo empty = new LocalisationInfo();
        empty.locale = new PCString();
        empty.decimalSeparator = new PCString();
        empty.speedUnit = SpeedUnit.values()[0];
        empty.distanceUnit = DistanceUnit.values()[0];
        empty.clockFormat = ClockFormat.values()[0];
        empty.dateFormat = DateFormat.values()[0];
        events.LocalisationResponse(has("Localisation"), (LocalisationInfo) value("Localisation", empty));
    }

    @Override
    public void GetSedentaryNotificationEnabled() {
        events.SedentaryNotificationEnabledResponse(has("SedentaryNotificationEnabled"), (Boolean) value("SedentaryNotificationEnabled", false));
    }

    @Override
    public void GetHandedness() {
        events.HandednessResponse(has("Handedness"), (Handedness) value("Handedness", Handedness.unspecified));
    }

    @Override
    public void GetSensingPosition() {
        // A band is worn on a wrist: until told which one, that is what it reports.
        events.SensingPositionResponse(has("SensingPosition"), (SensingPosition) value("SensingPosition", SensingPosition.unspecifiedWrist));
    }

    @Override
    public void GetSedentaryPeriod() {
        events.SedentaryPeriodResponse(has("SedentaryPeriod"), (Short) value("SedentaryPeriod", (short) 0));
    }

    @Override
    public void GetRestingHeartRate() {
        events.RestingHeartRateResponse(has("RestingHeartRate"), (Byte) value("RestingHeartRate", (byte) 0));
    }

    @Override
    public void GetEnergyIntakeConfiguration() {
        EnergyIntakeConfiguration empty = new EnergyIntakeConfiguration();
        empty.breakfast = new EnergyIntakeSet();
        empty.lunch = new EnergyIntakeSet();
        empty.dinner = new EnergyIntakeSet();
        empty.drink = new EnergyIntakeSet();
        empty.snack = new EnergyIntakeSet();
        events.EnergyIntakeConfigurationResponse(has("EnergyIntakeConfiguration"), (EnergyIntakeConfiguration) value("EnergyIntakeConfiguration", empty));
    }

    @Override
    public void GetDaylightSavingTimeData() {
        events.DaylightSavingTimeDataResponse(has("DaylightSavingTimeData"), (DaylightSavingTimeData) value("DaylightSavingTimeData", new DaylightSavingTimeData()));
    }

    @Override
    public void DEPRECATED_GetHeartRateZones() {
        events.DEPRECATED_HeartRateZonesResponse(has("HeartRateZones"), (HeartRateZonesInfo) value("HeartRateZones", new HeartRateZonesInfo()));
    }

    @Override
    public void SetHeight(byte height) {
        settings.put("Height", height);
    }

    @Override
    public void SetWeight(int weight) {
        settings.put("Weight", weight);
    }

    @Override
    public void SetNotificationBlockTime(BlockTime blockTime) {
        settings.put("NotificationBlockTime", blockTime);
    }

    @Override
    public void SetBirthdate(short birthdate_year, byte birthdate_month, byte birthdate_day) {
        settings.put("Birthdate", new Object[]{birthdate_year, birthdate_month, birthdate_day});
    }

    @Override
    public void SetSex(Sex sex) {
        settings.put("Sex", sex);
    }

    @Override
    public void SetBlindFlag(boolean enabled) {
        settings.put("BlindFlag", enabled);
    }

    @Override
    public void SetTargetSteps(short steps) {
        settings.put("TargetSteps", steps);
    }

    @Override
    public void SetTargetActiveMinutes(short activeMinutes) {
        settings.put("TargetActiveMinutes", activeMinutes);
    }

    @Override
    public void SetTargetEnergyExpenditure(short energyExpenditure) {
        settings.put("TargetEnergyExpenditure", energyExpenditure);
    }

    @Override
    public void SetHeartBeatLogWindow(TimeWindow timeWindow) {
        settings.put("HeartBeatLogWindow", timeWindow);
    }

    @Override
    public void SetBmr(short bmr) {
        settings.put("Bmr", bmr);
    }

    @Override
    public void SetLocalisation(LocalisationInfo localisationInfo) {
        settings.put("Localisation", localisationInfo);
    }

    @Override
    public void SetSedentaryNotificationEnabled(boolean enabled) {
        settings.put("SedentaryNotificationEnabled", enabled);
    }

    @Override
    public void SetSedentaryPeriod(short minutes) {
        settings.put("SedentaryPeriod", minutes);
    }

    @Override
    public void SetRestingHeartRate(byte restingHeartRate) {
        settings.put("RestingHeartRate", restingHeartRate);
    }

    @Override
    public void SetHandedness(Handedness handedness) {
        settings.put("Handedness", handedness);
    }

    @Override
    public void SetSensingPosition(SensingPosition sensingPosition) {
        settings.put("SensingPosition", sensingPosition);
    }

    @Override
    public void SetEnergyIntakeConfiguration(EnergyIntakeConfiguration configuration) {
        settings.put("EnergyIntakeConfiguration", configuration);
    }

    @Override
    public void SetDaylightSavingTimeData(DaylightSavingTimeData daylightSavingTimeData) {
        settings.put("DaylightSavingTimeData", daylightSavingTimeData);
    }

    @Override
    public void DEPRECATED_SetHeartRateZones(HeartRateZonesInfo heartRateZonesInfo) {
        settings.put("HeartRateZones", heartRateZonesInfo);
    }
}
