package com.philips.pins.packetcommunication;

/**
 * The requests return nothing. Every Get reply and every confirmation arrives through
 * IConfigEvents.
 */
public interface IConfig {

    /* CLEAR_USER_CONFIG_CNF_1_BYTE_PL
	Clears user configuration related to
	birthdate, handedness, height, sex and
	weight. Configuration will be set to initial
	values following the clear (as indicated by
	the TYPE value)	*/
    void ClearUserConfig();
	/*	The response CLEAR_USER_CONFIG_CNF does
	not carry any information. ACK will indicate
	whether API has accepted the command or
	not.	*/
    void SetEventsListener(IConfigEvents listener);

    /* SET_DATE_TIME_REQ_8_BYTE_PL
	Set current local date and time in BNP. This
	information will be separately stored from the
	log and it is not impacted by NDV. Local
	date/time shall take DST in consideration. */
    void SetDateTime(int dateEncoded, int timeEncoded);
	/*	the DATE and TIME values are following the same
	rules of the content of DATE_TIME in Table 11.	*/

    // If we receive a DATE_TIME_CNF, we can assume that DISABLE_TIME_STAMPING_IND was previously sent
    void GetDateTime();
	/*	This value is the current local date/time. TIME SS flag never set. Response will indicate whether or not
	the information was previously set on the BnP or not. */
	/*	The error code STATUS_SPECIFIC{0} will indicate that getting the time failed because of
	a time overflow. In this case, the returned date time might not be correct	*/

    // e-marker device only
    void SetEMarkerUIDisableFlag(boolean
                                         disable);
	/*	Sets/unsets disable flag for UI.
	If disable is set to 1, E-Marker shall disable operation of UI (UI will not respond to touch/button press)*/

    // e-marker device only
    void GetEMarkerUIDisableFlag();
	/*	Gets disable flag for UI. Response shall indicate whether UI is disabled or not (1 = UI disabled)*/

    // Also called "user serial" (this command is not supported in HMI)
    void SetUserConfigChangeIncrement(int
                                              increment);
	/*	Sets “user config change increment” BTLE characteristic. The effect of this is that the BNP will
	increment once the "changeIncrement" reported in the DEVICE_MODE_IND each time a user	configur-           	ation parameter is changed. This change increment value can be used as an effective and condensed
	way to detect changes to the user configuration. This characteristic will increment also when user
	configuration parameters are changed in a non-BTLE PINS mode.	*/

    void GetUserConfigChangeIncrement();

    // Also called User Instant Profile In HMI
    void GetHeight();

    // Also called User Instant Profile In HMI
    void GetWeight();

    /**
     * Each Get below is answered by the matching Response event on IConfigEvents. That event's
     * valueSet flag tells whether the device had a stored value, where that method has the flag.
     */
    void GetNotificationBlockTime();

    void GetBirthdate();

    void GetSex();

    void GetBlindFlag();

    void GetTargetSteps();

    void GetTargetActiveMinutes();

    void GetTargetEnergyExpenditure();

    /**
     * The answer comes back as HeartBeatLogWindowResponse, which has no valueSet flag.
     */
    void GetHeartBeatLogWindow(); // like -X seconds/+Y seconds

    void GetBmr();

    // .e.g. "NL-nl,UK-en"
    void GetLocales(); // CSV of all supported locales

    // CSV of supported languages and timeformat, .e.g. "DE-de,1|DE-de,0|EN-us,1"
    // the first number written after a language is a binary 1:
    // 0=the device supports 12H
    // 1=the device supports 24H and it is set as the default hour format
    void GetLocalisation();

    void GetSedentaryNotificationEnabled();

    void GetHandedness();

    void GetSensingPosition();

    void GetSedentaryPeriod();

    void GetRestingHeartRate();

    // e-marker device only
    void GetEnergyIntakeConfiguration();

    /**
     * The answer comes back as DaylightSavingTimeDataResponse.
     */
    void GetDaylightSavingTimeData();

    /**
     * This pairs with DEPRECATED_SetHeartRateZones and DEPRECATED_HeartRateZonesResponse.
     */
    void DEPRECATED_GetHeartRateZones();

    /**
     * Height fits in a byte, while weight is sent as a 32-bit int.
     */
    void SetHeight(byte height);

    void SetWeight(int weight);

    void SetNotificationBlockTime(BlockTime blockTime);

    /**
     * The year is 16-bit and the month and day are single bytes, matching BirthdateResponse.
     */
    void SetBirthdate(short birthdate_year, byte birthdate_month, byte birthdate_day);

    void SetSex(Sex sex);

    void SetBlindFlag(boolean enabled);

    /**
     * The targets are 16-bit values.
     */
    void SetTargetSteps(short steps);

    void SetTargetActiveMinutes(short activeMinutes);

    void SetTargetEnergyExpenditure(short energyExpenditure);

    // the BnP makes an attempt at setting the new time window - the actual time window set might differ from the provided value!
    void SetHeartBeatLogWindow(TimeWindow timeWindow);

    void SetBmr(short bmr);

    void SetLocalisation(LocalisationInfo localisationInfo);

    void SetSedentaryNotificationEnabled(boolean enabled);

    /**
     * The sedentary period is given in minutes.
     */
    void SetSedentaryPeriod(short minutes);

    void SetRestingHeartRate(byte restingHeartRate);

    /**
     * Handedness is sent as its enum ordinal, so both ends must list the constants in the same
     * order.
     */
    void SetHandedness(Handedness handedness);

    void SetSensingPosition(SensingPosition sensingPosition);

    // e-marker device only
    void SetEnergyIntakeConfiguration(EnergyIntakeConfiguration configuration);

    void SetDaylightSavingTimeData(DaylightSavingTimeData daylightSavingTimeData);

    /**
     * The HeartRateZonesInfo fields are written in declaration order.
     */
    void DEPRECATED_SetHeartRateZones(HeartRateZonesInfo heartRateZonesInfo);

}
