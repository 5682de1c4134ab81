/*
 * Drives the playlist screen between its view and interactor. loadData fetches the user's content
 * list. A non-empty result triggers a second fetch of program details by id, and the view is
 * updated with those details. Removal and the detail fetch show a loading dialog that their
 * success callbacks dismiss. checkToken leads either to the movie player or to the login screen.
 * The access token is read from AuthManager at each call rather than kept in the presenter.
 */
package com.jalrolix.vietteltvandroid.ui.mycontent.playlist;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.BaseFragmentPresenter;
import com.jalrolix.vietteltvandroid.pojo.dto.MyContentDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.utils.AuthManager;

import java.util.ArrayList;
import java.util.List;

public class MyPlaylistPresenter extends BaseFragmentPresenter<MyPlaylistContract.View, MyPlaylistContract.Interactor>
        implements MyPlaylistContract.Presenter {
    /**
     * A new fragment and a new interactor bound to this presenter are created each time these
     * factories run.
     */
    @Override
    public MyPlaylistContract.View initView() {
        return new MyPlaylistFragment();
    }

    @Override
    public MyPlaylistContract.Interactor initInteractor() {
        return new MyPlaylistInteractor(this);
    }

    @Override
    public void loadData(String serviceKey) {
        String accessToken = AuthManager.getInstance().getAccesToken();
        getInteractor().getMyContent(accessToken, serviceKey);
    }

    @Override
    public void getMyContentSuccess(List<MyContentDTO> result) {
        // An empty list updates the view with an empty list directly. No dialog is shown and no
        // detail request is made.
        if(result.isEmpty()) {
            getView().updateData(new ArrayList<>());
        } else {
            // Ids are collected in the order the content list returned them. For three items, one
            // request carries all three ids.
            List<String> listIds = new ArrayList<>();
            for (MyContentDTO myContentDTO : result) {
                listIds.add(myContentDTO.getId());
            }
            String accessToken = AuthManager.getInstance().getAccesToken();
            getView().showLoadingDialog();
            getInteractor().getMyPrograms(accessToken, listIds);
        }
    }

    @Override
    public void getMyProgramsSuccess(List<ProgramDTO> programDTOS) {
        // The dialog is dismissed before the data update, pairing with the show call in
        // getMyContentSuccess.
        getView().dismissLoadingDialog();
        getView().updateData(programDTOS);
    }

    @Override
    public void removeFromPlaylist(String resourceId) {
        String accessToken = AuthManager.getInstance().getAccesToken();
        getView().showLoadingDialog();
        getInteractor().removeFromPlaylist(accessToken, resourceId);
    }

    @Override
    public void removeFromPlaylistCallBack(String resourceId) {
        // Pairs with the show call in removeFromPlaylist, then tells the view which id to drop.
        getView().dismissLoadingDialog();
        getView().updateUIAfterRemove(resourceId);
    }

    @Override
    public void checkToken() {
        String accessToken = AuthManager.getInstance().getAccesToken();
        getInteractor().checkToken(accessToken);
    }

    @Override
    public void onTokenValid() {
        // Reached both after a direct token check and after a refresh.
        getView().goToMoviePlayer();
    }

    @Override
    public void onTokenInvalid() {
        getView().openLoginActivity();
    }
}
