/*
 * Handles a request to show or hide account balances. When basic mode is open and the request
 * turns balances on, a confirm dialog decides. Confirm stores true and reports true, cancel leaves
 * the setting and reports false, and each answer is logged as an analytics event. Any other
 * request is stored directly and reports true.
 */
package com.velrarex.wallet.business.tabmy.myhome.privacy.checkaction;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.BaseModel;
import com.velrarex.tron_base.frame.base.BasePresenter;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.tabmy.myhome.privacy.SecurityPrivacySetting;

import io.reactivex.functions.Consumer;

public class BalanceCheckAction extends BaseOptionCheckAction {

    public BalanceCheckAction() {
        super(SecurityPrivacySetting.BusinessType.BALANCE);
    }

    @Override
    protected void actualRun(BaseActivity<? extends BasePresenter, ? extends BaseModel> activity,
                             SecurityPrivacySetting.BusinessType type, boolean isOpen, Consumer<Boolean> callback) {
        boolean basicBusinessOpen = SecurityPrivacySetting.isBasicBusinessOpen();
        if (basicBusinessOpen && isOpen) {
            showConfirmDialog(activity, R.string.confirm_open_account_balance_title,
                    R.string.confirm_open_account_balance_description, v -> {
                        SecurityPrivacySetting.setAccountsBalanceStatus(true);
                        safeConsume(true, callback);
                        logSecondConfirmReport(true);
                    }, v -> {
                        safeConsume(false, callback);
                        logSecondConfirmReport(false);
                    });
        } else {
            // Reached when turning off, or when basic mode is closed. The requested value is
            // written without asking, and the callback always gets true.
            SecurityPrivacySetting.setAccountsBalanceStatus(isOpen);
            safeConsume(true, callback);
        }
    }
}
