/*
 * Shows a list of year strings with at most one of them highlighted as selected. mSelectedIndex is
 * -1 when nothing is selected. setSelectedIndex stores a new index and triggers a redraw so the
 * highlight moves. getSelectedItem returns the selected string or null. Row views are recycled
 * through a ViewHolder stored in each view's tag.
 */
package com.philips.respironics.actiwatch.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.philips.respironics.actiwatch.R;

import java.util.ArrayList;

public class YearListViewAdapter extends BaseAdapter {
    /**
     * -1 means no selection; any other value is an index into mYearList.
     */
    private int mSelectedIndex;
    private Context mContext;
    private ArrayList<String> mYearList;

    public YearListViewAdapter(Context aContext, ArrayList<String> yearList) {
        mContext = aContext;
        mYearList = yearList;
        mSelectedIndex = -1;
    }

    /**
     * The index is not range-checked. Notifying the adapter makes the visible rows rebind so the
     * old row loses its highlight and the new one gains it.
     */
    public void setSelectedIndex(int position) {
        mSelectedIndex = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mYearList.size();
    }

    @Override
    public Object getItem(int position) {
        return mYearList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns null when no year is selected, otherwise the string at the selected index.
     */
    public Object getSelectedItem() {
        if (mSelectedIndex != -1) {
            return mYearList.get(mSelectedIndex);
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.year_list_view_item, parent, false);
            holder = new ViewHolder();
            // The row layout's root view is cast straight to TextView, so that layout must consist
            // of a single TextView.
            holder.tv = (TextView) convertView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set the colour and the size, so a recycled row never keeps another row's
        // styling. For example, after the selection moves from index 2 to index 0, row 2 rebinds
        // with black text at the normal size.
        if (mSelectedIndex != -1 && position == mSelectedIndex) {
            holder.tv.setTextColor(ContextCompat.getColor(mContext, R.color.calendar_selected_item_text_color));
            // setTextSize gets a pixel value and is told it is in px, so the text is not scaled
            // again on devices with density above 1.
            holder.tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.calendar_selected_item_size));
        } else {
            holder.tv.setTextColor(Color.BLACK);
            holder.tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.calendar_item_size));
        }
        // The text is set on every bind because recycled views still hold the previous row's year.
        holder.tv.setText(mYearList.get(position));

        return convertView;
    }

    private class ViewHolder {
        TextView tv;
    }

}
