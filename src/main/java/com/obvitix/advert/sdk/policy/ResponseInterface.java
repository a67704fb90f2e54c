/*
 * Callback contract for the ad service. It reports success with a code and response, failure with
 * a code, response and message, or the response fetched for a URL.
 */
package com.obvitix.advert.sdk.policy;

/**
 * Receives the ad service's state and results from AdvertManager.
 */
public interface ResponseInterface {

    void sendSuccessMessage(int code, String response);

    void sendFailureMessage(int code, String response, String message);

    void sendResponseMessage(String url, String response);
}
