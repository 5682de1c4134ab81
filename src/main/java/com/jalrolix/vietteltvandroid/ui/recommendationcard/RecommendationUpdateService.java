/*
 * Picks three programs from the cached home content and posts them as recommendation cards. It
 * takes one random banner, shuffles the box order, then takes one random program from each of the
 * first two boxes. The cards get ids 0, 1 and 2, so each run replaces the previous three.
 */
package com.jalrolix.vietteltvandroid.ui.recommendationcard;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.pojo.model.Box;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class RecommendationUpdateService extends IntentService {

  private static final String TAG = "AutoRecommendationUpdate";

  private static final int MAX_RECOMMENDATIONS = 3;

  public RecommendationUpdateService() {
    super(TAG);
  }

  @Override
  protected void onHandleIntent(@Nullable Intent intent) {
    List<Box> boxes = CacheHelper.getInstance().getHomeContent().getBoxes();
    List<ProgramDTO> banners = CacheHelper.getInstance().getBanners();
    List<ProgramDTO> programs = new ArrayList<>();
    Random rd = new Random();
    Collections.shuffle(boxes);
    // This needs at least one banner and two boxes, each holding at least one program, because
    // Random.nextInt throws on a bound of zero.
    programs.add(banners.get(rd.nextInt(banners.size())));
    for (int i = 0; i < 2; i++) {
      int selectedPosition = rd.nextInt(boxes.get(i).getPrograms().size());
      programs.add(boxes.get(i).getPrograms().get(selectedPosition));
    }
    //Show Recommendation card with notification
    for (int i = 0; i < programs.size(); i++) {
      RecommendationFactory recommendationFactory =
          new RecommendationFactory(getApplicationContext());
      // Priority falls with position: the banner gets 3, the first box 2 and the second box 1.
      recommendationFactory.showRecommendationCard(i, programs.get(i), MAX_RECOMMENDATIONS - i);
    }
  }
}
