/*
 * Drives a token search view for the selected wallet: keyword search with paging, a search
 * history, following a token, opening token details and fetching balances. Keywords pass through
 * searchAssets into a PublishSubject that drops empty keys, debounces them by 100 ms and switches
 * to the newest request. The results are tagged with the field that matched and pushed to the
 * view. searchKeyWord and page are shared between that stream and loadMoreSearchResult, which
 * keeps paging the current keyword. onStart must run first, because it reads the wallet address
 * and creates the subject that searchAssets feeds.
 */
package com.velrarex.wallet.business.assets.localassets;

import android.text.TextUtils;
import android.util.Pair;

import com.velrarex.tron_base.frame.net.ICallback;
import com.velrarex.tron_base.frame.net.IObserver;
import com.velrarex.tron_base.frame.net.RxSchedulers;
import com.velrarex.tron_base.frame.utils.LogUtils;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.assets.adapter.BeanExtraData;
import com.velrarex.wallet.business.assets.bean.RequestBalanceOutput;
import com.velrarex.wallet.business.assets.bean.RequestNftBalanceOutput;
import com.velrarex.wallet.business.assets.localassets.controller.AssetsOfflineSearchHistoryManager;
import com.velrarex.wallet.business.assets.localassets.controller.LocalAssetManager;
import com.velrarex.wallet.business.assets.synccloud.SyncCloudTokenManager;
import com.velrarex.wallet.business.nft.NftTokenListActivity;
import com.velrarex.wallet.business.transfer.TokenDetailActivity;
import com.velrarex.wallet.common.bean.token.TokenBalanceInput;
import com.velrarex.wallet.common.bean.token.TokenBean;
import com.velrarex.wallet.db.SpAPI;
import com.velrarex.wallet.db.wallet.WalletUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public class AddAssetsPresent extends AddAssetsContract.Presenter {

  /**
   * Selected wallet address, assigned only in onStart; every search, follow, balance and lookup
   * request here reads it.
   */
  private String address;
  /**
   * Read when each search request starts, so changing it does not affect a request already in
   * flight or results already shown.
   */
  private int filterType = 0;
  /**
   * Keyword of the result list on screen. It is written inside switchMap on the debounce
   * scheduler's thread and read by loadMoreSearchResult, hence volatile. It stays empty until a
   * non-empty key passes the debounce.
   */
  private volatile String searchKeyWord = "";
  /** The last page shown for searchKeyWord. */
  private volatile int page = 1;
  /**
   * Raw text of the latest searchAssets call, including empty or null text that never reaches the
   * subject. It decides whether results get highlight data and whether the view is updated at all.
   */
  private String lastKeyWord;

  public String getSearchKeyWord() {
    return searchKeyWord;
  }

  @Override
  protected void onStart() {
    address = WalletUtils.getSelectedWallet().getAddress();

    // The subject must exist before searchAssets is called, or searchAssets would call onNext on
    // null.
    initSubject();
    LocalAssetManager.getInstance(mView.getIContext()).loadTokens();
  }

  /**
   * Recreated by initSubject, including after a stream error, so searchAssets always feeds the
   * live instance.
   */
  private PublishSubject<String> mPublishSubject;

  private void initSubject() {
    mPublishSubject = PublishSubject.create();
    // Keys typed within 100 ms of each other collapse to the last one: "u", "us", "usd" in quick
    // succession produce a single request for "usd".
    mPublishSubject.doOnNext(
        key -> {
          LogUtils.d("PublishSubject", "收到 key: " + key);
        }).filter(key -> !key.isEmpty()).debounce(100, TimeUnit.MILLISECONDS)
        .switchMap(key -> {
          LogUtils.d("PublishSubject", "通过 filter，进入 switchMap: " + key);
          searchKeyWord = key;
          page = 1;
          return requestSearchAssets(address, key, filterType);
        }).compose(RxSchedulers.io_main())
        .subscribe(new Observer<List<TokenBean>>() {

          @Override
          public void onSubscribe(Disposable d) {
            mRxManager.add(d);
          }

          @Override
          public void onNext(List<TokenBean> filtered) {
            // A null result becomes an empty list, so the view clears instead of keeping stale
            // rows.
            if (filtered == null) {
              filtered = new ArrayList<>();
            }
            // lastKeyWord is null only before searchAssets has run or after it was called with
            // null; in that case results are dropped.
            if (mView != null && lastKeyWord != null) {
              mView.updateTokenList(filterType, searchKeyWord, filtered);
            }
          }

          @Override
          public void onError(Throwable e) {
            LogUtils.e("PublishSubject发生错误", e);
            // An error terminates the RxJava stream, so a new subject and subscription are built
            // to keep later searches working.
            initSubject();
          }

          @Override
          public void onComplete() {
            LogUtils.e("PublishSubject完成");
          }
        });
  }

  private Observable<List<TokenBean>> requestSearchAssets(String address, String key,
      int filterType) {
    // Always asks for the first page; loadMoreSearchResult uses the four-argument overload
    // directly.
    return requestSearchAssets(address, key, 1, filterType);
  }

  private Observable<List<TokenBean>> requestSearchAssets(String address, String key, int page,
      int filterType) {
    // The doOnNext below changes the returned TokenBeans in place before any subscriber sees them,
    // for first-page searches and for load-more pages alike.
    return mModel.requestSearchAssets(address, key, page, filterType)
        .subscribeOn(Schedulers.io())
        .doOnNext(data -> {
          // Mark which field of each result matched the latest keyword
          if (data != null && key.equals(lastKeyWord)) {
            // Matching ignores case and the branches are tried in order, so the first hit wins:
            // symbol substring, name substring, exact id, then exact contract address. For key
            // "USD", a token with short name "USDT" gets SYMBOL even if its name also contains
            // "usd". A token matching none keeps whatever extra data it already had.
            String highlightKey = key.toLowerCase();
            for (TokenBean token : data) {
              BeanExtraData extraData = new BeanExtraData();
              extraData.setKeyword(highlightKey);
              if (token.getShortName() != null &&
                  token.getShortName().toLowerCase().contains(highlightKey)) {
                extraData.setType(BeanExtraData.Type.SYMBOL);
                token.setExtraData(extraData);
              } else if (
                  token.getName() != null &&
                      token.getName().toLowerCase().contains(highlightKey)
              ) {
                extraData.setType(BeanExtraData.Type.NAME);
                token.setExtraData(extraData);
              } else if (
                  token.getId() != null && token.getId().equalsIgnoreCase(highlightKey)
              ) {
                extraData.setType(BeanExtraData.Type.ID);
                token.setExtraData(extraData);
              } else if (
                  token.getContractAddress() != null &&
                      token.getContractAddress().equalsIgnoreCase(highlightKey)
              ) {
                extraData.setType(BeanExtraData.Type.ADDRESS);
                token.setExtraData(extraData);
              }
            }
          }
        });
  }

  @Override
  public void searchAssets(String address, String key) {
    // Updated even for empty or null text. A result that arrives later for an older key still
    // reaches the view but gets no highlight data, because key no longer equals lastKeyWord.
    lastKeyWord = key;
    // The check is required because an RxJava 2 subject throws on a null item.
    if (key != null && !key.isEmpty()) {
      mPublishSubject.onNext(key);
    }
  }

  @Override
  void setFilterType(int filterType) {
    this.filterType = filterType;
  }

  @Override
  public void requestAddAssetsSearchHistory() {
    // No scheduler is applied, so the query runs on the calling thread. Errors are dropped and the
    // view keeps its previous history.
    Observable.fromCallable(() -> AssetsOfflineSearchHistoryManager.getInstance().queryHistory())
        .subscribe(list -> {
          mView.updateSearchHistory(list);
        }, e -> {
        });

  }

  @Override
  public void followAssets(TokenBean itemBean, int position, boolean addFollowTokenType) {
    // just emits synchronously, so addFollowedToken runs on the caller's thread before this method
    // returns.
    Observable
        .just(itemBean)
        .subscribe(
            new Observer<TokenBean>() {
              @Override
              public void onSubscribe(Disposable d) {
                mRxManager.add(d);
              }

              @Override
              public void onNext(TokenBean token) {
                List<TokenBean> list = new ArrayList<>();
                list.add(token);
                boolean add = SyncCloudTokenManager.getInstance()
                    .addFollowedToken(address, list);
                if (add) {
                  // The token is marked selected only after the follow call reports success.
                  token.isSelected = true;
                  mView.updateFollowSuccessToken(token);
                } else {
                  // A false result is routed to the same toast as a thrown error.
                  this.onError(new Exception("addFollowedToken faild"));
                }
              }

              @Override
              public void onError(Throwable e) {
                mView.toast(mView.getIContext().getResources()
                    .getString(R.string.add_failed_retry));

              }

              @Override
              public void onComplete() {

              }
            });
  }

  @Override
  public void showAssetsDetail(TokenBean itemBean) {
    // Type 5 tokens go to the NFT list screen; every other type goes to token detail along with
    // the stored price.
    if (itemBean.getType() == 5) {
      NftTokenListActivity.start(mView.getIContext(), address, itemBean);
    } else {
      TokenDetailActivity.start(mView.getIContext(), itemBean, SpAPI.THIS.getPrice());
    }
  }

  public void loadMoreSearchResult(String searchText) {
    // Only continues the keyword whose first page is on screen; a different or empty searchText is
    // ignored.
    if (!TextUtils.isEmpty(searchKeyWord) && TextUtils.equals(searchKeyWord, searchText)) {
      requestSearchAssets(address, searchKeyWord, page + 1, filterType)
          .compose(RxSchedulers.io_main())
          .subscribe(new IObserver<>(new ICallback<List<TokenBean>>() {
            @Override
            public void onResponse(String method, List<TokenBean> arr) {
              if (arr == null || arr.isEmpty()) {
                mView.loadMoreDone();
              } else {
                // page advances only on a non-empty page. With page 2, a call asks for page 3; an
                // empty reply ends loading and page stays 2, and a failure also leaves 2, so a
                // retry asks for page 3 again.
                page++;
                mView.loadMoreComplete(arr);
              }
            }

            @Override
            public void onFailure(String method, String msg) {
              mView.loadMoreFail();
            }

            @Override
            public void onSubscribe(Disposable d) {
              mRxManager.add(d);
            }
          }, ""));
    }
  }

  @Override
  public void addToSearchHistory(String value) {
    Observable
        .fromCallable(() -> {
          List<AssetsSearchBean> beans = AssetsOfflineSearchHistoryManager.getInstance()
              .queryHistory(1, 0);
          if (beans != null && !beans.isEmpty()) {
            // If the first entry from queryHistory(1, 0) already has this key, nothing is stored
            // and false is returned. Any other value, or an empty history, goes to addNewBean.
            if (beans.get(0).getKey().equals(value)) {
              return false;
            } else {
              return AssetsOfflineSearchHistoryManager.getInstance()
                  .addNewBean(value);
            }
          } else {
            return AssetsOfflineSearchHistoryManager.getInstance().addNewBean(value);
          }
        })
        .compose(
            RxSchedulers.io_main()
        )
        .subscribe(new Observer<Boolean>() {
          @Override
          public void onSubscribe(Disposable d) {

          }

          @Override
          public void onNext(Boolean aBoolean) {
            // The refresh runs whatever the Boolean is, so a skipped duplicate still reloads the
            // history. Errors are ignored and this disposable is not added to mRxManager.
            requestAddAssetsSearchHistory();
          }

          @Override
          public void onError(Throwable e) {

          }

          @Override
          public void onComplete() {

          }
        });
  }

  @Override
  public void doSearch(String searchText) {

  }


  @Override
  public void requestAssetsBalance(List<TokenBean> latestTokens) {
    // Type 5 tokens are priced by a separate NFT endpoint, so the list is split in two and each
    // half builds its own request.
    List<TokenBean> accountTokens = latestTokens.stream()
        .filter(tokenBean -> tokenBean.getType() != 5).collect(Collectors.toList());
    List<TokenBean> nftTokens = latestTokens.stream()
        .filter(tokenBean -> tokenBean.getType() == 5).collect(Collectors.toList());


    TokenBalanceInput input = new TokenBalanceInput();
    input.setAccountAddress(address);
    // Type 1 is requested by id, type 2 by contract address and type 0 through addTrx. Other types
    // and null entries are left out and keep their current balance.
    accountTokens.stream().forEach(tokenBean -> {
      if (tokenBean != null && tokenBean.getType() == 1) {
        input.addToken(tokenBean.getId());
      } else if (tokenBean != null && tokenBean.getType() == 2) {
        input.addToken(tokenBean.getContractAddress());
      } else if (tokenBean != null && tokenBean.getType() == 0) {
        input.addTrx();
      }
    });
    Observable<RequestBalanceOutput> balanceObservable = mModel.requestBalance(input);
    TokenBalanceInput nftInput = new TokenBalanceInput();
    nftInput.setAccountAddress(address);
    nftTokens.stream().forEach(tokenBean -> {
      if (tokenBean != null && tokenBean.getType() == 5) {
        nftInput.addToken(tokenBean.getContractAddress());
      }
    });
    Observable<RequestNftBalanceOutput> nftBalanceObservable = mModel
        .requestNftBalance(nftInput);

    // zip emits only once both responses arrive. If either fails, the empty onFailure runs and the
    // view keeps its old balances.
    Observable.zip(
        balanceObservable,
        nftBalanceObservable,
        (balanceOutput, nftBalanceOutput) -> new Pair<>(balanceOutput, nftBalanceOutput))
        .compose(RxSchedulers.io_main())
        .subscribe(
            new IObserver<>(
                new ICallback<Pair<RequestBalanceOutput, RequestNftBalanceOutput>>() {
                  @Override
                  public void onResponse(String method,
                      Pair<RequestBalanceOutput, RequestNftBalanceOutput> pair) {
                    // If either half is null, nothing is filled in and the view is not updated.
                    if (pair != null && pair.first != null && pair.second != null) {
                      RequestBalanceOutput tokenOutput = pair.first;
                      RequestNftBalanceOutput nftOutput = pair.second;
                      if (tokenOutput.getData() != null) {
                        // Type 2 contract addresses, type 1 IDs and TRX's "_" are compared against
                        // the response's tokenAddress field. This matches how they were added to
                        // the request.
                        for (int i = 0; i < latestTokens.size(); i++) {
                          TokenBean token = latestTokens.get(i);
                          // Every balance entry is checked against every token, so the cost is
                          // tokens × entries. A token matched by several entries gets
                          // fillInBalance once per match, in response order.
                          for (int j = 0; j < tokenOutput.getData().size(); j++) {
                            RequestBalanceOutput.TokenBalance tokenBalance = tokenOutput.getData()
                                .get(j);
                            if (token.getType() == 2 && token.getContractAddress()
                                .equals(tokenBalance.getTokenAddress())) {
                              RequestBalanceOutput.TokenBalance.fillInBalance(token,
                                  tokenBalance);
                            } else if (token.getType() == 1
                                && token.getId().equals(tokenBalance.getTokenAddress())) {
                              RequestBalanceOutput.TokenBalance.fillInBalance(token,
                                  tokenBalance);
                            } else if (token.getType() == 0
                                && "_".equals(tokenBalance.getTokenAddress())) {
                              RequestBalanceOutput.TokenBalance.fillInBalance(token,
                                  tokenBalance);
                            }
                          }
                        }
                      }
                      if (nftOutput.getData() != null) {
                        for (int i = 0; i < latestTokens.size(); i++) {
                          TokenBean token = latestTokens.get(i);
                          for (int j = 0; j < nftOutput.getData().size(); j++) {
                            RequestNftBalanceOutput.NftBalance tokenBalance = nftOutput.getData().get(j);
                            // Only type 5 tokens match here, so NFT counts never overwrite account
                            // token balances.
                            if ((token.getType()
                                == 5) && token.getContractAddress()
                                .equals(tokenBalance.getTokenAddress())) {
                              // The NFT count becomes the display string, the balance and the
                              // total balance alike.
                              token.setBalanceStr("" + tokenBalance.getCount());
                              token.setBalance(tokenBalance.getCount());
                              token.setTotalBalance(tokenBalance.getCount());
                            }
                          }
                        }
                      }
                      // The tokens were changed in place, and the same list is handed back to the
                      // view.
                      mView.updateTokenBalance(latestTokens);
                    }
                  }

                  @Override
                  public void onFailure(String method, String msg) {

                  }

                  @Override
                  public void onSubscribe(Disposable d) {
                    mRxManager.add(d);
                  }
                }, "getTokenBalance"));
  }

  @Override
  public void checkLocalAddToken(String contractAddress) {
    // Both home lists are loaded together, and the result is computed only when both have emitted.
    Observable.zip(
        SyncCloudTokenManager.getInstance().getHomeTokenList(address),
        SyncCloudTokenManager.getInstance().getHomeNftTokenList(address),
        new BiFunction<List<TokenBean>, List<TokenBean>, Boolean>() {
          @Override
          public Boolean apply(List<TokenBean> tokenBeans, List<TokenBean> tokenBeans2)
              throws Exception {
            boolean isJump = false;
            // The loops do not stop early. The result is true when contractAddress equals a
            // contract address in either list. For an address found only in the NFT list, isJump
            // is false, isJump2 is true, and the result is true.
            for (int i = 0; i < tokenBeans.size(); i++) {
              if (contractAddress.equals(tokenBeans.get(i).getContractAddress())) {
                isJump = true;
              }
            }
            boolean isJump2 = false;
            for (int i = 0; i < tokenBeans2.size(); i++) {
              if (contractAddress.equals(tokenBeans2.get(i).getContractAddress())) {
                isJump2 = true;
              }
            }
            return isJump || isJump2;
          }
        })
        .compose(RxSchedulers.io_main())
        .subscribe(jump -> {
          // The view gets true when the contract is already on either home list, and false
          // otherwise.
          mView.jumpCustomToken(jump);
        });
  }
}
