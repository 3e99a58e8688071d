package com.android.alog;

/**
 * interface for scheduling alarms
 */
public interface AlarmScheduler {
    /**
     * sets an alarm.
     *
     * @param type       type of alarm
     * @param triggerAt  start time of alarm
     * @param interval   interval between alarms
     * @param alarmType  id of the alarm
     */
    void setAlarm(int type, long triggerAt, long interval, long alarmType);

    /**
     * cancels alarm with given id
     *
     * @param alarmType id of the alarm
     */
    void cancelAlarm(long alarmType);

    /**
     * tests if alarm with given id is active
     *
     * @param alarmType id of the alarm
     * @return true if alarm with given id is active, false otherwise
     */
    boolean isAlarmSet(long alarmType);

    /**
     * removes alarm with given id
     *
     * @param alarmType id of the alarm
     */
    void removeAlarm(long alarmType);
}
