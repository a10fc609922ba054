// Stand-in for the Pushwoosh push SDK (com.pushwoosh), which no package registry serves.
// A push service cannot be reached here, so registering just makes a random token.
package com.pushwoosh;

import java.util.UUID;

public class Pushwoosh {

    private static Pushwoosh instance;

    private String pushToken;

    private Pushwoosh() {
    }

    public static synchronized Pushwoosh getInstance() {
        if (instance == null) {
            instance = new Pushwoosh();
        }
        return instance;
    }

    public synchronized void registerForPushNotifications() {
        if (pushToken == null) {
            pushToken = UUID.randomUUID().toString();
        }
    }

    public synchronized String getPushToken() {
        return pushToken;
    }
}
