package com.dralator.supernannypal.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {SNPApp.class, AppHistory.class, ChildSchedule.class, MyParent.class}, version = 1, exportSchema = false)
public abstract class AppRoomDatabase extends RoomDatabase {
    // volatile so the double-checked lock publishes a fully built instance.
    private static volatile AppRoomDatabase INSTANCE;

    public abstract AppDao appDao();

    public abstract AppHistoryDao appHistoryDao();

    public abstract ChildScheduleDao childScheduleDao();

    public abstract MyParentDao myParentDao();

    /**
     * One shared instance on the application context. Queries may run on the main thread, because
     * the splash, the setup steps and the parent's commands query there.
     */
    public static AppRoomDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (AppRoomDatabase.class) {
                if (INSTANCE == null) {
                    // Built on the application context, so the shared instance holds no activity.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppRoomDatabase.class, "snp_database")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
