/*
 * Keeps each wallet's followed tokens and NFTs in step between local storage, the cloud sync
 * service and balance lookups. Home lists are read from the local DAOs, fall back to locally
 * cached top tokens when empty, and then get balances either through an RPC query or an HTTP
 * balance endpoint, chosen by the privacy setting. Sync and query calls send one request per
 * configured host, zip the replies and keep only the one tagged with the RELEASE environment;
 * query replies overwrite the local lists while carrying over cached balances. Add and delete
 * calls post a true/false "local_followed_token_changed" pair around their DAO writes. One shared
 * instance is reached through getInstance, and its constructor loads the local token cache first.
 */
package com.velrarex.wallet.business.assets.synccloud;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.tron_base.frame.utils.AppContextUtil;
import com.velrarex.tron_base.frame.utils.LogUtils;
import com.velrarex.tron_base.frame.utils.RxManager;
import com.velrarex.wallet.business.assets.bean.RequestBalanceOutput;
import com.velrarex.wallet.business.assets.bean.RequestBalanceParam;
import com.velrarex.wallet.business.assets.bean.RequestNftBalanceOutput;
import com.velrarex.wallet.business.assets.bean.asset.AssetsHomeData;
import com.velrarex.wallet.business.assets.bean.asset.AssetsHomeOutput;
import com.velrarex.wallet.business.assets.bean.nft.NftAssetOutput;
import com.velrarex.wallet.business.assets.bean.nft.NftTokenBean;
import com.velrarex.wallet.business.assets.bean.sync.QueryTokenOutput;
import com.velrarex.wallet.business.assets.bean.sync.QueryTokenParam;
import com.velrarex.wallet.business.assets.bean.sync.SyncTokenOutput;
import com.velrarex.wallet.business.assets.bean.sync.SyncTokenParam;
import com.velrarex.wallet.business.assets.localassets.controller.LocalAssetManager;
import com.velrarex.wallet.business.assets.repository.MyAssetsController;
import com.velrarex.wallet.business.assets.rpcquery.RpcQueryAssetsManager;
import com.velrarex.wallet.business.nft.dao.NftTokenBeanController;
import com.velrarex.wallet.business.tabmy.myhome.privacy.SecurityPrivacySetting;
import com.velrarex.wallet.common.bean.Price;
import com.velrarex.wallet.common.bean.token.TokenBean;
import com.velrarex.wallet.common.task.PriceUpdater;
import com.velrarex.wallet.common.utils.BigDecimalUtils;
import com.velrarex.wallet.db.Controller.AssetsHomeDataDaoManager;
import com.velrarex.wallet.db.SpAPI;
import com.velrarex.wallet.db.wallet.WalletUtils;
import com.velrarex.wallet.net.HttpAPI;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.tron.walletserver.Wallet;

public class SyncCloudTokenManager {

  /**
   * Content type for every request body built in this class: sync, query and both balance calls.
   */
  private static final String MEDIA_TYPE_JSON = "application/json; charset=utf-8";
  /**
   * Account type sent in the sync payload for wallets that are not unpaired watch wallets.
   */
  private static final int WALLET_TYPE_NORMAL = 1;
  /**
   * Account type sent in the sync payload for wallets where isWatchNotPaired is true.
   */
  private static final int WALLET_TYPE_WATCH = 3;
  /**
   * Stands for TRX (type 0) wherever a token id is needed: in the token10 list of the sync payload
   * and when matching balance replies in parseTokenId.
   */
  private static final String TRX_SYMBOL = "_";

  /**
   * Used only to post the "local_followed_token_changed" event from the add and delete methods.
   */
  private final RxManager rxManager = new RxManager();

  /**
   * Private, so it runs only when Nested is first initialised; loading local tokens here means the
   * cache is filled before any other method of the instance runs.
   */
  private SyncCloudTokenManager() {
    LocalAssetManager.getInstance(AppContextUtil.getContext()).loadTokens();
  }

  /**
   * Fire-and-forget: it only logs completion or the error, and returns the Disposable so the
   * caller can cancel the request.
   */
  public Disposable requestCustomTokenLogo() {
    return CustomTokenLogoHelper.getInstance().requestCustomTokenLogoSync()
        .subscribe(integer -> {
          LogUtils.w("SyncCloudToken", "requestCustomTokenLogo finished");
        }, LogUtils::e);
  }

  /**
   * Searches, splits the hits into NFTs (type 5) and other tokens, looks up balances for both
   * groups at once, then merges and sorts them.
   */
  public Observable<List<TokenBean>> requestSearchWithBalanceAssets(String address, String contractAddr, int start, int reserved, int limit) {
    return requestSearchAssets(address, contractAddr, start, limit)
            .flatMap(new Function<List<TokenBean>, ObservableSource<List<TokenBean>>>() {
              @Override
              public ObservableSource<List<TokenBean>> apply(List<TokenBean> tokenList) throws Exception {
                List<TokenBean> tokenBeans = new ArrayList<>();
                List<TokenBean> nftTokenBeans = new ArrayList<>();
                for (TokenBean bean : tokenList) {
                  // type 5: NFT
                  if (bean.getType() == 5) {
                    nftTokenBeans.add(bean);
                  } else {
                    tokenBeans.add(bean);
                  }
                }
                // An empty group is replaced by just(empty list), so zip still gets one item from
                // each side and no balance request is made for nothing. On the HTTP path an error
                // from the token branch falls back to the list without balances, but the NFT
                // branch has no fallback, so its error ends the zipped stream.
                return Observable.zip(tokenBeans.isEmpty() ? Observable.<List<TokenBean>>just(new ArrayList<>()):getTokenListInfo(address, tokenBeans),
                        nftTokenBeans.isEmpty() ? Observable.<List<TokenBean>>just(new ArrayList<>()):getNftTokenListInfo(address, nftTokenBeans),
                        (list1,list2)-> {
                          List<TokenBean> result = new ArrayList<>();
                          result.addAll(list1);
                          result.addAll(list2);
                          // official first, then higher match rate, then by name
                          result.sort((o1, o2) -> {
                            boolean o1IsOfficial = o1.isOfficial == 1;
                            boolean o2IsOfficial = o2.isOfficial == 1;
                            if (o1IsOfficial != o2IsOfficial) {
                              return Boolean.compare(o2IsOfficial, o1IsOfficial);
                            }
                            if (o2.getMatchRate() != o1.getMatchRate()) {
                              return Double.compare(o2.getMatchRate(), o1.getMatchRate());
                            }
                            String shortName1 = o1.shortName == null ? "" : o1.shortName;
                            String shortName2 = o2.shortName == null ? "" : o2.shortName;
                            return shortName1.toLowerCase().compareTo(shortName2.toLowerCase());
                          });
                          return result;
                        });
              }
            });
  }

  /**
   * Holder idiom: the JVM creates the instance once, on the first call, and class initialisation
   * makes that thread-safe.
   */
  public static SyncCloudTokenManager getInstance() {
    return SyncCloudTokenManager.Nested.instance;
  }

  private static class Nested {

    private static final SyncCloudTokenManager instance = new SyncCloudTokenManager();
  }


  /**
   * Reads the home list (or the top-token fallback), fills balances, then wraps the tokens and
   * their totals in an output with code 0. Errors while reading the list become an empty list, not
   * an error.
   */
  public Observable<AssetsHomeOutput> requestFollowAssets(String address) {
    return getHomeTokenList(address)
        .flatMap(allLocalTokens -> getTokenListInfo(address, allLocalTokens))
        .flatMap(allTokens -> {
          return Observable.create(emitter -> {
            AssetsHomeOutput assetsHomeOutput = new AssetsHomeOutput();
            assetsHomeOutput.code = 0;
            assetsHomeOutput.data = buildAssetHomeData(allTokens);
            emitter.onNext(assetsHomeOutput);
            emitter.onComplete();
          });
        });
  }

  /**
   * NFT counterpart of requestFollowAssets: the balance-filled TokenBeans are turned back into
   * NftTokenBeans and wrapped with code 0.
   */
  public Observable<NftAssetOutput> requestUserCollections(String address) {
    return getHomeNftTokenList(address)
        .flatMap(allLocalTokens -> getNftTokenListInfo(address, allLocalTokens))
        .flatMap(localNftTokenBeanList -> {
          List<NftTokenBean> nftTokenBeanList = new ArrayList<>();
          localNftTokenBeanList.stream().forEach(tokenBean -> {
            nftTokenBeanList.add(NftTokenBean.covertFromTokenBean(tokenBean));
          });
          NftAssetOutput output = new NftAssetOutput();
          output.setCode(0);
          output.setData(nftTokenBeanList);
          return Observable.just(output);
        });
  }

  /**
   * The action's ordinal is the action code sent to every host. Each request turns its own failure
   * into an unsuccessful output, so zip waits for all hosts without failing; only the
   * RELEASE-tagged result is emitted and the others are dropped.
   */
  public Observable<SyncTokenOutput> syncCloudTokenList(SyncCloudTokenAction action) {
    List<Observable<SyncTokenOutput>> syncRequests = new ArrayList<>();
    IRequest.getSyncCloudTokenHosts().entrySet().stream().forEach(entry->{
      syncRequests.add(requestSyncTokens(action.ordinal(),entry));
    });
    return Observable.zip(syncRequests,results -> {
      return (SyncTokenOutput) Arrays.stream(results)
              .filter(result -> {
                SyncTokenOutput syncTokenOutput = (SyncTokenOutput)result;
                return TextUtils.equals(syncTokenOutput.getEnvironment(), IRequest.NET_ENVIRONMENT.RELEASE.name());
              }).findFirst().orElse(null);
    });
  }

  /**
   * The entry key is the environment name and the value is the host; the key is written onto the
   * reply so the zip filter can find the RELEASE one.
   */
  private Observable<SyncTokenOutput> requestSyncTokens(int action,Map.Entry<String, String> cloudTokenHost){
    String key= cloudTokenHost.getKey();
    String value = cloudTokenHost.getValue();
    // The payload is built per environment, so each host gets the token lists stored for its own
    // environment.
    RequestBody formBody = RequestBody.create(buildSyncParamJson(action, key), MediaType.parse(MEDIA_TYPE_JSON));
    String syncUrl = IRequest.getSyncCloudTokenUrl(value);
    return IRequest.getAPI(HttpAPI.class)
            .syncTokens(syncUrl, formBody)
            .subscribeOn(Schedulers.io())
            .doOnNext(result->result.setEnvironment(key))
            .onErrorResumeNext(throwable -> {
              LogUtils.e(throwable);
              return Observable.just(new SyncTokenOutput(false,key));
            });

  }

  /**
   * Sends every wallet's address to each host; a successful reply with data is saved locally as a
   * side effect, and the emitted value is the RELEASE host's success flag.
   */
  public Observable<Boolean> queryCloudToken() {
    List<Observable<QueryTokenOutput>> queryRequests = new ArrayList<>();
    IRequest.getSyncCloudTokenHosts().entrySet()
            .stream()
            .forEach(entry-> queryRequests.add(requestQueryToken(entry.getKey(),entry.getValue(), WalletUtils.getAllWallets())));
    return Observable.zip(queryRequests,results -> {
      QueryTokenOutput output = (QueryTokenOutput) Arrays.stream(results)
              .filter(result -> {
                QueryTokenOutput queryTokenOutput = (QueryTokenOutput)result;
                return TextUtils.equals(queryTokenOutput.getNetEnvironment(), IRequest.NET_ENVIRONMENT.RELEASE.name());
              }).findFirst().orElse(null);
      return output.isSuccess();
    });
  }

  private Observable<QueryTokenOutput> requestQueryToken(String environment, String queryHost,List<Wallet> wallets) {
    QueryTokenParam queryTokenParam = new QueryTokenParam();
    // A wallet whose address lookup throws is logged and left out, so the request still goes out
    // for the rest.
    wallets.stream().forEach((wallet)->{
      try {
        queryTokenParam.getAddresses().add(wallet.getAddress());
      } catch (Exception e) {
        LogUtils.e(e);
      }
    });
    // The body is a bare JSON array of addresses, not the whole param object.
    RequestBody formBody = RequestBody.create(JSON.toJSONString(queryTokenParam.getAddresses()), MediaType.parse(MEDIA_TYPE_JSON));
    String queryUrl = IRequest.getQueryCloudTokenUrl(queryHost);
    return IRequest.getAPI(HttpAPI.class)
            .queryTokens(queryUrl,formBody)
            .subscribeOn(Schedulers.io())
            .doOnNext(queryTokenOutput -> {
              queryTokenOutput.setSuccess(true);
              queryTokenOutput.setNetEnvironment(environment);
              // Only a non-empty reply replaces local lists; an empty one leaves the stored follow
              // state untouched.
              if (!queryTokenOutput.getData().isEmpty()) {
                saveHomeTokenList(queryTokenOutput);
              }
            })
            .onErrorResumeNext(throwable -> {
              LogUtils.e(throwable);
              QueryTokenOutput result = new QueryTokenOutput();
              result.setSuccess(false);
              result.setNetEnvironment(environment);
              return Observable.just(result);
            });
  }

  /**
   * For OMIT an empty list is sent and no wallet data is read. For any other action
   * environmentName must be the exact name of a NET_ENVIRONMENT constant, as valueOf requires.
   */
  private String buildSyncParamJson(int action,String environmentName) {
    SyncTokenParam syncTokenParam = new SyncTokenParam();
    syncTokenParam.setAction(action);
    if (SyncCloudTokenAction.OMIT.ordinal() == action) {
      syncTokenParam.setList(new ArrayList<>());
      return JSON.toJSONString(syncTokenParam);
    }

    IRequest.NET_ENVIRONMENT environment = IRequest.NET_ENVIRONMENT.valueOf(environmentName);
    List<SyncTokenParam.AccountTokenList> accountTokenList = new ArrayList<>();
    WalletUtils.getAllWallets().stream().forEach(wallet -> {
      try {
        SyncTokenParam.AccountTokenList accountAssetsSync = new SyncTokenParam.AccountTokenList();
        accountAssetsSync.setAccountAddress(wallet.getAddress());
        if (wallet.isWatchNotPaired()){
          accountAssetsSync.setType(WALLET_TYPE_WATCH);
        }else {
          accountAssetsSync.setType(WALLET_TYPE_NORMAL);
        }

        List<TokenBean> homeTokenList = AssetsHomeDataDaoManager.getTokenList(AppContextUtil.getContext(), wallet.getAddress(),environment);
        List<NftTokenBean> homeNftTokenList = NftTokenBeanController.getInstance().getTokenList(AppContextUtil.getContext(), wallet.getAddress(),environment);
        // Either list being empty pulls in that environment's default top tokens, split by type; a
        // wallet with followed tokens but no NFTs therefore gets only the NFT part of the
        // defaults.
        if (homeTokenList.isEmpty() || homeNftTokenList.isEmpty()) {
          Pair<List<TokenBean>, List<NftTokenBean>> defaultTokens = splitTokenList(getLocalTopTokensByEnv(environmentName));
          if (homeTokenList.isEmpty()) {
            homeTokenList.addAll(defaultTokens.first);
          }
          if (homeNftTokenList.isEmpty() && !defaultTokens.second.isEmpty()) {
            homeNftTokenList.addAll(defaultTokens.second);
          }
        }
        // Type 1 is sent by id and type 2 by contract address; type 0 goes into token10 as
        // TRX_SYMBOL; tokens of other types are not sent.
        homeTokenList.stream().forEach(tokenBean -> {
          if (tokenBean.getType() == 1) {
            accountAssetsSync.getToken10List().add(tokenBean.getId());
          } else if (tokenBean.getType() == 2) {
            accountAssetsSync.getToken20List().add(tokenBean.getContractAddress());
          } else if (tokenBean.getType() == 0) {
            // TRX itself is synced as its symbol
            accountAssetsSync.getToken10List().add(TRX_SYMBOL);
          }
        });
        homeNftTokenList.stream().forEach(tokenBean -> {
          accountAssetsSync.getToken721List().add(tokenBean.getContractAddress());
        });
        accountTokenList.add(accountAssetsSync);
      } catch (Exception e) {
        LogUtils.e(e);
      }

    });
    syncTokenParam.setList(accountTokenList);
    return JSON.toJSONString(syncTokenParam);
  }

  /**
   * Reads the stored list for the address; null or empty falls back to the cached non-NFT top
   * tokens, and any exception is logged and turned into an empty list.
   */
  public Observable<List<TokenBean>> getHomeTokenList(String address) {
    return Observable.create((ObservableEmitter<List<TokenBean>> emitter) -> {
      List<TokenBean> tokenBeanList = AssetsHomeDataDaoManager.getTokenList(AppContextUtil.getContext(), address);
      if(tokenBeanList == null) {
        tokenBeanList = new ArrayList<>();
      }
      if (tokenBeanList.isEmpty()) {
        tokenBeanList.addAll(getLocalCacheTopTokens(false));
      }
      emitter.onNext(tokenBeanList);
      emitter.onComplete();
    }).onErrorResumeNext(throwable -> {
      LogUtils.e(throwable);
      return Observable.just(new ArrayList<>());
    });
  }

  /**
   * Stored NftTokenBeans are turned into TokenBeans so they can go through the same balance lookup
   * as other tokens; with none stored, the cached NFT top tokens are used.
   */
  public Observable<List<TokenBean>> getHomeNftTokenList(String address) {
    return Observable.create((ObservableEmitter<List<TokenBean>> emitter) -> {
      List<NftTokenBean> nftTokenBeanList = NftTokenBeanController.getInstance().getTokenList(AppContextUtil.getContext(), address);
      List<TokenBean> tokenBeanList = new ArrayList<>();
      if(nftTokenBeanList == null || nftTokenBeanList.isEmpty()) {
        tokenBeanList.addAll(getLocalCacheTopTokens(true));
      } else {
        nftTokenBeanList.stream().forEach(nftTokenBean -> {
          tokenBeanList.add(nftTokenBean.convertToTokenBean());
        });
      }
      emitter.onNext(tokenBeanList);
      emitter.onComplete();
    }).onErrorResumeNext(throwable -> {
      LogUtils.e(throwable);
      return Observable.just(new ArrayList<>());
    });
  }

  /**
   * Reloads the local cache, then filters it. For non-NFTs it keeps every type 0 token plus tokens
   * whose top is 1 or 2 and whose type is not 5; for NFTs it keeps only type 5 tokens with top 1
   * or 2. A null or empty cache gives an empty list.
   */
  private List<TokenBean> getLocalCacheTopTokens(boolean isNft) {
    List<TokenBean> tokenBeanList = new ArrayList<>();

    LocalAssetManager localAssetManager = LocalAssetManager.getInstance(AppContextUtil.getContext());
    localAssetManager.loadTokens();
    List<TokenBean> allTokenBeans = localAssetManager.getAllTokens();
    if(allTokenBeans != null && !allTokenBeans.isEmpty()) {
      allTokenBeans.stream().forEach(tokenBean -> {
        if (tokenBean.getType() == 0 && !isNft) {
          tokenBeanList.add(tokenBean);
        } else {
          boolean checked = tokenBean.getTop() == 1 || tokenBean.getTop() == 2;
          if(isNft) {
            if(checked && tokenBean.getType() == 5) {
              tokenBeanList.add(tokenBean);
            }
          } else {
            if(checked && tokenBean.getType() != 5) {
              tokenBeanList.add(tokenBean);
            }
          }
        }
      });
    }

    return tokenBeanList;
  }

  /**
   * Returns the top tokens for one environment, with null turned into an empty list so callers can
   * addAll into the result.
   */
  private List<TokenBean> getLocalTopTokensByEnv(String netEnvironment) {
    LocalAssetManager localAssetManager = LocalAssetManager.getInstance(AppContextUtil.getContext());
    localAssetManager.loadTokens();

    List<TokenBean> tokenBeanList = localAssetManager.getTopTokenListByEnv(netEnvironment);
    if (tokenBeanList == null) {
      tokenBeanList = new ArrayList<>();
    }
    return tokenBeanList;
  }

  /**
   * The token list sent is made by mapTokenToAddress, so tokens with no usable id are left out of
   * the request.
   */
  private RequestBody buildRequestBalanceParam(String address, List<TokenBean> localTokenBeanList) {
    List<String> tokenIdList = mapTokenToAddress(localTokenBeanList);
    RequestBalanceParam requestBalanceParam = new RequestBalanceParam();
    requestBalanceParam.setAccountAddress(address);
    requestBalanceParam.setTokenList(tokenIdList);
    return RequestBody
        .create(JSON.toJSONString(requestBalanceParam), MediaType.parse(MEDIA_TYPE_JSON));
  }

  /**
   * With basic business open, balances come from an RPC query; otherwise the HTTP reply fills
   * balances into the same TokenBean objects and the same list is emitted. On HTTP error the list
   * is emitted unchanged, so callers still get the tokens.
   */
  public Observable<List<TokenBean>> getTokenListInfo(String address,
      List<TokenBean> localTokenBeanList) {
    if(SecurityPrivacySetting.isBasicBusinessOpen()){
      return new RpcQueryAssetsManager(address).query(localTokenBeanList);
    }else {
      return IRequest.getAPI(HttpAPI.class)
              .requestBalance("tron", address,
                      buildRequestBalanceParam(address, localTokenBeanList))
              .flatMap(requestBalanceOutput -> {
                fillTokenBalance(localTokenBeanList, requestBalanceOutput);
                return Observable.just(localTokenBeanList);
              })
              .onErrorResumeNext(throwable -> {
                LogUtils.e(throwable);
                return Observable.just(localTokenBeanList);
              });
    }
  }


  /**
   * The RPC path converts to NftTokenBean and back, emitting a new list; the HTTP path fills
   * counts into the given beans and, unlike getTokenListInfo, passes errors on to the caller.
   */
  public Observable<List<TokenBean>> getNftTokenListInfo(String address,
      List<TokenBean> localNftTokenBeanList) {
    if(SecurityPrivacySetting.isBasicBusinessOpen()){
      RpcQueryAssetsManager rpcQueryAssetsManager = new RpcQueryAssetsManager(address);
      List<NftTokenBean> nftTokenBeanList = new ArrayList<>();
      localNftTokenBeanList.forEach(tokenBean->{
        nftTokenBeanList.add(NftTokenBean.covertFromTokenBean(tokenBean));
      });
      return rpcQueryAssetsManager.query721(nftTokenBeanList).map(nftTokens->{
        List<TokenBean> queryList = new ArrayList<>();
        nftTokens.forEach(nftTokenBean -> {
          queryList.add(nftTokenBean.convertToTokenBean());
        });
        return queryList;
      });
    }else {
      return IRequest.getAPI(HttpAPI.class)
              .requestNftBalance("tron", address,
                      buildRequestBalanceParam(address, localNftTokenBeanList))
              .flatMap(requestBalanceOutput -> {
                fillNftBalance(localNftTokenBeanList, requestBalanceOutput);
                return Observable.just(localNftTokenBeanList);
              });
    }
  }

  /**
   * Posts true before the writes and false after them on both outcomes; the finally makes sure
   * false is posted even if logging throws. Non-NFT tokens go to both the home DAO and
   * MyAssetsController, NFTs only to the NFT controller. Writes done before a failure are kept.
   */
  public boolean addFollowedToken(String address, List<TokenBean> toAddTokenList) {
    rxManager.post("local_followed_token_changed", true);
    Pair<List<TokenBean>, List<NftTokenBean>> tokenBeanListPair = splitTokenList(toAddTokenList);
    List<TokenBean> homeTokenBeanList = tokenBeanListPair.first;
    List<NftTokenBean> homeNftTokenBeanList = tokenBeanListPair.second;
    try {
      if(!homeTokenBeanList.isEmpty()) {
        AssetsHomeDataDaoManager.addFollowedTokens(homeTokenBeanList, address);
        MyAssetsController.getInstance().addTokens(homeTokenBeanList, address);
      }
      if(!homeNftTokenBeanList.isEmpty()) {
        NftTokenBeanController.getInstance().addFollowedTokens(homeNftTokenBeanList, address);
      }
    } catch (Throwable throwable) {
      try {
        LogUtils.e(throwable);
      } finally {
        rxManager.post("local_followed_token_changed", false);
      }
      return false;
    }
    rxManager.post("local_followed_token_changed", false);
    return true;
  }

  /**
   * Mirrors addFollowedToken, with the same event pair and false result on any Throwable, but
   * deletes instead of adding.
   */
  public boolean deleteFollowedToken(String address, List<TokenBean> toDeleteTokenList) {
    rxManager.post("local_followed_token_changed", true);
    Pair<List<TokenBean>, List<NftTokenBean>> tokenBeanListPair = splitTokenList(toDeleteTokenList);
    List<TokenBean> homeTokenBeanList = tokenBeanListPair.first;
    List<NftTokenBean> homeNftTokenBeanList = tokenBeanListPair.second;
    try {
      if (!homeTokenBeanList.isEmpty()) {
        AssetsHomeDataDaoManager.deleteTokenList(homeTokenBeanList, address);
        MyAssetsController.getInstance().deleteTokens(homeTokenBeanList, address);
      }
      if(!homeNftTokenBeanList.isEmpty()) {
        NftTokenBeanController.getInstance().deleteTokens(homeNftTokenBeanList, address);
      }
    } catch (Throwable throwable) {
      try {
        LogUtils.e(throwable);
      } finally {
        rxManager.post("local_followed_token_changed", false);
      }
      return false;
    }
    rxManager.post("local_followed_token_changed", false);
    return true;
  }

  /**
   * Removes the wallet's token and NFT rows in each environment returned by getAllEnvironment.
   */
  public void deleteWalletTokens(String walletAddress) {
    IRequest.getAllEnvironment().stream().forEach(value -> {
      AssetsHomeDataDaoManager.deleteByWalletAddress(value, walletAddress);
      NftTokenBeanController.getInstance().deleteByWalletAddress(value, walletAddress);
    });

  }

  // splits into (non-NFT tokens, NFT tokens)
  private Pair<List<TokenBean>, List<NftTokenBean>> splitTokenList(List<TokenBean> localTokenBeanList) {
    // Null or empty input gives two new empty lists, so callers can add to them safely.
    if(localTokenBeanList == null || localTokenBeanList.isEmpty()) {
      return new Pair<>(new ArrayList<>(), new ArrayList<>());
    }
    List<TokenBean> homeTokenBeanList = new ArrayList<>();
    List<NftTokenBean> homeNftTokenBeanList = new ArrayList<>();
    localTokenBeanList.forEach(tokenBean -> {
      if(tokenBean.getType() == 5) {
        // NFTs are converted because the NFT controller stores NftTokenBean rather than TokenBean.
        homeNftTokenBeanList.add(NftTokenBean.covertFromTokenBean(tokenBean));
      } else {
        homeTokenBeanList.add(tokenBean);
      }
    });
    return new Pair<>(homeTokenBeanList, homeNftTokenBeanList);
  }

  /**
   * Beans of types 0, 2 and 4 give two ids: TRX_SYMBOL and the contract address; the type 4 bean
   * gives "" and is filtered out.
   */
  private List<String> mapTokenToAddress(List<TokenBean> localTokenBeanList) {
    List<String> tokenIds = new ArrayList<>();
    localTokenBeanList.stream()
            .map(localTokenBean -> parseTokenId(localTokenBean))
            .filter(id -> !TextUtils.isEmpty(id))
            .forEach(tokenIds::add);
    return tokenIds;
  }

  /**
   * Each local bean takes the count of any reply entry whose token address equals its parsed id,
   * as both balance and balanceStr; beans with no match keep their old values.
   */
  private void fillNftBalance(List<TokenBean> localTokenBeanList,
      RequestNftBalanceOutput requestBalanceOutput) {
    localTokenBeanList.stream().forEach(tokenBean -> {
      requestBalanceOutput.getData().stream().filter(balance -> {
        String id = parseTokenId(tokenBean);
        return (!TextUtils.isEmpty(id) &&
               TextUtils.equals(balance.getTokenAddress(), id));
      }).findAny().ifPresent(balance -> {
        tokenBean.setBalance(balance.getCount());
        tokenBean.setBalanceStr(String.valueOf(balance.getCount()));
      });

    });
  }

  /**
   * Same matching as fillNftBalance, but the copy is done by fillInBalance; a failure on one token
   * is logged and the rest are still filled.
   */
  private void fillTokenBalance(List<TokenBean> localTokenBeanList,
      RequestBalanceOutput requestBalanceOutput) {
    localTokenBeanList.stream().forEach(tokenBean -> {
      requestBalanceOutput.getData().stream().filter(balance -> {
        String id = parseTokenId(tokenBean);
        return (!TextUtils.isEmpty(id) &&
                TextUtils.equals(balance.getTokenAddress(), id));
      }).findAny().ifPresent(balance -> {
        try {
          RequestBalanceOutput.TokenBalance.fillInBalance(tokenBean, balance);
        } catch (Exception e) {
          LogUtils.e(e);
        }
      });

    });
  }

  /**
   * Types 2 and 5 share the contract-address key; any other type gives "", which callers treat as
   * no id.
   */
  private String parseTokenId(TokenBean tokenBean) {
    String id = "";
    if (tokenBean.getType() == 0) {
      id = TRX_SYMBOL;
    } else if (tokenBean.getType() == 1) {
      id = tokenBean.getId();
    } else if (tokenBean.getType() == 2 || tokenBean.getType() == 5) {
      id = tokenBean.getContractAddress();
    }
    return id;
  }

  /**
   * For each account in the reply, the cloud's token10 and token20 beans become the new home list,
   * taking balances and db state from matching stored tokens so values last seen still show.
   * Totals are recomputed and the stored data replaced. NFTs are handled the same way. A failing
   * account is logged and the others are still saved.
   */
  private void saveHomeTokenList(QueryTokenOutput queryTokenOutput) {
    // The environment name set in requestQueryToken must match a NET_ENVIRONMENT constant for
    // valueOf to succeed.
    IRequest.NET_ENVIRONMENT environment = IRequest.NET_ENVIRONMENT.valueOf(queryTokenOutput.getNetEnvironment());
    queryTokenOutput.getData().stream().forEach(accountTokenList -> {
      try {
        // TokenList
        List<TokenBean> oldtokenBeanList = AssetsHomeDataDaoManager.getTokenList(AppContextUtil.getContext(), accountTokenList.getAccountAddress(),environment);

        List<TokenBean> tokenBeans = new ArrayList<>();
        tokenBeans.addAll(accountTokenList.getToken10List());
        tokenBeans.addAll(accountTokenList.getToken20List());
        tokenBeans.stream().forEach(token -> {
          oldtokenBeanList.stream().filter(oldToken->isSameToken(token, oldToken)).findFirst().ifPresent(oldToken ->{
            //merge
            token.setBalance(oldToken.getBalance());
            token.setBalanceStr(oldToken.getBalanceStr());
            token.setTotalBalance(oldToken.getTotalBalance());
            token.setTrxCount(oldToken.getTrxCount());
            token.setIspendinguploading(oldToken.getIspendinguploading());
            token.setDoDb(oldToken.getDoDb());
          });
        });

        AssetsHomeData assetsHomeData = buildAssetHomeData(tokenBeans);

        AssetsHomeDataDaoManager.clearAndAdd(AppContextUtil.getContext(), assetsHomeData, accountTokenList.getAccountAddress(),environment);

        // NftTokenList
        List<NftTokenBean> oldNftTokenBeanList = NftTokenBeanController.getInstance().getTokenList(AppContextUtil.getContext(), accountTokenList.getAccountAddress(),environment);
        List<NftTokenBean> nftTokenBeans = new ArrayList<>();
        accountTokenList.getToken721List().stream().forEach(tokenBean -> {
          // Fills an empty totalSupply from totalSupplyStr, as buildAssetHomeData does for other
          // tokens.
          if(TextUtils.isEmpty(tokenBean.getTotalSupply()) && !TextUtils.isEmpty(tokenBean.getTotalSupplyStr())){
            tokenBean.setTotalSupply(tokenBean.getTotalSupplyStr());
          }
          // Stored NFTs are converted so isSameToken can compare them; the old count becomes the
          // new balanceStr.
          oldNftTokenBeanList.stream().filter(oldToken->isSameToken(tokenBean,oldToken.convertToTokenBean())).findFirst().ifPresent(oldToken ->{
            tokenBean.setBalanceStr(String.valueOf(oldToken.getCount()));
            tokenBean.setDoDb(oldToken.getDoDb());
          });
          nftTokenBeans.add(NftTokenBean.covertFromTokenBean(tokenBean));
        });
        NftTokenBeanController.getInstance().clearAndAdd(nftTokenBeans, accountTokenList.getAccountAddress(),environment);
      }catch (Exception e){
        LogUtils.e(e);
      }
    });
  }

  /**
   * Two type 0 tokens always match; type 1 is matched by id; types 2 and 5 by contract address;
   * tokens of different types never match.
   */
  private static boolean isSameToken(TokenBean bean1, TokenBean bean2) {
    if (bean1.getType() == 0 && bean2.getType() == 0){
        return true;
    } else if (bean1.getType() == 1 && bean2.getType() == 1) {
      return TextUtils.equals(bean1.getId(),bean2.getId());
    } else if (bean1.getType() == 2 && bean2.getType() == 2){
      return TextUtils.equals(bean1.getContractAddress(),bean2.getContractAddress());
    } else if (bean1.getType() == 5 && bean2.getType() == 5){
      return TextUtils.equals(bean1.getContractAddress(),bean2.getContractAddress());
    } else {
      return false;
    }
  }

  /**
   * Totals the USD and CNY values of the tokens; the TRX total is the USD or CNY total (chosen by
   * the price setting) divided by the TRX price. USD values 10 and 5 at a TRX price of 0.1 give 15
   * and 150 TRX. An empty list leaves every total at 0.
   */
  public AssetsHomeData buildAssetHomeData(List<TokenBean> tokenList) {
    AssetsHomeData assetsHomeData = new AssetsHomeData();
    // The list is copied into a new CopyOnWriteArrayList, but the beans are shared, so the
    // totalSupply fill below changes the caller's objects.
    assetsHomeData.token = new CopyOnWriteArrayList<>(tokenList);
    final BigDecimal[] totalUSD = {new BigDecimal(0)};
    final BigDecimal[] totalCny = {new BigDecimal(0)};
    final BigDecimal[] totalTrx = {new BigDecimal(0)};
    assetsHomeData.token.stream().forEach(tokenBean -> {
      totalUSD[0] = BigDecimalUtils.sum_(totalUSD[0], tokenBean.getUsdCount());
      totalCny[0] = BigDecimalUtils.sum_(totalCny[0], tokenBean.getCnyCount());
      Price trxPrice = PriceUpdater.getTRX_price();
      // Recomputed on each pass from the running total, so only the value after the last token
      // counts.
      totalTrx[0] = BigDecimalUtils
          .div_(SpAPI.THIS.isUsdPrice() ? totalUSD[0] : totalCny[0], trxPrice.getPrice());
      if(TextUtils.isEmpty(tokenBean.getTotalSupply()) && !TextUtils.isEmpty(tokenBean.getTotalSupplyStr())){
        tokenBean.setTotalSupply(tokenBean.getTotalSupplyStr());
      }
    });
    assetsHomeData.setTotalUsd(totalUSD[0].toPlainString());
    assetsHomeData.setTotalCny(totalCny[0].toPlainString());
    assetsHomeData.setTotalTRX(totalTrx[0].doubleValue());
    return assetsHomeData;
  }

  public void getRemoteTokenList(String walletAddress,
      String netEnvironment) {
    HashMap<String, String> requestFollowedTokenBody = new HashMap<>();
    // Passes an empty request map to LocalAssetManager.
    LocalAssetManager.getInstance(AppContextUtil.getContext()).getRemoteTokenList(requestFollowedTokenBody);
  }

  public Observable<List<TokenBean>> requestSearchAssets(String address, String key, int page, int filterType) {
    // Delegates directly to LocalAssetManager; the page and filterType arguments are passed on
    // unchanged.
    return LocalAssetManager.getInstance(AppContextUtil.getContext()).requestSearchAssets(address, key, page, filterType);
  }
}
