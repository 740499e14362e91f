package com.dralator.supernannypal.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The child's play window, as spans from Utilities.getTimeSpanFromHourAndMinute, and the break
 * rule in seconds; 0 in either break field means no breaks.
 */
@Entity
public class ChildSchedule {
    @PrimaryKey(autoGenerate = true) public int id;
    /**
     * isScreenTime matches only while wdFrom1 <= now <= wdTo1, so the window cannot wrap past
     * midnight.
     */
    @ColumnInfo public long wdFrom1;
    @ColumnInfo public long wdTo1;
    @ColumnInfo public int breakSeconds;
    @ColumnInfo public int breakEveryNSeconds;
}
