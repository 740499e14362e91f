package com.dralator.supernannypal.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class MyParent {
    /**
     * Stays 0 until stored; the insert binds 0 as NULL so the database picks the key.
     */
    @PrimaryKey(autoGenerate = true) public int id;
    @ColumnInfo public String azureRegId;
    @ColumnInfo public String azureRegName;

    public MyParent(String azureRegId, String azureRegName){
        this.azureRegId = azureRegId;
        this.azureRegName = azureRegName;
    }

    public MyParent(){}
}
