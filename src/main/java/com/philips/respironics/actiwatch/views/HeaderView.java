/*
 * Observation list row that shows a single header text taken from HeaderDecoratedData.
 */
package com.philips.respironics.actiwatch.views;

import android.content.Context;
import android.widget.TextView;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.models.HeaderDecoratedData;
import com.philips.respironics.actiwatch.models.ObservationDecoratedData;

public class HeaderView extends ObservationView {


    private TextView mTvHeaderText;

    public HeaderView(Context context) {
        super(context, R.layout.view_header);
        mTvHeaderText = (TextView) findViewById(R.id.tv_header);
    }

    @Override
    public void setData(ObservationDecoratedData observationDecoratedData) {
        // Other data types leave the text unchanged.
        if(observationDecoratedData instanceof HeaderDecoratedData) {
            HeaderDecoratedData headerDecoratedData = (HeaderDecoratedData) observationDecoratedData;
            mTvHeaderText.setText(headerDecoratedData.getText());
        }
    }
}
