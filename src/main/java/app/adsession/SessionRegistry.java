/*
 * Shared holder for two lists of ad session holders. sessions receives setState and lock-state
 * bridge calls. trackedSessions is used for focus checks and foreground timestamps.
 */
package app.adsession;

import app.session.AdSessionHolder;

import java.util.ArrayList;

public final class SessionRegistry {

    public static final SessionRegistry instance = new SessionRegistry();

    public final ArrayList<AdSessionHolder> sessions;

    public final ArrayList<AdSessionHolder> trackedSessions;

    public SessionRegistry() {
        this.sessions = new ArrayList<>();
        this.trackedSessions = new ArrayList<>();
    }

}
