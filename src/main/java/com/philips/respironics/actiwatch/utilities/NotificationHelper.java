/*
 * Schedules, posts and cancels the app's alarm-driven notifications. For feedback reminders,
 * scheduleFeedbackNotifications keeps each questionnaire's usable recurrence times, and
 * scheduleFeedbackForANotification turns each into its next moment, per weekday for weekly and
 * monthly patterns. scheduleFeedbackNotification then records the alarm id in
 * AppPreferenceManager, saves the trigger through SaveScheduledAlarmInDbTask and sets an exact
 * alarm that broadcasts to NotificationPublisher. Sync reminders use the notification type as the
 * request code and store their trigger time under watch or server sync. Cancellation rebuilds
 * matching PendingIntents from the recorded ids or types, since Android matches them on action,
 * component and request code rather than extras.
 */
package com.philips.respironics.actiwatch.utilities;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.activities.LauncherActivity;
import com.philips.respironics.actiwatch.database.SaveScheduledAlarmInDbTask;
import com.philips.respironics.actiwatch.interfaces.ISaveToDBCompleteListener;
import com.philips.respironics.actiwatch.network.models.AWResponseQuestions;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class NotificationHelper {

    /**
     * Channel id given both to the builder and to the channel created on API 26 and later; the two
     * must match for the notification to use that channel.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "101";
    private static final String NOTIFICATION_CHANNEL_NAME = "Philips Health band";

    /**
     * Schedules the feedback notifications for the given questionnaires.
     *
     * @param context
     * @param recurrenceQuestions the questionnaires with their recurrence settings
     */
    public void scheduleFeedbackNotifications(Context context, List<AWResponseQuestions> recurrenceQuestions) {

        // A null list schedules nothing, and an empty list does the same through the loop.
        if (recurrenceQuestions == null) {
            return;
        }
        //iterate over list of questionnaires

        for (AWResponseQuestions question : recurrenceQuestions) {

            // Each questionnaire has its own try, so a ParseException from date parsing skips only
            // that questionnaire.
            try {
                String recTime1 = question.getRecurrenceTime1();
                String recTime2 = question.getRecurrenceTime2();
                String recTime3 = question.getRecurrenceTime3();
                List<String> recurrenceTimes = new ArrayList<>();

                // Empty values and the literal text null are dropped, so a questionnaire
                // contributes zero to three times. With zero times nothing is scheduled for it,
                // because both loops below iterate over the times.
                if (!TextUtils.isEmpty(recTime1) && !recTime1.equalsIgnoreCase("null")) {
                    recurrenceTimes.add(recTime1);
                    SampleUtils.writeToFile(context, ":recTime1" + recTime1 + System.getProperty("line.separator"), "htttplogs.doc");
                }
                if (!TextUtils.isEmpty(recTime2) && !recTime2.equalsIgnoreCase("null")) {
                    recurrenceTimes.add(recTime2);
                    SampleUtils.writeToFile(context, ":recTime2" + recTime2 + System.getProperty("line.separator"), "htttplogs.doc");
                }
                if (!TextUtils.isEmpty(recTime3) && !recTime3.equalsIgnoreCase("null")) {
                    recurrenceTimes.add(recTime3);
                    SampleUtils.writeToFile(context, ":recTime3" + recTime3 + System.getProperty("line.separator"), "htttplogs.doc");
                }
                // The questionnaire's list position feeds the alarm id; indexOf returns the first
                // equal entry, so two equal questionnaires get the same index.
                scheduleFeedbackForANotification(context, recurrenceQuestions.indexOf(question),
                        question.getRecurrenceStartDate(),
                        question.getRecurrencePattern(),
                        question.getRecurrenceWeekdays(),
                        recurrenceTimes);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param context
     * @param questionariesIndex,
     * @param questionariesItrationDate,
     * @param schedulePattern
     * @param recurrenceWeekDay
     *                                   schedule a local notification to alarm manager to show notification
     *                                   to user for online questionnaire status, based on given recurrence pattern
     *                                   (daily, weekly or monthly)
     */
    private void scheduleFeedbackForANotification(Context context, int questionariesIndex,
                                                  String questionariesItrationDate, String schedulePattern, String recurrenceWeekDay,
                                                  List<String> scheduleTimes) throws ParseException {
        // The weekday list is used only by the weekly and monthly branch.
        List<Integer> weekDays = DateUtils.getCalendarRecWeekDaysFromServerRecWeekDays(recurrenceWeekDay);
        // The current moment, against which each computed trigger is compared.
        Date fromDate = DateUtils.getNow();//date object from which local time is taken
        Date tempCurrentDate = null;

        // A pattern other than DAILY, WEEKLY or MONTHLY, in any letter case, schedules nothing.
        if (schedulePattern.equalsIgnoreCase("DAILY")) {
            for (String scheduleTime : scheduleTimes) {
                // The start date and time are read as UTC and converted to local time; when that
                // moment is still ahead, it is used as is.
                tempCurrentDate = DateUtils.getLocalDateObjFromUTCDateAndTimeStrings(questionariesItrationDate, scheduleTime);
                if (!tempCurrentDate.after(fromDate)) {
                    // For a past start, the same local HH:mm is moved to today, or to tomorrow if
                    // that has passed too. For example, at 14:00 a 09:00 time fires tomorrow at
                    // 09:00, while an 18:00 time fires today.
                    tempCurrentDate = DateUtils.getDateObjFromDateAndTimeStrings(DateUtils.getDateInFormatyyyyMMdd(fromDate), DateUtils.getTimeInFormatHHmm(tempCurrentDate));
                    if (!tempCurrentDate.after(fromDate)) {
                        tempCurrentDate = DateUtils.addDays(tempCurrentDate, 1);
                    }
                }
                // Daily alarms pass -1 as the weekday, both into the id and into the intent. The
                // time's position in the list separates several times of one questionnaire, and
                // identical time strings share a position.
                scheduleFeedbackNotification(context, DateUtils.generateNotificationId(questionariesIndex,
                        schedulePattern, -1, scheduleTimes.indexOf(scheduleTime)),
                        schedulePattern, -1, tempCurrentDate);
            }
        } else if (schedulePattern.equalsIgnoreCase("WEEKLY") ||
                schedulePattern.equalsIgnoreCase("MONTHLY")) {
            // MONTHLY is computed exactly like WEEKLY here, giving one alarm per weekday and time
            // pair; for example, two weekdays and three times give six alarms.
            for (Integer weekDay : weekDays) {
                for (String scheduleTime : scheduleTimes) {
                    tempCurrentDate = DateUtils.getLocalDateObjFromUTCDateAndTimeStrings(questionariesItrationDate, scheduleTime);
                    SampleUtils.writeToFile(context, schedulePattern + "WEEKLY OR MONTHLY" + tempCurrentDate + System.getProperty("line.separator"), "htttplogs.doc");
                    if (tempCurrentDate.after(fromDate)) {
                        // A future start is moved to the matching weekday found by
                        // getDateOfFirstWeekDayAfterDate from the start moment.
                        tempCurrentDate = DateUtils.getDateOfFirstWeekDayAfterDate(tempCurrentDate, weekDay);
                    } else {
                        // A past start takes today's date with the same local HH:mm and searches
                        // for the weekday from there.
                        Date tempDate = DateUtils.getDateObjFromDateAndTimeStrings(DateUtils.getDateInFormatyyyyMMdd(fromDate),
                                DateUtils.getTimeInFormatHHmm(tempCurrentDate));
                        tempCurrentDate = DateUtils.getDateOfFirstWeekDayAfterDate(tempDate, weekDay);
                        // When the helper returns today itself and today's time is not after now,
                        // the search restarts from tomorrow so the alarm is not set in the past.
                        if (tempCurrentDate.equals(tempDate) && !tempDate.after(fromDate)) {
                            // today's time has already passed, move on to the next matching week day
                            tempDate = DateUtils.addDays(tempDate, 1);
                            tempCurrentDate = DateUtils.getDateOfFirstWeekDayAfterDate(tempDate, weekDay);
                        }
                    }
                    scheduleFeedbackNotification(context, DateUtils.generateNotificationId(questionariesIndex,
                            schedulePattern, weekDay, scheduleTimes.indexOf((scheduleTime))),
                            schedulePattern, weekDay, tempCurrentDate);
                }
            }
        }
    }





    /**
     * @param context
     * @param alarmId
     * @param schedulePattern
     * @param recurrenceWeekday
     * @param tempCurrentDate,  Date object, that we set as the precise moment for alarm
     *                          schedule a local notification to alarm manager to show notification
     *                          to user for online questionnaire status, on given tempCurrentDate.
     */
    public void scheduleFeedbackNotification(Context context, String alarmId, String schedulePattern,
                                             int recurrenceWeekday, Date tempCurrentDate) {
        SampleUtils.writeToFile(context, schedulePattern + "scheduleDate" + tempCurrentDate + "notificationId" + alarmId +
                System.getProperty("line.separator"), "htttplogs.doc");
        // The id is recorded before the alarm is set so that clearScheduledFeedbackNotifications
        // and clearFeedbackNotifications can find it later. Integer.valueOf needs alarmId to be a
        // decimal integer string and throws NumberFormatException otherwise.
        new AppPreferenceManager(context).addFeedbackAlarmId(Integer.valueOf(alarmId));
        CommonUtils.logDebug("SCHEDULING FEEDBACK NOTIFICATION, ID : " + alarmId + " -- SCHEDULE DATE : " + tempCurrentDate);
        PendingIntent pendingIntent = getPendingIntentForFeedbackNotification(context, alarmId,
                tempCurrentDate, schedulePattern, recurrenceWeekday);
        Calendar currentDate = new GregorianCalendar();
        currentDate.setTime(tempCurrentDate);
        SampleUtils.writeToFile(context, "^^^^^^^^^^^^^^Alaram Sheduled scheduleDate "+tempCurrentDate+System.getProperty("line.separator"), "htttplogs.doc");
        // Hour and minute are reapplied from the formatted HH:mm and seconds are set to 0, so the
        // trigger lands on a whole minute; milliseconds stay as the date carried them. A malformed
        // time string is logged and the original time is kept.
        String[] dateTimeString = DateUtils.getTimeInFormatHHmm(tempCurrentDate).split(":");
        try {
            if (dateTimeString.length > 1) {
                currentDate.set(Calendar.HOUR_OF_DAY, Integer.parseInt(dateTimeString[0]));
                currentDate.set(Calendar.MINUTE, Integer.parseInt(dateTimeString[1]));
                currentDate.set(Calendar.SECOND, 0);
            }
        } catch (NumberFormatException e) {
            SampleUtils.writeToFile(context, "Exception caught"+e.getMessage()+System.getProperty("line.separator"), "htttplogs.doc");
            e.printStackTrace();
        }
        // The trigger time is stored asynchronously, and the alarm below is set without waiting
        // for the save to finish.
        new SaveScheduledAlarmInDbTask(context, currentDate.getTimeInMillis(), alarmId, new ISaveToDBCompleteListener() {
            @Override
            public void onSaveToDBCompleted() {
                CommonUtils.logDebug(("Alram QUESTIONNAIRES SAVED TO DB"));
            }
        }).execute();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // This is an exact alarm allowed to fire in idle mode; a later call with an equal
        // PendingIntent replaces it.
        am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, currentDate.getTimeInMillis(), pendingIntent);
    }

    /**
     * The request code is the numeric alarm id and the action is fixed, so calls with the same id
     * resolve to one PendingIntent, and FLAG_UPDATE_CURRENT swaps in the new extras. Extras play
     * no part in PendingIntent matching, which is why cancellation can pass a null date, a null
     * pattern and -1.
     */
    private PendingIntent getPendingIntentForFeedbackNotification(Context context, String alarmId,
                                                                  Date scheduleDate, String schedulePattern, int recurrenceWeekday) {
        Intent intent = new Intent(context, NotificationPublisher.class);
        intent.setAction("com.philips.respironics.actiwatch.FEEDBACK_NOTIFICATION");
        // The schedule date extra is left out when no date is given, as happens during
        // cancellation.
        if (scheduleDate != null) {
            intent.putExtra("NOTIFICATION_SCHEDULE_DATE", scheduleDate.getTime());
            SampleUtils.writeToFile(context, "Constants.KEY_NOTIFICATION_SCHEDULE_DATE" + scheduleDate.getTime() +System.getProperty("line.separator"), "htttplogs.doc");
        }
        SampleUtils.writeToFile(context, schedulePattern + "Constants.KEY_RECURRENCE_WEEKDAY" + recurrenceWeekday + "Constants.KEY_NOTIFICATION_ID" + alarmId +System.getProperty("line.separator"), "htttplogs.doc");
        intent.putExtra("RECURRENCE_PATTERN", schedulePattern);
        intent.putExtra("RECURRENCE_WEEKDAY", recurrenceWeekday);
        intent.putExtra("NOTIFICATION_ID", alarmId);
        return PendingIntent.getBroadcast(context, Integer.valueOf(alarmId), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * @param context
     * @param durationInMillis         schedule a local notification to alarm manager to show notification
     *                                 to user after given time in milliseconds. Used for reminders
     *                                 such as watch sync and server upload reminders
     * @param notificationType
     */
    public void scheduleSyncNotification(Context context, long durationInMillis, int notificationType) {
        // The alarm fires durationInMillis after now; for example, 3600000 gives one hour from
        // now. It is inexact but may fire in idle mode.
        CommonUtils.logDebug("SCHEDULE NOTIFICATION AFTER MILLIS : " + (durationInMillis));
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(calendar.getTimeInMillis() + durationInMillis);
        long timeToStartAlarm = calendar.getTimeInMillis();
        CommonUtils.logDebug("TIME TO START ALARM : " + timeToStartAlarm);
        am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeToStartAlarm, getPendingIntentForSyncNotification(context, notificationType));
        AppPreferenceManager appPreferenceManager = new AppPreferenceManager(context);
        // Types 1 and 3 record the trigger as the watch sync time, and types 2 and 4 as the server
        // sync time; any other type sets the alarm but records nothing.
        switch (notificationType) {
            case 1:
                appPreferenceManager.setWatchSyncAlarmTimeStamp(timeToStartAlarm);
                break;
            case 3:
                appPreferenceManager.setWatchSyncAlarmTimeStamp(timeToStartAlarm);
                break;
            case 2:
                appPreferenceManager.setServerSyncAlarmTimeStamp(timeToStartAlarm);
                break;
            case 4:
                appPreferenceManager.setServerSyncAlarmTimeStamp(timeToStartAlarm);
                break;
        }
    }

    /**
     * The notification type is also the request code, so each type owns one PendingIntent and
     * rescheduling a type replaces its earlier alarm. A type outside 1 to 4 gets an intent with no
     * action.
     */
    private PendingIntent getPendingIntentForSyncNotification(Context context, int notificationType) {

        Intent intent = new Intent(context, NotificationPublisher.class);

        switch (notificationType) {
            case 1:
                intent.setAction("com.philips.respironics.actiwatch.WATCH_SYNC_NOTIFICATION");
                break;
            case 3:
                intent.setAction("com.philips.respironics.actiwatch.WATCH_RECURRENT_SYNC_NOTIFICATION");
                break;
            case 2:
                intent.setAction("com.philips.respironics.actiwatch.SERVER_SYNC_NOTIFICATION");
                break;
            case 4:
                intent.setAction("com.philips.respironics.actiwatch.SERVER_REMINDER_SYNC_NOTIFICATION");
                break;
        }
        return PendingIntent.getBroadcast(context, notificationType, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    /**
     * Show a notification
     *
     * @param type
     * @param message
     */
    void showNotification(Context context, int type, int message) {
        // The type serves as both the notification id and the content intent's request code, so a
        // new notification of the same type replaces the one already shown.
        CommonUtils.logDebug("SHOW NOTIFICATION");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.small_icon)
                .setLargeIcon(((BitmapDrawable) context.getDrawable(R.mipmap.ic_launcher_notification)).getBitmap())
                .setContentTitle(context.getString(R.string.APP_NAME))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(context.getString(message)))
                .setContentText(context.getString(message))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setGroup("NOTIFICATION_GROUP")
                .setGroupSummary(true)
                .setAutoCancel(true);

        // Channels exist only from API 26, and the channel is attached to the builder only when
        // the system returned a NotificationManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            if (notificationManager != null) {
                notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        Intent intent;
        // Types 1 to 4 open the launcher plainly; any other type also asks it to go to the
        // feedback screen.
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
                intent = new Intent(context, LauncherActivity.class);
                break;
            default:
                intent = new Intent(context, LauncherActivity.class);
                intent.putExtra("GO_TO_FEEDBACK_SCREEN", true);
                break;
        }

        notificationBuilder.setContentIntent(PendingIntent.getActivity(context, type, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        Notification notification = notificationBuilder.build();

        if (notificationManager != null) {
            notificationManager.notify(type, notification);
        }
        AppPreferenceManager appPreferenceManager = new AppPreferenceManager(context);
        // Only types 1 and 2 reset their stored alarm timestamp to 0 once shown; types 3 and 4
        // keep theirs.
        switch (type) {
            case 1:
                appPreferenceManager.setWatchSyncAlarmTimeStamp(0);
                break;


            case 2:

                appPreferenceManager.setServerSyncAlarmTimeStamp(0);
                break;

        }
    }


    /**
     * @param context
     * @param notificationType clear previously scheduled pending intent for sync notification
     */
    public void clearScheduledSyncNotification(Context context, int notificationType) {
        // Rebuilding the PendingIntent for the same type yields the one that was scheduled, so
        // both it and its alarm are cancelled.
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = getPendingIntentForSyncNotification(context, notificationType);
        pendingIntent.cancel();
        am.cancel(pendingIntent);
    }

    /**
     * clear the given notification id
     *
     * @param notificationId
     */
    public void clearNotification(Context context, int notificationId) {
        // Dismisses a displayed notification with this id, if one is showing.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    /**
     * clear the scheduled alarms of all questionnaires
     *
     * @param context
     */
    public void clearScheduledFeedbackNotifications(Context context) {
        AppPreferenceManager appPreferenceManager = new AppPreferenceManager(context);
        // Uses the ids recorded by scheduleFeedbackNotification; a null list means none are
        // recorded, and nothing is cancelled.
        List<Integer> feedbackAlarmIds = appPreferenceManager.getFeedbackAlarmIds();
        if (feedbackAlarmIds != null) {
            for (Integer feedbackId : feedbackAlarmIds) {
                clearScheduledFeedbackNotification(context, feedbackId);
            }
        }
    }

    private void clearScheduledFeedbackNotification(Context context, int alarmId) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Only the id takes part in matching, so the date, pattern and weekday are left empty.
        PendingIntent pendingIntent = getPendingIntentForFeedbackNotification(context, String.valueOf(alarmId),
                null, null, -1);
        pendingIntent.cancel();
        am.cancel(pendingIntent);
    }

    public void clearFeedbackNotifications(Context context) {
        AppPreferenceManager appPreferenceManager = new AppPreferenceManager(context);
        // Dismisses displayed notifications whose id equals a recorded alarm id, but leaves
        // scheduled alarms in place.
        List<Integer> feedbackAlarmIds = appPreferenceManager.getFeedbackAlarmIds();
        if (feedbackAlarmIds != null) {
            for (Integer feedbackId : feedbackAlarmIds) {
                clearNotification(context, feedbackId);
            }
        }
    }

    public void clearFeedbackNotificationIds(Context context) {
        AppPreferenceManager appPreferenceManager = new AppPreferenceManager(context);
        // Forgets the recorded ids without cancelling anything, so clear the alarms and
        // notifications first, or they can no longer be found from here.
        appPreferenceManager.setFeedbackAlarmIds(null);
    }

}
