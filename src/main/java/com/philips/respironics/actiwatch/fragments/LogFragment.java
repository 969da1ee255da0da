/*
 * Shows a day-grouped log screen for this app. When the view is created, it reads three kinds of
 * stored records through DBUtils: general logs, config push logs and firmware upload logs. Each
 * record becomes a content row with a formatted time and a display string. Rows are grouped under
 * one LogHeaderModel per Date returned by DateUtils.toStartOfADayInLocalDate, and each group's
 * rows are then sorted by their parsed time string. The groups, in first-seen order, feed a
 * LogExpandableListAdapter, so the list view must be found in onCreateView before onViewCreated
 * starts the fetch.
 */
package com.philips.respironics.actiwatch.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.adapters.LogExpandableListAdapter;
import com.philips.respironics.actiwatch.database.DBUtils;
import com.philips.respironics.actiwatch.database.tables.DBLogs;
import com.philips.respironics.actiwatch.database.tables.DBMonitorConfigPushLogs;
import com.philips.respironics.actiwatch.database.tables.DBMonitorFirmwareUploadLogs;
import com.philips.respironics.actiwatch.enums.LogType;
import com.philips.respironics.actiwatch.models.BaseLogsContentData;
import com.philips.respironics.actiwatch.models.LogHeaderModel;
import com.philips.respironics.actiwatch.models.LogsMonitorConfigData;
import com.philips.respironics.actiwatch.models.LogsMonitorFirmwareUploadData;
import com.philips.respironics.actiwatch.utilities.DateUtils;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LogFragment extends BaseFragment {

    /**
     * Bound in onCreateView; fetchFromDb uses it, so it has to be set before onViewCreated runs.
     */
    private ExpandableListView mExpandableListView;

    public static LogFragment getInstance() {
        return new LogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_logs, container, false);

        mExpandableListView = view.findViewById(R.id.elv_logs);
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Configures the toolbar state inherited from BaseFragment for this screen. A SQLException
        // from the header query is only printed, and the list is then left without an adapter.
        setToolbarTitle(getString(R.string.LOGS_OPTION));
        setSerialNumberVisibility(false);
        setSyncImageVisibility(false);
        setNavigationIconVisibility(true);
        setBackIconVisibility(false);
        setProgressVisibility(false);
        setBluetoothIconVisibility(true);
        stopServerSyncAnimation();
        try {
            fetchFromDb();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the whole grouped list synchronously on the calling thread, which is the UI thread
     * when called from onViewCreated, and replaces any adapter previously set.
     */
    private void fetchFromDb() throws SQLException {
        List<LogHeaderModel> list = constructLogsList(DBUtils.getLogsHeaderList(getContext()));
        LogExpandableListAdapter adapter = new LogExpandableListAdapter(list,getContext());
        mExpandableListView.setAdapter(adapter);
    }


    /**
     * Merges the three sources into one map keyed by Date. When dbLogsList is null it returns an
     * empty list at once, so config and firmware records are skipped too.
     */
    private List<LogHeaderModel> constructLogsList(List<DBLogs> dbLogsList) {

        // LinkedHashMap keeps headers in the order their key was first inserted: days from general
        // logs come first, then days seen only in config pushes, then days seen only in firmware
        // uploads. Headers themselves are never sorted by date.
        Map<Date, LogHeaderModel> logsHeaderModelMap = new LinkedHashMap<>();
        List<LogHeaderModel> executedTimeStampList = new ArrayList<>();
        // Collects each key so the sort pass can visit every group. General logs add their key
        // unconditionally, so a key can repeat, and that group is simply sorted again with the
        // same result.
        List<Date> tempDateList = new ArrayList<>();

        if (dbLogsList == null) {
            return executedTimeStampList;
        }

        //Create Base Logs Content Data  List
        for(DBLogs dbLogs:dbLogsList) {
            BaseLogsContentData logsContentData;
                // Records whose timestamps convert to equal Dates share one header; the time shown
                // on the row comes separately from setLogContentTime.
                Date timestampDate = DateUtils.toStartOfADayInLocalDate(dbLogs.getTimestamp());
                tempDateList.add(timestampDate);
               logsContentData = new BaseLogsContentData();
               logsContentData.setTimeStamp(DateUtils.setLogContentTime(dbLogs.getTimestamp()));
               logsContentData.setLogContentString(getDataFromLogType(dbLogs.getLogType()));

               // The first record for a key creates the header and its row list; later records
               // append to that existing list.
               if (logsHeaderModelMap.get(timestampDate) == null) {
                   LogHeaderModel logDateHeaderModel = new LogHeaderModel();
                   List<BaseLogsContentData> baseLogsContentDataList = new ArrayList<>();
                   logDateHeaderModel.setTimestampHeader(DateUtils.setLogHeaderDate(timestampDate));
                   baseLogsContentDataList.add(logsContentData);
                   logDateHeaderModel.setBaseLogsContentData(baseLogsContentDataList);
                   logsHeaderModelMap.put(timestampDate, logDateHeaderModel);
               }else {
                   logsHeaderModelMap.get(timestampDate).getBaseLogsContentData().add(logsContentData);
               }

        }


        //Create   Logs Monitor Content Data List
        try {
            // A SQLException here is printed and skips only the config rows. Rows already built
            // from general logs are kept, and firmware rows are still added.
            List<DBMonitorConfigPushLogs> configPushLogsList = DBUtils.getConfigPushLogsList(getContext());
            for(DBMonitorConfigPushLogs monitorConfigPushLogs: configPushLogsList) {
                Date timestampDate = DateUtils.toStartOfADayInLocalDate(monitorConfigPushLogs.getTimestamp());
                // contains compares with Date.equals, so config and firmware records add a key
                // only when no earlier record used it.
                if(!tempDateList.contains(timestampDate))
                    tempDateList.add(timestampDate);
                LogsMonitorConfigData logsMonitorConfigData = new LogsMonitorConfigData();
                logsMonitorConfigData.setTimeStamp(DateUtils.setLogContentTime(monitorConfigPushLogs.getTimestamp()));
                logsMonitorConfigData.setConfigValue(monitorConfigPushLogs.getConfigLog());
                // Every config row gets the same display string; the pushed configuration itself
                // is kept separately in configValue.
                logsMonitorConfigData.setLogContentString(getString(R.string.LOGS_CONFIG_AVAILABLE));

                if (!logsHeaderModelMap.containsKey(timestampDate)) {
                    LogHeaderModel monitorLogDateHeaderModel = new LogHeaderModel();
                    List<BaseLogsContentData> monitorConfigPushLogsList = new ArrayList<>();
                    monitorLogDateHeaderModel.setTimestampHeader(DateUtils.setLogHeaderDate(timestampDate));
                    monitorLogDateHeaderModel.setBaseLogsContentData(monitorConfigPushLogsList);
                    monitorConfigPushLogsList.add(logsMonitorConfigData);
                    logsHeaderModelMap.put(timestampDate, monitorLogDateHeaderModel);
                }else {
                    logsHeaderModelMap.get(timestampDate).getBaseLogsContentData().add(logsMonitorConfigData);
                }


            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        //Create FirmwareUpload Logs Monitor Data List
        List<DBMonitorFirmwareUploadLogs> firmwareUploadLogsList = new ArrayList<>();
        try {
            // The list starts out empty, so when this query throws, the loop below has nothing to
            // iterate rather than failing.
            firmwareUploadLogsList = DBUtils.getFirmwareLog(getContext());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        Iterator<DBMonitorFirmwareUploadLogs> iterator = firmwareUploadLogsList.listIterator();
        while (iterator.hasNext()) {
            DBMonitorFirmwareUploadLogs dbMonitorFirmwareUploadLogs = iterator.next();
            Date timestampDate = DateUtils.toStartOfADayInLocalDate(dbMonitorFirmwareUploadLogs.getTimestamp());
            if(!tempDateList.contains(timestampDate))
            tempDateList.add(timestampDate);
            LogsMonitorFirmwareUploadData logsMonitorFirmwareUploadData = new LogsMonitorFirmwareUploadData();
            logsMonitorFirmwareUploadData.setTimeStamp(DateUtils.setLogContentTime(dbMonitorFirmwareUploadLogs.getTimestamp()));
            logsMonitorFirmwareUploadData.setLogContentString(getString(R.string.LOGS_SUCCESSFUL_FIRMWARE_UPLOAD));
            logsMonitorFirmwareUploadData.setFirmwareVersion(dbMonitorFirmwareUploadLogs.getFirmwareVersion());
            if (!logsHeaderModelMap.containsKey(timestampDate)) {
                LogHeaderModel monitorLogHeaderModel = new LogHeaderModel();
                List<BaseLogsContentData> monitorFirmwareUploadLogList = new ArrayList<>();
                monitorLogHeaderModel.setTimestampHeader(DateUtils.setLogHeaderDate(timestampDate));
                monitorLogHeaderModel.setBaseLogsContentData(monitorFirmwareUploadLogList);
                monitorFirmwareUploadLogList.add(logsMonitorFirmwareUploadData);
                logsHeaderModelMap.put(timestampDate, monitorLogHeaderModel);
            }else {
                logsHeaderModelMap.get(timestampDate).getBaseLogsContentData().add(logsMonitorFirmwareUploadData);
            }


        }


        //Sort BaseLogsContentData list based on TimeStamp
        for(int i=0;i<tempDateList.size();i++){
            // Sorting runs after all three sources are merged, so rows from different sources on
            // the same day interleave by time. For example, a config push at 08:15 lands between
            // general logs at 07:00 and 10:30.
            sortContentDateList(logsHeaderModelMap, tempDateList.get(i));
        }
        // values() follows the map's insertion order, giving one LogHeaderModel per distinct key.
        executedTimeStampList.addAll(logsHeaderModelMap.values());
        return executedTimeStampList;
    }

    /**
     * Sorts one group's list in place in ascending time order. The comparator re-parses both time
     * strings with convertTimeStrToDateFormat on every comparison, because rows store only the
     * formatted string.
     */
    private void sortContentDateList(Map<Date, LogHeaderModel> logsHeaderModelMap, Date key) {

        Collections.sort(logsHeaderModelMap.get(key).getBaseLogsContentData(), new Comparator<BaseLogsContentData>() {
            @Override
            public int compare(BaseLogsContentData contentData1, BaseLogsContentData contentData2) {
                //converting String to Parsed Date inorder to sort
                Date dateStr1 = null;
                Date dateStr2 = null;
                try {
                    dateStr1 = DateUtils.convertTimeStrToDateFormat(contentData1.getTimeStamp());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    dateStr2 = DateUtils.convertTimeStrToDateFormat(contentData2.getTimeStamp());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                return dateStr1.compareTo(dateStr2);
            }
        });
    }



    /**
     * Maps a general log's type to its localized text. Only three LogType values have text; any
     * other type leaves the row with an empty string.
     */
    private String getDataFromLogType(LogType logType) {
        String logContentString = "";
        switch (logType) {
            case PASS_SUCCESSFUL_UPLOAD:
                logContentString = getString(R.string.LOGS_SUCCESSFUL_UPLOAD);
                break;
            case PASS_UNSUCCESSFUL_UPLOAD:
                logContentString = getString(R.string.LOGS_UNSUCCESSFUL_UPLOAD);
                break;
            case CONFIGURATION_UNAVAILABLE:
                logContentString = getString(R.string.LOGS_CONFIG_NOTAVAILABLE);
                break;
        }
        return logContentString;
    }

}
