/*
 * Shows a status card built from its own layout: an icon plus text views for the status type, its
 * value and a day count. Each field is filled directly from the matching getter of the decorated
 * status data.
 */
package com.philips.respironics.actiwatch.views;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.models.ObservationDecoratedData;
import com.philips.respironics.actiwatch.models.StatusDecoratedData;

public class StatusView extends ObservationView {

    private ImageView mIvStatus;
    private TextView mTvStatusText;
    private TextView mTvStatusType;
    private TextView mTvStatusDays;

    public StatusView(Context context) {
        super(context, R.layout.view_status);
        mIvStatus = (ImageView) findViewById(R.id.iv_status);
        mTvStatusText = (TextView) findViewById(R.id.status_text);
        mTvStatusType = (TextView) findViewById(R.id.status_type);
        mTvStatusDays = (TextView) findViewById(R.id.status_text_days);
    }


    @Override
    public void setData(ObservationDecoratedData data) {
        // Other data types leave the icon and all texts unchanged.
        if (data instanceof StatusDecoratedData) {
            StatusDecoratedData sd = (StatusDecoratedData) data;

            mIvStatus.setImageResource(sd.getIcon());
            // The type, the value and the day count each go to their own view; status_text holds
            // the value.
            mTvStatusType.setText(sd.getStatusType());
            mTvStatusText.setText(sd.getStatusValue());
            mTvStatusDays.setText(sd.getStatusDays());
        }
    }
}
