/*
 * Uploads a firmware image from app storage to the watch and then deploys it, relaying progress
 * and outcome to an IOnFirmwareChangeListener. getFirmwareFileAndUpdate reads the image file into
 * memory, installs capabilityFirmwareUpdateListener on the capability, and starts the upload. From
 * then on the capability drives the listener. Progress is forwarded, a finished upload triggers
 * deployFirmware, and a finished deploy updates AppPreferenceManager flags and deletes the
 * firmware directory. Every event is also logged and appended to "shinelib.doc". checkForFwVersion
 * queries the uploaded firmware info and only logs the answer.
 */
package com.philips.respironics.actiwatch.awshinelib;

import android.content.Context;

import com.philips.pins.shinelib.SHNFirmwareInfo;
import com.philips.pins.shinelib.SHNFirmwareInfoResultListener;
import com.philips.pins.shinelib.SHNResult;
import com.philips.pins.shinelib.capabilities.SHNCapabilityFirmwareUpdate;
import com.philips.respironics.actiwatch.interfaces.IOnFirmwareChangeListener;
import com.philips.respironics.actiwatch.util.RootUtil;
import com.philips.respironics.actiwatch.utilities.AppPreferenceManager;
import com.philips.respironics.actiwatch.utilities.CommonUtils;
import com.philips.respironics.actiwatch.utilities.SampleUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

class AWFirmwareUpdate {
    /**
     * The capability that performs both upload and deploy; all listener callbacks act on the
     * instance passed back to them.
     */
    private SHNCapabilityFirmwareUpdate mShnCapabilityFirmwareUpdate;
    /**
     * May be null; then progress and results are only logged, failures are not aborted and deploy
     * is never requested.
     */
    private IOnFirmwareChangeListener mOnFirmwareChangeListener;
    Context mContext;

    AWFirmwareUpdate(Context context, SHNCapabilityFirmwareUpdate shnCapabilityFirmwareUpdate, IOnFirmwareChangeListener onFirmwareChangeListener){
        mShnCapabilityFirmwareUpdate = shnCapabilityFirmwareUpdate;
        mOnFirmwareChangeListener = onFirmwareChangeListener;
        mContext = context;
    }

    /**
     * Firmware State Update Task
     */
    private SHNCapabilityFirmwareUpdate.SHNCapabilityFirmwareUpdateListener capabilityFirmwareUpdateListener
            = new SHNCapabilityFirmwareUpdate.SHNCapabilityFirmwareUpdateListener() {
        @Override
        public void onStateChanged(SHNCapabilityFirmwareUpdate shnCapabilityFirmwareUpdate) {
            CommonUtils.logDebug(mContext, "AWFirmwareUpdate Firmware capabilityFirmwareUpdateListener:: Firmware onStateChanged");
            SampleUtils.writeToFile(mContext, "Firmware onStateChanged" + System.getProperty("line.separator"), "shinelib.doc");

            // Only in the uploading state is the uploaded firmware info queried; its result is
            // logged and does not change the update flow.
            if (shnCapabilityFirmwareUpdate.getState() == SHNCapabilityFirmwareUpdate.SHNFirmwareUpdateState.SHNFirmwareUpdateStateUploading) {
                CommonUtils.logDebug(mContext, "AWFirmwareUpdate Firmware STATE = SHNCapabilityFirmwareUpdate.SHNFirmwareUpdateState.SHNFirmwareUpdateStateUploading::   -> Going to Check for Firmware Version");
                checkForFwVersion();

            }else{
                CommonUtils.logDebug(mContext, "AWFirmwareUpdate Firmware STATE != SHNCapabilityFirmwareUpdate.SHNFirmwareUpdateState.SHNFirmwareUpdateStateUploading::   NOT CHECKING THE FIRMWARE VERSION");
            }
        }

        @Override
        public void onProgressUpdate(SHNCapabilityFirmwareUpdate shnCapabilityFirmwareUpdate, float progress) {
            CommonUtils.logDebug(mContext, "AWFirmwareUpdate Firmware capabilityFirmwareUpdateListener:: Firmware onProgressUpdate Progress: "+progress);
            SampleUtils.writeToFile(mContext, "Firmware onProgressUpdate Progress: " + progress + System.getProperty("line.separator")
                    , "shinelib.doc");
            if (mOnFirmwareChangeListener != null) {
                CommonUtils.logDebug(mContext, "AWFirmwareUpdate Firmware mOnFirmwareChangeListener != NULL");
                // The progress value from the capability is passed on unchanged.
                mOnFirmwareChangeListener.onFirmwareUploadProgress(progress);
            } else {
                CommonUtils.logDebug(mContext, "AWFirmwareUpdate Firmware mOnFirmwareChangeListener == NULL " +
                        " NOT Sending the Progress Update");
            }
        }

        @Override
        public void onUploadFailed(SHNCapabilityFirmwareUpdate shnCapabilityFirmwareUpdate, SHNResult shnResult) {
            CommonUtils.logDebug(mContext, "Firmware capabilityFirmwareUpdateListener:: Firmware onUploadFailed" + shnResult);
            SampleUtils.writeToFile(mContext, "Firmware capabilityFirmwareUpdateListener:: Firmware onUploadFailed "
                    + shnResult + System.getProperty("line.separator"), "shinelib.doc");
            // With no listener set, a failed upload is only logged: no abort is issued and no
            // branch below runs.
            if (mOnFirmwareChangeListener != null) {
                // Aborted or lost connection: the upload is aborted first, then the caller is told
                // it was aborted.
                if(shnResult == SHNResult.SHNAborted || shnResult == SHNResult.SHNErrorConnectionLost){
                    CommonUtils.logDebug(mContext, "AWFirmwareUpdate Firmware capabilityFirmwareUpdateListener:: Firmware onUploadFailed shnResult == SHNResult.SHNAborted --> Sending onFirmwareAborted()");
                    shnCapabilityFirmwareUpdate.abortFirmwareUpload();
                    SampleUtils.writeToFile(mContext, "FIRMWARE UPLOAD FAILED SHNAborted"
                            + shnResult + System.getProperty("line.separator"), "shinelib.doc");
                    CommonUtils.logDebug(mContext, "FIRMWARE UPLOAD FAILED SHNAborted");
                    mOnFirmwareChangeListener.onFirmwareAborted();
                }else if(shnResult == SHNResult.SHNErrorInvalidState){
                    CommonUtils.logDebug(mContext, "AWFirmwareUpdate Firmware capabilityFirmwareUpdateListener:: Firmware onUploadFailed shnResult == SHNResult.SHNErrorInvalidState --> Sending onFirmwareAborted()");
                    mOnFirmwareChangeListener.onFirmwareAborted();
                    shnCapabilityFirmwareUpdate.abortFirmwareUpload();
                    SampleUtils.writeToFile(mContext, "FIRMWARE UPLOAD FAILED SHNErrorInvalidState"
                            + shnResult + System.getProperty("line.separator"), "shinelib.doc");
                    CommonUtils.logDebug(mContext, "FIRMWARE UPLOAD FAILED SHNErrorInvalidState");
                }else if(shnResult == SHNResult.SHNErrorProcedureAlreadyInProgress){
                    CommonUtils.logDebug(mContext, "AWFirmwareUpdate Firmware capabilityFirmwareUpdateListener:: Firmware onUploadFailed shnResult == SHNResult.SHNErrorProcedureAlreadyInProgress --> Going to check the FwVersion");
                    SampleUtils.writeToFile(mContext, "FIRMWARE UPLOAD FAILED SHNErrorProcedureAlreadyInProgress"
                            + shnResult + System.getProperty("line.separator"), "shinelib.doc");
                    checkForFwVersion();
                }
                else{
                    SampleUtils.writeToFile(mContext, "FIRMWARE UPLOAD FAILED SHNErrorProcedureAlreadyInProgress ELSE PART: "
                            + shnResult + System.getProperty("line.separator"), "shinelib.doc");
                    CommonUtils.logDebug(mContext, "FIRMWARE UPLOAD FAILED SHNErrorProcedureAlreadyInProgress ELSE PART: " + shnResult);
                    mOnFirmwareChangeListener.onFirmwareAborted();
                }
            }
        }

        @Override
        public void onUploadFinished(SHNCapabilityFirmwareUpdate shnCapabilityFirmwareUpdate) {
            CommonUtils.logDebug(mContext, "Firmware capabilityFirmwareUpdateListener:: Firmware onUploadFinished");
            SampleUtils.writeToFile(mContext, "Firmware capabilityFirmwareUpdateListener:: Firmware onUploadFinished"
                    + System.getProperty("line.separator"), "shinelib.doc");
            // Success is reported before deployment is requested, and deployment only starts when
            // a listener is set.
            if(mOnFirmwareChangeListener!= null){
                CommonUtils.logDebug(mContext, "Firmware capabilityFirmwareUpdateListener:: Firmware onUploadFinished -> Sending Firmware Upload Success & Trying to Deploy");
                mOnFirmwareChangeListener.onFirmwareUploadSuccess();
                shnCapabilityFirmwareUpdate.deployFirmware();
            }
        }

        @Override
        public void onDeployFailed(SHNCapabilityFirmwareUpdate shnCapabilityFirmwareUpdate, SHNResult shnResult) {
            CommonUtils.logDebug(mContext, "Firmware capabilityFirmwareUpdateListener:: Firmware onDeployFailed SHNResult: " + shnResult);
            SampleUtils.writeToFile(mContext, "Firmware capabilityFirmwareUpdateListener:: Firmware onDeployFailed SHNResult:  "
                    + shnResult + System.getProperty("line.separator"), "shinelib.doc");
            if(mOnFirmwareChangeListener!= null){
                mOnFirmwareChangeListener.OnDeployFailed();
            }
        }

        @Override
        public void onDeployFinished(SHNCapabilityFirmwareUpdate shnCapabilityFirmwareUpdate, SHNResult shnResult) {
            CommonUtils.logDebug(mContext, "Firmware capabilityFirmwareUpdateListener:: Firmware onDeployFinished "
                    + shnResult);
            SampleUtils.writeToFile(mContext, "Firmware capabilityFirmwareUpdateListener:: Firmware onDeployFinished "
                    + shnResult + System.getProperty("line.separator"), "shinelib.doc");
            if(mOnFirmwareChangeListener!= null){
                mOnFirmwareChangeListener.onDeployCompleted();
                CommonUtils.logDebug(mContext, "Firmware capabilityFirmwareUpdateListener:: Firmware onDeployFinished --> " +
                        "Sending Deployment Success");
                SampleUtils.writeToFile(mContext, "Firmware capabilityFirmwareUpdateListener:: Firmware onDeployFinished --> " +
                        "Sending Deployment Success" + shnResult + System.getProperty("line.separator"), "shinelib.doc");

                AppPreferenceManager preferenceManager = new AppPreferenceManager(mContext);
                // Marks the update as done so that it is no longer flagged as required.
                preferenceManager.setIsNotFirstLaunch(true);
                preferenceManager.setIsFirmwareUpdateRequired(false);

                // Removes the whole firmware directory, not just the file that was uploaded.
                deleteFirmwareFile();
            } else {
                CommonUtils.logDebug(mContext, "Firmware capabilityFirmwareUpdateListener:: mOnFirmwareChangeListener IS NULL");
            }
        }
    };


    void getFirmwareFileAndUpdate(Context context){
        try {
            CommonUtils.logDebug(context, "AWFirmwareUpdate Firmware getFirmwareFileAndUpdate::");
            // Example: if getFileNameFromVersion returns "fw", the file read is
            // <filesDir>/firmware/fw.swu.
            File directory = new File(context.getFilesDir(), "firmware");
            String firmwareFileName = new AppPreferenceManager(mContext).getFileNameFromVersion();
            File filePath = new File(directory, firmwareFileName+".swu");
            CommonUtils.logDebug(mContext, "AWFirmwareUpdate Firmware getFirmwareFileAndUpdate:: Firmware File Name: "
                    +filePath.getName());
            // A missing file throws FileNotFoundException, which the outer catch logs; the upload
            // then never starts and the listener is not notified.
            FileInputStream inputStream = new FileInputStream(filePath);
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
            // The buffer is sized from available(). An empty file gives a zero-length buffer, so
            // read returns 0, the loop ends at once and an empty array is uploaded.
            byte[] buffer = new byte[inputStream.available()];
            int len = 0;
            try {
                CommonUtils.logDebug(mContext, "AWFirmwareUpdate Firmware getFirmwareFileAndUpdate:: -> Trying to write Firmware in File");
                // read returns -1 at end of file, which ends the loop after every chunk has been
                // copied into byteBuffer.
                while ((len = inputStream.read(buffer, 0, buffer.length)) > 0) {
                    byteBuffer.write(buffer, 0, len);
                    SampleUtils.writeToFile(mContext, "FIRMWARE WRITE INTO FILE" + System.getProperty("line.separator"),
                            "shinelib.doc");
                    CommonUtils.logDebug(mContext, "FIRMWARE WRITE INTO FILE");
                }

                byte[] bytes = byteBuffer.toByteArray();
                inputStream.close();
                CommonUtils.logDebug(mContext , "AWFirmwareUpdate Firmware getFirmwareFileAndUpdate::  -> Trying to upload firmware in Band");
                // The listener is set before uploadFirmware so that callbacks from this upload
                // reach it.
                mShnCapabilityFirmwareUpdate.setSHNCapabilityFirmwareUpdateListener(capabilityFirmwareUpdateListener);
                mShnCapabilityFirmwareUpdate.uploadFirmware(bytes);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
            SampleUtils.writeToFile(mContext, "Could not read firmware file  --- Exception : " +
                    e.getMessage() + System.getProperty("line.separator"), "shinelib.doc");
            CommonUtils.logDebug(mContext, "Could not read firmware file  --- Exception : " + e.getMessage());
        }
    }

    private void deleteFirmwareFile(){
        // Same directory that getFirmwareFileAndUpdate reads from.
        File directory = new File(mContext.getFilesDir(), "firmware");
        CommonUtils.logDebug(mContext, "Firmware deleteFirmwareFile:: --> Trying to delete Firmware Files");
        RootUtil.deleteRecursive(directory);
    }

    private void checkForFwVersion(){
        // Asynchronous; on success only the version is logged, and on failure shnFirmwareInfo is
        // not read.
        mShnCapabilityFirmwareUpdate.getUploadedFirmwareInfo(new SHNFirmwareInfoResultListener() {
            @Override
            public void onActionCompleted(SHNFirmwareInfo shnFirmwareInfo, SHNResult shnResult) {
                if(shnResult == SHNResult.SHNOk){
                    CommonUtils.logDebug(mContext, "Firmware checkForFwVersion:: onActionCompleted SUCCESS Firmware Version: "
                            +shnFirmwareInfo.getVersion());
                    SampleUtils.writeToFile(mContext, "Firmware checkForFwVersion:: onActionCompleted SUCCESS Firmware Version: "
                            + shnFirmwareInfo.getVersion() + System.getProperty("line.separator"), "shinelib.doc");

                }else{
                    SampleUtils.writeToFile(mContext, "Firmware checkForFwVersion:: onActionCompleted FAILURE Firmware Version " +
                            "-- EXCEPTION --: " + System.getProperty("line.separator"), "shinelib.doc");
                    CommonUtils.logDebug(mContext, "Firmware checkForFwVersion:: onActionCompleted " +
                            "FAILURE Firmware Version -- EXCEPTION --: ");
                }
            }
        });
    }
}
