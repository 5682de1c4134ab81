/*
 * Declares the three roles of the personal playlist screen. The interactor loads saved content and
 * programs, removes a program and checks or refreshes the access token. The presenter sits between
 * the interactor and the view. The view shows programs, reflects removals, opens login and starts
 * playback.
 */
package com.jalrolix.vietteltvandroid.ui.mycontent.playlist;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.FragmentContract;
import com.jalrolix.vietteltvandroid.pojo.dto.MyContentDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;

import java.util.List;

public interface MyPlaylistContract {

  interface Interactor extends FragmentContract.Interactor<Presenter> {

    void getMyContent(String category, String accessToken);

    void getMyPrograms(String accessToken, List<String> programIds);

    void removeFromPlaylist(String accessToken, String programId);

    void refreshToken();

    void checkToken(String accessToken);
  }

  /**
   * The fragment calls loadData, removeFromPlaylist and checkToken on this presenter. The other
   * methods name steps of the load, remove and token flows.
   */
  interface Presenter extends FragmentContract.Presenter<View, Interactor> {

    void getMyContentSuccess(List<MyContentDTO> movies);

    void getMyProgramsSuccess(List<ProgramDTO> programs);

    void removeFromPlaylist(String programId);

    void loadData(String category);

    void removeFromPlaylistCallBack(String programId);

    void onTokenValid();

    void onTokenInvalid();

    void checkToken();
  }

  /**
   * MyPlaylistFragment implements this view. goToMoviePlayer takes no arguments, so the fragment
   * itself decides what to play from its own state.
   */
  interface View extends FragmentContract.View<Presenter> {
    void openLoginActivity();

    void updateData(List<ProgramDTO> programDTOS);

    void updateUIAfterRemove(String id);

    void goToMoviePlayer();
  }

}
