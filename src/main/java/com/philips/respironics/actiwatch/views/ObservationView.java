/*
 * Base holder for observation list rows: it inflates the given layout with no parent and keeps the
 * context for subclasses, which fill in their views through setData.
 */
package com.philips.respironics.actiwatch.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.philips.respironics.actiwatch.models.ObservationDecoratedData;

public abstract class ObservationView extends RecyclerView.ViewHolder {

    private Context mContext;

    public ObservationView(Context context, int id) {
        super(LayoutInflater.from(context).inflate(id, null));
        mContext = context;
    }

    /**
     * Generic so subclasses can assign the found view without a cast; the type is not checked
     * until the view is used.
     */
    protected <T extends View> T findViewById(int id){

        return itemView.findViewById(id);
    }

    protected Context getContext() {
        return mContext;
    }

    public abstract void setData(ObservationDecoratedData observationDecoratedData);
}
