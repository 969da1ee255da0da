/*
 * Keeps an energy-intake configuration, the kcal values for small, medium and large portions, for
 * each of five fixed meal types, held in an in-memory map and mirrored as JSON under one
 * persistent-storage key. The constructor rebuilds the map from the stored JSON and falls back to
 * an empty map when nothing is stored or the JSON cannot be read. setMealConfiguration changes one
 * entry and re-serializes the whole map. Device responses are turned into a fresh map, which
 * replaces the in-memory map only when nothing was stored yet. pushConfig sends the map to the
 * device only once every supported type has an entry.
 */
package com.philips.pins.shinepluginmoonshinelib.capabilities;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.philips.pins.packetcommunication.EnergyIntakeConfiguration;
import com.philips.pins.packetcommunication.EnergyIntakeSet;
import com.philips.pins.packetcommunication.IConfig;
import com.philips.pins.packetcommunication.IConfigEvents;
import com.philips.pins.shinelib.ResultListener;
import com.philips.pins.shinelib.SHNResult;
import com.philips.pins.shinelib.SHNResultListener;
import com.philips.pins.shinelib.capabilities.SHNCapabilityConfigEnergyIntake;
import com.philips.pins.shinelib.utility.PersistentStorage;
import com.philips.pins.shinelib.utility.SHNLogger;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SHNCapabilityConfigEnergyIntakeMoonshine extends SHNCapabilityConfig implements SHNCapabilityConfigEnergyIntake {
    private static final String TAG = SHNCapabilityConfigEnergyIntakeMoonshine.class.getSimpleName();

    private static final String CONFIG_MEAL_CONFIGURATIONS = "CONFIG_MEAL_CONFIGURATIONS";

    private Set<MealType> supportedMealTypes = new HashSet<MealType>();
    /**
     * Not final, because the events listener may replace it with the map built from a device
     * response.
     */
    Map<MealType, MealConfiguration> mealConfigurationMap;

    public SHNCapabilityConfigEnergyIntakeMoonshine(final PersistentStorage persistentStorage) {
        super(persistentStorage);

        //We're hardwiring the list of supported meal types
        Collections.addAll(supportedMealTypes,
                MealType.BREAKFAST,
                MealType.LUNCH,
                MealType.DINNER,
                MealType.SNACK,
                MealType.DRINK
        );

        // Either a missing key or a failed parse leaves the map null, and the null check below
        // covers both cases.
        String serializedConfigurationData = persistentStorage.get(CONFIG_MEAL_CONFIGURATIONS);
        if (serializedConfigurationData != null) {
            mealConfigurationMap = deserializeMealConfigurations(serializedConfigurationData);
        }
        if (mealConfigurationMap == null) {
            mealConfigurationMap = new HashMap<MealType, MealConfiguration>();
        }

    }

    @Override
    public IConfigEvents getEventsListener() {
        return new NullConfigEvents() {
            @Override
            public void EnergyIntakeConfigurationResponse(boolean success, EnergyIntakeConfiguration configuration) {
                // Converts all five device intake sets, so the new map always has an entry for
                // each supported type.
                Map<MealType, MealConfiguration> newMealConfigurationMap = configurationMapFromEnergyIntakeConfiguration(configuration);
                String serializedData = serializeMealConfigurations(newMealConfigurationMap);

                // The in-memory map is adopted from the device only on this first store; when a
                // value already exists, the inherited helper gets the serialized data and the
                // in-memory map stays as it is.
                if (!persistentStorage.contains(CONFIG_MEAL_CONFIGURATIONS)) {
                    persistentStorage.put(CONFIG_MEAL_CONFIGURATIONS, serializedData);
                    mealConfigurationMap = newMealConfigurationMap;
                } else {
                    putIfNeededOrLogIfDifferent(CONFIG_MEAL_CONFIGURATIONS, serializedData);
                }
            }
        };
    }

    @Override
    public void pushConfig(IConfig config) {
        // Pushing is all or nothing: with four of the five types set, nothing is sent to the
        // device.
        if (intakeConfigurationIsComplete()) {
            config.SetEnergyIntakeConfiguration(intakeConfigurationFromMealConfigurationsMap(mealConfigurationMap));
        }
    }

    @Override
    public String getConfigCode() {
        // The code is the tag plus the map's toString, so it follows the map's current contents.
        return TAG + mealConfigurationMap;
    }

    private boolean intakeConfigurationIsComplete() {
        for (MealType mealType : supportedMealTypes) {
            // Only the keys are checked; an entry mapped to null still counts as present.
            if (!mealConfigurationMap.containsKey(mealType)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps each named field of the device structure to its MealType; the inverse of
     * intakeConfigurationFromMealConfigurationsMap below.
     */
    private Map<MealType, MealConfiguration> configurationMapFromEnergyIntakeConfiguration(EnergyIntakeConfiguration energyIntakeConfiguration) {
        final Map<MealType, MealConfiguration> newMealConfigurationMap = new HashMap<MealType, MealConfiguration>();
        newMealConfigurationMap.put((MealType.BREAKFAST), mealConfigurationFromIntakeSet(energyIntakeConfiguration.breakfast));
        newMealConfigurationMap.put((MealType.LUNCH), mealConfigurationFromIntakeSet(energyIntakeConfiguration.lunch));
        newMealConfigurationMap.put((MealType.DINNER), mealConfigurationFromIntakeSet(energyIntakeConfiguration.dinner));
        newMealConfigurationMap.put((MealType.DRINK), mealConfigurationFromIntakeSet(energyIntakeConfiguration.drink));
        newMealConfigurationMap.put((MealType.SNACK), mealConfigurationFromIntakeSet(energyIntakeConfiguration.snack));
        return newMealConfigurationMap;
    }

    private EnergyIntakeConfiguration intakeConfigurationFromMealConfigurationsMap(Map<MealType, MealConfiguration> configurationMap) {
        EnergyIntakeConfiguration newConfiguration = new EnergyIntakeConfiguration();
        newConfiguration.breakfast = intakeSetFromMealConfiguration(configurationMap.get(MealType.BREAKFAST));
        newConfiguration.lunch = intakeSetFromMealConfiguration(configurationMap.get(MealType.LUNCH));
        newConfiguration.dinner = intakeSetFromMealConfiguration(configurationMap.get(MealType.DINNER));
        newConfiguration.drink = intakeSetFromMealConfiguration(configurationMap.get(MealType.DRINK));
        newConfiguration.snack = intakeSetFromMealConfiguration(configurationMap.get(MealType.SNACK));
        return newConfiguration;
    }

    private EnergyIntakeSet intakeSetFromMealConfiguration(MealConfiguration mealConfiguration) {
        // A type with no configuration leaves the matching field of the device structure null.
        if (mealConfiguration == null) {
            return null;
        }
        EnergyIntakeSet energyIntakeSet = new EnergyIntakeSet();
        // The int kcal value is narrowed to short, so values above 32767 wrap; for example, 40000
        // becomes -25536.
        energyIntakeSet.smallIntakeInKcals_u = (short) mealConfiguration.energyIntakeForMealSize(MealSize.SMALL);
        energyIntakeSet.mediumIntakeInKcals_u = (short) mealConfiguration.energyIntakeForMealSize(MealSize.MEDIUM);
        energyIntakeSet.largeIntakeInKcals_u = (short) mealConfiguration.energyIntakeForMealSize(MealSize.LARGE);
        return energyIntakeSet;
    }

    private MealConfiguration mealConfigurationFromIntakeSet(EnergyIntakeSet intakeSet) {
        Map<MealSize, Integer> mealSizeIntegerMap = new HashMap<MealSize, Integer>();
        // Widening from short keeps the sign, so a stored negative short comes back as a negative
        // int.
        mealSizeIntegerMap.put(MealSize.SMALL, (int) intakeSet.smallIntakeInKcals_u);
        mealSizeIntegerMap.put(MealSize.MEDIUM, (int) intakeSet.mediumIntakeInKcals_u);
        mealSizeIntegerMap.put(MealSize.LARGE, (int) intakeSet.largeIntakeInKcals_u);

        return new MealConfiguration(mealSizeIntegerMap);
    }

    @Override
    public void getSupportedMealTypes(ResultListener<Set<MealType>> resultListener) {
        // Hands out a copy so callers cannot change the internal set of supported types.
        resultListener.onActionCompleted(new HashSet<MealType>(supportedMealTypes), SHNResult.SHNOk);
    }

    @Override
    public void setMealConfiguration(MealConfiguration configuration, MealType mealType, final SHNResultListener resultListener) {
        if (!supportedMealTypes.contains(mealType)) {
            SHNLogger.e(TAG, "Trying to set meal configuration for an unsupported meal type! " + mealType.name());
            resultListener.onActionCompleted(SHNResult.SHNErrorInvalidParameter);
            return;
        }
        // The map is updated before persisting, so the serialized data below includes the new
        // entry.
        mealConfigurationMap.put(mealType, configuration);

        String serializedData = serializeMealConfigurations(mealConfigurationMap);
        // The inherited helper's boolean result decides whether update listeners are told about
        // the change.
        if (putWhenNotYetPersistedOrLogIfDifferent(CONFIG_MEAL_CONFIGURATIONS, serializedData)) {
            informUpdateListener();
        }

        // Adapts the string-typed result that informResultListener expects to the caller's
        // listener, which takes only a result code and no value.
        informResultListener(new ResultListener<String>() {
            @Override
            public void onActionCompleted(String value, SHNResult result) {
                resultListener.onActionCompleted(result);
            }
        }, CONFIG_MEAL_CONFIGURATIONS);
    }

    @Override
    public void getMealConfiguration(MealType mealType, ResultListener<MealConfiguration> resultListener) {
        MealConfiguration mealConfiguration = mealConfigurationMap.get(mealType);
        // An absent type yields a null value with SHNErrorInvalidParameter instead of SHNOk.
        resultListener.onActionCompleted(mealConfiguration, mealConfiguration == null ? SHNResult.SHNErrorInvalidParameter : SHNResult.SHNOk);
    }

    /**
     * Used only for reading; serializeMealConfigurations builds its Gson without this adapter, so
     * write is never reached from this class.
     */
    private final TypeAdapter<MealConfiguration> mealConfigTypeAdapter = new TypeAdapter<MealConfiguration>() {
        @Override
        public void write(JsonWriter jsonWriter, MealConfiguration mealConfiguration) throws IOException {
            throw new UnsupportedOperationException();
        }

        @Override
        public MealConfiguration read(JsonReader jsonReader) throws IOException {
            // Expects each MealConfiguration as an object with one field of any name whose value
            // is an object that maps size names to integers.
            jsonReader.beginObject();
            jsonReader.nextName();
            jsonReader.beginObject();
            Map<MealSize, Integer> mealSizeIntegerMap = new HashMap<MealSize, Integer>();
            // Reads name and value pairs until the inner object ends; an unknown size name makes
            // MealSize.valueOf throw, which deserializeMealConfigurations catches.
            while (jsonReader.peek() != JsonToken.END_OBJECT) {
                String mealSizeName = jsonReader.nextName();
                int kcal = jsonReader.nextInt();
                mealSizeIntegerMap.put(MealSize.valueOf(mealSizeName), kcal);
            }
            jsonReader.endObject();
            jsonReader.endObject();
            return new MealConfiguration(mealSizeIntegerMap);
        }
    };

    private String serializeMealConfigurations(Map<MealType, MealConfiguration> mealConfigurationMap) {
        // A plain Gson writes the enum map keys as their names, which the reading side turns back
        // into MealType keys.
        Gson gson = new GsonBuilder().create();
        return gson.toJson(mealConfigurationMap);
    }

    private Map<MealType, MealConfiguration> deserializeMealConfigurations(String serializedData) {
        Map<MealType, MealConfiguration> mealConfigurationMap = null;
        Gson gson = new GsonBuilder().registerTypeAdapter(MealConfiguration.class, mealConfigTypeAdapter).create();
        Type type = new TypeToken<Map<MealType, MealConfiguration>>() {
        }.getType();
        try {
            // A malformed string throws and is caught below; in that case, and for input that Gson
            // parses to null, null is returned and the constructor substitutes an empty map.
            mealConfigurationMap = gson.fromJson(serializedData, type);
        } catch (RuntimeException e) {
            SHNLogger.e(TAG, "Could not deserialize the store meal configurations JSON data: " + e);
        }
        return mealConfigurationMap;
    }

}
