package com.philips.respironics.actiwatch.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.philips.pins.shinepluginmoonshinelib.datatypes.AdvertisementState;
import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.awshinelib.AWScannedDevice;
import com.philips.respironics.actiwatch.interfaces.IPairButtonClickedListener;
import com.philips.respironics.actiwatch.utilities.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows scanned watches; only devices advertising PAIRABLE get an active pair button.
 */
public class ScannedDeviceAdapter extends RecyclerView.Adapter<ScannedDeviceAdapter.ScannedDeviceViewHolder> {
    private List<AWScannedDevice> mAWScannedDeviceList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    private IPairButtonClickedListener mCallback;

    /**
     * Creates the adapter for the scanned devices list.
     *
     * @param awScannedDeviceList AWScannedDevice list
     */
    public ScannedDeviceAdapter(List<AWScannedDevice> awScannedDeviceList, Context context, IPairButtonClickedListener callback) {
        // The caller's list is held directly until the first update, so changes made by the caller
        // show up here before then.
        mAWScannedDeviceList = awScannedDeviceList;
        mCallback = callback;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Class to hold UI references for list item.
     */
    class ScannedDeviceViewHolder extends RecyclerView.ViewHolder {
        TextView mTvDeviceNameValue;
        Button mPairBtn;
        TextView mTvPairMsg;
        ImageView mTvPairMsgEx;

        ScannedDeviceViewHolder(View aviewHolder) {
            super(aviewHolder);
            mTvDeviceNameValue = aviewHolder.findViewById(R.id.tv_device_name);
            mPairBtn = aviewHolder.findViewById(R.id.btn_pair);
            mTvPairMsg = aviewHolder.findViewById(R.id.tv_pair_alert_msg);
            mTvPairMsgEx = aviewHolder.findViewById(R.id.img_pair_alert_msg_ex);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public ScannedDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.scanned_device_item, parent, false);
        return new ScannedDeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ScannedDeviceViewHolder holder, int position) {

        final AWScannedDevice awScannedDevice = getItem(position);
        // The name is shown as "<name> :" and then the last four of the address in black, e.g.
        // "Health Watch :" followed by the last four characters.
        String mDeviceName = awScannedDevice.getShnDevice().getName().replaceAll("health", "Health");
        mDeviceName = mDeviceName + " :";

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(mDeviceName);

        SpannableString deviceId = new SpannableString(CommonUtils.getLastFourDigit(awScannedDevice.getShnDevice().getAddress()));
        deviceId.setSpan(new ForegroundColorSpan(Color.BLACK), 0, deviceId.length(), 0);

        builder.append(deviceId);
        holder.mTvDeviceNameValue.setText(builder, TextView.BufferType.SPANNABLE);

        if (awScannedDevice.getAdvertisementState() == AdvertisementState.PAIRABLE) {
            holder.mPairBtn.setEnabled(true);
            holder.mTvPairMsg.setVisibility(View.GONE);
            holder.mTvPairMsgEx.setVisibility(View.GONE);
            holder.mPairBtn.setTextColor(Color.WHITE);

            // Pairing fires on ACTION_DOWN, not on a click; returning true consumes the whole
            // gesture, so no normal click or pressed state follows.
            holder.mPairBtn.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mCallback.onPairButtonClicked(awScannedDevice.getShnDevice());
                    }
                    return true;
                }
            });
        } else {
            // The listener is cleared because recycled holders may still hold a listener from a
            // pairable device bound earlier.
            holder.mPairBtn.setEnabled(false);
            holder.mTvPairMsg.setVisibility(View.VISIBLE);
            holder.mTvPairMsgEx.setVisibility(View.VISIBLE);
            holder.mPairBtn.setTextColor(ContextCompat.getColor(mContext, R.color.pair_disable_text_color));
            holder.mPairBtn.setOnTouchListener(null);
        }
    }

    /**
     * Get the number of items in data set
     *
     * @return number of items
     */
    @Override
    public int getItemCount() {
        // A null list counts as empty, but updateScanDevicesList would throw on null because it
        // calls clear first.
        if (mAWScannedDeviceList == null)
            return 0;
        return mAWScannedDeviceList.size();
    }

    /**
     * To update the contents of the {@link AWScannedDevice} scanned AW shn devices
     *
     * @param awScannedDeviceList list containing the list of shn devices
     */
    public void updateScanDevicesList(List<AWScannedDevice> awScannedDeviceList) {

        // clear empties the list held before the swap, unless it is the list passed in; on the
        // first update that is the caller's constructor list. The new list is then copied, so later
        // changes by the caller are not seen.
        if (mAWScannedDeviceList != awScannedDeviceList) {
            mAWScannedDeviceList.clear();
        }
        mAWScannedDeviceList = awScannedDeviceList;
        mAWScannedDeviceList = new ArrayList<>(mAWScannedDeviceList);
        notifyDataSetChanged();
    }

    /**
     * Get an item from the data set based on position
     *
     * @param position The index of the item
     * @return the scanned device
     */
    private AWScannedDevice getItem(int position) {
        return mAWScannedDeviceList.get(position);
    }
}
