/*
 * Keeps daily targets for active minutes, active energy expenditure and steps in persistent
 * storage as doubles. Each target sits under "TARGET" followed by its data type's string form.
 * Device responses arrive as shorts and are widened to doubles before storing, and pushConfig
 * narrows them back to shorts when writing them to the device. setTarget and getTargetForType
 * reject any type outside the supported set with SHNErrorUnsupportedDataType, before they touch
 * storage or log anything.
 */
package com.philips.pins.shinepluginmoonshinelib.capabilities;

import com.philips.pins.packetcommunication.IConfig;
import com.philips.pins.packetcommunication.IConfigEvents;
import com.philips.pins.shinelib.ResultListener;
import com.philips.pins.shinelib.SHNResult;
import com.philips.pins.shinelib.capabilities.SHNCapabilityConfigTargets;
import com.philips.pins.shinelib.datatypes.SHNDataType;
import com.philips.pins.shinelib.utility.PersistentStorage;
import com.philips.pins.shinelib.utility.SHNLogger;

import java.util.HashSet;
import java.util.Set;

public class SHNCapabilityConfigTargetsMoonshine extends SHNCapabilityConfig implements SHNCapabilityConfigTargets {
    private static final String TAG = "TargetsMoonshine";
    public static final String TARGET = "TARGET";
    /**
     * The set is static and shared by all instances. Each constructor call adds the same three
     * types again, which the set ignores as duplicates.
     */
    public static HashSet<SHNDataType> supportedDataTypes = new HashSet<SHNDataType>();
    /**
     * getTargetForType and setTarget build keys with the same TARGET + type concatenation, so the
     * listener, pushConfig and the public methods all address the same entries.
     */
    public static String ACTIVE_MINUTES_KEY = TARGET + SHNDataType.ActiveMinutes;
    public static String ACTIVE_ENERGY_EXPENDITURE_KEY = TARGET + SHNDataType.ActiveEnergyExpenditure;
    public static String STEPS_KEY = TARGET + SHNDataType.Steps;

    public SHNCapabilityConfigTargetsMoonshine(PersistentStorage persistentStorage) {
        super(persistentStorage);
        supportedDataTypes.add(SHNDataType.ActiveMinutes);
        supportedDataTypes.add(SHNDataType.ActiveEnergyExpenditure);
        supportedDataTypes.add(SHNDataType.Steps);

    }

    @Override
    public IConfigEvents getEventsListener() {
        return new NullConfigEvents() {
            @Override
            public void TargetActiveMinutesResponse(boolean success, short targetActiveMinutes) {
                // Each short is cast to double so the stored type matches what setTarget stores
                // and what pushConfig and getConfigCode unbox as a Double.
                putIfNeededOrLogIfDifferent(ACTIVE_MINUTES_KEY, (double) targetActiveMinutes);
            }

            @Override
            public void TargetEnergyExpenditureResponse(boolean success, short targetEnergyExpenditure) {
                putIfNeededOrLogIfDifferent(ACTIVE_ENERGY_EXPENDITURE_KEY, (double) targetEnergyExpenditure);
            }

            @Override
            public void TargetStepsResponse(boolean success, short targetSteps) {
                putIfNeededOrLogIfDifferent(STEPS_KEY, (double) targetSteps);
            }

        };
    }

    @Override
    public void pushConfig(IConfig config) {
        if (persistentStorage.contains(ACTIVE_ENERGY_EXPENDITURE_KEY))
            config.SetTargetEnergyExpenditure(((short) (double) persistentStorage.get(ACTIVE_ENERGY_EXPENDITURE_KEY)));
        if (persistentStorage.contains(ACTIVE_MINUTES_KEY))
            config.SetTargetActiveMinutes(((short) (double) persistentStorage.get(ACTIVE_MINUTES_KEY)));
        if (persistentStorage.contains(STEPS_KEY))
            config.SetTargetSteps(((short) (double) persistentStorage.get(STEPS_KEY)));
    }

    @Override
    public String getConfigCode() {
        StringBuilder builder = new StringBuilder("SHNCapabilityConfigTargetMoonshine");
        if (persistentStorage.contains(ACTIVE_ENERGY_EXPENDITURE_KEY)) {
            builder.append(ACTIVE_ENERGY_EXPENDITURE_KEY);
            // Math.max on a double keeps the value a double, so it is appended with a decimal
            // part: 10000 appends "10000.0" and a negative target appends "0.0".
            builder.append(Math.max(0, (double) persistentStorage.get(ACTIVE_ENERGY_EXPENDITURE_KEY)));
        }
        if (persistentStorage.contains(ACTIVE_MINUTES_KEY)) {
            builder.append(ACTIVE_MINUTES_KEY);
            builder.append(Math.max(0, (double) persistentStorage.get(ACTIVE_MINUTES_KEY)));
        }
        if (persistentStorage.contains(STEPS_KEY)) {
            builder.append(STEPS_KEY);
            builder.append(Math.max(0, (double) persistentStorage.get(STEPS_KEY)));
        }
        return builder.toString();
    }

    @Override
    public void getSupportedDataTypes(ResultListener<Set<SHNDataType>> supportedDataTypesResultListener) {
        // The listener receives the static set object itself, not a copy.
        supportedDataTypesResultListener.onActionCompleted(supportedDataTypes, SHNResult.SHNOk);
    }

    @Override
    public void getTargetForType(SHNDataType shnDataType, ResultListener<Double> targetForTypeResultListener) {
        // An unsupported type gets a null value together with the error code; nothing is read or
        // logged.
        if (!supportedDataTypes.contains(shnDataType)) {
            targetForTypeResultListener.onActionCompleted(null, SHNResult.SHNErrorUnsupportedDataType);
        } else {
            SHNLogger.d(TAG, "getTargetForType " + shnDataType);
            informResultListener(targetForTypeResultListener, TARGET + shnDataType);
        }
    }

    @Override
    public void setTarget(SHNDataType shnDataType, double target, ResultListener<Double> targetResultListener) {
        if (!supportedDataTypes.contains(shnDataType)) {
            targetResultListener.onActionCompleted(null, SHNResult.SHNErrorUnsupportedDataType);
        } else {
            SHNLogger.d(TAG, "setTarget " + shnDataType + " " + target);
            String key = TARGET + shnDataType;
            // The target is stored exactly as the double given; it is narrowed to a short only
            // when pushConfig sends it.
            boolean updated = putWhenNotYetPersistedOrLogIfDifferent(key, target);
            if (updated) informUpdateListener();
            informResultListener(targetResultListener, key);
        }
    }
}
