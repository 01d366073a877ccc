// Stand-in for Firebase Cloud Messaging (RemoteMessage): no FCM client works offline here.
// A push message: sender, data payload and an optional notification block. Built with
// new RemoteMessage.Builder(from).addData(k, v).setNotification(title, body).build().
package com.google.firebase.messaging;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps a sender, a data map and a title-and-body notification, and round-trips them through a
 * Parcel. Its Notification offers only a title and a body, while the Firebase class also has
 * fields such as icon, channel and image URL.
 */
public final class RemoteMessage implements Parcelable {

    private final String mFrom;
    private final Map<String, String> mData;
    private final Notification mNotification;

    private RemoteMessage(String from, Map<String, String> data, Notification notification) {
        mFrom = from;
        mData = Collections.unmodifiableMap(new LinkedHashMap<>(data));
        mNotification = notification;
    }

    public String getFrom() {
        return mFrom;
    }

    public Map<String, String> getData() {
        return mData;
    }

    public Notification getNotification() {
        return mNotification;
    }

    /** The notification block of a message. */
    public static class Notification {
        private final String mTitle;
        private final String mBody;

        Notification(String title, String body) {
            mTitle = title;
            mBody = body;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }
    }

    public static class Builder {
        private final String mFrom;
        private final Map<String, String> mData = new LinkedHashMap<>();
        private Notification mNotification;

        public Builder(String from) {
            mFrom = from;
        }

        public Builder addData(String key, String value) {
            mData.put(key, value);
            return this;
        }

        /**
         * The Firebase Builder has no notification setter and takes the recipient in its
         * constructor. Here the constructor's argument is what getFrom returns.
         */
        public Builder setNotification(String title, String body) {
            mNotification = new Notification(title, body);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(mFrom, mData, mNotification);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mFrom);
        Bundle data = new Bundle();
        for (Map.Entry<String, String> e : mData.entrySet()) {
            data.putString(e.getKey(), e.getValue());
        }
        dest.writeBundle(data);
        dest.writeInt(mNotification != null ? 1 : 0);
        if (mNotification != null) {
            dest.writeString(mNotification.mTitle);
            dest.writeString(mNotification.mBody);
        }
    }

    public static final Creator<RemoteMessage> CREATOR = new Creator<RemoteMessage>() {
        @Override
        public RemoteMessage createFromParcel(Parcel in) {
            Builder builder = new Builder(in.readString());
            Bundle data = in.readBundle(RemoteMessage.class.getClassLoader());
            for (String key : data.keySet()) {
                builder.addData(key, data.getString(key));
            }
            if (in.readInt() == 1) {
                builder.setNotification(in.readString(), in.readString());
            }
            return builder.build();
        }

        @Override
        public RemoteMessage[] newArray(int size) {
            return new RemoteMessage[size];
        }
    };
}
