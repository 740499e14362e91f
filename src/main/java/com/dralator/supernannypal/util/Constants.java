package com.dralator.supernannypal.util;

/**
 * Values are in seconds, like ChildSchedule's break fields: 60 * 60 = 3600.
 */
public class Constants {
    /**
     * A break comes after every hour of play.
     */
    public static final int BREAK_EVERY_N_SECONDS = 60 * 60;
}
