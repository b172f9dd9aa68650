/*
 * Turns cloud token sync on or off. Turning it on while basic mode is open first shows a confirm
 * dialog, where cancel reports false. Every other path goes straight to doSwitchSyncTokenState.
 * That method shows the open or close sync dialog from SyncCloudTokenDialogUtils, stores the new
 * state only when that dialog reports TRUE, and passes true or false to the callback.
 */
package com.velrarex.wallet.business.tabmy.myhome.privacy.checkaction;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.BaseModel;
import com.velrarex.tron_base.frame.base.BasePresenter;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.tabmy.myhome.privacy.SecurityPrivacySetting;
import com.velrarex.wallet.common.components.SyncCloudTokenDialogUtils;
import com.velrarex.wallet.common.utils.AnalyticsHelper;

import io.reactivex.functions.Consumer;

public class SyncTokenCheckAction extends BaseOptionCheckAction {

    public SyncTokenCheckAction() {
        super(SecurityPrivacySetting.BusinessType.SYNC_TOKEN);
    }


    @Override
    protected void actualRun(BaseActivity<? extends BasePresenter, ? extends BaseModel> activity,
                             SecurityPrivacySetting.BusinessType type, boolean isOpen, Consumer<Boolean> callback) {
        boolean basicBusinessOpen = SecurityPrivacySetting.isBasicBusinessOpen();
        // True only when the caller passed SYNC_TOKEN, the type set in the constructor. The flag
        // is handed on to the sync dialogs.
        boolean isSameType = this.type.equals(type);
        if (basicBusinessOpen && isOpen) {
            // 开启云同步
            showConfirmDialog(activity, R.string.confirm_open_sync_token_title,
                    R.string.confirm_open_sync_token_description, v -> {
                        // Confirming leads to a second dialog, so the final result comes from
                        // doSwitchSyncTokenState rather than from this click.
                        doSwitchSyncTokenState(activity, true, callback, isSameType);
                        logSecondConfirmReport(true);
                    }, v -> {
                        safeConsume(false, callback);
                        logSecondConfirmReport(false);
                    });
        } else {
            doSwitchSyncTokenState(activity, isOpen, callback, isSameType);
        }
    }

    private static void doSwitchSyncTokenState(BaseActivity<? extends BasePresenter, ? extends BaseModel> activity,
                                               boolean isOpen, Consumer<Boolean> callback, boolean isSameType) {
        // A null or FALSE tokenResult leaves the stored sync state unchanged and reports false.
        Consumer<Boolean> consumer = tokenResult -> {
            if (Boolean.TRUE.equals(tokenResult)) {
                SecurityPrivacySetting.setTokenCloudSyncStatus(isOpen);
                callback.accept(true);
            } else {
                callback.accept(false);
            }
        };
        if (!isOpen) {
            SyncCloudTokenDialogUtils.showCloseSyncCloudDialog(activity, isSameType, consumer);
            // The click event is logged as soon as the dialog is shown, before the user answers
            // it.
            AnalyticsHelper.logEvent("securityP_token_sync_click_2");
        } else {
            SyncCloudTokenDialogUtils.showOpenSyncCloudDialog(activity, isSameType, consumer);
            AnalyticsHelper.logEvent("securityP_token_sync_click_1");
        }
    }
}
