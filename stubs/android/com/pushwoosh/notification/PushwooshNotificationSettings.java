// Stand-in for the Pushwoosh push SDK (com.pushwoosh.notification), which no package registry serves.
// Only the member the app calls; the setting is just kept.
package com.pushwoosh.notification;

public class PushwooshNotificationSettings {

    private static boolean multiNotificationMode;

    public static void setMultiNotificationMode(boolean on) {
        multiNotificationMode = on;
    }
}
