/*
 * Lists nearby devices found by a Bluetooth scan and passes a pair request on to the host
 * activity. The location permission check runs when the view is created and sets mShouldScan.
 * onResume then clears the list, shows the scanning animation, registers for Bluetooth state
 * changes, and starts the scan only if that flag is set; onPause undoes these steps. Scan results
 * arrive through mScanDeviceListener, which merges them into mAWScannedDeviceList by MAC address
 * and resends the list to the adapter. A dialog is shown while Bluetooth is off, and pressing back
 * in it closes the activity.
 */
package com.philips.respironics.actiwatch.fragments;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.philips.pins.shinelib.SHNDevice;
import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.adapters.ScannedDeviceAdapter;
import com.philips.respironics.actiwatch.awshinelib.AWScannedDevice;
import com.philips.respironics.actiwatch.awshinelib.IAWScanListener;
import com.philips.respironics.actiwatch.awshinelib.ShineLibManager;
import com.philips.respironics.actiwatch.interfaces.IChangeFragmentListener;
import com.philips.respironics.actiwatch.interfaces.IPairButtonClickedListener;
import com.philips.respironics.actiwatch.utilities.BluetoothStateChangeManager;
import com.philips.respironics.actiwatch.utilities.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ScanFragment extends Fragment implements IPairButtonClickedListener
{
    /**
     * Matched in onRequestPermissionsResult to recognise the answer to this fragment's location
     * request.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 111;

    /**
     * Passed to the adapter's constructor and to updateScanDevicesList. It is changed in place and
     * resent after every change.
     */
    private List<AWScannedDevice> mAWScannedDeviceList = new ArrayList<>();

    private IChangeFragmentListener mCallback;

    private ScannedDeviceAdapter mListAdapter;

    /**
     * Set once location permission is known to be granted, or straight away below API 23. It is
     * read only in onResume and onPause, so a grant starts scanning at the next resume.
     */
    private boolean mShouldScan = false;

    private BluetoothDialog mBluetoothDialog;

    private BluetoothStateChangeManager mBluetoothStateChangeManager;

    private AnimationDrawable mScanningAnimation;

    private ImageView mImgScanIcon;

    private TextView mTvScanning;

    public static ScanFragment getInstance()
    {
        return new ScanFragment();
    }

    /**
     * Writes one debug line per listed device with its name, address and advertisement state. It
     * is called after each change to the list.
     */
    void printScannedDeviceList()
    {

        CommonUtils.logDebug("======================================");
        for (AWScannedDevice awScannedDevice : mAWScannedDeviceList)
        {
            CommonUtils.logDebug(awScannedDevice.getShnDevice().getName() + " / " + awScannedDevice.getShnDevice().getAddress() + " / " + awScannedDevice.getAdvertisementState());
        }

    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        try
        {
            // The host activity must implement IChangeFragmentListener. The rethrown exception
            // names the context, so the failure shows which host lacks it.
            mCallback = (IChangeFragmentListener) context;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(context.toString() + " must implement IChangeFragmentListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View view = inflater.inflate(R.layout.frag_scan, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.rc_scanned_devices);
        mImgScanIcon = view.findViewById(R.id.img_scanning_icon);
        // The image's drawable must be an AnimationDrawable, or this cast throws when the view is
        // created.
        mScanningAnimation = (AnimationDrawable) mImgScanIcon.getDrawable();
        mTvScanning = view.findViewById(R.id.tv_scanning);
        mListAdapter = new ScannedDeviceAdapter(mAWScannedDeviceList, getContext(), ScanFragment.this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mListAdapter);

        mBluetoothStateChangeManager = new BluetoothStateChangeManager(getContext());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        CommonUtils.logDebug("ON VIEW CREATED");
        checkForPermissionsAndScan();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        CommonUtils.logDebug("SCAN FRAG -- ON RESUME");
        // The dialog is brought in line with the Bluetooth state on every resume, because the
        // state receiver is unregistered while paused.
        if (!CommonUtils.isBluetoothEnabled())
        {
            showBluetoothDialog();
        }
        else
        {
            dismissBluetoothDialog();
        }

        mBluetoothStateChangeManager.registerBroadcastReceiver(bluetoothStateChangeListener);

        // The list is emptied on each resume, so devices reappear only as the new scan reports
        // them.
        mAWScannedDeviceList.clear();
        mListAdapter.updateScanDevicesList(mAWScannedDeviceList);

        showScanningIndicator();

        if (mShouldScan)
        {
            scan();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        CommonUtils.logDebug("SCAN FRAG -- ON PAUSE");

        // Pairs with the registration in onResume, so the receiver is active only while resumed.
        mBluetoothStateChangeManager.unregisterBroadcastReceiver();
        mAWScannedDeviceList.clear();
        mListAdapter.updateScanDevicesList(mAWScannedDeviceList);
        // Stops scanning only in the case where onResume could have started it.
        if (mShouldScan)
        {
            ShineLibManager.stopScanningActiwatches();
        }
    }

    /**
     * Matches by MAC address, so a device reported again is found rather than added twice. Returns
     * null when the device is not yet listed.
     */
    private AWScannedDevice getDeviceIfPresentInList(AWScannedDevice device)
    {
        String macAddress = device.getShnDevice().getAddress();
        for (AWScannedDevice awScannedDevice : mAWScannedDeviceList)
        {
            if (awScannedDevice.getShnDevice().getAddress().equals(macAddress))
            {
                return awScannedDevice;
            }
        }

        return null;
    }

    /**
     * Checks for permissions and initializes Scan Manager
     */
    private void checkForPermissionsAndScan()
    {
        // Runtime permission requests exist from API 23 (M). Below that, install-time permissions
        // apply and scanning is allowed at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            requestForPermissions();
        }
        else
        {
            mShouldScan = true;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestForPermissions()
    {
        String[] mRequestedPermissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        // If the permission is already granted, scanning is enabled without a prompt. Otherwise
        // the answer arrives in onRequestPermissionsResult.
        if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PermissionChecker.PERMISSION_GRANTED)
        {
            requestPermissions(mRequestedPermissions, LOCATION_PERMISSION_REQUEST_CODE);
        }
        else
        {
            mShouldScan = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        CommonUtils.logDebug("ON REQUEST PERMISSION RESULT");
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE)
        {
            // An empty result array, as Android returns when the request is interrupted, is
            // treated like a refusal and finishes the activity.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                mShouldScan = true;
            }
            else
            {
                getActivity().finish();
            }
        }
    }

    private void scan()
    {
        ShineLibManager.scanActiwatches(mScanDeviceListener);
    }

    private IAWScanListener mScanDeviceListener = new IAWScanListener()
    {
        @Override
        public void deviceFound(AWScannedDevice awScannedDevice)
        {
            // The first result hides the animation. Later calls find it stopped and only set the
            // views to gone again.
            hideScanningIndicator();

            AWScannedDevice existingScannedDevice = getDeviceIfPresentInList(awScannedDevice);
            if (existingScannedDevice != null)
            {
                // A device already in the list refreshes the adapter only when its advertisement
                // state has changed, so repeated identical reports cause no update.
                if (existingScannedDevice.getAdvertisementState() != awScannedDevice.getAdvertisementState())
                {
                    existingScannedDevice.setAdvertisementState(awScannedDevice.getAdvertisementState());
                    mListAdapter.updateScanDevicesList(mAWScannedDeviceList);
                    printScannedDeviceList();
                }
            }
            else
            {
                mAWScannedDeviceList.add(awScannedDevice);
                mListAdapter.updateScanDevicesList(mAWScannedDeviceList);
                printScannedDeviceList();
            }
        }
    };

    private BluetoothStateChangeManager.IBluetoothStateChangeListener bluetoothStateChangeListener = new BluetoothStateChangeManager.IBluetoothStateChangeListener()
    {
        @Override
        public void stateChanged(BluetoothStateChangeManager.BluetoothState bluetoothState)
        {
            switch (bluetoothState)
            {
                // Shows or hides the dialog as Bluetooth turns off or on while the fragment is
                // resumed. Any other state is ignored.
                case ON:
                    dismissBluetoothDialog();
                    break;
                case OFF:
                    showBluetoothDialog();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onPairButtonClicked(SHNDevice shnDevice)
    {
        // Passes the device chosen in the list on to the host activity through the callback set in
        // onAttach.
        mCallback.pairButtonClicked(shnDevice);
    }

    private void showScanningIndicator()
    {
        CommonUtils.setVisibilityToVisibleOrGone(mImgScanIcon,  true);
        CommonUtils.setVisibilityToVisibleOrGone(mTvScanning,  true);
        mTvScanning.setText(R.string.SCANNING);

        if (mScanningAnimation != null)
        {
            mScanningAnimation.start();
        }

        CommonUtils.setVisibilityToVisibleOrGone(mImgScanIcon, true);
    }

    private void hideScanningIndicator()
    {
        if (mScanningAnimation != null && mScanningAnimation.isRunning())
        {
            mScanningAnimation.stop();
        }
        CommonUtils.setVisibilityToVisibleOrGone(mImgScanIcon, false);
        CommonUtils.setVisibilityToVisibleOrGone(mTvScanning, false);
    }

    private void showBluetoothDialog()
    {
        // Dismisses an earlier visible dialog before a new one is created and shown.
        dismissBluetoothDialog();
        mBluetoothDialog = BluetoothDialog.getInstance(3);
        DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                // Only the key-down event of the back key is consumed, and it finishes the
                // activity. The key-up event and all other keys are left to the dialog.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                {
                    getActivity().finish();
                    return true;
                }
                return false;
            }
        };
        mBluetoothDialog.setOnKeyListener(onKeyListener);
        mBluetoothDialog.show(getChildFragmentManager(), BluetoothDialog.class.getSimpleName());
    }

    private void dismissBluetoothDialog()
    {
        // The isVisible check skips a dialog that was never shown or is already gone.
        if (mBluetoothDialog != null && mBluetoothDialog.isVisible())
        {
            mBluetoothDialog.dismiss();
        }
    }

}
