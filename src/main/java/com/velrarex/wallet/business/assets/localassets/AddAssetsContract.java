package com.velrarex.wallet.business.assets.localassets;

import com.velrarex.tron_base.frame.base.BaseModel;
import com.velrarex.tron_base.frame.base.BasePresenter;
import com.velrarex.tron_base.frame.base.BaseView;
import com.velrarex.wallet.business.assets.bean.RequestBalanceOutput;
import com.velrarex.wallet.business.assets.bean.RequestNftBalanceOutput;
import com.velrarex.wallet.common.bean.token.TokenBalanceInput;
import com.velrarex.wallet.common.bean.token.TokenBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * The add assets screen: token search, search history, following and balances.
 */
public interface AddAssetsContract {

  interface View extends BaseView {
    /** fetchMode is the filter type the search ran with. */
    void updateTokenList(int fetchMode, String searchKey, List<TokenBean> list);

    void updateSearchHistory(List<AssetsSearchBean> list);

    void updateFollowSuccessToken(TokenBean result);

    void updateTokenBalance(List<TokenBean> list);

    void loadMoreComplete(List<TokenBean> list);

    void loadMoreDone();

    void loadMoreFail();

    /** Opens the custom token page, with the search text unless withoutAddress. */
    void jumpCustomToken(boolean withoutAddress);
  }

  interface Model extends BaseModel {
    /** One page of the tokens matching key; filterType 0 all, else only that token type. */
    Observable<List<TokenBean>> requestSearchAssets(String address, String key, int page, int filterType);

    Observable<RequestBalanceOutput> requestBalance(TokenBalanceInput input);

    Observable<RequestNftBalanceOutput> requestNftBalance(TokenBalanceInput input);
  }

  abstract class Presenter extends BasePresenter<Model, View> {
    public abstract void searchAssets(String address, String key);

    abstract void setFilterType(int filterType);

    public abstract void requestAddAssetsSearchHistory();

    public abstract void addToSearchHistory(String value);

    public abstract void followAssets(TokenBean itemBean, int position, boolean addFollowTokenType);

    public abstract void showAssetsDetail(TokenBean itemBean);

    public abstract void doSearch(String searchText);

    public abstract void requestAssetsBalance(List<TokenBean> latestTokens);

    public abstract void checkLocalAddToken(String contractAddress);
  }
}
