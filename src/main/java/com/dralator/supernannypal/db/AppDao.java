/*
 * Room data access for the SNPApp table. It inserts and updates whole rows, sets or adds to
 * screen_time by package name, sets app_credit by app id or resets positive credits, and selects
 * rows by package name or by the sign of screen_time.
 */
package com.dralator.supernannypal.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface AppDao {
    @Insert
    void insert(SNPApp app);

    /**
     * The statement sets every positive app_credit to 0.
     */
    @Query("UPDATE SNPApp SET app_credit = 0 where app_credit > 0")
    void setAllAppsCredit(int credit);

    @Query("UPDATE SNPApp SET screen_time = :score where package_name = :packageName")
    void setScore(String packageName, int score);

    @Query("UPDATE SNPApp SET app_credit = :credit where appID = :appId")
    void updateAppCredit(int appId, int credit);

    /**
     * Adds to the current value: a screen_time of 30 with score 10 becomes 40, and a negative
     * score subtracts.
     */
    @Query("UPDATE SNPApp SET screen_time = (screen_time + :score) where package_name = :packageName")
    void increaseScore(String packageName, int score);

    @Query("SELECT * FROM SNPApp")
    List<SNPApp> getAll();

    @Query("SELECT * FROM SNPApp WHERE package_name = :packageName")
    SNPApp getByPackageName(final String packageName);

    @Query("SELECT * FROM SNPApp WHERE package_name IN (:packagesName)")
    List<SNPApp> getByPackagesName(final List<String> packagesName);

    @Query("SELECT package_name FROM SNPApp")
    List<String> getAllAppsName();

    @Query("SELECT * FROM SNPApp where screen_time > 0")
    List<SNPApp> getAllByPositiveScore();

    /**
     * Zero scores come back here and also from getAllByPositiveAndZeroScore.
     */
    @Query("SELECT * FROM SNPApp where screen_time <= 0")
    List<SNPApp> getAllByNegetiveScore();

    @Query("SELECT * FROM SNPApp where screen_time >= 0")
    List<SNPApp> getAllByPositiveAndZeroScore();

    @Update
    void update(SNPApp app);
}
