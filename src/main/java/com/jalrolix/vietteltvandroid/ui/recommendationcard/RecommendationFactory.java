/*
 * Builds and posts Android TV recommendation notifications for a single program.
 * showRecommendationCard starts a new thread that fills a RecommendationBuilder from the program's
 * fields, downloads the card and background bitmaps, and posts the result through the notification
 * manager under the caller's id. buildPendingIntent supplies the tap action: a launch of
 * MovieDetailActivity with its parent back stack, carrying the program's ids in a "BUNDLE" extra.
 */
package com.jalrolix.vietteltvandroid.ui.recommendationcard;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.ui.detail.MovieDetailActivity;
import com.jalrolix.vietteltvandroid.utils.ImageUtils;

public class RecommendationFactory {

  /**
   * Every card's PendingIntent shares this request code; cards are kept apart by the intent action
   * set in buildPendingIntent.
   */
  private static final int RECOMMENDATION_RC = 96125;

  private static final int CARD_WIDTH = 500;

  private static final int CARD_HEIGHT = 600;

  private static final int BACKGROUND_WIDTH = 1920;

  private static final int BACKGROUND_HEIGHT = 1080;

  private Context mContext;

  private NotificationManager mNotificationManager;

  public RecommendationFactory(Context context) {

    this.mContext = context;
    if (mNotificationManager == null) {
      mNotificationManager =
          (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }
  }

  /**
   * notificationId decides which card is replaced, since posting again with the same id overwrites
   * that card. The method returns at once, and the card appears only after the worker thread has
   * downloaded its images.
   */
  public void showRecommendationCard(final int notificationId, final ProgramDTO info, int priority) {

    // Bitmaps are loaded and the notification is posted on a separate thread.
    Runnable task = () -> {
      PendingIntent intent = buildPendingIntent(info);
      RecommendationBuilder builder = new RecommendationBuilder(mContext)
          .setId(notificationId)
          .setTitle(info.getTitle())
          .setDescription(info.getSubTitle())
          .setGroup(info.getGenres())
          .setSmallIcon(R.drawable.viettel_banner_icon)
          .setPriority(priority)
          .setIntent(intent);

      // An empty or null URL skips the download, so the card is posted without that image rather
      // than failing.
      if (!TextUtils.isEmpty(info.getImage())) {
        Bitmap cardImageBitmap =
            ImageUtils.createBitmapFromUrl(mContext, info.getImage(), CARD_WIDTH, CARD_HEIGHT);
        builder.setCardImage(cardImageBitmap);
      }
      if (!TextUtils.isEmpty(info.getBanner())) {
        Bitmap backgroundBitmap =
            ImageUtils.createBitmapFromUrl(mContext, info.getBanner(), BACKGROUND_WIDTH,
                BACKGROUND_HEIGHT);
        builder.setHomeBackground(backgroundBitmap);
      }

      //Build Recommendation Notification
      Notification recommendNotification = builder.build();
      mNotificationManager.notify(notificationId, recommendNotification);
    };

    //Run thread
    Thread thread = new Thread(task);
    thread.start();
  }

  private PendingIntent buildPendingIntent(ProgramDTO programDTO) {
    Bundle bundle = new Bundle();
    bundle.putString("PROGRAM_ID", programDTO.getId());
    bundle.putBoolean("IS_SERIES", programDTO.isSeries());
    bundle.putBoolean("IS_SERIES_CATEGORY", programDTO.isSeriesCategory());
    if (programDTO.isSeries()) {
      bundle.putString("SERIES_ID", programDTO.getSeriesId());
    }
    Intent intent = new Intent(mContext, MovieDetailActivity.class);
    intent.putExtra("BUNDLE", bundle);

    // Create pending intent to launch an activity with appropriate
    // back stack.
    TaskStackBuilder backStack = TaskStackBuilder.create(mContext);
    backStack.addParentStack(MovieDetailActivity.class);
    backStack.addNextIntent(intent);

    // Action set to the program id.
    intent.setAction(programDTO.getId());

    return backStack.getPendingIntent(RECOMMENDATION_RC, PendingIntent.FLAG_UPDATE_CURRENT);
  }
}
