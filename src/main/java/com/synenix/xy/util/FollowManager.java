/*
 * Process-wide, in-memory set of followed user ids. Each add, remove, lookup and clear is
 * synchronized on the single instance, so threads share one consistent set.
 */
package com.synenix.xy.util;

import java.util.HashSet;
import java.util.Set;

public class FollowManager {

    private static final FollowManager instance = new FollowManager();

    private final Set<String> followUserIds = new HashSet<>();

    public static FollowManager getInstance() {
        return instance;
    }

    public synchronized void addFollowUserId(String userId) {
        followUserIds.add(userId);
    }

    public synchronized void removeFollowUserId(String userId) {
        followUserIds.remove(userId);
    }

    public synchronized boolean isFollowed(String userId) {
        return followUserIds.contains(userId);
    }

    public synchronized void clearFollowUserIdList() {
        followUserIds.clear();
    }
}
