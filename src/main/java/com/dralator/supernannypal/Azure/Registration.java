package com.dralator.supernannypal.Azure;

/**
 * A hub registration as read back from the hub.
 */
public class Registration {
    /**
     * Tags as split on commas; an empty Tags element gives one empty string.
     */
    public String[] tags;

    public Registration(String[] tags) {
        this.tags = tags;
    }
}
