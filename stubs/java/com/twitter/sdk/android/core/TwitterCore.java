// Stand-in for Twitter Kit's TwitterCore: sessions and the API client; nobody is signed in unless a test has named the account (setTestAccount).
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.models.User;

public class TwitterCore {
    private static final TwitterCore INSTANCE = new TwitterCore();
    private static TwitterSession testSession;
    static User testUser;
    private final SessionManager<TwitterSession> sessionManager = new SessionManager<>();
    private final TwitterApiClient apiClient = new TwitterApiClient(sessionManager);

    public static TwitterCore getInstance() {
        return INSTANCE;
    }

    /** Test hook: the account the next sign-in returns; a null session makes sign-in fail. */
    public static void setTestAccount(TwitterSession session, User user) {
        testSession = session;
        testUser = user;
    }

    /** The session a sign-in would get, or null when no account has been named. */
    public static TwitterSession testAccount() {
        return testSession;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }

    public TwitterApiClient getApiClient() {
        return apiClient;
    }
}
