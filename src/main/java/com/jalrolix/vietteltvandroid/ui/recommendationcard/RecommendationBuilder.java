/*
 * Collects a recommendation card's fields through chained setters, each returning the builder, and
 * turns them into one Notification in build(). Setters may be called in any order or skipped; an
 * unset field keeps its Java default, 0 or null, and is passed to NotificationCompat as it is. On
 * Android O and later, build() first makes sure the channel the notification belongs to exists.
 */
package com.jalrolix.vietteltvandroid.ui.recommendationcard;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.jalrolix.vietteltvandroid.R;

/**
 * Builds one TV recommendation card: a notification of the recommendation category with the
 * program's title, description, genre group, card image and the background shown behind it.
 */
public class RecommendationBuilder {
    /**
     * Every card uses this one channel id; from Android O a notification needs an existing
     * channel, which build() creates.
     */
    private static final String CHANNEL_ID = "recommendations";

    private final Context mContext;
    /**
     * Used only as the sort key, as its decimal string; sort keys compare as strings, so ids 9 and
     * 12 give "9" and "12", and "12" sorts first.
     */
    private int mId;
    private String mTitle;
    private String mDescription;
    private String mGroup;
    /**
     * A drawable resource id; stays 0 until setSmallIcon is called.
     */
    private int mSmallIcon;
    private int mPriority;
    private PendingIntent mIntent;
    private Bitmap mCardImage;
    private Bitmap mBackground;

    public RecommendationBuilder(Context context) {
        mContext = context;
    }

    public RecommendationBuilder setId(int id) {
        mId = id;
        return this;
    }

    public RecommendationBuilder setTitle(String title) {
        mTitle = title;
        return this;
    }

    public RecommendationBuilder setDescription(String description) {
        mDescription = description;
        return this;
    }

    public RecommendationBuilder setGroup(String group) {
        mGroup = group;
        return this;
    }

    public RecommendationBuilder setSmallIcon(int resId) {
        mSmallIcon = resId;
        return this;
    }

    public RecommendationBuilder setPriority(int priority) {
        mPriority = priority;
        return this;
    }

    public RecommendationBuilder setIntent(PendingIntent intent) {
        mIntent = intent;
        return this;
    }

    public RecommendationBuilder setCardImage(Bitmap image) {
        mCardImage = image;
        return this;
    }

    public RecommendationBuilder setHomeBackground(Bitmap background) {
        mBackground = background;
        return this;
    }

    public Notification build() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists does not add a second one, so build() can
            // run once for each card.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // The recommendation category, local-only and ongoing flags make it a recommendation that
        // stays on this device and that the user cannot swipe away; the card image becomes the
        // large icon.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setContentTitle(mTitle)
                .setContentText(mDescription)
                .setGroup(mGroup)
                .setSortKey(String.valueOf(mId))
                .setPriority(mPriority)
                .setSmallIcon(mSmallIcon)
                .setContentIntent(mIntent)
                .setCategory(NotificationCompat.CATEGORY_RECOMMENDATION)
                .setLocalOnly(true)
                .setOngoing(true)
                .setLargeIcon(mCardImage);
        // Without a background no style is set, so the notification carries no big picture.
        if (mBackground != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(mBackground));
        }
        return builder.build();
    }
}
