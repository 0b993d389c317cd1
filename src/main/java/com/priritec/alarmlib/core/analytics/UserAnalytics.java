/*
 * Answers questions about the user from preferences and the package manager: which package was
 * bought, and whether certain alarm and music apps are installed. Each "has" check asks
 * isInstalled about one fixed package name. POWERAMP_PACKAGE is also the package that
 * LorriTixAlarmService sends its play command to.
 */
package com.priritec.alarmlib.core.analytics;

import android.content.pm.PackageManager;

import com.priritec.alarmlib.MusicAlarmApp;
import com.priritec.alarmlib.core.utils.PrefUtils;

/**
 * What the user has: the package bought here, and which alarm and music apps are installed.
 */
public class UserAnalytics {

    /**
     * The highest package bought, or "none".
     */
    public static String getPackagePurchasedName() {
        // Packages are checked from the highest down, so a user who holds both Basic and Unlimited
        // is reported as Unlimited.
        if (PrefUtils.isUnlimitedPurchased()) {
            return PrefUtils.PACKAGE_UNLIMITED;
        } else if (PrefUtils.isPackagePurchased(PrefUtils.PACKAGE_PREMIUM)) {
            return PrefUtils.PACKAGE_PREMIUM;
        } else if (PrefUtils.isBasicPurchased()) {
            return PrefUtils.PACKAGE_BASIC;
        }
        return "none";
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which gives
     * the false result. Flags 0 asks for no extra details.
     */
    static boolean isInstalled(String packageName) {
        try {
            MusicAlarmApp.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Other alarm apps, by their package names.
     */
    public static class Alarm {
        public static boolean hasAlarmify() {
            return isInstalled("com.alarmify");
        }

        public static boolean hasSplarmify() {
            return isInstalled("com.splarmify");
        }

        public static boolean hasVeckify() {
            return isInstalled("com.veckify");
        }

        public static boolean hasWakeify() {
            return isInstalled("com.wakeify");
        }

        public static boolean hasGoogleClock() {
            return isInstalled("com.google.android.deskclock");
        }

        public static boolean hasMornify() {
            return isInstalled("com.mornify");
        }

        public static boolean hasSpotOn() {
            return isInstalled("com.spoton");
        }

        public static boolean hasMyAlarm() {
            return isInstalled("com.myalarm");
        }

        public static boolean hasSleepTimer() {
            return isInstalled("ch.pboos.android.SleepTimer");
        }
    }

    /**
     * Music players, by their package names.
     */
    public static class Player {
        /**
         * POWERAMP_PACKAGE is the player's own package. POWERAMP_FULL_PACKAGE is a separate
         * package, checked on its own by hasPowerampFull.
         */
        public static final String POWERAMP_PACKAGE = "com.maxmpz.audioplayer";
        public static final String POWERAMP_FULL_PACKAGE = "com.maxmpz.audioplayer.unlock";

        public static boolean hasSpotify() {
            return isInstalled("com.spotify.music");
        }

        public static boolean hasPoweramp() {
            return isInstalled(POWERAMP_PACKAGE);
        }

        public static boolean hasPowerampFull() {
            return isInstalled(POWERAMP_FULL_PACKAGE);
        }
    }
}
