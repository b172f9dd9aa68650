/*
 * Turns basic mode on or off through SecurityPrivacySetting. When the type passed in is
 * BASIC_MODE, the change waits for a confirm dialog whose texts depend on the direction.
 * Confirming applies the change and reports true; cancelling leaves it and reports false. Both
 * answers are logged through logReport. For any other type, the change is applied at once with no
 * dialog, and true is reported.
 */
package com.velrarex.wallet.business.tabmy.myhome.privacy.checkaction;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.BaseModel;
import com.velrarex.tron_base.frame.base.BasePresenter;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.tabmy.myhome.privacy.SecurityPrivacySetting;
import com.velrarex.wallet.common.utils.AnalyticsHelper;

import io.reactivex.functions.Consumer;

public class OptionBasicModeAction extends BaseOptionCheckAction {

    public OptionBasicModeAction() {
        super(SecurityPrivacySetting.BusinessType.BASIC_MODE);
    }

    @Override
    protected void actualRun(BaseActivity<? extends BasePresenter, ? extends BaseModel> activity,
                             SecurityPrivacySetting.BusinessType type, boolean isOpen,
                             Consumer<Boolean> callback) {
        // Checks the argument, not the type field, which this constructor sets to BASIC_MODE. A
        // caller passing another type skips the dialog.
        if (!SecurityPrivacySetting.BusinessType.BASIC_MODE.equals(type)) {
            if (isOpen) {
                SecurityPrivacySetting.basicBusinessOpen();
            } else {
                SecurityPrivacySetting.basicBusinessClose();
            }
            safeConsume(true, callback);
            return;
        }
        // Holds the title, description, confirm and cancel resource ids, in that order. Only the
        // title and description differ between opening and closing.
        int[] resIds = new int[4];
        if (isOpen) {
            resIds[0] = R.string.confirm_open_basic_business_title;
            resIds[1] = R.string.confirm_open_basic_business_description;
            resIds[2] = R.string.confirm;
            resIds[3] = R.string.cancel;
        } else {
            resIds[0] = R.string.title_close_basic_mode_tip;
            resIds[1] = R.string.content_close_basic_mode_tip;
            resIds[2] = R.string.confirm;
            resIds[3] = R.string.cancel;
        }
        showConfirmDialog(activity,
                resIds[0], resIds[1], resIds[2], resIds[3],
                v -> {
                    if (isOpen) {
                        SecurityPrivacySetting.basicBusinessOpen();
                    } else {
                        SecurityPrivacySetting.basicBusinessClose();
                    }
                    safeConsume(true, callback);
                    logReport(isOpen, true);
                },
                v -> {
                    safeConsume(false, callback);
                    logReport(isOpen, false);
                });
    }

    /**
     * Event names are pop1 for confirm and pop2 for cancel, within an open or close family chosen
     * by isOpen.
     */
    private void logReport(boolean isOpen, boolean isConfirm) {
        if (isOpen) {
            AnalyticsHelper.logEvent(isConfirm ? "basic_function_open_pop1" : "basic_function_open_pop2");
        } else {
            AnalyticsHelper.logEvent(isConfirm ? "basic_function_close_pop1" : "basic_function_close_pop2");
        }
    }
}
