/*
 * Shows a dashboard's observation rows in a RecyclerView, one row per ObservationMetaData entry,
 * with the row's view class chosen by that entry's view type. Binding fills a row with each
 * decorator's "data absent" values. Attaching the row to the window asks
 * DashboardAllTabDataManager for that row's data by position, and each aggregated result is passed
 * through the decorator registered for the task class that produced it. Detaching the row
 * unregisters that position's receiver. The attached holders are tracked in a list, and a refresh
 * clears the manager's data for the current item count before rebinding every row.
 */
package com.philips.respironics.actiwatch.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.philips.respironics.actiwatch.database.aggregators.DBAggregatorTask;
import com.philips.respironics.actiwatch.database.models.DBAggregatedObservation;
import com.philips.respironics.actiwatch.enums.ObservationViewType;
import com.philips.respironics.actiwatch.models.ObservationMetaData;
import com.philips.respironics.actiwatch.utilities.CommonUtils;
import com.philips.respironics.actiwatch.utilities.DashboardAllTabDataManager;
import com.philips.respironics.actiwatch.utilities.FeedbackPendingDecorator;
import com.philips.respironics.actiwatch.utilities.ObservationDecorator;
import com.philips.respironics.actiwatch.views.ObservationView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holders stay in mActiveViewHolders from attach to detach, so the list holds only the rows on
 * screen, not every row bound.
 */
public class DashboardAllAdapter extends RecyclerView.Adapter<ObservationView>
{
    private Context                     mContext;
    private Date                        mDate;
    private List<ObservationMetaData>   mObservationMetaDataList;
    private DashboardAllTabDataManager  mDataManager;
    private List<ObservationView>       mActiveViewHolders;
    private FeedBackClickListener mListener;

    public DashboardAllAdapter(Context context, Date date, List<ObservationMetaData> observationMetaDataList)
    {
        mObservationMetaDataList = new ArrayList<>();
        mActiveViewHolders = new ArrayList<>();
        mContext = context;
        mDate = date;
        mObservationMetaDataList = observationMetaDataList;
        // The data manager is sized from the list passed in here; clearDataAndRequestRefresh later
        // passes it the current item count.
        mDataManager = new DashboardAllTabDataManager(observationMetaDataList.size());
    }

    @Override
    public ObservationView onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        // viewType is the enum ordinal returned by getItemViewType, so indexing values() with it
        // recovers the same ObservationViewType.
        ObservationViewType observationViewType = ObservationViewType.values()[viewType];
        return observationViewType.produceObservationView(mContext);
    }

    @Override
    public void onBindViewHolder(ObservationView viewHolder, int position)
    {
        // set all views with default values
        viewHolder.itemView.setTag(mObservationMetaDataList.get(position));
        // Every decorator writes its "data absent" value first, so a recycled holder never shows
        // the previous row's numbers while new data is loading.
        for (ObservationDecorator decorator : mObservationMetaDataList.get(position).getAggregatorDecoratorMap().values())
        {
            viewHolder.setData(decorator.decorateWhenDataAbsent());
        }

        // Only feedback-status rows get a click listener, and a click reaches mListener only while
        // the shared FeedbackPendingDecorator.feedBackCount is above zero.
        if(mObservationMetaDataList.get(position).getViewType() == ObservationViewType.FEEDBACK_STATUS)
        {
            CommonUtils.logDebug("FEEDBACK DashboardAllAdapter FeedbackPendingDecorator.feedBackCount" + FeedbackPendingDecorator.feedBackCount);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtils.logDebug("FEEDBACK DashboardAllAdapter" + FeedbackPendingDecorator.feedBackCount);
                    if(mListener != null && FeedbackPendingDecorator.feedBackCount > 0) {
                        mListener.onItemClick();
                    }
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(final ObservationView viewHolder)
    {
        super.onViewAttachedToWindow(viewHolder);
        mActiveViewHolders.add(viewHolder);
        // The position is captured once at attach time, and the callback below uses it to find
        // this row's decorators.
        final int position = viewHolder.getLayoutPosition();

        mDataManager.getData(mContext, position, mObservationMetaDataList.get(position), mDate, new DashboardAllTabDataManager.IDataReceivedListener()
        {
            @Override
            public void onDataReceived(DBAggregatorTask aggregatorTask, DBAggregatedObservation aggregatedObservation)
            {
                // if data is not ready, return
                if(aggregatedObservation == null)
                {
                    return;
                }

                // Decorators are keyed by aggregator task class, so a result from a task with no
                // decorator for this row is ignored.
                ObservationDecorator decorator = mObservationMetaDataList.get(position).getAggregatorDecoratorMap().get(aggregatorTask.getClass());
                if(decorator == null)
                {
                    return;
                }

                // decorate data and set
                viewHolder.setData(decorator.decorate(aggregatedObservation));
            }
        });
    }

    @Override
    public void onViewDetachedFromWindow(ObservationView viewHolder)
    {
        super.onViewDetachedFromWindow(viewHolder);
        mActiveViewHolders.remove(viewHolder);
        // The receiver is dropped by layout position, the same key getData was given when the view
        // attached.
        mDataManager.unregisterDataReceiver(viewHolder.getLayoutPosition());
    }

    @Override
    public int getItemViewType(int position)
    {
        // The ordinal is what onCreateViewHolder turns back into the enum.
        return mObservationMetaDataList.get(position).getViewType().ordinal();
    }

    @Override
    public int getItemCount()
    {
        // A null list is reported as zero rows rather than throwing.
        return mObservationMetaDataList == null ? 0 : mObservationMetaDataList.size();
    }

    public void clearDataAndRequestRefresh(Date date, List<ObservationMetaData> observationMetaDataList)
    {
        // The new date and list must be stored before the no-argument overload runs, because that
        // overload reads getItemCount() from the new list.
        mDate = date;
        mObservationMetaDataList = observationMetaDataList;
        clearDataAndRequestRefresh();
    }

    public void clearDataAndRequestRefresh()
    {
        mDataManager.clearData(getItemCount());
        notifyDataSetChanged();
    }

    public List<ObservationView> getActiveViewHolders()
    {
        // Returns the live field itself, so callers see attach and detach changes as they happen.
        return mActiveViewHolders;
    }

    public interface FeedBackClickListener
    {
        void onItemClick();
    }

    public void setListener(FeedBackClickListener feedBackClickListener)
    {
        mListener = feedBackClickListener;
    }
}
