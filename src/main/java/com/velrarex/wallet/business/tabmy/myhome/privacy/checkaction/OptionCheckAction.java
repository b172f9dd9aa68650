package com.velrarex.wallet.business.tabmy.myhome.privacy.checkaction;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.BaseModel;
import com.velrarex.tron_base.frame.base.BasePresenter;
import com.velrarex.wallet.business.tabmy.myhome.privacy.SecurityPrivacySetting;

import io.reactivex.Observable;

/**
 * Switches one privacy option, asking the user where needed; emits whether it was switched.
 */
public interface OptionCheckAction {
    Observable<Boolean> run(BaseActivity<? extends BasePresenter, ? extends BaseModel> activity,
                            SecurityPrivacySetting.BusinessType type, boolean isOpen);
}
