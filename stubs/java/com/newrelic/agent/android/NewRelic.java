/*
 * Stand-in for the NewRelic Android agent (not served): a plain recorder that keeps the
 * application token it was started with and the names of the interactions it was asked to
 * start, so the app's tracking code runs without sending anything.
 */
package com.newrelic.agent.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Starts the agent and records interactions.
 */
public final class NewRelic {

    private static volatile boolean started;
    private static final List<String> interactions = new ArrayList<>();

    private final String applicationToken;
    private boolean defaultInteractions = true;

    private NewRelic(final String applicationToken) {
        this.applicationToken = applicationToken;
    }

    /**
     * @param token the application token.
     * @return an agent configuration for that token.
     */
    public static NewRelic withApplicationToken(final String token) {
        return new NewRelic(token);
    }

    /**
     * @param enabled whether the agent records activity interactions on its own.
     * @return this configuration.
     */
    public NewRelic withDefaultInteractions(final boolean enabled) {
        defaultInteractions = enabled;
        return this;
    }

    /**
     * Starts the agent; interactions are recorded from now on.
     *
     * @param context any context.
     */
    public void start(final Context context) {
        if (applicationToken != null && applicationToken.length() > 0) {
            started = true;
        }
    }

    /**
     * @return true once an agent was started with a token.
     */
    public static boolean isStarted() {
        return started;
    }

    /**
     * Records an interaction while the agent is started.
     *
     * @param name the interaction's name.
     * @return the name, as the interaction's id.
     */
    public static String startInteraction(final String name) {
        if (started) {
            synchronized (interactions) {
                interactions.add(name);
            }
        }
        return name;
    }

    /**
     * @return the interactions recorded so far, oldest first.
     */
    public static List<String> getInteractions() {
        synchronized (interactions) {
            return Collections.unmodifiableList(new ArrayList<>(interactions));
        }
    }
}
