package com.priritec.alarmlib.core.database.entity.stats;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * How often a melody was played by alarms.
 */
@DatabaseTable
public class MelodyFrequencyEntry {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String playUri;
    @DatabaseField
    private int frequency;
}
