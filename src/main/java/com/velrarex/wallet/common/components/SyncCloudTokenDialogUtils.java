package com.velrarex.wallet.common.components;

import android.app.Activity;

import com.velrarex.tron_base.frame.net.RxSchedulers;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.assets.synccloud.SyncCloudTokenAction;
import com.velrarex.wallet.business.assets.synccloud.SyncCloudTokenManager;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * Asks before token sync is turned on or off; confirming runs the cloud sync, and the callback
 * gets whether it succeeded (cancel gives false). When isSameType is false the change comes from
 * another switch (basic mode) that was already confirmed, so the sync runs without asking.
 */
public class SyncCloudTokenDialogUtils {

    public static void showOpenSyncCloudDialog(Activity activity, boolean isSameType, Consumer<Boolean> callback) {
        show(activity, isSameType, R.string.confirm_open_sync_token_title,
                R.string.security_privacy_item_sync_desc, SyncCloudTokenAction.OPEN, callback);
    }

    public static void showCloseSyncCloudDialog(Activity activity, boolean isSameType, Consumer<Boolean> callback) {
        show(activity, isSameType, R.string.confirm_close_sync_token_title,
                R.string.confirm_close_sync_token_description, SyncCloudTokenAction.CLOSE, callback);
    }

    private static void show(Activity activity, boolean isSameType, int titleRes, int infoRes,
                             SyncCloudTokenAction action, Consumer<Boolean> callback) {
        if (!isSameType) {
            sync(action, callback);
            return;
        }
        new ConfirmCustomPopupView.Builder(activity)
                .setTitle(activity.getString(titleRes))
                .setInfo(activity.getString(infoRes))
                .setConfirmListener(v -> sync(action, callback))
                .setCancleListener(v -> Observable.just(false).subscribe(callback))
                .setAutoDismissOutSide(false)
                .setDismissOnBackPressed(false)
                .build().show();
    }

    /**
     * Success is the RELEASE host's reply saying so; an error counts as failure. The request runs
     * off the main thread and the callback gets its answer on the main thread.
     */
    private static void sync(SyncCloudTokenAction action, Consumer<Boolean> callback) {
        SyncCloudTokenManager.getInstance().syncCloudTokenList(action)
                .map(output -> output.isSuccess())
                .compose(RxSchedulers.io_main())
                .onErrorReturnItem(false)
                .subscribe(callback);
    }
}
