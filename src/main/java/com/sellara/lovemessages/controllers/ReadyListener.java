package com.sellara.lovemessages.controllers;

/**
 * Readiness callback; MessageFeed implements it to start publishing picked messages.
 */
public interface ReadyListener {
    public void onReady();
}
