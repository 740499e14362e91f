package com.dralator.supernannypal.Azure;

/**
 * Result of a hub call, delivered on the main thread; error is null on success.
 */
public interface IBaseNetworkResult {
    /**
     * result is a List of Registration for tag lookups and null for every other call.
     */
    void OnResult(Object result, String error);
}
