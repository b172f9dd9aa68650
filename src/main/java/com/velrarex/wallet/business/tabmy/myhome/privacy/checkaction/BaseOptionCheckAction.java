/*
 * Shared base for the privacy switch actions: run wraps each subclass's callback-driven actualRun
 * in an Observable, and subclasses reuse the dialog builder, the callback guard and the per-type
 * analytics helper. Subclasses report through the callback true when the change was applied and
 * false when it was cancelled or declined. The BusinessType passed to the constructor picks the
 * analytics event names.
 */
package com.velrarex.wallet.business.tabmy.myhome.privacy.checkaction;

import android.content.Context;
import android.view.View;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.BaseModel;
import com.velrarex.tron_base.frame.base.BasePresenter;
import com.velrarex.tron_base.frame.utils.LogUtils;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.tabmy.myhome.privacy.SecurityPrivacySetting;
import com.velrarex.wallet.common.components.ConfirmCustomPopupView;
import com.velrarex.wallet.common.utils.AnalyticsHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public abstract class BaseOptionCheckAction implements OptionCheckAction {

    /**
     * Set by each subclass constructor. It selects the event names in logSecondConfirmReport, and
     * SyncTokenCheckAction compares it with the type passed to actualRun.
     */
    protected SecurityPrivacySetting.BusinessType type;

    protected BaseOptionCheckAction(SecurityPrivacySetting.BusinessType type) {
        this.type = type;
    }

    /**
     * Emits one Boolean and then completes when the callback fires. If actualRun throws, the
     * Observable completes with no value. If the callback never fires, it never completes. Because
     * of subscribeOn, actualRun starts on the main thread, where its dialogs are shown. The type
     * argument is only passed to actualRun. Analytics use the type field set in the constructor.
     */
    @Override
    public Observable<Boolean> run(BaseActivity<? extends BasePresenter, ? extends BaseModel> activity,
                                   SecurityPrivacySetting.BusinessType type, boolean isOpen) {
        return Observable.<Boolean>create(emitter -> {
            try {
                // The callback is the only path that emits a value. Calling it more than once adds
                // nothing, because the emitter has already completed.
                actualRun(activity, type, isOpen, result -> {
                    emitter.onNext(result);
                    emitter.onComplete();
                });
            } catch (Exception e) {
                LogUtils.e(e);
                emitter.onComplete();
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs on the main thread and may return before a decision is made, provided it calls callback
     * later from a dialog listener.
     */
    protected abstract void actualRun(BaseActivity<? extends BasePresenter, ? extends BaseModel> activity,
                                      SecurityPrivacySetting.BusinessType type, boolean isOpen, Consumer<Boolean> callback);

    /**
     * Uses the shared confirm and cancel strings for the two buttons.
     */
    protected void showConfirmDialog(Context context, int titleRes, int descriptionRes,
                                     View.OnClickListener confirmClickListener,
                                     View.OnClickListener cancleClickListener) {
        showConfirmDialog(context, titleRes, descriptionRes, R.string.confirm, R.string.cancel,
                confirmClickListener, cancleClickListener);
    }

    /**
     * Each id is resolved through context.getString, so all four must be string resources. The
     * dialog is configured to ignore outside taps and the back key, which leaves its two buttons
     * as the way to answer it.
     */
    protected void showConfirmDialog(Context context, int titleRes, int descriptionRes, int confirmRes, int cancleRes,
                                     View.OnClickListener confirmClickListener, View.OnClickListener cancleClickListener) {
        new ConfirmCustomPopupView.Builder(context)
                .setTitle(context.getString(titleRes))
                .setInfo(context.getString(descriptionRes))
                .setConfirmText(context.getString(confirmRes))
                .setCancelText(context.getString(cancleRes))
                .setConfirmListener(confirmClickListener)
                .setCancleListener(cancleClickListener)
                .setAutoDismissOutSide(false)
                .setDismissOnBackPressed(false)
                .build().show();
    }

    /**
     * Maps this action's type to a pop1 event on confirm and a pop2 event on cancel. BASIC_MODE
     * has no case here and logs nothing; OptionBasicModeAction logs through its own logReport
     * instead.
     */
    protected void logSecondConfirmReport(boolean isConfirm) {
        switch (type) {
            case BALANCE:
                AnalyticsHelper.logEvent(isConfirm ? "basic_open_accounts_info_pop1" : "basic_open_accounts_info_pop2");
                break;
            case SYNC_TOKEN:
                AnalyticsHelper.logEvent(isConfirm ? "basic_open_cloud_sync_pop1" : "basic_open_cloud_sync_pop2");
                break;
            case ANTI_CHEAT:
                AnalyticsHelper.logEvent(isConfirm ? "basic_open_anti_fraud_pop1" : "basic_open_anti_fraud_pop2");
                break;
            case NOTIFICATION:
                AnalyticsHelper.logEvent(isConfirm ? "basic_open_transaction_push_pop1" : "basic_open_transaction_push_pop2");
                break;
        }
    }

    /**
     * Logs an exception thrown by the consumer instead of letting it escape into the calling click
     * listener.
     */
    protected <T> void safeConsume(T data, Consumer<T> callback) {
        try {
            callback.accept(data);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }
}
