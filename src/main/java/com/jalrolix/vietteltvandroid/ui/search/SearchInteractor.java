/*
 * Runs the search screen's network calls off the main thread and hands each result back to the
 * presenter on the main thread. Search results, suggestions and channel details each come from
 * RemoteRepository on the io scheduler, and every failure goes to handleError. For a fresh search
 * it also numbers the items of each result list, so the presenter and views receive positions
 * already set.
 */
package com.jalrolix.vietteltvandroid.ui.search;

import android.annotation.SuppressLint;

import com.jalrolix.vietteltvandroid.base.activity.vipe.BaseActivityInteractor;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.webservice.RemoteRepository;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@SuppressLint("CheckResult")
public class SearchInteractor extends BaseActivityInteractor<SearchContract.Presenter>
    implements SearchContract.Interactor {

  public SearchInteractor(SearchContract.Presenter presenter) {
    super(presenter);
  }

  @Override
  public void search(String accessToken, String query, int offset, int limit, boolean isLoadMore) {
    RemoteRepository.search(accessToken, query, offset, limit)
        .subscribeOn(Schedulers.io())
        .flatMap(searchResponseDTO -> {
          // Each of the three lists is numbered from zero on its own. A response with 3 movies and
          // 2 channels gives movie positions 0 to 2 and channel positions 0 to 1. A null list is
          // skipped rather than numbered.
          if (!isLoadMore) {
            int position = 0;
            if (searchResponseDTO.getMovies().getPrograms() != null){
              for (ProgramDTO program : searchResponseDTO.getMovies().getPrograms()
                  ) {
                program.setPosition(position);
                position++;
              }
            }
            position = 0;
            if (searchResponseDTO.getVods().getPrograms() != null){
              for (ProgramDTO program : searchResponseDTO.getVods().getPrograms()
                  ) {
                program.setPosition(position);
                position++;
              }
            }
            position = 0;
            if (searchResponseDTO.getChannels().getChannels() != null){
              for (ChannelDTO channel : searchResponseDTO.getChannels().getChannels()) {
                channel.setPosition(position);
                position++;
              }
            }
          }

          return Single.just(searchResponseDTO);
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(searchResponseDTO -> {
          if (isLoadMore) {
            getPresenter().onLoadMoreSuccess(searchResponseDTO);
          } else {
            getPresenter().onSearchSuccess(searchResponseDTO);
          }
        }, throwable -> {
          handleError(throwable);
        });
  }

  @Override
  public void fetchSuggestions(String accessToken, String query) {
    RemoteRepository.fetchSearchSuggestions(accessToken, query)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(searchSuggestionDTOS ->
            getPresenter().onFetchSuggestionsSuccess(searchSuggestionDTOS)
            , throwable -> {
          handleError(throwable);
        });
  }

  @Override
  public void fetchChannelDetail(String accessToken, String channelId) {
    RemoteRepository.fetchChannelInfo(accessToken, channelId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(searchChannel ->
            getPresenter().onFetchChannelDetailSuccess(searchChannel),
            throwable -> {
          handleError(throwable);
            });
  }
}
