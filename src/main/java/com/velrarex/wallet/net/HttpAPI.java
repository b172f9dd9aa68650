package com.velrarex.wallet.net;

import com.velrarex.wallet.business.assets.bean.RequestBalanceOutput;
import com.velrarex.wallet.business.assets.bean.RequestNftBalanceOutput;
import com.velrarex.wallet.business.assets.bean.sync.QueryTokenOutput;
import com.velrarex.wallet.business.assets.bean.sync.SyncTokenOutput;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The wallet's back end, relative to the current environment's host (IRequest.getAPI).
 */
public interface HttpAPI {

    /** Balances and prices of the tokens in the body (a RequestBalanceParam). */
    @POST("api/wallet/{chain}/balance")
    Observable<RequestBalanceOutput> requestBalance(@Path("chain") String chain, @Query("address") String address, @Body RequestBody body);

    /** NFT counts of the collections in the body (a RequestBalanceParam). */
    @POST("api/wallet/{chain}/nft/balance")
    Observable<RequestNftBalanceOutput> requestNftBalance(@Path("chain") String chain, @Query("address") String address, @Body RequestBody body);

    /** Sends a SyncTokenParam to one environment's sync address. */
    @POST
    Observable<SyncTokenOutput> syncTokens(@Url String url, @Body RequestBody body);

    /** Sends a JSON array of account addresses to one environment's query address. */
    @POST
    Observable<QueryTokenOutput> queryTokens(@Url String url, @Body RequestBody body);

    /** The raw download of a token list file. */
    @GET
    Observable<Response> getRemoteTokenList(@Url String url);

    /** Logo addresses of the contract addresses sent, for those the back end knows. */
    @POST("api/token/logo")
    Observable<Map<String, String>> getTokenLogos(@Body List<String> contractAddresses);
}
