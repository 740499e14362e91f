package com.dralator.supernannypal.model;

/**
 * One entry of the backend's recommended apps list, filled by Gson.
 */
public class RecommendedApp {
    /**
     * Gson maps by field name, so these names must match the JSON keys.
     */
    public String appName;
    public String appDownloadLink;
}
