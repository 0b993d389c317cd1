/*
 * Stores one moment in a database row as epoch milliseconds, turning a Joda DateTime into millis
 * and back into a DateTime.
 */
package com.priritec.alarmlib.core.database.entity.stats;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.joda.time.DateTime;

/**
 * One alarm that rang, and when.
 */
@DatabaseTable
public class StatsEntry {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private long time;

    /**
     * ORMLite builds the rows it reads through this no-argument constructor.
     */
    StatsEntry() {
    }

    public StatsEntry(DateTime time) {
        this.time = time.getMillis();
    }

    public DateTime getTime() {
        return new DateTime(time);
    }
}
