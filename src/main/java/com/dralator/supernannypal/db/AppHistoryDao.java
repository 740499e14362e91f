/*
 * Declares AppHistory operations: insert, update, lookup by app and date, two integer sums over a
 * date span, and lists.
 */
package com.dralator.supernannypal.db;

import java.util.List;

public interface AppHistoryDao {
    void insert(AppHistory appHistory);

    void update(AppHistory appHistory);

    AppHistory getByAppIdAndDate(int appId, String cDate);

    int getSumOfPositive(String startDate, String endDate);

    int getSumOfNegative(String startDate, String endDate);

    List<AppHistory> getAll();

    List<AppHistory> getByDate(String cDate);
}
