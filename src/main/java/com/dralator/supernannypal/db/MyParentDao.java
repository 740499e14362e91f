/*
 * Room queries on MyParent: insert a row, delete all rows or delete by azureRegId, list all rows,
 * or fetch one row by azureRegId.
 */
package com.dralator.supernannypal.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface MyParentDao {

    @Insert
    void insert(MyParent myParent);

    @Query("delete from MyParent")
    void removeAll();

    @Query("delete from MyParent where azureRegId=:regId")
    void removeByParentAzureId(String regId);


    @Query("select * from MyParent")
    List<MyParent> getAll();

    /**
     * Only the first matching row is returned, and the result is null when no row matches.
     */
    @Query("select * from MyParent where azureRegId=:regId limit 1")
    MyParent getByRegId(String regId);
}
