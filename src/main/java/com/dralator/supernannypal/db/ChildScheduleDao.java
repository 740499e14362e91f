package com.dralator.supernannypal.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ChildScheduleDao {
    @Insert
    void insert(ChildSchedule childSchedule);

    @Update
    void update(ChildSchedule childSchedule);

    /**
     * Deletes every schedule. getAll has no ORDER BY, so its rows come back in no set order.
     */
    @Query("delete from ChildSchedule")
    void removeAll();

    @Query("select * from ChildSchedule")
    List<ChildSchedule> getAll();
}
