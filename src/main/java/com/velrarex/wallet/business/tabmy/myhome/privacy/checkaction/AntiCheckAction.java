/*
 * Handles a request to turn the anti-fraud switch on or off. With basic mode open, turning it on
 * waits for a confirm dialog. Confirming stores true and reports true. Cancelling stores nothing
 * and reports false. Both choices are logged. Any other request is stored at once and reports
 * true.
 */
package com.velrarex.wallet.business.tabmy.myhome.privacy.checkaction;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.BaseModel;
import com.velrarex.tron_base.frame.base.BasePresenter;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.tabmy.myhome.privacy.SecurityPrivacySetting;

import io.reactivex.functions.Consumer;

public class AntiCheckAction extends BaseOptionCheckAction {

    public AntiCheckAction() {
        super(SecurityPrivacySetting.BusinessType.ANTI_CHEAT);
    }

    @Override
    protected void actualRun(BaseActivity<? extends BasePresenter, ? extends BaseModel> activity,
                             SecurityPrivacySetting.BusinessType type, boolean isOpen, Consumer<Boolean> callback) {
        boolean basicBusinessOpen = SecurityPrivacySetting.isBasicBusinessOpen();
        if (basicBusinessOpen && isOpen) {
            showConfirmDialog(activity, R.string.confirm_open_anti_cheat_title,
                    R.string.confirm_open_anti_cheat_description, v -> {
                        SecurityPrivacySetting.setAntiCheatStatus(true);
                        safeConsume(true, callback);
                        logSecondConfirmReport(true);
                    }, v -> {
                        safeConsume(false, callback);
                        logSecondConfirmReport(false);
                    });
        } else {
            // Covers turning the switch off in any mode and turning it on while basic mode is
            // closed. This path shows no dialog and logs no analytics event.
            SecurityPrivacySetting.setAntiCheatStatus(isOpen);
            safeConsume(true, callback);
        }
    }
}
