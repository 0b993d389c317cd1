/*
 * Handles one alarm intent on the service's worker thread. It unpacks the Alarm, sets the music
 * stream volume (at once or through a fade-in thread), may vibrate, asks the subclass to start
 * playback, and then reschedules or disables the alarm. A watchdog thread checks once a second,
 * for up to 60 seconds, whether music is playing. While nothing plays it asks the subclass to
 * re-init the player, and it can start an emergency wake-up with vibration, the default alarm
 * sound and a notification. The static instance lets the notification receiver call
 * stopEmergencyBroadcast. The threads share the alarmSuccessful and analyticsCompleted flags, and
 * tryCompleteWork releases the wakeful intent only after the watchdog sets analyticsCompleted.
 */
package com.priritec.alarmlib.core.service;

import android.app.Activity;
import android.app.IntentService;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.priritec.alarmlib.MusicAlarmApp;
import com.priritec.alarmlib.core.AlarmLib;
import com.priritec.alarmlib.core.analytics.mixpanel.StatsLogger;
import com.priritec.alarmlib.core.analytics.mixpanel.event.AnalyticEvents;
import com.priritec.alarmlib.core.analytics.mixpanel.superprops.AnalyticProperty;
import com.priritec.alarmlib.core.database.configuration.AppStorage;
import com.priritec.alarmlib.core.database.entity.Alarm;
import com.priritec.alarmlib.core.receiver.MusicAlarmReceiver;
import com.priritec.alarmlib.core.utils.AlarmLog;
import com.priritec.alarmlib.core.utils.PrefUtils;

import org.joda.time.DateTime;

public abstract class AlarmReceivedService extends IntentService {
    /**
     * Set to the running service on every handled intent and read by the notification receiver. It
     * stays null until the first intent in this process.
     */
    public static AlarmReceivedService instance;
    static public String TAG = "AlarmReceivedService";
    /**
     * Read once when the class is initialised, so a later preference change does not alter the
     * watchdog interval until the process restarts.
     */
    protected static boolean experimentalFeaturesOn = PrefUtils.experimentalFeaturesOn();
    protected static final String ACTION_CANCEL_BROADCAST = "cancelemergencybroadcast";
    protected static final int EMERGENCY_NOTIFICATION_ID = 273;
    protected static final int RQ_CODE_CANCEL_EMERGENCY_BROADCAST = 546;
    protected static final String CHANNEL_EMERGENCY_BROADCAST = "emergency-broadcast";
    /**
     * Set by the watchdog when the emergency wake-up starts and cleared by stopEmergencyBroadcast,
     * which does nothing else to the player or ringer while this is false.
     */
    boolean emergencyWakeupRunning;
    /**
     * Written by the watchdog and by stopEmergencyBroadcast from other threads; once true, the
     * watchdog loop ends at its next check.
     */
    boolean alarmSuccessful;
    private boolean workCompleted;
    boolean analyticsCompleted;
    MediaPlayer player;
    /**
     * Ringer mode saved just before the emergency wake-up forces normal mode, so
     * stopEmergencyBroadcast can put it back.
     */
    int originalRingerMode;
    /**
     * The UI registers this activity so that stopping the emergency broadcast can close it.
     */
    private static Activity activity;

    public static void registerActivity(Activity activity) {
        AlarmReceivedService.activity = activity;
    }

    public static void unRegisterActivity() {
        AlarmReceivedService.activity = null;
    }

    public static class PauseEmergencyBroadcastNotificationReceiver extends BroadcastReceiver {
        // handles intents from "stop emergency broadcast" notification receiver
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            switch (action) {
                case ACTION_CANCEL_BROADCAST:
                    // Null when no alarm intent has been handled yet in this process, in which
                    // case the action is ignored.
                    if (instance != null) {
                        instance.stopEmergencyBroadcast();
                    }
            }
        }
    }

    public AlarmReceivedService(String name) {
        super(name);
    }

    public AlarmReceivedService() {
        super("Alarm service");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        instance = AlarmReceivedService.this;
        log("new intent:" + intent.toString());

        Alarm alarm = Alarm.unpackAlarm(intent);
        log("new alarm:" + alarm);
        final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // When the alarm may not sound in silent mode, it is still rescheduled or disabled so a
        // repeating alarm keeps its next occurrence. No sound, vibration or tracking follows, so
        // the wakeful intent is completed here.
        if (AlarmLib.isInSilentMode(audioManager) &&
                !(PrefUtils.shouldPlayInSilentMode())) {
            disableOrScheduleAlarm(alarm);
            log("alarm disabled silent mode");
            MusicAlarmReceiver.completeWakefulIntent(intent);
            return;
        }
        // True means a fade-in thread was started; that thread also calls tryCompleteWork when it
        // finishes.
        boolean adjusted = adjustAudioVolume(audioManager, intent);
        log("adjust volume: " + adjusted);

        if (PrefUtils.shouldVibrate()) {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (v.hasVibrator()) {
                // The preference is in seconds and vibrate takes milliseconds, so 3 seconds
                // becomes 3000.
                v.vibrate(1000 * PrefUtils.getVibrateSeconds());
            }
        }

        log("starting music player " + adjusted);
        // The watchdog starts before playback, so its one-second counter runs from about the
        // moment the player is asked to start.
        try {
            AlarmLib.acquireWakeLock(AlarmReceivedService.this, 5000);
            startTrackingMusicPlayerActivity(audioManager, intent, alarm);
            startMusicPlayer(AlarmReceivedService.this, alarm);
        } catch (Exception e) {
            AlarmLog.logRemote(TAG, e);
            throw e;
        } finally {
            // In finally, so the alarm is still rescheduled or disabled when starting playback
            // throws. The exception is logged and rethrown, which skips the status bar update.
            disableOrScheduleAlarm(alarm);
        }
        AlarmLib.updateStatusBarIcon();
    }

    private void startTrackingMusicPlayerActivity(final AudioManager audioManager, final Intent intent, final Alarm alarm) {
        // number of seconds and re-init attempts before falling back to the emergency wake-up
        final int componentReStartInterval = experimentalFeaturesOn ? 10 : 5;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    boolean musicPlayerActive;
                    boolean screenOn = false;
                    int emergencyStartedAt = 0;
                    int startedAt = 0;
                    for (int second = 0; second < 60; second++) {
                        sleepOneSecond();
                        // Set when music was seen playing or when the emergency broadcast was
                        // stopped. Leaving here ends the watchdog early.
                        if (alarmSuccessful) {
                            break;
                        }

                        musicPlayerActive = audioManager.isMusicActive();
                        if (!screenOn) {
                            // Once the screen is seen on it is treated as on for the rest of the
                            // loop. This class always returns false, so only a subclass override
                            // can change it.
                            screenOn = returnScreenOn();
                        }

                        // Before any emergency, emergencyStartedAt is 0, so seconds 1 to 4 also
                        // cancel the earlier alarm vibration when the screen is on. After an
                        // emergency starts at second s, seconds s+1 to s+4 cancel its vibration.
                        if (second > emergencyStartedAt && second < emergencyStartedAt + 5) {
                            if (screenOn) {
                                v.cancel();
                            }
                        }

                        log("music player active: " + musicPlayerActive + ", with current volume: " +
                                getCurrentPlayerVolume(audioManager) + ", with screen on?: " + screenOn);

                        // Re-init attempts stop once the emergency wake-up has started.
                        if (!musicPlayerActive && emergencyStartedAt == 0) {
                            // retry every odd second
                            if (second % 2 == 1) {
                                tryToReInitMusicPlayer(second, alarm);
                                startedAt++;
                            }
                        }

                        // Requiring emergencyStartedAt to be 0 lets the emergency wake-up start at
                        // most once per watchdog run, because it can only begin after second 5 and
                        // then sets a non-zero value.
                        if (!musicPlayerActive && !screenOn && emergencyStartedAt == 0) {
                            if (second > componentReStartInterval && startedAt > componentReStartInterval) {
                                // something definitely went wrong at this point. vibrate to wake up user
                                log("music player still not active. starting to vibrate for 5 seconds");
                                emergencyWakeupRunning = true;
                                emergencyStartedAt = second;
                                originalRingerMode = audioManager.getRingerMode();
                                // Only silent and vibrate modes are raised to normal; normal mode
                                // is left as it is.
                                switch (originalRingerMode) {
                                    case AudioManager.RINGER_MODE_SILENT:
                                    case AudioManager.RINGER_MODE_VIBRATE:
                                        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                                }
                                if (v.hasVibrator()) {
                                    v.vibrate(MusicAlarmApp.Config.DEBUG ? 1000 : 3000);
                                }
                                StatsLogger.logUserProperty(new AnalyticProperty() {
                                    @Override
                                    public void log(FirebaseAnalytics analytics) {
                                        analytics.setUserProperty("error_alarm_not_fired", "true");
                                    }
                                });
                                StatsLogger.log(AnalyticEvents.ERROR_ALARM_NOT_FIRED);

                                try {
                                    if (emergencySupported()) {
                                        Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                                        if (alert == null) {
                                            // alert is null, using backup
                                            alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                                        }

                                        player = MediaPlayer.create(getApplicationContext(), alert);
                                        // Plays at the alarm stream's relative level, for example
                                        // 5 of 7 gives about 0.71 on both channels.
                                        float alarmVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_ALARM)
                                                / audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
                                        player.setVolume(alarmVolume, alarmVolume);
                                        player.start();
                                        // The player is handed over so the subclass notification
                                        // can work with the same instance.
                                        showEmergencyNotification(alarm, player);
                                    }
                                } catch (Exception e) {
                                    AlarmLog.logRemote(TAG, e);
                                }
                            }
                        }

                        if (musicPlayerActive) {
                            // Takes effect on the next iteration, after the following one-second
                            // sleep.
                            alarmSuccessful = true;
                        }
                    }
                    analyticsCompleted = true; // reached once the alarm succeeded or the 60 second tracking window has passed
                } catch (Exception e) {
                    AlarmLog.logRemote(TAG, e);
                } finally {
                    // In finally, so the fade-in thread and this thread both reach
                    // tryCompleteWork. Whichever runs last after analyticsCompleted is set
                    // releases the intent.
                    tryCompleteWork(intent);
                }
            }
        }).start();
    }

    /**
     * An interrupted sleep is logged and the loop carries on, so that tick can be shorter than one
     * second.
     */
    void sleepOneSecond() {
        try {
            Thread.sleep(1000);
        } catch (Exception e) {
            AlarmLog.logRemote(TAG, e);
        }
    }

    /**
     * Called on odd seconds while music is not active and no emergency wake-up has begun, with the
     * current loop second.
     */
    protected abstract void tryToReInitMusicPlayer(int secondsSinceAlarmStarted, final Alarm alarm);

    int getCurrentPlayerVolume(AudioManager audioManager) {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    protected abstract void startMusicPlayer(Context context, Alarm alarm);

    /**
     * Shared by the watchdog and the fade-in thread. The wakeful intent is completed only after
     * the watchdog has ended.
     */
    void tryCompleteWork(Intent intent) {
        log("Try complete work");
        workCompleted = true;
        if (analyticsCompleted) {
            log("tryCompleteWork. Current DateTime: " + DateTime.now().toString() );
            // On Android M and later, the calling thread spins for about one second before the
            // intent is released.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                long end = System.currentTimeMillis() + 1000;
                while (System.currentTimeMillis() < end) {
                    // do nothing for a sec
                }
            }

            log("tryCompleteWork. completeWakefulIntent. Current DateTime: " + DateTime.now().toString() );
            MusicAlarmReceiver.completeWakefulIntent(intent);
        }
    }

    /**
     * Weekly repeating alarms and one-off alarms with a later day this week are set again. Any
     * other alarm is disabled and saved to storage.
     */
    private void disableOrScheduleAlarm(final Alarm alarm) {
        log("disableOrScheduleAlarm " + alarm);
        if (alarm.isRepeatWeekly()) {
            log("disableOrScheduleAlarm is repeat weekly" + alarm);
            AlarmLib.setAlarm(alarm);
        } else {
            if (alarm.isScheduledLaterThisWeek()) {
                log("disableOrScheduleAlarm isScheduledLaterThisWeek" + alarm);
                AlarmLib.setAlarm(alarm);
            } else {
                log("disableOrScheduleAlarm enabled to false" + alarm);
                alarm.enabled(false);
                AppStorage.update(alarm);
            }
        }
    }

    private boolean adjustAudioVolume(final AudioManager audioManager, final Intent intent) {
        final int maxVolume = getMaximumVolume(audioManager);
        // check if the volume must fade-in gradually or just set to maximum
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            log("adjustAudioVolume() - device has fixed volume policy: " +
                    audioManager.isVolumeFixed());
        }

        if (PrefUtils.shouldGraduallyStrengthenVolume()) {
            // set volume to 0 initially
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);

            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        int currentVolume = getCurrentPlayerVolume(audioManager);
                        log("Stream volume: " + currentVolume + " maxVolume: " + maxVolume);
                        // The volume is read back after each step, so a change made elsewhere
                        // during the fade is followed. For example, with a maximum of 12 and a
                        // 2-second period, the fade takes about 24 seconds.
                        while (currentVolume < maxVolume) {
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, ++currentVolume, 0);
                            try {
                                Thread.sleep(PrefUtils.getGradualVolumePeriod() * 1000);
                            } catch (Exception e) {
                                AlarmLog.logRemote(TAG, e);
                            }
                            currentVolume = getCurrentPlayerVolume(audioManager);
                        }
                    } finally {
                        tryCompleteWork(intent);
                    }
                }
            });
            t.start();
            return true;
        } else {
            log("Stream volume: max volume");
            // Without fade-in, no thread is started, so only the watchdog's tryCompleteWork can
            // release the intent.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
            return false;
        }
    }

    private int getMaximumVolume(final AudioManager audioManager) {
        final int systemMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        final float desiredMaxVolumePercent = PrefUtils.getMaxVolume();
        // The preference is a percentage. For example, a system maximum of 15 at 80 gives (int)
        // 12.0 = 12. At 100 it gives the system maximum, and at 0 it gives 0.
        return (int) (systemMaxVolume* desiredMaxVolumePercent / 100);
    }

    void log(String s) {
        AlarmLog.logRemote(TAG, s);
    }

    abstract protected boolean emergencySupported();

    /**
     * Subclasses override this to report the screen state; while it returns false, emergency
     * checks treat the screen as off.
     */
    boolean returnScreenOn() {
        return false;
    }

    abstract protected void showEmergencyNotification(final Alarm alarm, final MediaPlayer player);

    /**
     * Runs on the receiver's thread. It undoes the emergency state only while it is running, but
     * it always sets alarmSuccessful, which ends the watchdog loop at its next check.
     */
    public void stopEmergencyBroadcast() {
        if (emergencyWakeupRunning) {
            try {
                if (player != null) {
                    player.stop();
                    player.release();
                    player = null;
                }
            } catch (Exception e) {
                AlarmLog.logRemote(TAG, e);
            }
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                // Restores the mode saved when the emergency wake-up started.
                audioManager.setRingerMode(originalRingerMode);
            }
            emergencyWakeupRunning = false;
            NotificationManager mNotifyMgr =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotifyMgr != null) {
                mNotifyMgr.cancel(EMERGENCY_NOTIFICATION_ID);
            }

            if (activity != null) {
                // Closes the registered activity and then drops the static reference, so it is
                // closed only once.
                activity.onBackPressed();
                activity = null;
            }
        }
        alarmSuccessful = true;
    }
}
