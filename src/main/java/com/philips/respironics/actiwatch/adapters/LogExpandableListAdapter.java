/*
 * Supplies an expandable list with log entries grouped under timestamp headers: each
 * LogHeaderModel is a group, and the entries from its getBaseLogsContentData list are that group's
 * children. The header list is held by reference, not copied, so changes the caller makes to it
 * are shown once the list is refreshed through notifyDataSetChanged. Group rows show the header's
 * timestamp text and a plus or minus icon that follows the expansion state. Child rows show the
 * entry's time and log text, plus an extra value for config and firmware-upload entries. Row views
 * are inflated only when no recycled view is passed in.
 */
package com.philips.respironics.actiwatch.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.models.BaseLogsContentData;
import com.philips.respironics.actiwatch.models.LogHeaderModel;
import com.philips.respironics.actiwatch.models.LogsMonitorConfigData;
import com.philips.respironics.actiwatch.models.LogsMonitorFirmwareUploadData;

import java.util.List;

public class LogExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Each element is one group, and its index in this list is the group position used by every
     * lookup below.
     */
    private List<LogHeaderModel> mLogsHeadingModelList;
    private LayoutInflater mInflater;

    /**
     * The context is used only to obtain the LayoutInflater for row views.
     */
    public LogExpandableListAdapter(List<LogHeaderModel> logsHeadingModelList, Context applicationContext) {
        mLogsHeadingModelList = logsHeadingModelList;
        mInflater = LayoutInflater.from(applicationContext);
    }

    @Override
    public int getGroupCount() {
        return mLogsHeadingModelList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A header whose content list is null counts as having zero children, so it still appears
        // as a group but expands to nothing.
        int size = 0;
        LogHeaderModel logHeaderModel = getGroup(groupPosition);
        List contentData = logHeaderModel.getBaseLogsContentData();

        if (contentData != null) {
            size = mLogsHeadingModelList.get(groupPosition).getBaseLogsContentData().size();
        }

        return size;
    }

    @Override
    public LogHeaderModel getGroup(int groupPosition) {
        return mLogsHeadingModelList.get(groupPosition);
    }

    @Override
    public BaseLogsContentData getChild(int groupPosition, int childPosition) {
        // The child is looked up by the same group index and then by its index inside that
        // header's content list.
        return mLogsHeadingModelList.get(groupPosition).getBaseLogsContentData().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, so child ids repeat across groups: the first child of
        // every group has id 0.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled header view is reused as is, so every field it shows is set again below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.logs_header_layout, parent, false);
        }

        LogHeaderModel logHeader = getGroup(groupPosition);
        TextView tvHeaderTitle = convertView.findViewById(R.id.tv_log_header);
        ImageView ivLogHeader = convertView.findViewById(R.id.iv_log_header);
        tvHeaderTitle.setText(logHeader.getTimestampHeader());
        // The minus icon is shown while the group is open and the plus icon while it is closed.
        ivLogHeader.setImageResource(isExpanded ? R.drawable.log_header_minus : R.drawable.log_header_plus);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.logs_content_layout, parent, false);
        }
        BaseLogsContentData logsContentData = getChild(groupPosition, childPosition);
        View divider = convertView.findViewById(R.id.divider_line);
        // The divider is hidden under a group's final entry. INVISIBLE keeps its space, so every
        // row keeps the same height.
        if (isLastChild) {
            divider.setVisibility(View.INVISIBLE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        // Only config and firmware-upload entries carry an extra value. Every other subtype sets
        // an empty string so a recycled row doesn't keep the previous entry's value.
        if (logsContentData instanceof LogsMonitorConfigData) {
            TextView tvLogContentValue = convertView.findViewById(R.id.tv_log_content_value);
            tvLogContentValue.setText((((LogsMonitorConfigData) logsContentData).getConfigValue()));
        } else if (logsContentData instanceof LogsMonitorFirmwareUploadData) {
            TextView tvLogContentValue = convertView.findViewById(R.id.tv_log_content_value);
            tvLogContentValue.setText((((LogsMonitorFirmwareUploadData) logsContentData).getFirmwareVersion()));
        } else {
            TextView tvLogContentValue = convertView.findViewById(R.id.tv_log_content_value);
            tvLogContentValue.setText((""));
        }
        // The time and the action text are set for every subtype.
        TextView tvLogContentTime = convertView.findViewById(R.id.tv_content_time);
        tvLogContentTime.setText(logsContentData.getTimeStamp());

        TextView tvLogContentAction = convertView.findViewById(R.id.tv_content_value);
        tvLogContentAction.setText(logsContentData.getLogContentString());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEmpty() {
        // A null header list is reported as empty as well as a list with no headers.
        return (mLogsHeadingModelList == null || mLogsHeadingModelList.isEmpty());
    }

    @Override
    public void notifyDataSetChanged() {
        // Refresh List rows
        super.notifyDataSetChanged();
    }
}
