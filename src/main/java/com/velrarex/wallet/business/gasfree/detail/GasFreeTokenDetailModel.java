package com.velrarex.wallet.business.gasfree.detail;

import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.tron_base.frame.net.RxSchedulers;
import com.velrarex.wallet.business.gasfree.detail.bean.GasFreeTokenBalanceOutput;
import com.velrarex.wallet.net.HttpAPI;

import io.reactivex.Observable;

/**
 * Asks the back end for the GasFree balance; the answer arrives on the main thread.
 */
public class GasFreeTokenDetailModel implements GasFreeTokenDetailContract.Model {

    @Override
    public Observable<GasFreeTokenBalanceOutput> requestGasFreeTokenBalance(String accountAddress, String tokenAddress) {
        return IRequest.getAPI(HttpAPI.class).getGasFreeTokenBalance(accountAddress, tokenAddress)
                .compose(RxSchedulers.io_main());
    }
}
