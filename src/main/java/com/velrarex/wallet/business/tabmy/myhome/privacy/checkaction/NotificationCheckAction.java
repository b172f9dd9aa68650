/*
 * Handles a request to allow or block notifications. Turning them on while basic mode is open
 * needs a confirm dialog: confirm writes true and reports true, cancel writes nothing and reports
 * false, and both outcomes are logged. All other requests are written immediately and report true.
 */
package com.velrarex.wallet.business.tabmy.myhome.privacy.checkaction;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.BaseModel;
import com.velrarex.tron_base.frame.base.BasePresenter;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.tabmy.myhome.privacy.SecurityPrivacySetting;

import io.reactivex.functions.Consumer;

public class NotificationCheckAction extends BaseOptionCheckAction {

    public NotificationCheckAction() {
        super(SecurityPrivacySetting.BusinessType.NOTIFICATION);
    }

    @Override
    protected void actualRun(BaseActivity<? extends BasePresenter, ? extends BaseModel> activity,
                             SecurityPrivacySetting.BusinessType type, boolean isOpen, Consumer<Boolean> callback) {
        boolean basicBusinessOpen = SecurityPrivacySetting.isBasicBusinessOpen();
        if (basicBusinessOpen && isOpen) {
            showConfirmDialog(activity, R.string.confirm_open_allow_notify_title,
                    R.string.confirm_open_allow_notify_description, v -> {
                        SecurityPrivacySetting.setAllowNotificationOpen(true);
                        safeConsume(true, callback);
                        logSecondConfirmReport(true);
                    }, v -> {
                        safeConsume(false, callback);
                        logSecondConfirmReport(false);
                    });
        } else {
            // Reached for any request to turn notifications off, and for turning them on while
            // basic mode is closed. No dialog is shown and nothing is logged on this path.
            SecurityPrivacySetting.setAllowNotificationOpen(isOpen);
            safeConsume(true, callback);
        }
    }
}
