/*
 * Holds the state shared between a chart card and its data loads: the inflated card, the chart
 * view the subclass supplies, and the current map of aggregator tasks to decorators. getChartData
 * replaces that map before starting its tasks, and the single listener consults it on every
 * completion. The map is therefore both the set of tasks in flight and the lookup for how to
 * decorate their output. Subclasses only supply the views, texts and tasks, plus a setChartData
 * that consumes the decorated, day-ordered map.
 */
package com.philips.respironics.actiwatch.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.database.IAggregatorListener;
import com.philips.respironics.actiwatch.database.aggregators.DBAggregatorTask;
import com.philips.respironics.actiwatch.database.models.DBAggregatedObservation;
import com.philips.respironics.actiwatch.models.ObservationDecoratedData;
import com.philips.respironics.actiwatch.utilities.DateUtils;
import com.philips.respironics.actiwatch.utilities.ObservationDecorator;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the trend charts: a card with title, axis descriptions, an optional legend and the chart
 * itself. The chart is produced on the first getView call; each getChartData call runs the
 * subclass's aggregators over the last 14 days and today, and hands every result, decorated, to
 * setChartData.
 */
public abstract class BaseChartView {

    private Context mContext;
    private View mView;
    private View mChartView;
    private FrameLayout mLayoutLegends;
    /**
     * Height in pixels given to the chart inside the card. The one-argument constructor takes it
     * from base_chart_height.
     */
    private int mChartHeight;
    /**
     * Replaced on every getChartData call, and null until the first load.
     */
    private Map<DBAggregatorTask, ObservationDecorator> mAggregatorDecoratorMap;

    private IAggregatorListener mAggregatorListener = new IAggregatorListener() {
        @Override
        public void onAggregationCompleted(DBAggregatorTask task, Map<Date, DBAggregatedObservation> aggregatedData) {
            ObservationDecorator decorator = mAggregatorDecoratorMap.get(task);
            // Results of a task from an earlier request have no decorator any more and are dropped.
            if (decorator == null || aggregatedData == null) {
                return;
            }
            // Kept in the aggregator's day order, which the charts use as x index order.
            Map<Date, ObservationDecoratedData> decoratedData = new LinkedHashMap<>();
            for (Map.Entry<Date, DBAggregatedObservation> entry : aggregatedData.entrySet()) {
                // The decorator's result is cast to ObservationDecoratedData. A decorator that
                // returns another type fails here with ClassCastException.
                decoratedData.put(entry.getKey(), (ObservationDecoratedData) decorator.decorate(entry.getValue()));
            }
            setChartData(task, decoratedData);
        }
    };

    public BaseChartView(Context context) {
        this(context, context.getResources().getDimensionPixelOffset(R.dimen.base_chart_height));
    }

    public BaseChartView(Context context, int chartHeight) {
        mContext = context;
        mChartHeight = chartHeight;
        // Inflated without a parent, so the layout params of the layout's root are not applied
        // until a caller adds mView to a container.
        mView = LayoutInflater.from(context).inflate(R.layout.view_chart_table, null);
        mLayoutLegends = mView.findViewById(R.id.layout_chart_legends);
    }

    protected Context getContext() {
        return mContext;
    }

    /**
     * Shows the given legend below the chart.
     */
    protected void setLegendsView(View legendsView) {
        mLayoutLegends.removeAllViews();
        mLayoutLegends.addView(legendsView);
        mLayoutLegends.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the chart on the first call and starts loading its data.
     */
    public View getView() {
        // mChartView doubles as the built-once flag. Later calls return the same card without
        // reloading; call getChartData to refresh it.
        if (mChartView == null) {
            ((TextView) mView.findViewById(R.id.tv_chart_title)).setText(getTitle());
            ((TextView) mView.findViewById(R.id.tv_chart_x_axis_desc)).setText(getXAxisDesc());
            ((TextView) mView.findViewById(R.id.tv_chart_y_axis_desc)).setText(getYAxisDesc());
            mChartView = produceChartView();
            // The chart provider's views expect a RelativeLayout parent.
            RelativeLayout layoutChart = mView.findViewById(R.id.layout_chart);
            // The chart fills the card's width at the fixed height mChartHeight.
            layoutChart.addView(mChartView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mChartHeight));
            getChartData();
        }
        return mView;
    }

    public View getChartView() {
        // Null until getView has run.
        return mChartView;
    }

    /**
     * Reloads the chart from the database. The tasks run one after another, in the map's order.
     */
    public void getChartData() {
        // The range is computed on every call, so a refresh made on a later day moves the window
        // forward.
        Date startDate = DateUtils.get14DaysBackDateFromToday();
        Date endDate = DateUtils.getTodaysDate();
        // The map is assigned before any task starts, so every completion of this call's tasks can
        // find its decorator.
        mAggregatorDecoratorMap = getAggregatorDecoratorMap(mAggregatorListener);
        for (DBAggregatorTask task : mAggregatorDecoratorMap.keySet()) {
            task.execute(startDate, endDate);
        }
    }

    protected abstract View produceChartView();

    protected abstract Map<DBAggregatorTask, ObservationDecorator> getAggregatorDecoratorMap(IAggregatorListener listener);

    protected abstract void setChartData(DBAggregatorTask task, Map<Date, ObservationDecoratedData> data);

    protected abstract int getTitle();

    protected abstract int getXAxisDesc();

    protected abstract int getYAxisDesc();
}
