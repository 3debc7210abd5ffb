package com.telderix.bolt;

import java.net.BindException;

import standin.StandInServer;

/**
 * Starts the backend stand-in (stubs/server) once for the test JVM.
 */
public final class StandIn {
    private static StandInServer sServer;

    private StandIn() {
    }

    public static synchronized StandInServer server() {
        return sServer;
    }

    public static synchronized void start() throws Exception {
        if (sServer == null) {
            try {
                sServer = new StandInServer().start();
            } catch (BindException e) {
                // Already serving: another Robolectric sandbox of this JVM started it.
            }
        }
    }
}
