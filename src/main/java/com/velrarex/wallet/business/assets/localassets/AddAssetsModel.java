/*
 * Passes search to SyncCloudTokenManager unchanged and asks the back end for token and NFT
 * balances. Each balance call builds a fresh Retrofit service with IRequest.getAPI, so it goes to
 * the environment that is current at call time. The whole input is serialized to JSON with
 * fastjson as the request body.
 */
package com.velrarex.wallet.business.assets.localassets;

import com.alibaba.fastjson.JSON;
import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.wallet.business.assets.bean.RequestBalanceOutput;
import com.velrarex.wallet.business.assets.bean.RequestNftBalanceOutput;
import com.velrarex.wallet.business.assets.synccloud.SyncCloudTokenManager;
import com.velrarex.wallet.common.bean.token.TokenBalanceInput;
import com.velrarex.wallet.common.bean.token.TokenBean;
import com.velrarex.wallet.net.HttpAPI;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.List;

/**
 * Searches the token catalogue through SyncCloudTokenManager and asks the back end for balances.
 */
public class AddAssetsModel implements AddAssetsContract.Model {

  @Override
  public Observable<List<TokenBean>> requestSearchAssets(String address, String key, int page,
      int filterType) {
    return SyncCloudTokenManager.getInstance().requestSearchAssets(address, key, page, filterType);
  }

  @Override
  public Observable<RequestBalanceOutput> requestBalance(TokenBalanceInput input) {
    // The account address is sent as its own argument and also stays inside the JSON body.
    return IRequest.getAPI(HttpAPI.class).requestBalance("tron", input.getAccountAddress(), body(input));
  }

  @Override
  public Observable<RequestNftBalanceOutput> requestNftBalance(TokenBalanceInput input) {
    return IRequest.getAPI(HttpAPI.class).requestNftBalance("tron", input.getAccountAddress(), body(input));
  }

  private static RequestBody body(TokenBalanceInput input) {
    // The JSON string is encoded as UTF-8, as the media type declares.
    return RequestBody.create(JSON.toJSONString(input), MediaType.parse("application/json; charset=utf-8"));
  }
}
