/*
 * Turns user actions on the search screen into interactor calls, keeps the first page of results,
 * and grows it as later pages arrive. doSearch must succeed before onTabSelected or doLoadMore,
 * because both read the stored response. One load-more request fetches the next page of movies,
 * vods and channels together. The new items are appended to the stored lists, while only the new
 * page goes to the view. A flag keeps at most one load-more request pending and is cleared on
 * success, error or unauthorized.
 */
package com.jalrolix.vietteltvandroid.ui.search;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.jalrolix.vietteltvandroid.base.activity.vipe.BaseActivityPresenter;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.SearchResponseDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.SearchSuggestionDTO;
import com.jalrolix.vietteltvandroid.utils.AuthManager;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenter extends BaseActivityPresenter<SearchContract.View, SearchContract.Interactor>
    implements SearchContract.Presenter {

  /**
   * Page size used for both the first search and each load-more request.
   */
  private static final int LIMIT = 20;
  /**
   * Offset of the last page received; the next request asks for mOffset + LIMIT.
   */
  private int mOffset;
  private String mQuery;
  /**
   * Accumulated results for the current query; tab switches read their list from here.
   */
  private SearchResponseDTO mSearchResponse;
  private String mChosenChannelId;
  /**
   * True while a load-more request is pending, so repeated scroll triggers do not ask for the same
   * page twice.
   */
  private boolean mLoadingMore;

  @Override
  public SearchContract.Interactor initInteractor() {
    return new SearchInteractor(this);
  }

  @Override
  public void getSuggestion(String text) {
    getInteractor().fetchSuggestions(AuthManager.getInstance().getAccesToken(), text);
  }

  @Override
  public void doSearch(String query) {
    mOffset = 0;
    mQuery = query;
    getView().showLoadingDialog();
    getInteractor().search(AuthManager.getInstance().getAccesToken(), query, mOffset, LIMIT, false);
  }

  @Override
  public void onSearchSuccess(SearchResponseDTO result) {
    mSearchResponse = result;
    getView().dismissLoadingDialog();
    getView().showData(result);
  }

  @SuppressLint("StaticFieldLeak")
  @Override
  public void onLoadMoreSuccess(SearchResponseDTO searchResponse) {
    mLoadingMore = false;
    // With mOffset at 20, the request just served asked for 40. This step moves mOffset to 40, so
    // the next page requested is 60.
    mOffset += LIMIT;
    new AsyncTask<Void, Void, SearchResponseDTO>() {
      @Override
      protected SearchResponseDTO doInBackground(Void... voids) {
        // Each appended item gets the current list size as its position before it is added, so
        // numbering continues after the first page. With 20 movies stored, the next movies get
        // positions 20, 21 and so on. A category with zero total or a null list is left unchanged.
        if (searchResponse.getMovies().getTotal() > 0 && searchResponse.getMovies().getPrograms() != null) {
          for (ProgramDTO program : searchResponse.getMovies().getPrograms()) {
            program.setPosition(mSearchResponse.getMovies().getPrograms().size());
            mSearchResponse.getMovies().getPrograms().add(program);
          }
        }
        if (searchResponse.getVods().getTotal() > 0 && searchResponse.getVods().getPrograms() != null) {
          for (ProgramDTO program : searchResponse.getVods().getPrograms()) {
            program.setPosition(mSearchResponse.getVods().getPrograms().size());
            mSearchResponse.getVods().getPrograms().add(program);
          }
        }
        if (searchResponse.getChannels().getTotal() > 0 && searchResponse.getChannels().getChannels() != null) {
          for (ChannelDTO channel : searchResponse.getChannels().getChannels()) {
            channel.setPosition(mSearchResponse.getChannels().getChannels().size());
            mSearchResponse.getChannels().getChannels().add(channel);
          }
        }
        // Only the new page is returned, so showMore adds just those items to the view.
        return searchResponse;
      }

      @Override
      protected void onPostExecute(SearchResponseDTO result) {
        super.onPostExecute(result);
        getView().dismissLoadingDialog();
        getView().showMore(result);
      }
    }.execute();
  }

  @Override
  public void chooseChannel(String channelId) {
    // Stored so reChooseChannel can repeat the detail request for the same channel without being
    // given the id again.
    mChosenChannelId = channelId;
    if (CacheHelper.getInstance().isLoggedIn()) {
      getView().showLoadingDialog();
      getInteractor().fetchChannelDetail(AuthManager.getInstance().getAccesToken(), channelId);
    } else {
      getView().moveToLoginScreen();
    }
  }

  @Override
  public void reChooseChannel() {
    getView().showLoadingDialog();
    getInteractor().fetchChannelDetail(AuthManager.getInstance().getAccesToken(), mChosenChannelId);
  }

  @Override
  public void onTabSelected(int tabIndex) {
    switch (tabIndex) {
      case 0:
        getView().refreshPrograms(mSearchResponse.getMovies().getPrograms());
        break;
      case 1:
        getView().refreshPrograms(mSearchResponse.getVods().getPrograms());
        break;
      default:
        getView().refreshChannels(mSearchResponse.getChannels().getChannels());
    }
  }

  @Override
  public void doLoadMore(int tabIndex) {
    int total;
    switch (tabIndex) {
      case 0:
        total = mSearchResponse.getMovies().getTotal();
        break;
      case 1:
        total = mSearchResponse.getVods().getTotal();
        break;
      default:
        total = mSearchResponse.getChannels().getTotal();
    }

    // total comes from the tab being viewed, so the check uses the category the user is scrolling,
    // while the request still brings a page for every category.
    if (!mLoadingMore && getView().canLoadMore(total)) {
      // mOffset advances only once the page has arrived, in onLoadMoreSuccess.
      mLoadingMore = true;
      getInteractor().search(AuthManager.getInstance().getAccesToken(), mQuery, mOffset + LIMIT, LIMIT, true);
    }
  }

  @Override
  public void onError(int statusCode, String messageCode) {
    // Cleared before delegating, so a failed load-more does not block every later one.
    mLoadingMore = false;
    super.onError(statusCode, messageCode);
  }

  @Override
  public void onUnauthorized() {
    mLoadingMore = false;
    super.onUnauthorized();
  }

  @Override
  public void onFetchChannelDetailSuccess(ChannelDTO channelDTO) {
    getView().dismissLoadingDialog();

    // A public or already purchased channel plays directly; otherwise its products are copied into
    // an ArrayList for the purchase dialog.
    if (channelDTO.isPublic() || channelDTO.isPurchased()) {
      getView().watchChannel(channelDTO);
    } else {
      ArrayList<ProductDTO> products = new ArrayList<>();
      products.addAll(channelDTO.getProducts());
      getView().showPurchaseDialog(products);
    }
  }

  @Override
  public void onFetchSuggestionsSuccess(List<SearchSuggestionDTO> searchSuggestions) {
    getView().showSuggestions(searchSuggestions);
  }
}
