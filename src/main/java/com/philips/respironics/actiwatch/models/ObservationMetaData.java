/*
 * Describes how one observation item is laid out and where its data comes from. Padding and
 * divider flags, span size and view type are plain settings. The data side pairs an optional
 * IAggregatorProducer, which builds aggregator tasks when produceAggregators is called, with a map
 * keyed by aggregator task class whose values are ObservationDecorator instances. A caller sets
 * the producer, calls produceAggregators to obtain tasks, and can look up a decorator by a task's
 * class.
 */
package com.philips.respironics.actiwatch.models;

import android.content.Context;

import com.philips.respironics.actiwatch.database.IAggregatorListener;
import com.philips.respironics.actiwatch.database.aggregators.DBAggregatorTask;
import com.philips.respironics.actiwatch.enums.ObservationViewType;
import com.philips.respironics.actiwatch.interfaces.IAggregatorProducer;
import com.philips.respironics.actiwatch.utilities.ObservationDecorator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObservationMetaData {
    /**
     * Padding and divider switches; all start false, so a fresh instance asks for no padding and
     * no dividers.
     */
    private boolean mIsHorizontalRightPaddingRequired;
    private boolean mIsHorizontalLeftPaddingRequired;
    private boolean mIsVerticalTopPaddingRequired;
    private boolean mIsVerticalBottomPaddingRequired;
    private boolean mIsVerticalDividerVisible;
    private boolean mIsHorizontalDividerVisible;
    /**
     * Starts at 0 until setSpanSize is called.
     */
    private int mSpanSize;
    private ObservationViewType mViewType;
    /**
     * Optional; when left null, produceAggregators yields null instead of a list.
     */
    private IAggregatorProducer<? extends DBAggregatorTask> mAggregatorProducer;
    /**
     * Keyed by task class, so all tasks of the same class share one decorator entry.
     */
    private Map<Class<? extends DBAggregatorTask>, ObservationDecorator> mAggregatorDecoratorMap;

    public ObservationMetaData() {
        // Starts as an empty HashMap so getAggregatorDecoratorMap never returns null unless
        // setAggregatorDecoratorMap is given null.
        mAggregatorDecoratorMap = new HashMap<>();
    }

    public boolean isHorizontalRightPaddingRequired() {
        return mIsHorizontalRightPaddingRequired;
    }

    public void setIsHorizontalRightPaddingRequired(boolean horizontalRightPaddingRequired) {
        this.mIsHorizontalRightPaddingRequired = horizontalRightPaddingRequired;
    }

    public boolean isHorizontalLeftPaddingRequired() {
        return mIsHorizontalLeftPaddingRequired;
    }

    public void setHorizontalLeftPaddingRequired(boolean horizontalLeftPaddingRequired) {
        this.mIsHorizontalLeftPaddingRequired = horizontalLeftPaddingRequired;
    }

    public boolean isVerticalBottomPaddingRequired() {
        return mIsVerticalBottomPaddingRequired;
    }

    public void setIsVerticalBottomPaddingRequired(boolean verticalBottomPaddingRequired) {
        this.mIsVerticalBottomPaddingRequired = verticalBottomPaddingRequired;
    }

    public boolean isVerticalDividerVisible() {
        return mIsVerticalDividerVisible;
    }

    public boolean isVerticalTopPaddingRequired() {
        return mIsVerticalTopPaddingRequired;
    }

    public void setIsVerticalTopPaddingRequired(boolean verticalTopPaddingRequired) {
        this.mIsVerticalTopPaddingRequired = verticalTopPaddingRequired;
    }

    public void setIsVerticalDividerVisible(boolean verticalDividerVisible) {
        this.mIsVerticalDividerVisible = verticalDividerVisible;
    }

    public boolean isHorizontalDividerVisible() {
        return mIsHorizontalDividerVisible;
    }

    public void setIsHorizontalDividerVisible(boolean horizontalDividerVisible) {
        this.mIsHorizontalDividerVisible = horizontalDividerVisible;
    }

    public ObservationViewType getViewType() {
        return mViewType;
    }

    public void setViewType(ObservationViewType viewType) {
        this.mViewType = viewType;
    }

    public int getSpanSize() {
        return mSpanSize;
    }

    public void setSpanSize(int spanSize) {
        this.mSpanSize = spanSize;
    }

    public void setAggregatorProducer(IAggregatorProducer<? extends DBAggregatorTask> aggregatorProducer){
        this.mAggregatorProducer = aggregatorProducer;
    }

    /**
     * Delegates to the configured producer on every call, passing the context and listener through
     * unchanged.
     */
    public List<? extends DBAggregatorTask> produceAggregators(final Context context, IAggregatorListener aggregatorListener) {
        // Callers must handle null here, which differs from an empty list returned by a producer
        // that has nothing to build.
        if(mAggregatorProducer == null){
            return null;
        }else {
            return mAggregatorProducer.produce(context, aggregatorListener);
        }
    }

    /**
     * Returns the live map, not a copy, so entries put by callers change this instance's mapping.
     */
    public Map<Class<? extends DBAggregatorTask>, ObservationDecorator> getAggregatorDecoratorMap() {
        return mAggregatorDecoratorMap;
    }

    public void setAggregatorDecoratorMap(Map<Class<? extends DBAggregatorTask>, ObservationDecorator> aggregatorDecoratorMap) {
        // Replaces the whole map; passing null makes the getter return null afterwards.
        this.mAggregatorDecoratorMap = aggregatorDecoratorMap;
    }

}
