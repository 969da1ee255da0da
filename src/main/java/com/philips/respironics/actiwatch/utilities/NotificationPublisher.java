/*
 * Turns broadcast alarms into user notifications and keeps the reminder schedule alive. On boot or
 * a time-zone change it works from timestamps in preferences: an overdue watch or server sync
 * reminder is shown at once, and a later one is scheduled again. It also clears the stored
 * feedback notification ids and reschedules every feedback question from the question config
 * table. On a feedback alarm it records a "No response" answer for the earlier firing, stores the
 * new fire time on the config row, shows the notification and schedules the next occurrence from
 * the intent extras. Each other sync action shows one notification with a fixed id (1 to 4) and a
 * string resource.
 */
package com.philips.respironics.actiwatch.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.database.DBUtils;
import com.philips.respironics.actiwatch.database.SaveQuestionnairesToDBTask;
import com.philips.respironics.actiwatch.database.tables.DBQuestionConfig;
import com.philips.respironics.actiwatch.database.tables.DBQuestionnaire;
import com.philips.respironics.actiwatch.network.models.AWResponseQuestions;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NotificationPublisher extends BroadcastReceiver {
    public static String TAG = NotificationPublisher.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationHelper notificationHelper = new NotificationHelper();

        String action = intent.getAction();
        // Android drops scheduled alarms when the device reboots, and a time-zone change can move
        // local fire times, so both actions rebuild the whole schedule.
        if (action.equalsIgnoreCase("android.intent.action.BOOT_COMPLETED") ||
                action.equalsIgnoreCase("android.intent.action.TIMEZONE_CHANGED")) {
            SampleUtils.writeToFile(context, TAG+":ACTION_BOOT_COMPLETED or ACTION_TIMEZONE_CHANGED"+System.getProperty(SampleUtils.LINE_SEPARATOR),SampleUtils.FILE_NAME);

            AppPreferenceManager preferenceManager = new AppPreferenceManager(context);
            CommonUtils.logDebug("onReceive BootReceiver: ");
            long currentTime = Calendar.getInstance().getTimeInMillis();
            long syncAlarmTimeStamp = preferenceManager.getWatchSyncAlarmTimeStamp();
            // A stored timestamp of 0 means no watch sync reminder is pending. The stored value is
            // cleared before deciding. For example, if the stored time is 10:00 and it is now
            // 09:30, the interval is 1,800,000 ms and the reminder is rescheduled. At 10:05 the
            // interval is negative and the notification is shown now.
            if (syncAlarmTimeStamp != 0) {
                long pendingAlarmInterval = syncAlarmTimeStamp - currentTime;
                preferenceManager.setWatchSyncAlarmTimeStamp(0);
                if (pendingAlarmInterval <= 0)
                    notificationHelper.showNotification(context, 1, R.string.WATCH_SYNC_NOTIFICATION_DESC);
                else
                    notificationHelper.scheduleSyncNotification(context, pendingAlarmInterval, 1);
            }

            // The server sync reminder gets the same treatment under notification id 2, reusing
            // the currentTime taken above.
            syncAlarmTimeStamp = preferenceManager.getServerSyncAlarmTimeStamp();
            if (syncAlarmTimeStamp != 0) {
                long pendingAlarmInterval = syncAlarmTimeStamp - currentTime;
                preferenceManager.setServerSyncAlarmTimeStamp(0);
                if (pendingAlarmInterval <= 0)
                    notificationHelper.showNotification(context, 2, R.string.SERVER_SYNC_NOTIFICATION_DESC);
                else
                    notificationHelper.scheduleSyncNotification(context, pendingAlarmInterval, 2);
            }

            // The old feedback ids are cleared first so that the loop below can schedule every
            // question again without keeping stale entries.
            notificationHelper.clearFeedbackNotificationIds(context);

            try {
                List<DBQuestionConfig> configQuestions = DBUtils.getQuestionConfigList(context);
                List<AWResponseQuestions> questionsList = new ArrayList<>();
                // Each config row is copied field by field into the AWResponseQuestions model, the
                // type that scheduleFeedbackNotifications takes. A question that should be
                // rescheduled needs its field carried across here.
                for (DBQuestionConfig config : configQuestions) {
                    AWResponseQuestions awResponseQuestions = new AWResponseQuestions();
                    awResponseQuestions.setQuestion(config.getQuestion());
                    awResponseQuestions.setRecurrenceStartDate(config.getRecurrenceStartDate());
                    awResponseQuestions.setRecurrenceEndDate(config.getRecurrenceEndDate());
                    awResponseQuestions.setRecurrencePattern(config.getRecurrencePattern());
                    awResponseQuestions.setResponseValue1(config.getResponseValue1());
                    awResponseQuestions.setResponseValue2(config.getResponseValue2());
                    awResponseQuestions.setRecurrenceTime1(config.getRecurrenceTime1());
                    awResponseQuestions.setRecurrenceTime2(config.getRecurrenceTime2());
                    awResponseQuestions.setRecurrenceTime3(config.getRecurrenceTime3());
                    awResponseQuestions.setRecurrenceWeekdays(config.getRecurrenceWeekdays());
                    awResponseQuestions.setResponseType(config.getResponseType());
                    awResponseQuestions.setResponseRangeMin(config.getResponseRangeMin());
                    awResponseQuestions.setResponseRangeMax(config.getResponseRangeMax());
                    questionsList.add(awResponseQuestions);
                }
                notificationHelper.scheduleFeedbackNotifications(context, questionsList);
            } catch (SQLException e) {
                e.printStackTrace();
            }

        } else if (action.equalsIgnoreCase("com.philips.respironics.actiwatch.WATCH_SYNC_NOTIFICATION")) {
            notificationHelper.showNotification(context, 1, R.string.WATCH_SYNC_NOTIFICATION_DESC);
        } else if (action.equalsIgnoreCase("com.philips.respironics.actiwatch.WATCH_RECURRENT_SYNC_NOTIFICATION")) {
            notificationHelper.showNotification(context, 3, R.string.WATCH_SYNC_REPEAT_NOTIFICATION_DESC);
        }else if (action.equalsIgnoreCase("com.philips.respironics.actiwatch.SERVER_SYNC_NOTIFICATION")) {
            notificationHelper.showNotification(context, 2, R.string.SERVER_SYNC_NOTIFICATION_DESC);
        } else if (action.equalsIgnoreCase("com.philips.respironics.actiwatch.SERVER_REMINDER_SYNC_NOTIFICATION")) {
            notificationHelper.showNotification(context, 4, R.string.SERVER_SYNC_REMINDER_NOTIFICATION_DESC);
        } else if (action.equalsIgnoreCase("com.philips.respironics.actiwatch.FEEDBACK_NOTIFICATION")) {
            // NOTIFICATION_ID is a digit string. The last digit picks the recurrence time slot and
            // everything before the last three digits is the question id. For example, "12001"
            // gives question 12, slot 1.
            String notificationId = intent.getStringExtra("NOTIFICATION_ID");
            Integer questionId =  getQuestionIdFromNotificationId(Integer.parseInt(notificationId));
            SampleUtils.writeToFile(context,"%%%%%%%%%%%%%%%%%%%%%%:ACTION_FEEDBACK_NOTIFICATION Notification fired"+notificationId + "notificationFireDate"+ DateUtils.convertLocalTimestampToUTC(DateUtils.getNow())+System.getProperty(
                    SampleUtils.LINE_SEPARATOR),SampleUtils.FILE_NAME);
            // This runs before the config update so that the config it reads still holds the fire
            // date of the previous firing, and not the one computed below.
            saveUnansweredQuestion(context, questionId);
            Date notificationFireDate = null;
            // If either call throws, the config row is left unchanged, but the notification is
            // still shown and the next one is still scheduled.
            try {
                notificationFireDate = getFireTimeFromConfigTable(context, questionId, notificationId);
                DBUtils.updateQuestionConfigWithId(questionId, context, true, notificationFireDate);
            } catch (SQLException e) {
                SampleUtils.writeToFile(context,TAG+"Exception SQLException"+e.getMessage()+System.getProperty(
                        SampleUtils.LINE_SEPARATOR),SampleUtils.FILE_NAME);
                e.printStackTrace();
            } catch (ParseException e) {
                SampleUtils.writeToFile(context,TAG+"Exception ParseException"+e.getMessage()+System.getProperty(
                        SampleUtils.LINE_SEPARATOR),SampleUtils.FILE_NAME);
                e.printStackTrace();
            }


            CommonUtils.logDebug("SHOWING FEEDBACK NOTIFICATION, ID : "+notificationId+", QUESTION ID : "+questionId);
            // The parsed NOTIFICATION_ID doubles as the Android notification id, so each question
            // and slot pair keeps its own notification.
            notificationHelper.showNotification(context, Integer.valueOf(notificationId), R.string.FEEDBACK_NOTIFICATION);
            try {
                scheduleNextFeedbackNotification(context, intent);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks RecurrenceTime1, 2 or 3 of the question's config row for slot digit 0, 1 or 2, and
     * leaves the time null for any other digit. It then joins today's date string with that time
     * through the DateUtils helpers and returns the result of convertLocalTimestampToUTCWith. Slot
     * digit 2 in "12002", for example, selects RecurrenceTime3 of question 12.
     */
    private Date getFireTimeFromConfigTable(Context context, Integer questionId, String notificationId) throws SQLException, ParseException {
        String notificationTime = null;
        Integer recurrenceTimeID = getRecurrenceTimeFromNotificationId(Integer.parseInt(notificationId));
        CommonUtils.logDebug("notificationTime  getFiredRecurenceTimeID"+recurrenceTimeID+"---notificationId---"+notificationId);
        DBQuestionConfig questionConfig = DBUtils.getQuestionConfigById(context, questionId);
        switch (recurrenceTimeID){
            case 0:
                CommonUtils.logDebug("notificationTime  questionConfig1");
                notificationTime = questionConfig.getRecurrenceTime1();
                break;
            case 1:
                CommonUtils.logDebug("notificationTime  questionConfig2");
                notificationTime = questionConfig.getRecurrenceTime2();
                break;
            case 2:
                CommonUtils.logDebug("notificationTime  questionConfig3");
                notificationTime = questionConfig.getRecurrenceTime3();
                break;
        }
        String currentDate = DateUtils.getDateFromCurrentDate();
        CommonUtils.logDebug("notificationTime  DateUtils.getDateFromCurrentDate()"+currentDate);

        CommonUtils.logDebug("notificationTime"+notificationTime);
        Date startDateTime = DateUtils.getLocalDateObjFromUTCDateAndTimeStrings(currentDate,
                notificationTime);
        CommonUtils.logDebug("notificationTime startDateTime"+startDateTime);
        Date utcDateToBeFired = DateUtils.convertLocalTimestampToUTCWith(startDateTime);
        SampleUtils.writeToFile(context, "Date to be fired" +utcDateToBeFired+System.getProperty(
                SampleUtils.LINE_SEPARATOR),SampleUtils.FILE_NAME);
        return utcDateToBeFired;
    }


    /**
     * Saves at most one questionnaire row, and only when the config exists, has a fire date and is
     * still marked as needing an answer. The row's timestamp and fire date are both the stored
     * fire date, and its answer is "No response". The save runs asynchronously through
     * SaveQuestionnairesToDBTask. An SQLException is printed and not rethrown.
     */
    private void saveUnansweredQuestion(Context context, Integer questionId) {
        try {
            List<DBQuestionnaire> questionnaires = new ArrayList<>();
            DBQuestionConfig config = DBUtils.getQuestionConfigById(context, questionId);
            SampleUtils.writeToFile(context, "--saveUnansweredQuestion "+questionId +"Need to answer"+ (config != null ? config.getNeedToAnswer() : null)+System.getProperty(
                    SampleUtils.LINE_SEPARATOR),SampleUtils.FILE_NAME);
            if(config != null && config.getNotificationFireDate() != null && config.getNeedToAnswer()) {
                DBQuestionnaire questionnaire = new DBQuestionnaire();
                questionnaire.setDBQuestionConfig(config.getId());
                questionnaire.setTimestamp(config.getNotificationFireDate());
                questionnaire.setAnswer("No response");
                questionnaire.setQuestion(config.getQuestion());
                questionnaire.setNotificationFireDate(config.getNotificationFireDate());
                questionnaires.add(questionnaire);
                new SaveQuestionnairesToDBTask(context, questionnaires, () -> {
                    CommonUtils.logDebug("QUESTIONNAIRES SAVED TO DB" + config.getQuestion());
                }).execute();
            } else{
                SampleUtils.writeToFile(context,"saveUnansweredQuestion Not saving to DB"+System.getProperty(
                        SampleUtils.LINE_SEPARATOR),SampleUtils.FILE_NAME);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Drops the last three digits: 12001 becomes "12", which gives 12. The id needs at least four
     * digits. With exactly three the substring is empty and parseInt throws, and with fewer,
     * substring itself throws.
     */
    private Integer getQuestionIdFromNotificationId(int notificationId){
        String appenedId = String.valueOf(notificationId);
        String substring = appenedId.substring(0,appenedId.length()-3);
        Integer id = Integer.parseInt(substring);
        return id;
    }

    /**
     * Keeps only the final digit, so 12001 gives 1. The two middle digits are not read by this
     * class.
     */
    private Integer getRecurrenceTimeFromNotificationId(int notificationId){
        String appenedId = String.valueOf(notificationId);
        String substring = appenedId.substring(appenedId.length()-1);
        Integer id = Integer.parseInt(substring);
        return id;
    }


    /**
     * Works from the scheduled time carried in the intent, not from the current time, so a late
     * delivery does not shift later occurrences. DAILY adds one day, WEEKLY adds seven and MONTHLY
     * adds one calendar month, matched case-insensitively. A Monday 08:00 firing with WEEKLY, for
     * example, gives the next Monday 08:00. Any other pattern schedules nothing, so that question
     * fires only once.
     */
    private void scheduleNextFeedbackNotification(Context context, Intent intent) throws ParseException {
        long notificationFireDate = intent.getLongExtra("NOTIFICATION_SCHEDULE_DATE", -1);
        String recurrencePattern = intent.getStringExtra("RECURRENCE_PATTERN");
        int recurrenceWeekday = intent.getIntExtra("RECURRENCE_WEEKDAY", -1);
        String notificationId = intent.getStringExtra("NOTIFICATION_ID");

        NotificationHelper notificationHelper = new NotificationHelper();

        Date fireDate = DateUtils.convertLongToDateFormat(String.valueOf(notificationFireDate));

        Date trigerTime;

        if(recurrencePattern.equalsIgnoreCase("DAILY")){
            trigerTime = DateUtils.addDays(fireDate, 1);
        } else if(recurrencePattern.equalsIgnoreCase("WEEKLY")){
            trigerTime = DateUtils.addDays(fireDate, 7);
        } else if(recurrencePattern.equalsIgnoreCase("MONTHLY")){
            trigerTime = DateUtils.addMonths(fireDate, 1);
        } else {
            trigerTime = null;
        }

        if(trigerTime != null){
            notificationHelper.scheduleFeedbackNotification(context, notificationId, recurrencePattern, recurrenceWeekday, trigerTime);
        }
    }

}
