/*
 * Shows the dashboard grid of observation cards for one chosen day. The user can move that day
 * anywhere from 14 days before today up to today. onViewCreated builds the grid, wires the arrows
 * and the date header, and starts on today. Every later change of day, whether from an arrow, the
 * calendar dialog or a day rollover noticed in redrawViews, goes through onDateChanged. That
 * method updates the header, the arrow states and the card list, then gives the new date and list
 * to the adapter.
 */
package com.philips.respironics.actiwatch.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.adapters.DashboardAllAdapter;
import com.philips.respironics.actiwatch.awshinelib.AWManager;
import com.philips.respironics.actiwatch.interfaces.IOnDateChangedListener;
import com.philips.respironics.actiwatch.models.ObservationMetaData;
import com.philips.respironics.actiwatch.utilities.DashboardDividerItemDecoration;
import com.philips.respironics.actiwatch.utilities.DateUtils;
import com.philips.respironics.actiwatch.utilities.DynamicDashboardBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * {@link BaseTabFragment} will be used for inflating layout for showing data for all the feature.
 */
public class AllFragment extends BaseTabFragment implements IOnDateChangedListener,
        View.OnClickListener, DashboardAllAdapter.FeedBackClickListener {

    /**
     * Columns in the grid: a card with span size 2 fills a whole row, and a card with span size 1
     * takes half of it.
     */
    private static final int GRID_SPAN_COUNT = 2;

    private TextView mTvDate, mTvDay;
    private ImageView mCalendarLeftArrow;
    private ImageView mCalendarRightArrow;
    private DashboardAllAdapter mAdapter;
    /**
     * The day being shown, read by the arrow checks, the arrow states and the calendar dialog.
     */
    private Date mDashboardDate;
    /**
     * The value of today last seen here, which redrawViews uses to notice that the day has
     * changed.
     */
    private Date mDashboardEndDate;
    /**
     * Cards for the shown day, replaced on every date change; the span lookup indexes it, so it
     * must hold every position the grid asks about.
     */
    private List<ObservationMetaData> mObservationMetaDataList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_all, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_dashboard_all);
        recyclerView.addItemDecoration(new DashboardDividerItemDecoration(getContext()));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), GRID_SPAN_COUNT);
        // Each card sets its own width from the span size at the same position in the current
        // list.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mObservationMetaDataList.get(position).getSpanSize();
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);

        // These views must be found before setCalendarDateAndDay runs below, because that method
        // writes into them.
        mTvDate = view.findViewById(R.id.tv_date);
        mTvDay = view.findViewById(R.id.tv_day);
        mCalendarLeftArrow = view.findViewById(R.id.iv_left_arrow);
        mCalendarRightArrow = view.findViewById(R.id.iv_right_arrow);

        mCalendarLeftArrow.setOnClickListener(this);
        mCalendarRightArrow.setOnClickListener(this);
        view.findViewById(R.id.rel_layout_calendar).setOnClickListener(this);

        setCalendarDateAndDay(DateUtils.getTodaysDate());
        mDashboardDate = DateUtils.getTodaysDate();
        mDashboardEndDate = DateUtils.getTodaysDate();

        // The card set depends on the blinded flag, and today uses a different builder method from
        // earlier days.
        mObservationMetaDataList = new DynamicDashboardBuilder()
                .getObservationMetaDataListForToday(getContext(), AWManager.getInstance().isBlinded());
        mAdapter = new DashboardAllAdapter(getContext(), mDashboardDate, mObservationMetaDataList);
        mAdapter.setListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right_arrow:
                // Moves forward one day only while the shown day is before today, so today is the
                // newest day that can be reached.
                if (mDashboardDate.before(DateUtils.getTodaysDate())) {
                    onDateChanged(DateUtils.getNextDayDate(mDashboardDate));
                }
                break;
            case R.id.iv_left_arrow:
                // Moves back one day only while the shown day is after the date 14 days before
                // today, so that date is the oldest day that can be reached.
                if (mDashboardDate.after(DateUtils.get14DaysBackDateFromToday())) {
                    onDateChanged(DateUtils.getPreviousDayDate(mDashboardDate));
                }
                break;
            case R.id.rel_layout_calendar:
                showCalendarDialog();
                break;
        }
    }

    /**
     * set arrow enable and disable if reached today and 14 days backward to today.
     */
    private void setArrowVisibility() {
        // Uses Date equality against the DateUtils values: on today only the left arrow works, on
        // the oldest day only the right one works, and any day between them enables both.
        if (mDashboardDate.equals(DateUtils.getTodaysDate())) {
            mCalendarLeftArrow.setImageResource(R.drawable.left_arrow_enable);
            mCalendarLeftArrow.setClickable(true);

            mCalendarRightArrow.setImageResource(R.drawable.right_arrow_disable);
            mCalendarRightArrow.setClickable(false);
        } else if (mDashboardDate.equals(DateUtils.get14DaysBackDateFromToday())) {
            mCalendarLeftArrow.setImageResource(R.drawable.left_arrow_disable);
            mCalendarLeftArrow.setClickable(false);

            mCalendarRightArrow.setImageResource(R.drawable.right_arrow_enable);
            mCalendarRightArrow.setClickable(true);
        } else {
            mCalendarLeftArrow.setImageResource(R.drawable.left_arrow_enable);
            mCalendarLeftArrow.setClickable(true);

            mCalendarRightArrow.setImageResource(R.drawable.right_arrow_enable);
            mCalendarRightArrow.setClickable(true);
        }
    }


    /**
     * Open calendar custom dialog fragment
     */
    private void showCalendarDialog() {
        // Passes the shown day as epoch milliseconds and registers this fragment, so a day picked
        // in the dialog comes back through onDateChanged.
        CalendarDialogFragment calendarDialog = CalendarDialogFragment.getInstance(mDashboardDate.getTime());
        calendarDialog.setOnDateChangedListener(this);
        calendarDialog.show(getChildFragmentManager(), CalendarDialogFragment.class.getSimpleName());
    }

    /**
     * method for updating the calendar date and day.
     *
     * @param date selected date for sync
     */
    private void setCalendarDateAndDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Formats the day as two-digit month, day and year joined by hyphens; this method also
        // sets mDashboardDate.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yy", Locale.getDefault());
        mDashboardDate = date;
        String strDate = simpleDateFormat.format(date);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        mTvDate.setText(strDate != null ? strDate : "");
        mTvDay.setText(DateUtils.getDayFromInt(day, getContext()) != null ? DateUtils.getDayFromInt(day, getContext()) : "");
    }

    @Override
    public void onDateChanged(Date date) {
        // The date is stored first because setArrowVisibility and the adapter refresh both read
        // mDashboardDate.
        setCalendarDateAndDay(date);
        setArrowVisibility();
        if (DateUtils.isToday(date)) {
            mObservationMetaDataList = new DynamicDashboardBuilder()
                    .getObservationMetaDataListForToday(getContext(), AWManager.getInstance().isBlinded());
        } else {
            mObservationMetaDataList = new DynamicDashboardBuilder()
                    .getObservationMetaDataListForPreviousDays(getContext(), AWManager.getInstance().isBlinded());
        }
        if (mAdapter != null)
            mAdapter.clearDataAndRequestRefresh(mDashboardDate, mObservationMetaDataList);
    }

    @Override
    public void redrawViews() {
        // If today has moved past the recorded day, jumps to the new today; otherwise keeps the
        // same day and cards and only reloads the adapter's data.
        if (!DateUtils.getTodaysDate().equals(mDashboardEndDate)) {
            mDashboardEndDate = DateUtils.getTodaysDate();
            onDateChanged(mDashboardEndDate);
        } else if (mAdapter != null)
            mAdapter.clearDataAndRequestRefresh();
    }

    @Override
    public void onItemClick() {
        // Replaces the activity's main container with the feedback screen; requireNonNull throws
        // if this fragment is no longer attached.
        FragmentTransaction transaction = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container_fragment, FeedbackFragment.getInstance());
        // This commit still goes through after the activity has saved its state, though the change
        // can be lost if that state is restored.
        transaction.commitAllowingStateLoss();
    }
}
