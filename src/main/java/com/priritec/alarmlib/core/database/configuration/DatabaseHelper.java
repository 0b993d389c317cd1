/*
 * Opens the app's SQLite file through OrmLite and gives out DAOs for alarms, stats entries and
 * melody frequency entries. A new install gets all three tables from onCreate. An existing file
 * moves to the current version through onUpgrade, which walks every migration step above the
 * stored version. Each DAO getter builds its DAO on first call and caches it in a field for later
 * calls.
 */
package com.priritec.alarmlib.core.database.configuration;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.priritec.alarmlib.core.database.entity.Alarm;
import com.priritec.alarmlib.core.database.entity.stats.MelodyFrequencyEntry;
import com.priritec.alarmlib.core.database.entity.stats.StatsEntry;
import com.priritec.alarmlib.core.utils.AlarmLog;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "LorriTix.sqlite";
    /**
     * Raising this number is what triggers onUpgrade; a new migration needs the number raised and
     * a new case for the previous version, for example a version 6 would need a case 5 at the end
     * of the switch.
     */
    private static final int DATABASE_VERSION = 5;

    private Dao<Alarm, Integer> mAlarmDao = null;
    private Dao<StatsEntry, Integer> statsEntryDao = null;
    private Dao<MelodyFrequencyEntry, Integer> mfDao = null;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Errors here are logged and not rethrown, so the database still opens even if a table could
     * not be made.
     */
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, Alarm.class);
            TableUtils.createTableIfNotExists(connectionSource, StatsEntry.class);
            TableUtils.createTableIfNotExists(connectionSource, MelodyFrequencyEntry.class);
        } catch (Exception e) {
            AlarmLog.log(e);
        }
    }

    /**
     * Example: a version 2 database makes both stats tables, drops and remakes them in case 3,
     * then case 4 adds melodyAuthor as the only ALTER.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            List<String> allSql = new ArrayList<>();
            // Cases fall through so every migration step after the old version is applied
            switch (oldVersion) {
                case 1:
                    allSql.add("alter table Alarm add column `playUri` VARCHAR");
                    allSql.add("alter table Alarm add column `melodyName` VARCHAR");
                    allSql.add("alter table Alarm add column `melodyType` VARCHAR");
                    allSql.add("alter table Alarm add column `artUrl` VARCHAR");
                case 2:
                    TableUtils.createTableIfNotExists(connectionSource, StatsEntry.class);
                    TableUtils.createTableIfNotExists(connectionSource, MelodyFrequencyEntry.class);
                case 3:
                    // Dropping with errors ignored lets a missing table pass, and any stats and
                    // melody frequency rows stored before version 4 are lost here.
                    TableUtils.dropTable(connectionSource, StatsEntry.class, true);
                    TableUtils.dropTable(connectionSource, MelodyFrequencyEntry.class, true);
                    TableUtils.createTableIfNotExists(connectionSource, StatsEntry.class);
                    TableUtils.createTableIfNotExists(connectionSource, MelodyFrequencyEntry.class);
                case 4:
                    allSql.add("alter table Alarm add column `melodyAuthor` VARCHAR");
            }
            // The ALTER statements run only after every table step in the switch has finished. If
            // a step fails, the exception is logged and rethrown, so the whole upgrade is rolled
            // back and the old version stays to run it again on the next open.
            for (String sql : allSql) {
                db.execSQL(sql);
            }
        } catch (SQLException | java.sql.SQLException e) {
            AlarmLog.log(e);
            throw new SQLException("Upgrading from version " + oldVersion + " failed", e);
        }
    }

    /**
     * If getDao fails, the error is logged and null is returned; the field stays null, so the next
     * call tries again. The other two getters work the same way.
     */
    public Dao<Alarm, Integer> getAlarmDao() {
        if (mAlarmDao == null) {
            try {
                mAlarmDao = getDao(Alarm.class);
            } catch (java.sql.SQLException e) {
                AlarmLog.log(e);
            }
        }
        return mAlarmDao;
    }

    public Dao<StatsEntry, Integer> getStatsEntryDao() {
        if (statsEntryDao == null) {
            try {
                statsEntryDao = getDao(StatsEntry.class);
            } catch (java.sql.SQLException e) {
                AlarmLog.log(e);
            }
        }
        return statsEntryDao;
    }

    public Dao<MelodyFrequencyEntry, Integer> getMelodyFrequencyDao() {
        if (mfDao == null) {
            try {
                mfDao = getDao(MelodyFrequencyEntry.class);
            } catch (java.sql.SQLException e) {
                AlarmLog.log(e);
            }
        }
        return mfDao;
    }
}
