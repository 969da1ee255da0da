/*
 * Acts as a registry of observation view kinds, with each constant holding a small factory that
 * builds its concrete ObservationView for a given Context. Callers pick a constant and call
 * produceObservationView, which delegates to the stored producer, so each call returns a newly
 * constructed view. The private generic producer interface lets each anonymous factory return its
 * exact subtype, while the shared field stores them all under one wildcard bound.
 */
package com.philips.respironics.actiwatch.enums;

import android.content.Context;

import com.philips.respironics.actiwatch.views.BlindModeView;
import com.philips.respironics.actiwatch.views.CardioView;
import com.philips.respironics.actiwatch.views.EnergyBurntDialView;
import com.philips.respironics.actiwatch.views.FeedbackStatusView;
import com.philips.respironics.actiwatch.views.HeaderView;
import com.philips.respironics.actiwatch.views.ObservationView;
import com.philips.respironics.actiwatch.views.PALDialView;
import com.philips.respironics.actiwatch.views.SleepEfficiencyView;
import com.philips.respironics.actiwatch.views.SleepTotalView;
import com.philips.respironics.actiwatch.views.StatusView;
import com.philips.respironics.actiwatch.views.StepsDialView;

public enum ObservationViewType {

    /**
     * Each constant supplies its own anonymous producer, so adding a view kind means adding a
     * constant whose producer constructs that view class.
     */
    STEPS_DIAL(new ObservationViewProducer<StepsDialView>() {
        @Override
        public StepsDialView produce(Context context) {
            return new StepsDialView(context);
        }
    }),

    ENERGY_BURNT_DIAL(new ObservationViewProducer<EnergyBurntDialView>() {
        @Override
        public EnergyBurntDialView produce(Context context) {
            return new EnergyBurntDialView(context);
        }
    }),

    PAL_DIAL(new ObservationViewProducer<PALDialView>() {
        @Override
        public PALDialView produce(Context context) {
            return new PALDialView(context);
        }
    }),

    HEADER(new ObservationViewProducer<HeaderView>() {
        @Override
        public HeaderView produce(Context context) {
            return new HeaderView(context);
        }
    }),

    CARDIO(new ObservationViewProducer<CardioView>() {
        @Override
        public CardioView produce(Context context) {
            return new CardioView(context);
        }
    }),

    SLEEP_EFFICIENCY(new ObservationViewProducer<SleepEfficiencyView>() {
        @Override
        public SleepEfficiencyView produce(Context context) {
            return new SleepEfficiencyView(context);
        }
    }),

    SLEEP_TOTAL(new ObservationViewProducer<SleepTotalView>() {
        @Override
        public SleepTotalView produce(Context context) {
            return new SleepTotalView(context);
        }
    }),

    BLIND_MODE(new ObservationViewProducer<BlindModeView>() {
        @Override
        public BlindModeView produce(Context context) {
            return new BlindModeView(context);
        }
    }),

    STATUS(new ObservationViewProducer<StatusView>() {
        @Override
        public StatusView produce(Context context) {
            return new StatusView(context);
        }
    }),

    FEEDBACK_STATUS(new ObservationViewProducer<FeedbackStatusView>() {
        @Override
        public FeedbackStatusView produce(Context context) {
            return new FeedbackStatusView(context);
        }
    });

    /**
     * The wildcard type lets one field hold producers of different ObservationView subtypes, and
     * final keeps a constant's factory fixed.
     */
    private final ObservationViewProducer<? extends ObservationView> mObservationViewProducer;

    <OBSERVATION_VIEW_CLASS extends ObservationView> ObservationViewType(ObservationViewProducer<OBSERVATION_VIEW_CLASS> observationViewProducer) {
        mObservationViewProducer = observationViewProducer;
    }

    /**
     * The result is typed only as ObservationView, so callers that need the concrete class must
     * cast; for example, STEPS_DIAL yields a StepsDialView.
     */
    public ObservationView produceObservationView(Context context) {
        return mObservationViewProducer.produce(context);
    }

    /**
     * Private, so producers exist only as the factories passed by this enum's constants.
     */
    private interface ObservationViewProducer<OBSERVATION_VIEW_CLASS extends ObservationView> {

        /**
         * Implementations here construct a new view on every call instead of reusing one.
         */
        OBSERVATION_VIEW_CLASS produce(Context context);

    }
}
