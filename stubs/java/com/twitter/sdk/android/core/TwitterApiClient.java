// Stand-in for Twitter Kit's TwitterApiClient: the account service answers for the active session's (test) user.
package com.twitter.sdk.android.core;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.models.User;

public class TwitterApiClient {
    private final SessionManager<TwitterSession> sessions;

    TwitterApiClient(SessionManager<TwitterSession> sessions) {
        this.sessions = sessions;
    }

    public AccountService getAccountService() {
        return new AccountService();
    }

    public interface Call<T> {
        void enqueue(Callback<T> callback);
    }

    public class AccountService {
        /**
         * Makes no network request: any active session gets the test user, none a failure; the
         * flags are ignored.
         */
        public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail) {
            return callback -> {
                User user = sessions.getActiveSession() == null ? null : TwitterCore.testUser;
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (user == null) {
                        callback.failure(new TwitterException("not signed in"));
                    } else {
                        callback.success(new Result<>(user));
                    }
                });
            };
        }
    }
}
