/*
 * Declares cancellation of requests by tag and of every pending GET request.
 */
package com.nornetia.network;

public interface RestCore {

    void cancelPendingRequests(Object tag);

    void cancelAllPendingGetRequests();
}
