// Stand-in for Firebase Cloud Messaging's RemoteMessage (not available here), made from an intent's
// extras: KEY_FROM is the sender, KEY_MESSAGE_ID the id (made up when absent), KEY_TITLE and KEY_BODY
// the notification; every other extra is a data entry.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A missing id becomes a random UUID here, where the library's getMessageId can give null;
 * notification fields use plain key names rather than the library's reserved prefixes, and every
 * other non-null extra, string or not, becomes a data entry through String.valueOf.
 */
public class RemoteMessage {
    public static final String KEY_FROM = "from";
    public static final String KEY_MESSAGE_ID = "message_id";
    public static final String KEY_TITLE = "notification_title";
    public static final String KEY_BODY = "notification_body";

    private final String from;
    private final String messageId;
    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getBody() {
            return body;
        }

        public String getTitle() {
            return title;
        }
    }

    @SuppressWarnings("deprecation")
    public RemoteMessage(Bundle extras) {
        Bundle b = extras != null ? extras : new Bundle();
        from = b.getString(KEY_FROM);
        String id = b.getString(KEY_MESSAGE_ID);
        messageId = id != null ? id : UUID.randomUUID().toString();
        String title = b.getString(KEY_TITLE);
        String body = b.getString(KEY_BODY);
        notification = title != null || body != null ? new Notification(title, body) : null;
        for (String key : b.keySet()) {
            Object value = b.get(key);
            if (value != null && !key.equals(KEY_FROM) && !key.equals(KEY_MESSAGE_ID)
                    && !key.equals(KEY_TITLE) && !key.equals(KEY_BODY)) {
                data.put(key, String.valueOf(value));
            }
        }
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public String getMessageId() {
        return messageId;
    }

    // The notification, or null for a data-only message.
    public Notification getNotification() {
        return notification;
    }
}
