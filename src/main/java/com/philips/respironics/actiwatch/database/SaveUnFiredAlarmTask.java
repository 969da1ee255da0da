/*
 * Reconciles the questionnaire alarms scheduled between the last upload time and now against the
 * unsynced questionnaire rows, on a background thread. Scheduled alarms are grouped by question id
 * into distinct times. In each group, every earlier time with no matching row gets a "No response"
 * row. The latest time is checked against the question config, which may record it as awaiting an
 * answer, back-fill further missed recurrences and schedule the next notification. The database is
 * exported when any alarm was found, and the listener is then notified on the main thread.
 */
package com.philips.respironics.actiwatch.database;

import android.content.Context;
import android.os.AsyncTask;

import com.philips.respironics.actiwatch.database.tables.DBQuestionConfig;
import com.philips.respironics.actiwatch.database.tables.DBQuestionnaire;
import com.philips.respironics.actiwatch.database.tables.DBScheduledAlarms;
import com.philips.respironics.actiwatch.interfaces.ISaveToDBCompleteListener;
import com.philips.respironics.actiwatch.utilities.CommonUtils;
import com.philips.respironics.actiwatch.utilities.DateUtils;
import com.philips.respironics.actiwatch.utilities.NotificationHelper;
import com.philips.respironics.actiwatch.utilities.SampleUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class SaveUnFiredAlarmTask extends AsyncTask<Void, Void, Void> {

    private final Context mContext;
    private ISaveToDBCompleteListener mSaveToDBCompleteListener;
    /**
     * Start of the alarm window in epoch milliseconds, later passed to the date conversion as its
     * decimal string. The constructor unboxes the Long argument, so a null value throws.
     */
    long mLastUploadedDate;
    public SaveUnFiredAlarmTask(Context context, Long lastuploadeddate,ISaveToDBCompleteListener listener) {
        this.mContext = context;
        this.mLastUploadedDate=lastuploadeddate;
        this.mSaveToDBCompleteListener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            SampleUtils.writeToFile(mContext, "##########################GET UNFIRED ALARAM##########################"+ System.getProperty("line.separator"),"htttplogs.doc");
            // The window runs from the last upload time to the current time converted to UTC.
            List<DBScheduledAlarms> pendingallarams=DBUtils.getAllScheduledAlarmBetweenDates(mContext,
                    DateUtils.convertLongToDateFormat(String.valueOf(mLastUploadedDate)),
                    DateUtils.convertLocalTimestampToUTC(DateUtils.getCurrentTimestamp()));
            // Keys are question ids and values are sets, so a time that is scheduled twice for one
            // id counts once. Sets are unordered, which is why the path for several times sorts
            // them first.
            Map<Integer,Set<Date>> missedPendingAlarams=   pendingallarams.stream() // group by id
                    .collect(Collectors.groupingBy(QuestionDb -> QuestionDb.getDBQuestionID(),
                            Collectors.mapping(alaram -> alaram.getScheduledAlarm(), Collectors.toSet())));
            SampleUtils.writeToFile(mContext, "GET missed pendingAlarams"+ missedPendingAlarams+ System.getProperty("line.separator"),"htttplogs.doc");
            // Loaded once and shared by every check below. Checks look only at this in-memory
            // list, so "No response" rows saved during this run are not seen by later checks in
            // the same run.
            List<DBQuestionnaire> unSyncedQuestions=DBUtils.getUnSyncedQuestion( mContext);

            if(missedPendingAlarams.size()>0){
                for (Map.Entry<Integer, Set<Date>> entry : missedPendingAlarams.entrySet()) {
                    Integer alaramId  = entry.getKey();

                    SampleUtils.writeToFile(mContext, "##########################AlramId: "+ alaramId+ System.getProperty("line.separator"),"htttplogs.doc");
                    ArrayList<Date> timeStamps = new ArrayList<>(entry.getValue());
                    // groupingBy creates a group only from an existing alarm, so every group has
                    // at least one time and get(0) always has an element.
                    if (timeStamps.size() > 1) {
                        getAllFiredAlarmAndUpdate(timeStamps, alaramId, pendingallarams,unSyncedQuestions);
                    } else {
                        handleLastScheduledAlarm(pendingallarams, unSyncedQuestions, alaramId, timeStamps.get(0));
                    }
                }

                // Export happens only when at least one alarm fell in the window. With none found,
                // nothing is written or exported.
                DBUtils.exportDB(mContext);
            }
        }catch(SQLException ex){
            // A database failure stops the remaining groups. Rows already saved stay, and because
            // doInBackground still returns normally, onPostExecute still calls the listener.
            SampleUtils.writeToFile(mContext, "Exception" + ex.getMessage()+ System.getProperty("line.separator"),
                    "htttplogs.doc");
            CommonUtils.logDebug("COULD NOT SAVE QUESTIONNAIRE TO DB : " + ex.getMessage() );
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Handles the newest time of a group. It looks up the alarm entry that produced this time, and
     * it consults the config only when no unsynced row already matches this time and question.
     */
    private void handleLastScheduledAlarm(List<DBScheduledAlarms> pendingAlarms, List<DBQuestionnaire> unSyncedQuestions,
                                          Integer questionConfigId, Date timeStamp) throws SQLException {
        String notificationId = getNotificationIDFromTimeStamp(pendingAlarms.stream()
                .filter(alaram -> questionConfigId.equals(alaram.getDBQuestionID()))
                .collect(Collectors.toList()), timeStamp);
        if (!checkQuestionDbIfNotificationIsFired(timeStamp, questionConfigId, unSyncedQuestions)) {
            checkConfigurationTableAndCheckIfItIsMarkedAsNeedToAnswer(questionConfigId, timeStamp, notificationId);
        }
    }

    /**
     * Returns the config id string of the first alarm whose time equals timeStamp to the
     * millisecond, or null when none matches. The caller passes a list already filtered to one
     * question.
     */
    private String getNotificationIDFromTimeStamp(List<DBScheduledAlarms> mlstPendingAlarams,Date timeStamp) {

        for (DBScheduledAlarms sheduledAlaram : mlstPendingAlarams) {
            if(sheduledAlaram.getScheduledAlarm().getTime()==timeStamp.getTime())
                return sheduledAlaram.getDBQuestionConfigId();
        }

        return null;
    }


    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Runs on the main thread after doInBackground finishes, including after a caught
        // SQLException.
        if (mSaveToDBCompleteListener != null) {
            mSaveToDBCompleteListener.onSaveToDBCompleted();
        }
    }
    private void getAllFiredAlarmAndUpdate(List<Date> TimeStamps,Integer questionconfigId,List<DBScheduledAlarms> pendingAlarams, List<DBQuestionnaire> unSyncedQuestion) throws SQLException {
        // Ascending order makes the last index the newest time, and only that time goes through
        // the config check. For example, times t3, t1, t2 sort to t1, t2, t3: t1 and t2 get "No
        // response" rows if no unsynced row matches them, and t3 is handled as the latest.
        Collections.sort(TimeStamps);
        int size = TimeStamps.size();
        SampleUtils.writeToFile(mContext, "##########################Timestamp size is gratern than 0: "+ TimeStamps+ System.getProperty("line.separator"),"htttplogs.doc");
        // Fetched once and reused for every earlier time. The newest time fetches the config again
        // in its own path.
        DBQuestionConfig questionConfig= DBUtils.getQuestionConfigById(mContext,questionconfigId);
        SampleUtils.writeToFile(mContext, "Alaram Sheduled  get question config from questiondb"+  questionConfig.getId()+ System.getProperty("line.separator"),"htttplogs.doc");
        for (int index = 0; index < size; index++) {
            if (index == size - 1) {
                handleLastScheduledAlarm(pendingAlarams, unSyncedQuestion, questionconfigId, (TimeStamps.get(size - 1)));
            } else {
                SampleUtils.writeToFile(mContext, "Alaram Sheduled  checkQuestionDbIfNotificationIsFired"+  String.valueOf(TimeStamps.get(index))+ System.getProperty("line.separator"),"htttplogs.doc");
                if (!checkQuestionDbIfNotificationIsFired(TimeStamps.get(index), questionconfigId,unSyncedQuestion)) {
                    SampleUtils.writeToFile(mContext, "$$$$$$$$$$$$$$$$$UPDATED Alarm not fired not fired for" + String.valueOf(TimeStamps.get(index)) + System.getProperty("line.separator"), "htttplogs.doc");
                    saveNoResponseDateToDataBase(TimeStamps.get(index), questionConfig);
                }else {
                    SampleUtils.writeToFile(mContext, "########################## Alarm fired for the date" + String.valueOf(TimeStamps.get(index)) + System.getProperty("line.separator"), "htttplogs.doc");

                }
            }

        }
    }
    private void checkConfigurationTableAndCheckIfItIsMarkedAsNeedToAnswer(Integer questionconfigId, Date timeStamp,String notificationId) throws SQLException {
        DBQuestionConfig dbQuestionConfig=DBUtils.getQuestionConfigById(mContext,questionconfigId);
        SampleUtils.writeToFile(mContext,"Last and targeted alarm"+  timeStamp+ System.getProperty("line.separator"),"htttplogs.doc");
        SampleUtils.writeToFile(mContext,"##########################getQuestionConfigById:"+  dbQuestionConfig.getId()+"Question"+dbQuestionConfig.getQuestion()+"Timestamp"+dbQuestionConfig.getNotificationFireDate()+ System.getProperty("line.separator"),"htttplogs.doc");
        // The condition reduces to: the config's fire date is set and equals timeStamp exactly. In
        // that case the alarm is already recorded and nothing changes. A null fire date or any
        // other date leads to the catch-up below.
        if(!(dbQuestionConfig.getNotificationFireDate()==null) && !(dbQuestionConfig.getNotificationFireDate() != null && dbQuestionConfig.getNotificationFireDate().getTime() != timeStamp.getTime())) {
            SampleUtils.writeToFile(mContext, "########ALready updated in question config" + dbQuestionConfig.getId()+"Question"+dbQuestionConfig.getQuestion()+"Timestamp"+dbQuestionConfig.getNotificationFireDate() + System.getProperty("line.separator"), "htttplogs.doc");
        }else{
            SampleUtils.writeToFile(mContext, "$$$$$$$$$$$$$$$$$UPDATED the QuestionConfig" + dbQuestionConfig.getId()+"Question"+dbQuestionConfig.getQuestion()+"Timestamp"+timeStamp + System.getProperty("line.separator"), "htttplogs.doc");
            updateDataBaseWithMissedNotificationsTillnow(timeStamp, dbQuestionConfig,notificationId);

        }
    }

    /**
     * Steps forward one recurrence at a time. Each occurrence followed by another one that is not in
     * the future gets a "No response" row; the last one not in the future is stored on the config
     * as waiting for an answer, and the step after now is scheduled. Example: DAILY at 09:00 three
     * days ago, with now at 12:00, gives rows for that day and the next, leaves today's 09:00
     * waiting, and schedules tomorrow 09:00.
     */
    private void updateDataBaseWithMissedNotificationsTillnow(Date timeStamp, DBQuestionConfig dBQuestionConfig,String notificationId) throws SQLException {

        // Only DAILY, WEEKLY and MONTHLY, compared without regard to case, set a next time.
        // MONTHLY steps with DateUtils.addMonths rather than a fixed day count.
        String recPattern= dBQuestionConfig.getRecurrencePattern();
        Date nextsheduled=null;
        if(recPattern.equalsIgnoreCase("DAILY")){
            nextsheduled=DateUtils.addDays(timeStamp,1);
        }
        else  if(recPattern.equalsIgnoreCase("WEEKLY")){
            nextsheduled=DateUtils.addDays(timeStamp,7);
        }
        else  if(recPattern.equalsIgnoreCase("MONTHLY")){
            nextsheduled=DateUtils.addMonths(timeStamp,1);
        }
        SampleUtils.writeToFile(mContext, "@@@@@@@@@@@@@@@@@@@@next sheduled date is: "+ nextsheduled+ System.getProperty("line.separator"),"htttplogs.doc");
        Date currentdate=DateUtils.convertLocalTimestampToUTC(DateUtils.getCurrentTimestamp());
        // Only a next time strictly later than now ends the recursion, so a next time equal to now
        // counts as missed. Each recursive call covers one period, so the depth equals the number
        // of missed periods.
        if(nextsheduled.getTime()> currentdate.getTime()){
            SampleUtils.writeToFile(mContext,"########UPDATE the configuration DB"+  timeStamp+ System.getProperty("line.separator"),"htttplogs.doc");
            // Passes true and stores timeStamp, the latest passed occurrence, as the fire date. A
            // later run that reaches the config check for this same time then finds it already
            // recorded.
            DBUtils.updateQuestionConfigWithId(dBQuestionConfig.getId(), mContext, true,timeStamp);
            SampleUtils.writeToFile(mContext,"########Shedule next alaram"+  nextsheduled+ System.getProperty("line.separator"),"htttplogs.doc");
            ScheduleNextAlarm(dBQuestionConfig.getId(), nextsheduled, notificationId);
        }else{
            SampleUtils.writeToFile(mContext, "&&&&&&&&&&&&&&&&&Sheduled alaram is less than todays date + "+ nextsheduled+ System.getProperty("line.separator"),"htttplogs.doc");
            saveNoResponseDateToDataBase(timeStamp,dBQuestionConfig);
            updateDataBaseWithMissedNotificationsTillnow(nextsheduled,dBQuestionConfig,notificationId);
        }
    }

    private void ScheduleNextAlarm(Integer questionConfigId,Date timeStamp,String notificationId) throws SQLException {

        DBQuestionConfig dbQuestionConfig= DBUtils.getQuestionConfigById(mContext, questionConfigId);

        NotificationHelper notificationHelper=new NotificationHelper();
        // notificationId must be a decimal integer string, because it is parsed here before its
        // last digit is taken.
        Integer notificationIDTimeIndex=getRecurrenceTimeFromNotificationId(Integer.parseInt(notificationId));
        String recPattern= dbQuestionConfig.getRecurrencePattern();
        // Times in this class are computed in UTC, and the helper receives the local equivalent.
        Date local_sheduled=DateUtils.convertUTCToLocalTimestamp(timeStamp);
        SampleUtils.writeToFile(mContext, "######## notificationId"+ notificationId + "Local time next sheduled: "+  local_sheduled + "timeIndex:"+ notificationIDTimeIndex+"recPattern: "+recPattern+ System.getProperty("line.separator"),"htttplogs.doc");
        // DAILY passes -1 as the time index, while the other patterns pass the digit taken from
        // the notification id.
        if(recPattern.equalsIgnoreCase("DAILY")){
            notificationHelper.scheduleFeedbackNotification(this.mContext, notificationId, dbQuestionConfig.getRecurrencePattern(),-1, local_sheduled);
        }
        else{
            notificationHelper.scheduleFeedbackNotification(this.mContext, notificationId, dbQuestionConfig.getRecurrencePattern(), notificationIDTimeIndex, local_sheduled);
        }

    }
    private Integer getRecurrenceTimeFromNotificationId(int notificationId) {

        String notification=String.valueOf(notificationId);
        // Takes the last decimal digit. For example, 1203 becomes "1203", then '3', then 3.
        Integer timeIndex=Integer.parseInt(String.valueOf(notification.charAt(notification.length()-1)));
        return  timeIndex;
    }

    private void saveNoResponseDateToDataBase(Date timeStamp,DBQuestionConfig question) throws SQLException {
        // The row is unsynced and its timestamp and fire date both equal the missed time. That is
        // the same pair the fired check matches on, so a later run that reads it back among
        // unsynced rows treats this time as handled.
        DBQuestionnaire questionData = new DBQuestionnaire();
        questionData.setSynced(false);
        questionData.setTimestamp(timeStamp);
        questionData.setAnswer("No response");
        questionData.setDBQuestionConfig(question.getId());
        questionData.setNotificationFireDate(timeStamp);
        questionData.setQuestion(question.getQuestion());
        DBUtils.saveNoResponseToQuestionnaireDb(mContext, questionData);
    }

    /**
     * Scans the rows in order and returns true at the first row whose fire date equals date to the
     * millisecond and whose config id parses to uniqueId. An empty list gives false. Every row
     * needs a non-null fire date and a numeric config id.
     */
    private boolean checkQuestionDbIfNotificationIsFired(Date date, Integer uniqueId,List<DBQuestionnaire> unSyncedQuestions) {
        boolean isNotificationfired=false;
            for(DBQuestionnaire question:unSyncedQuestions){
                SampleUtils.writeToFile(mContext, "DBQuestionnaire unsynced data"+   question.getNotificationFireDate().getTime()  + System.getProperty("line.separator"),"htttplogs.doc");
                SampleUtils.writeToFile(mContext, "Alarm to fired date" + date.getTime() + "Question ID"+ question.getDBQuestionConfig()  + System.getProperty("line.separator"),"htttplogs.doc");
                if((question.getNotificationFireDate().getTime()==date.getTime()) && (Integer.parseInt(question.getDBQuestionConfig())==uniqueId.intValue())){
                    isNotificationfired=true;
                    break;
                }
        }

        return  isNotificationfired;
    }

}
