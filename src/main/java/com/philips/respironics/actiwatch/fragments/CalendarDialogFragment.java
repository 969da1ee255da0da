/*
 * Builds the list of pickable days once per view from DateUtils, limits the CalendarView to them,
 * and keeps one selected day that every path sets through setSelectedDate. Taps on the calendar,
 * picks in the year list and the initial argument are all mapped to an entry of mSelectableDates
 * by year, month and day, so the reported Date is always one of those entries. The year text, the
 * date text, the year list highlight and the calendar position are updated together on each
 * selection. The year list and the calendar share one area, and only one of them is visible at a
 * time.
 */
package com.philips.respironics.actiwatch.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CalendarView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.adapters.YearListViewAdapter;
import com.philips.respironics.actiwatch.interfaces.IOnDateChangedListener;
import com.philips.respironics.actiwatch.utilities.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Calendar dialog for the dashboard date. Only today and the 14 days before it can be picked; the
 * year header opens a list of the years those days fall in. OK reports the picked day to the
 * listener as the same Date DateUtils uses for that day.
 */
public class CalendarDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Bundle key for the initial date, stored as epoch milliseconds by getInstance.
     */
    private static final String DATE = "date";
    /**
     * Today plus the 14 days before it; entry 0 is the earliest day and entry 14 the latest.
     */
    private static final int SELECTABLE_DAYS = 15;

    private IOnDateChangedListener mListener;
    private CalendarView mCalendarView;
    private ListView mLvYears;
    private TextView mTvYear;
    private TextView mTvDate;
    private YearListViewAdapter mYearListViewAdapter;
    /**
     * Distinct years of the selectable days, in the order they first appear, which is ascending;
     * row positions in the year list index into this list.
     */
    private ArrayList<String> mYearList = new ArrayList<>();
    /**
     * Filled in onCreateView; the first entry sets the calendar's minimum and the last entry its
     * maximum.
     */
    private List<Date> mSelectableDates = new ArrayList<>();
    private Date mSelectedDate;

    public static CalendarDialogFragment getInstance(long date) {
        CalendarDialogFragment fragment = new CalendarDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(DATE, date);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setOnDateChangedListener(IOnDateChangedListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_calendar, container, false);
        mTvYear = view.findViewById(R.id.tv_calendar_year);
        mTvDate = view.findViewById(R.id.tv_calendar_date);
        mCalendarView = view.findViewById(R.id.calendar_view);
        mLvYears = view.findViewById(R.id.lv_years);
        mTvYear.setOnClickListener(this);
        view.findViewById(R.id.btn_calendar_ok).setOnClickListener(this);
        view.findViewById(R.id.btn_calendar_cancel).setOnClickListener(this);

        // Selectable days run from 14 days back up to today, as DateUtils gives them.
        Date firstDate = DateUtils.get14DaysBackDateFromToday();
        // Example: if the first date is December 25, the days run to January 8, and the year list
        // holds the old year and then the new one; otherwise it holds a single year.
        for (int index = 0; index < SELECTABLE_DAYS; index++) {
            Date date = DateUtils.getDaysAfterDate(firstDate, index);
            mSelectableDates.add(date);
            String year = String.valueOf(getCalendar(date).get(Calendar.YEAR));
            if (!mYearList.contains(year)) {
                mYearList.add(year);
            }
        }
        // These bounds keep the CalendarView's selectable range to the listed days; the change
        // listener still checks each tapped day against the list.
        mCalendarView.setMinDate(firstDate.getTime());
        mCalendarView.setMaxDate(mSelectableDates.get(SELECTABLE_DAYS - 1).getTime());

        mYearListViewAdapter = new YearListViewAdapter(getContext(), mYearList);
        mLvYears.setAdapter(mYearListViewAdapter);
        mLvYears.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The adapter was built from mYearList, so the row position picks the matching
                // year.
                onYearSelected(mYearList.get(position));
            }
        });

        mCalendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView calendarView, int year, int month, int dayOfMonth) {
                // The month arrives zero-based, the same as Calendar.MONTH, so it compares
                // directly; a day not in the list leaves the selection as it was.
                Date date = findSelectableDate(year, month, dayOfMonth);
                if (date != null) {
                    setSelectedDate(date);
                }
            }
        });

        // Initial date from the arguments; when it is not one of the selectable days, the latest
        // day is selected instead.
        Date date = new Date(getArguments().getLong(DATE));
        Calendar calendar = getCalendar(date);
        Date selectableDate = findSelectableDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        setSelectedDate(selectableDate != null ? selectableDate : mSelectableDates.get(SELECTABLE_DAYS - 1));
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_calendar_year:
                // The header toggles between the calendar and the year list.
                boolean showYears = mLvYears.getVisibility() != View.VISIBLE;
                mLvYears.setVisibility(showYears ? View.VISIBLE : View.GONE);
                mCalendarView.setVisibility(showYears ? View.GONE : View.VISIBLE);
                break;
            case R.id.btn_calendar_ok:
                // Without a listener, OK only closes the dialog; mSelectedDate is set in
                // onCreateView before any button can be pressed, so it is not null here.
                if (mListener != null) {
                    mListener.onDateChanged(mSelectedDate);
                }
                dismiss();
                break;
            case R.id.btn_calendar_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Picks the latest selectable day in the chosen year and goes back to the calendar.
     */
    private void onYearSelected(String year) {
        // Walking back from the latest day makes the first match the last selectable day of that
        // year, e.g. December 31 of the old year when the range spans New Year.
        for (int index = SELECTABLE_DAYS - 1; index >= 0; index--) {
            Date date = mSelectableDates.get(index);
            if (String.valueOf(getCalendar(date).get(Calendar.YEAR)).equals(year)) {
                setSelectedDate(date);
                break;
            }
        }
        // The list closes even if no day matched, returning to the calendar.
        mLvYears.setVisibility(View.GONE);
        mCalendarView.setVisibility(View.VISIBLE);
    }

    private void setSelectedDate(Date date) {
        mSelectedDate = date;
        Calendar calendar = getCalendar(date);
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        mTvYear.setText(year);
        // Day text in the device locale, e.g. Mon, Jan 5 in English.
        mTvDate.setText(new SimpleDateFormat("EEE, MMM d", Locale.getDefault()).format(date));
        // The year is always in mYearList because every date passed here comes from
        // mSelectableDates, so indexOf does not return -1.
        mYearListViewAdapter.setSelectedIndex(mYearList.indexOf(year));
        // Moves the calendar to the day without animation and centres it, so a pick made in the
        // year list shows up in the calendar.
        mCalendarView.setDate(date.getTime(), false, true);
    }

    /**
     * Returns the selectable day on the given calendar day, or null when that day can't be picked.
     */
    private Date findSelectableDate(int year, int month, int dayOfMonth) {
        // Linear scan over the 15 days, comparing year, month and day in the default time zone, so
        // the time of day held in each Date doesn't matter.
        for (Date date : mSelectableDates) {
            Calendar calendar = getCalendar(date);
            if (calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) == month
                    && calendar.get(Calendar.DAY_OF_MONTH) == dayOfMonth) {
                return date;
            }
        }
        return null;
    }

    /**
     * A fresh Calendar in the default time zone and locale on each call; the fields read from it
     * give the local day.
     */
    private Calendar getCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
}
