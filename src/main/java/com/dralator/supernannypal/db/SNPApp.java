package com.dralator.supernannypal.db;

import android.graphics.drawable.Drawable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity
public class SNPApp {
    /**
     * id is left at 0, so an auto-generating insert assigns the key.
     */
    public SNPApp(String name, String packageName
            , int score, boolean calculateIdleItem
            , String manifestCategory, String googlePlayCategory, String ageGroup, boolean featchedFromSiteFinished)
    {
        this.name = name;
        this.packageName = packageName;
        this.score = score;
        this.calculateIdle = calculateIdleItem;
        this.manifestCategory = manifestCategory;
        this.googlePlayCategory = googlePlayCategory;
        this.ageGroup = ageGroup;
        this.featchedFromSiteFinished = featchedFromSiteFinished;
    }

    public SNPApp(){}
    @PrimaryKey(autoGenerate = true) public int id;
    @ColumnInfo public String name;
    @ColumnInfo public String packageName;
    @ColumnInfo public int score;
    /**
     * Objects built with the no-argument constructor start with calculateIdle set to false.
     */
    @ColumnInfo public boolean calculateIdle = false;
    @ColumnInfo public String manifestCategory;
    @ColumnInfo public String googlePlayCategory;
    @ColumnInfo public String ageGroup;

    /**
     * Not stored as a column, so an SNPApp loaded from the database has a null icon until code
     * sets one.
     */
    @Ignore
    public Drawable icon;
    @ColumnInfo public boolean featchedFromSiteFinished;
}
