/*
 * Builds ordered lists of ObservationMetaData that describe the dashboard tiles, in the order they
 * are to be shown. Each entry holds a view type, a span of 1 or 2, divider and padding flags, an
 * optional producer that creates database aggregator tasks when asked, and a map from aggregator
 * class to the decorator that formats that aggregator's result. Both public methods start from the
 * list built by getCommonObservationMetaDataList. That list holds either the activity, cardio and
 * sleep tiles or a single blind-mode tile, and in both cases ends with the status header. Each
 * public method then appends its status tiles after that header. No aggregator task is created
 * while a list is built; tasks exist only once a consumer calls a producer's produce method.
 */
package com.philips.respironics.actiwatch.utilities;

import android.content.Context;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.database.IAggregatorListener;
import com.philips.respironics.actiwatch.database.aggregators.DBActiveEnergyExpenditureAggregator;
import com.philips.respironics.actiwatch.database.aggregators.DBActiveMinutesAggregator;
import com.philips.respironics.actiwatch.database.aggregators.DBActivityCountAggregator;
import com.philips.respironics.actiwatch.database.aggregators.DBActivityNotWornAggregator;
import com.philips.respironics.actiwatch.database.aggregators.DBAggregatorTask;
import com.philips.respironics.actiwatch.database.aggregators.DBAverageHeartRateAggregator;
import com.philips.respironics.actiwatch.database.aggregators.DBBatteryLevelAggregator;
import com.philips.respironics.actiwatch.database.aggregators.DBEnergyBurntTargetAggregator;
import com.philips.respironics.actiwatch.database.aggregators.DBFeedbackPendingAggregator;
import com.philips.respironics.actiwatch.database.aggregators.DBHighHeartRateAggregator;
import com.philips.respironics.actiwatch.database.aggregators.DBLastServerSyncTimeAggregator;
import com.philips.respironics.actiwatch.database.aggregators.DBLatestRecoveryHeartRateAggregator;
import com.philips.respironics.actiwatch.database.aggregators.DBLowHeartRateAggregator;
import com.philips.respironics.actiwatch.database.aggregators.DBSleepDataAggregator;
import com.philips.respironics.actiwatch.database.aggregators.DBStepsAggregator;
import com.philips.respironics.actiwatch.database.aggregators.DBStepsTargetAggregator;
import com.philips.respironics.actiwatch.enums.ObservationViewType;
import com.philips.respironics.actiwatch.interfaces.IAggregatorProducer;
import com.philips.respironics.actiwatch.models.ObservationMetaData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no fields, so one instance can build any number of lists, and no call affects a later one.
 */
public class DynamicDashboardBuilder
{
    /**
     * Returns the common list followed by four status tiles in this order: not-worn, battery
     * level, last server sync and pending feedback. Traced through the code, that is 12 + 4 = 16
     * entries with blind mode off, and 2 + 4 = 6 with blind mode on.
     */
    public List<ObservationMetaData> getObservationMetaDataListForToday(Context context, boolean isBlindModeEnabledStatus)
    {
        // getCommonObservationMetaDataList creates a new ArrayList on every call, so appending to
        // it here cannot change a list returned by an earlier call.
        List<ObservationMetaData> observationMetaDataList = getCommonObservationMetaDataList(context, isBlindModeEnabledStatus);

        //add status section
        ObservationMetaData notWorncaemraComponent = new ObservationMetaData();
        // Three of the four status tiles use STATUS. The feedback tile further down uses
        // FEEDBACK_STATUS instead.
        notWorncaemraComponent.setViewType(ObservationViewType.STATUS);
        notWorncaemraComponent.setSpanSize(1);
        // The anonymous producer's produce parameters shadow this method's context. Each task it
        // builds uses the context and listener handed to produce, not the context given to the
        // builder. Every call returns a new list holding a new DBActivityNotWornAggregator.
        notWorncaemraComponent.setAggregatorProducer(new IAggregatorProducer<DBAggregatorTask>()
        {
            @Override
            public List<DBAggregatorTask> produce(Context context, IAggregatorListener listener)
            {
                List<DBAggregatorTask> aggregatorList = new ArrayList<>();
                aggregatorList.add(new DBActivityNotWornAggregator(context, listener));
                return aggregatorList;
            }
        });
        // The map key is the same class the producer instantiates, which pairs the produced task
        // with NotWornDecorator. If one side is changed without the other, the task's result has
        // no matching decorator entry.
        Map<Class<? extends DBAggregatorTask>, ObservationDecorator> notWornCameraAggregatorDecorationPair = new HashMap<>();
        notWornCameraAggregatorDecorationPair.put(DBActivityNotWornAggregator.class, new NotWornDecorator(context));
        notWorncaemraComponent.setAggregatorDecoratorMap(notWornCameraAggregatorDecorationPair);
        // Across the four status tiles the vertical divider flag runs true, false, true, false: it
        // is set on the not-worn and sync tiles and cleared on the battery and feedback tiles. All
        // four set the horizontal divider.
        notWorncaemraComponent.setIsHorizontalDividerVisible(true);
        notWorncaemraComponent.setIsVerticalDividerVisible(true);

        observationMetaDataList.add(notWorncaemraComponent);

        //add status section
        ObservationMetaData batteryComponent = new ObservationMetaData();
        batteryComponent.setViewType(ObservationViewType.STATUS);
        batteryComponent.setSpanSize(1);
        batteryComponent.setAggregatorProducer(new IAggregatorProducer<DBAggregatorTask>()
        {
            @Override
            public List<DBAggregatorTask> produce(Context context, IAggregatorListener listener)
            {
                List<DBAggregatorTask> aggregatorList = new ArrayList<>();
                aggregatorList.add(new DBBatteryLevelAggregator(context, listener));
                return aggregatorList;
            }
        });
        Map<Class<? extends DBAggregatorTask>, ObservationDecorator> batteryAggregatorDecorationPair = new HashMap<>();
        batteryAggregatorDecorationPair.put(DBBatteryLevelAggregator.class, new BatteryDecorator(context));
        batteryComponent.setAggregatorDecoratorMap(batteryAggregatorDecorationPair);
        batteryComponent.setIsHorizontalDividerVisible(true);
        // Unlike the tiles before and after it, the battery tile clears its vertical divider,
        // keeping the alternating pattern.
        batteryComponent.setIsVerticalDividerVisible(false);
        observationMetaDataList.add(batteryComponent);

        //add status internet connectivity section
        ObservationMetaData internetComponent = new ObservationMetaData();
        internetComponent.setViewType(ObservationViewType.STATUS);
        internetComponent.setSpanSize(1);
        internetComponent.setAggregatorProducer(new IAggregatorProducer<DBAggregatorTask>()
        {
            @Override
            public List<DBAggregatorTask> produce(Context context, IAggregatorListener listener)
            {
                List<DBAggregatorTask> aggregatorList = new ArrayList<>();
                aggregatorList.add(new DBLastServerSyncTimeAggregator(context, listener));
                return aggregatorList;
            }
        });
        Map<Class<? extends DBAggregatorTask>, ObservationDecorator> lastServerSyncTimeAggregatorDecorationPair = new HashMap<>();
        lastServerSyncTimeAggregatorDecorationPair.put(DBLastServerSyncTimeAggregator.class, new LastInternetUploadDecorator(context));
        internetComponent.setAggregatorDecoratorMap(lastServerSyncTimeAggregatorDecorationPair);
        internetComponent.setIsHorizontalDividerVisible(true);
        internetComponent.setIsVerticalDividerVisible(true);
        observationMetaDataList.add(internetComponent);

        //add feedback status section
        ObservationMetaData observationMetaData = new ObservationMetaData();
        // This is the only tile that uses FEEDBACK_STATUS. Its decorator,
        // FeedbackPendingDecorator, produces StatusDecoratedData carrying the count and the
        // add-feedback state.
        observationMetaData.setViewType(ObservationViewType.FEEDBACK_STATUS);
        observationMetaData.setSpanSize(1);
        observationMetaData.setIsHorizontalDividerVisible(true);
        observationMetaData.setIsVerticalDividerVisible(false);
        observationMetaData.setAggregatorProducer(new IAggregatorProducer<DBAggregatorTask>()
        {
            @Override
            public List<DBAggregatorTask> produce(Context context, IAggregatorListener listener)
            {
                List<DBAggregatorTask> aggregatorList = new ArrayList<>();
                aggregatorList.add(new DBFeedbackPendingAggregator(context, listener));
                return aggregatorList;
            }
        });
        Map<Class<? extends DBAggregatorTask>, ObservationDecorator> feedbackPendingAggregatorDecorationPair = new HashMap<>();
        feedbackPendingAggregatorDecorationPair.put(DBFeedbackPendingAggregator.class, new FeedbackPendingDecorator(context));
        observationMetaData.setAggregatorDecoratorMap(feedbackPendingAggregatorDecorationPair);

        observationMetaDataList.add(observationMetaData);

        // The returned list ends with the feedback tile; nothing is appended after it.
        return observationMetaDataList;
    }

    /**
     * Appends only the not-worn status tile to the common list; the battery, sync and feedback
     * tiles are not added for previous days. That gives 12 + 1 = 13 entries with blind mode off
     * and 2 + 1 = 3 with it on.
     */
    public List<ObservationMetaData> getObservationMetaDataListForPreviousDays(Context context, boolean isBlindModeEnabledStatus)
    {
        List<ObservationMetaData> observationMetaDataList = getCommonObservationMetaDataList(context, isBlindModeEnabledStatus);

        //add status section
        ObservationMetaData notWorncaemraComponent = new ObservationMetaData();
        notWorncaemraComponent.setViewType(ObservationViewType.STATUS);
        notWorncaemraComponent.setSpanSize(1);
        // The horizontal divider flag is never set on this tile, so it keeps whatever value
        // ObservationMetaData starts with. This differs from the today variant, which sets it to
        // true.
        notWorncaemraComponent.setIsVerticalDividerVisible(true);
        notWorncaemraComponent.setAggregatorProducer(new IAggregatorProducer<DBAggregatorTask>()
        {
            @Override
            public List<DBAggregatorTask> produce(Context context, IAggregatorListener listener)
            {
                List<DBAggregatorTask> aggregatorList = new ArrayList<>();
                aggregatorList.add(new DBActivityNotWornAggregator(context, listener));
                return aggregatorList;
            }
        });
        Map<Class<? extends DBAggregatorTask>, ObservationDecorator> notWornCameraAggregatorDecorationPair = new HashMap<>();
        notWornCameraAggregatorDecorationPair.put(DBActivityNotWornAggregator.class, new NotWornDecorator(context));
        notWorncaemraComponent.setAggregatorDecoratorMap(notWornCameraAggregatorDecorationPair);
        observationMetaDataList.add(notWorncaemraComponent);

        return observationMetaDataList;
    }

    /**
     * The flag is a boxed Boolean while both callers pass a primitive boolean, which is autoboxed.
     * Because of that, the unboxing in the check below never sees null. The result always ends
     * with the status header, in both branches.
     */
    private List<ObservationMetaData> getCommonObservationMetaDataList(Context context, Boolean isBlindModeEnabledStatus)
    {
        List<ObservationMetaData> observationMetaDataList = new ArrayList<>();

        // With blind mode off, 11 measurement and header tiles are added. With it on, the single
        // blind-mode tile takes their place. Either way the status header follows.
        if (!isBlindModeEnabledStatus)
        {
            //add steps dial
            ObservationMetaData stepsAreaChart = new ObservationMetaData();
            stepsAreaChart.setViewType(ObservationViewType.STEPS_DIAL);
            stepsAreaChart.setSpanSize(1);
            // The steps dial is fed by three tasks from one producer: steps, active minutes and
            // steps target. Each task has its own decorator entry below, so one tile combines
            // three separately formatted results.
            stepsAreaChart.setAggregatorProducer(new IAggregatorProducer<DBAggregatorTask>()
            {
                @Override
                public List<DBAggregatorTask> produce(Context context, IAggregatorListener listener)
                {
                    List<DBAggregatorTask> aggregatorList = new ArrayList<>();
                    aggregatorList.add(new DBStepsAggregator(context, listener));
                    aggregatorList.add(new DBActiveMinutesAggregator(context, listener));
                    aggregatorList.add(new DBStepsTargetAggregator(context, listener));
                    return aggregatorList;
                }
            });
            // Has one entry for each task class the producer above returns. Adding a task there
            // without a matching entry here leaves that task's result without a decorator.
            Map<Class<? extends DBAggregatorTask>, ObservationDecorator> stepsAggregatorDecorationPair = new HashMap<>();
            stepsAggregatorDecorationPair.put(DBStepsAggregator.class, new StepsDecorator(context));
            stepsAggregatorDecorationPair.put(DBActiveMinutesAggregator.class, new ActiveMinutesDecorator(context));
            stepsAggregatorDecorationPair.put(DBStepsTargetAggregator.class, new StepsTargetDecorator(context));
            stepsAreaChart.setAggregatorDecoratorMap(stepsAggregatorDecorationPair);
            observationMetaDataList.add(stepsAreaChart);


            //add energy burnt dial
            ObservationMetaData energyBurntAreaChart = new ObservationMetaData();
            energyBurntAreaChart.setViewType(ObservationViewType.ENERGY_BURNT_DIAL);
            energyBurntAreaChart.setSpanSize(1);
            // The energy dial pairs the active energy expenditure total with the energy-burnt
            // target. They are formatted by EnergyBurntDecorator and EnergyBurntTargetDecorator
            // respectively.
            energyBurntAreaChart.setAggregatorProducer(new IAggregatorProducer<DBAggregatorTask>()
            {
                @Override
                public List<DBAggregatorTask> produce(Context context, IAggregatorListener listener)
                {
                    List<DBAggregatorTask> aggregatorList = new ArrayList<>();
                    aggregatorList.add(new DBActiveEnergyExpenditureAggregator(context, listener));
                    aggregatorList.add(new DBEnergyBurntTargetAggregator(context, listener));
                    return aggregatorList;
                }
            });
            Map<Class<? extends DBAggregatorTask>, ObservationDecorator> energyBurntAggregatorDecorationPair = new HashMap<>();
            energyBurntAggregatorDecorationPair.put(DBActiveEnergyExpenditureAggregator.class, new EnergyBurntDecorator(context));
            energyBurntAggregatorDecorationPair.put(DBEnergyBurntTargetAggregator.class, new EnergyBurntTargetDecorator(context));
            energyBurntAreaChart.setAggregatorDecoratorMap(energyBurntAggregatorDecorationPair);
            observationMetaDataList.add(energyBurntAreaChart);

            //add PAL Chart
            ObservationMetaData palChartComponent = new ObservationMetaData();
            palChartComponent.setViewType(ObservationViewType.PAL_DIAL);
            // The PAL chart, the headers and the blind-mode tile are the only entries with span 2;
            // every other tile uses 1.
            palChartComponent.setSpanSize(2);
            palChartComponent.setAggregatorProducer(new IAggregatorProducer<DBAggregatorTask>()
            {
                @Override
                public List<DBAggregatorTask> produce(Context context, IAggregatorListener listener)
                {
                    List<DBAggregatorTask> aggregatorList = new ArrayList<>();
                    aggregatorList.add(new DBActivityCountAggregator(context, listener));
                    return aggregatorList;
                }
            });
            Map<Class<? extends DBAggregatorTask>, ObservationDecorator> palChartAggregatorDecorationPair = new HashMap<>();
            palChartAggregatorDecorationPair.put(DBActivityCountAggregator.class, new PalDecorator(context));
            palChartComponent.setAggregatorDecoratorMap(palChartAggregatorDecorationPair);
            observationMetaDataList.add(palChartComponent);

            //ADD CARDIO HEADER
            ObservationMetaData cardiotBar = new ObservationMetaData();
            // Headers get no producer, so nothing is aggregated for them. Their only content comes
            // from the decorator in the map.
            cardiotBar.setViewType(ObservationViewType.HEADER);
            cardiotBar.setSpanSize(2);
            Map<Class<? extends DBAggregatorTask>, ObservationDecorator> headerAggregatorDecorationPairForCardioBar = new HashMap<>();
            // HashMap accepts a null key. The header's HeaderDecorator, built with the title
            // resource, is stored under null because there is no aggregator class to key it by.
            headerAggregatorDecorationPairForCardioBar.put(null, new HeaderDecorator(context, R.string.CAERDIO_TAB));
            cardiotBar.setAggregatorDecoratorMap(headerAggregatorDecorationPairForCardioBar);
            observationMetaDataList.add(cardiotBar);

            //add cardioLow
            ObservationMetaData cardioLow = new ObservationMetaData();
            // The four cardio tiles follow in this order: low, high, average, recovery. Their
            // flags differ by position. Low sets both dividers plus top and left padding; high
            // sets the horizontal divider and right padding; average sets the vertical divider and
            // bottom padding; recovery sets none.
            cardioLow.setViewType(ObservationViewType.CARDIO);
            cardioLow.setSpanSize(1);
            cardioLow.setAggregatorProducer(new IAggregatorProducer<DBAggregatorTask>()
            {
                @Override
                public List<DBAggregatorTask> produce(Context context, IAggregatorListener listener)
                {
                    List<DBAggregatorTask> aggregatorList = new ArrayList<>();
                    aggregatorList.add(new DBLowHeartRateAggregator(context, listener));
                    return aggregatorList;
                }
            });
            Map<Class<? extends DBAggregatorTask>, ObservationDecorator> cardioAggregatorDecorationPairForHeartRate = new HashMap<>();
            // CardioIntegerDecorator is reused with a different label resource for the low, high
            // and recovery tiles. Only the label and the aggregator class change between them.
            cardioAggregatorDecorationPairForHeartRate.put(DBLowHeartRateAggregator.class, new CardioIntegerDecorator(context, R.string.CARDIO_LOW));
            cardioLow.setAggregatorDecoratorMap(cardioAggregatorDecorationPairForHeartRate);
            cardioLow.setIsHorizontalDividerVisible(true);
            cardioLow.setIsVerticalDividerVisible(true);
            cardioLow.setIsVerticalTopPaddingRequired(true);
            cardioLow.setIsVerticalBottomPaddingRequired(false);
            cardioLow.setHorizontalLeftPaddingRequired(true);
            cardioLow.setIsHorizontalRightPaddingRequired(false);
            observationMetaDataList.add(cardioLow);

            //add cardioHigh
            ObservationMetaData cardioLow1 = new ObservationMetaData();
            cardioLow1.setViewType(ObservationViewType.CARDIO);
            cardioLow1.setSpanSize(1);
            cardioLow1.setAggregatorProducer(new IAggregatorProducer<DBAggregatorTask>()
            {
                @Override
                public List<DBAggregatorTask> produce(Context context, IAggregatorListener listener)
                {
                    List<DBAggregatorTask> aggregatorList = new ArrayList<>();
                    aggregatorList.add(new DBHighHeartRateAggregator(context, listener));
                    return aggregatorList;
                }
            });
            Map<Class<? extends DBAggregatorTask>, ObservationDecorator> cardioAggregatorDecorationPairForHeartRate1 = new HashMap<>();
            cardioAggregatorDecorationPairForHeartRate1.put(DBHighHeartRateAggregator.class, new CardioIntegerDecorator(context, R.string.CARDIO_HIGH));
            cardioLow1.setAggregatorDecoratorMap(cardioAggregatorDecorationPairForHeartRate1);
            cardioLow1.setIsHorizontalDividerVisible(true);
            cardioLow1.setIsVerticalDividerVisible(false);
            cardioLow1.setIsVerticalTopPaddingRequired(false);
            cardioLow1.setIsVerticalBottomPaddingRequired(false);
            cardioLow1.setHorizontalLeftPaddingRequired(false);
            cardioLow1.setIsHorizontalRightPaddingRequired(true);
            observationMetaDataList.add(cardioLow1);

            //add cardioAverage
            ObservationMetaData cardioLow2 = new ObservationMetaData();
            cardioLow2.setViewType(ObservationViewType.CARDIO);
            cardioLow2.setSpanSize(1);
            cardioLow2.setAggregatorProducer(new IAggregatorProducer<DBAggregatorTask>()
            {
                @Override
                public List<DBAggregatorTask> produce(Context context, IAggregatorListener listener)
                {
                    List<DBAggregatorTask> aggregatorList = new ArrayList<>();
                    aggregatorList.add(new DBAverageHeartRateAggregator(context, listener));
                    return aggregatorList;
                }
            });
            Map<Class<? extends DBAggregatorTask>, ObservationDecorator> cardioAggregatorDecorationPairForHeartRate2 = new HashMap<>();
            // The average is the only cardio value formatted through CardioDoubleDecorator; the
            // other three use the integer variant.
            cardioAggregatorDecorationPairForHeartRate2.put(DBAverageHeartRateAggregator.class, new CardioDoubleDecorator(context, R.string.CARDIO_AVERAGE));
            cardioLow2.setAggregatorDecoratorMap(cardioAggregatorDecorationPairForHeartRate2);
            cardioLow2.setIsHorizontalDividerVisible(false);
            cardioLow2.setIsVerticalDividerVisible(true);
            cardioLow2.setIsVerticalTopPaddingRequired(false);
            cardioLow2.setIsVerticalBottomPaddingRequired(true);
            cardioLow2.setHorizontalLeftPaddingRequired(false);
            cardioLow2.setIsHorizontalRightPaddingRequired(false);
            observationMetaDataList.add(cardioLow2);

            //add latest recovery heart rate
            ObservationMetaData cardioLow3 = new ObservationMetaData();
            cardioLow3.setViewType(ObservationViewType.CARDIO);
            cardioLow3.setSpanSize(1);
            cardioLow3.setAggregatorProducer(new IAggregatorProducer<DBAggregatorTask>()
            {
                @Override
                public List<DBAggregatorTask> produce(Context context, IAggregatorListener listener)
                {
                    List<DBAggregatorTask> aggregatorList = new ArrayList<>();
                    aggregatorList.add(new DBLatestRecoveryHeartRateAggregator(context, listener));
                    return aggregatorList;
                }
            });
            Map<Class<? extends DBAggregatorTask>, ObservationDecorator> cardioAggregatorDecorationPairForHeartRate3 = new HashMap<>();
            cardioAggregatorDecorationPairForHeartRate3.put(DBLatestRecoveryHeartRateAggregator.class, new CardioIntegerDecorator(context, R.string.CARDIO_HEART_RATE_RECOVERY));
            cardioLow3.setAggregatorDecoratorMap(cardioAggregatorDecorationPairForHeartRate3);
            // The last cardio tile clears every divider and padding flag.
            cardioLow3.setIsHorizontalDividerVisible(false);
            cardioLow3.setIsVerticalDividerVisible(false);
            cardioLow3.setIsVerticalTopPaddingRequired(false);
            cardioLow3.setIsVerticalBottomPaddingRequired(false);
            cardioLow3.setHorizontalLeftPaddingRequired(false);
            cardioLow3.setIsHorizontalRightPaddingRequired(false);
            observationMetaDataList.add(cardioLow3);

            // Unlike the cardio header, which sets no flags, the sleep header explicitly clears
            // all divider and padding flags.
            ObservationMetaData headerObservationMetaData = new ObservationMetaData();
            headerObservationMetaData.setViewType(ObservationViewType.HEADER);
            headerObservationMetaData.setSpanSize(2);
            headerObservationMetaData.setIsVerticalTopPaddingRequired(false);
            headerObservationMetaData.setIsVerticalBottomPaddingRequired(false);
            headerObservationMetaData.setIsHorizontalDividerVisible(false);
            headerObservationMetaData.setIsVerticalDividerVisible(false);
            headerObservationMetaData.setHorizontalLeftPaddingRequired(false);
            headerObservationMetaData.setIsHorizontalRightPaddingRequired(false);

            Map<Class<? extends DBAggregatorTask>, ObservationDecorator> headerDecorationPairForSleepBar = new HashMap<>();
            headerDecorationPairForSleepBar.put(null, new HeaderDecorator(context, R.string.SLEEP_TAB));
            headerObservationMetaData.setAggregatorDecoratorMap(headerDecorationPairForSleepBar);
            observationMetaDataList.add(headerObservationMetaData);

            //add sleep efficieny and duration sections
            ObservationMetaData sleepEfficiency = new ObservationMetaData();
            sleepEfficiency.setViewType(ObservationViewType.SLEEP_EFFICIENCY);
            sleepEfficiency.setSpanSize(1);
            // Each sleep tile gets its own producer and its own DBSleepDataAggregator. The same
            // task class is then read by two different decorators, one for efficiency and one for
            // total sleep.
            sleepEfficiency.setAggregatorProducer(new IAggregatorProducer<DBAggregatorTask>()
            {
                @Override
                public List<DBAggregatorTask> produce(Context context, IAggregatorListener listener)
                {
                    List<DBAggregatorTask> aggregatorList = new ArrayList<>();
                    aggregatorList.add(new DBSleepDataAggregator(context, listener));
                    return aggregatorList;
                }
            });
            Map<Class<? extends DBAggregatorTask>, ObservationDecorator> efficiencyDecorationPair = new HashMap<>();
            efficiencyDecorationPair.put(DBSleepDataAggregator.class, new SleepEfficiencyDecaorator(context));
            sleepEfficiency.setAggregatorDecoratorMap(efficiencyDecorationPair);
            sleepEfficiency.setIsVerticalDividerVisible(true);
            sleepEfficiency.setIsHorizontalDividerVisible(false);
            sleepEfficiency.setIsVerticalTopPaddingRequired(false);
            sleepEfficiency.setIsVerticalBottomPaddingRequired(false);
            sleepEfficiency.setHorizontalLeftPaddingRequired(false);
            sleepEfficiency.setIsHorizontalRightPaddingRequired(false);
            observationMetaDataList.add(sleepEfficiency);

            ObservationMetaData sleepTotal = new ObservationMetaData();
            sleepTotal.setViewType(ObservationViewType.SLEEP_TOTAL);
            sleepTotal.setSpanSize(1);
            sleepTotal.setAggregatorProducer(new IAggregatorProducer<DBAggregatorTask>()
            {
                @Override
                public List<DBAggregatorTask> produce(Context context, IAggregatorListener listener)
                {
                    List<DBAggregatorTask> aggregatorList = new ArrayList<>();
                    aggregatorList.add(new DBSleepDataAggregator(context, listener));
                    return aggregatorList;
                }
            });
            Map<Class<? extends DBAggregatorTask>, ObservationDecorator> sleepDecorationPair = new HashMap<>();
            sleepDecorationPair.put(DBSleepDataAggregator.class, new SleepTotalDacorator(context));
            sleepTotal.setAggregatorDecoratorMap(sleepDecorationPair);
            sleepTotal.setIsHorizontalDividerVisible(false);
            sleepTotal.setIsVerticalDividerVisible(false);
            sleepTotal.setIsVerticalTopPaddingRequired(false);
            sleepTotal.setIsVerticalBottomPaddingRequired(false);
            sleepTotal.setHorizontalLeftPaddingRequired(false);
            sleepTotal.setIsHorizontalRightPaddingRequired(false);

            observationMetaDataList.add(sleepTotal);
        }
        else
        {
            //add blind mode view
            ObservationMetaData observationMetaData = new ObservationMetaData();
            // The blind-mode tile has no producer and no decorator map. It spans 2 and clears
            // every flag, standing in for all the measurement tiles.
            observationMetaData.setViewType(ObservationViewType.BLIND_MODE);
            observationMetaData.setSpanSize(2);
            observationMetaData.setIsHorizontalDividerVisible(false);
            observationMetaData.setIsVerticalDividerVisible(false);
            observationMetaData.setIsVerticalTopPaddingRequired(false);
            observationMetaData.setIsVerticalBottomPaddingRequired(false);
            observationMetaData.setHorizontalLeftPaddingRequired(false);
            observationMetaData.setIsHorizontalRightPaddingRequired(false);
            observationMetaDataList.add(observationMetaData);
        }

        //ADD STATUS HEADER
        ObservationMetaData observationMetaData = new ObservationMetaData();
        // Added after both branches, so every list this method returns ends with this header. The
        // public methods rely on that to place their status tiles beneath it.
        observationMetaData.setViewType(ObservationViewType.HEADER);
        observationMetaData.setSpanSize(2);
        Map<Class<? extends DBAggregatorTask>, ObservationDecorator> headerAggregatorDecorationPair = new HashMap<>();
        headerAggregatorDecorationPair.put(null, new HeaderDecorator(context, R.string.STATUS_SECTION_TITLE));
        observationMetaData.setAggregatorDecoratorMap(headerAggregatorDecorationPair);
        observationMetaDataList.add(observationMetaData);

        return observationMetaDataList;
    }
}
