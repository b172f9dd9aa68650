/*
 * Sets out the MVP contract for the gas-free token detail screen: the View takes the address map,
 * the balance output for the header and a call that ends refresh, and the Model returns the
 * balance as an RxJava Observable.
 */
package com.velrarex.wallet.business.gasfree.detail;

import com.velrarex.tron_base.frame.base.BaseModel;
import com.velrarex.tron_base.frame.base.BasePresenter;
import com.velrarex.tron_base.frame.base.BaseView;
import com.velrarex.wallet.business.gasfree.detail.bean.GasFreeTokenBalanceOutput;
import com.velrarex.wallet.common.bean.NameAddressExtraBean;

import io.reactivex.Observable;

import java.util.HashMap;

public interface GasFreeTokenDetailContract {
    interface View extends BaseView {
        void setAddressMap(HashMap<String, NameAddressExtraBean> nameAddressExtraBeanHashMap);

        void UpdateHeadView(GasFreeTokenBalanceOutput gasFreeTokenBalanceOutput);

        void hideRefresh();
    }

    interface Model extends BaseModel {
        Observable<GasFreeTokenBalanceOutput> requestGasFreeTokenBalance(String accountAddress, String tokenAddress);
    }

    /**
     * Declares no methods of its own; it only binds the Model and View interfaces as the type
     * arguments of BasePresenter.
     */
    abstract class Presenter extends BasePresenter<Model, View> {

    }
}
