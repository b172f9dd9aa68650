package com.velrarex.wallet.business.gasfree.detail;

import com.velrarex.tron_base.frame.utils.LogUtils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

/**
 * Loads the GasFree balance into the screen's header, once on request and then every
 * {@link #REFRESH_SECONDS} seconds until the screen is destroyed.
 */
public class GasFreeTokenDetailPresenter extends GasFreeTokenDetailContract.Presenter {
    static final int REFRESH_SECONDS = 10;

    @Override
    protected void onStart() {
    }

    /** Fills the header with the balance and ends the pull to refresh, whether it came or not. */
    public void getTotalBalance(String accountAddress, String tokenAddress) {
        addDisposable(mModel.requestGasFreeTokenBalance(accountAddress, tokenAddress).subscribe(output -> {
            if (output.getData() != null) {
                mView.UpdateHeadView(output);
            }
            mView.hideRefresh();
        }, e -> {
            LogUtils.e(e);
            mView.hideRefresh();
        }));
    }

    /** The periodic refresh; its subscription is disposed with the others when the screen goes. */
    public void addTimer(String accountAddress, String tokenAddress) {
        addDisposable(Observable.interval(REFRESH_SECONDS, TimeUnit.SECONDS)
                .subscribe(tick -> getTotalBalance(accountAddress, tokenAddress)));
    }
}
