/*
 * Builds and drives the rows of the security and privacy settings screen. initOptions assembles
 * eight rows in a fixed order, records where six of them sit by business type, and wires each
 * switch to onSecurityOptionCheckedChanged. A switch change snapshots the stored settings and runs
 * the row's check action. When linkage applies, it also runs the check actions of linked rows
 * toward the opposite state and combines every result into one. A FALSE or failed outcome restores
 * the snapshot, and the listener hears the result on the main thread. findItem and getIndex read
 * the shared rows and map, so they give null or -1 before initOptions and after release;
 * closeBasicBusiness reuses the same path to switch basic mode off.
 */
package com.velrarex.wallet.business.tabmy.myhome.privacy.components;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.BaseModel;
import com.velrarex.tron_base.frame.base.BasePresenter;
import com.velrarex.tron_base.frame.net.IRequestConstant;
import com.velrarex.tron_base.frame.utils.AppContextUtil;
import com.velrarex.tron_base.frame.utils.LogUtils;
import com.velrarex.tron_base.frame.utils.RxManager;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.tabmy.myhome.privacy.SecurityPrivacySetting;
import com.velrarex.wallet.business.tabmy.myhome.privacy.bean.SecurityOptionEvent;
import com.velrarex.wallet.business.tabmy.myhome.privacy.bean.SecurityOptionItem;
import com.velrarex.wallet.business.tabmy.myhome.privacy.bean.SecurityPrivacySwitchData;
import com.velrarex.wallet.business.tabmy.myhome.privacy.checkaction.AntiCheckAction;
import com.velrarex.wallet.business.tabmy.myhome.privacy.checkaction.BalanceCheckAction;
import com.velrarex.wallet.business.tabmy.myhome.privacy.checkaction.NotificationCheckAction;
import com.velrarex.wallet.business.tabmy.myhome.privacy.checkaction.OptionBasicModeAction;
import com.velrarex.wallet.business.tabmy.myhome.privacy.checkaction.SyncTokenCheckAction;
import com.velrarex.wallet.business.tabmy.myhome.privacy.clear.ClearPrivacyActivity;
import com.velrarex.wallet.business.tabmy.myhome.privacy.reset.ResetWalletWindow;
import com.velrarex.wallet.business.tabmy.myhome.privacy.utils.SecuritySettingUtils;
import com.velrarex.wallet.business.tabmy.myhome.settings.MessageNotificationActivity;
import com.velrarex.wallet.business.tabmy.myhome.settings.NodeSpeedTestActivity;
import com.velrarex.wallet.business.transfer.LocalTransactionManager;
import com.velrarex.wallet.common.bean.ChainBean;
import com.velrarex.wallet.common.components.ClickUrlSpan;
import com.velrarex.wallet.common.utils.AnalyticsHelper;
import com.velrarex.wallet.common.utils.MessagePermissionUtil;
import com.velrarex.wallet.db.SpAPI;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide singleton holding the option rows and a type-to-position map. Both are rebuilt on
 * every initOptions call, so only the rows and listener from the latest call are live, and
 * dropped by release when their screen is destroyed.
 */
public class SecurityOptionController {
    /**
     * Private so the only instance is the one created inside Nested.
     */
    private SecurityOptionController () {}
    /**
     * Holder idiom: the JVM creates the instance when getInstance first touches Nested, so
     * creation is lazy and happens once without explicit locking.
     */
    private static class Nested {
        private static SecurityOptionController controller = new SecurityOptionController();
    }

    /**
     * Results passed through onSecurityOptionChangedResult arrive on the Android main thread,
     * because the toggle chain observes there before subscribing.
     */
    public interface OnSecurityOptionChangedListener {
        /**
         * SecurityPrivacySetting.BusinessType type 当前操作的选项类型
         * boolean isSuccess 当前业务（及联动业务）开启关闭是否成功
         * boolean isLink 当前操作业务是否引起其他业务状态的联动变更
         */
        void onSecurityOptionChangedResult(SecurityPrivacySetting.BusinessType type, boolean isSuccess, boolean isLink);
    }

    /**
     * Only BASIC_MODE, ANTI_CHEAT, NODE, BALANCE, SYNC_TOKEN and NOTIFICATION get entries; any
     * other type is absent, so get returns null for it.
     */
    private final Map<SecurityPrivacySetting.BusinessType, Integer> typeIndexMap = new EnumMap<>(SecurityPrivacySetting.BusinessType.class);
    /**
     * Rows from the latest initOptions; their positions are the values stored in typeIndexMap, so
     * the two must be cleared and refilled together.
     */
    private final List<SecurityOptionItem> items = new ArrayList<>();

    public static SecurityOptionController getInstance() {
        return Nested.controller;
    }

    /**
     * Rebuilds the rows for the given activity, and every click handler captures that activity and
     * listener. Positions come out as BASIC_MODE 0, ANTI_CHEAT 1, NODE 2, BALANCE 3, SYNC_TOKEN 4,
     * NOTIFICATION 5, then clear data 6 and reset wallet 7. The caller gets its own list holding
     * the same row objects as items.
     */
    public List<SecurityOptionItem> initOptions(BaseActivity<? extends BasePresenter, ? extends BaseModel> activity,
                                                OnSecurityOptionChangedListener listener) {
        // Cleared first so a second call does not append after the previous rows, which would
        // leave stale rows at the stored indexes.
        items.clear();
        typeIndexMap.clear();
        List<SecurityOptionItem> options = new ArrayList<>();
        // 基础业务功能项
        SecurityOptionItem basicBusiness = SecurityOptionItem.builder()
                .isGroupHeader(true)
                .backgroundRes(R.drawable.roundborder_white_stroke_8)
                .rightIconStyle(SecurityOptionItem.RightIconStyle.HEADER_SWITCH_BUTTON)
                .switchButtonChecked(SecurityPrivacySetting.isBasicBusinessOpen())
                .groupHeaderRes(R.string.security_basic_title)
                .groupHeaderImage(R.mipmap.ic_group_header_basic)
                .descriptionRes(R.string.security_basic_description)
                .onButtonCheckedChangeListener((view, isChecked) -> {
                    // Handles the toggle first, then logs the analytics event for the new switch
                    // state.
                    onSecurityOptionCheckedChanged(activity, SecurityPrivacySetting.BusinessType.BASIC_MODE, isChecked, listener);
                    logReport(SecurityPrivacySetting.BusinessType.BASIC_MODE, isChecked);
                })
                .optionCheckAction(new OptionBasicModeAction())
                .linkedTypes(new SecurityPrivacySetting.BusinessType[] {
                        SecurityPrivacySetting.BusinessType.ANTI_CHEAT,
                        SecurityPrivacySetting.BusinessType.BALANCE,
                        SecurityPrivacySetting.BusinessType.NOTIFICATION,
                        SecurityPrivacySetting.BusinessType.SYNC_TOKEN
                })
                .build();
        // options.size() before add is the index the row is about to take, here 0.
        typeIndexMap.put(SecurityPrivacySetting.BusinessType.BASIC_MODE, options.size());
        options.add(basicBusiness);

        // 反诈安全
        SecurityOptionItem antiCheatBusiness = SecurityOptionItem.builder()
                .isGroupHeader(true)
                .backgroundRes(R.drawable.roundborder_white_stroke_8)
                .groupHeaderImage(R.mipmap.ic_group_header_security)
                .groupHeaderRes(R.string.security)
                .titleRes(R.string.security_anti_cheat)
                .descriptionStr(getAntiCheatSpannableDescription(activity))
                .rightIconStyle(SecurityOptionItem.RightIconStyle.TITLE_SWITCH_BUTTON)
                .switchButtonChecked(SecurityPrivacySetting.isAntiCheatOpen())
                .onButtonCheckedChangeListener((view, isChecked) -> {
                    onSecurityOptionCheckedChanged(activity, SecurityPrivacySetting.BusinessType.ANTI_CHEAT, isChecked, listener);
                    logReport(SecurityPrivacySetting.BusinessType.ANTI_CHEAT, isChecked);
                })
                .optionCheckAction(new AntiCheckAction())
                .linkedTypes(new SecurityPrivacySetting.BusinessType[]{SecurityPrivacySetting.BusinessType.BASIC_MODE})
                .build();
        typeIndexMap.put(SecurityPrivacySetting.BusinessType.ANTI_CHEAT, options.size());
        options.add(antiCheatBusiness);

        // 隐私设置
        // 节点业务/查询官方节点
        SecurityOptionItem nodeBusiness = SecurityOptionItem.builder().isGroupHeader(true)
                .groupHeaderImage(R.mipmap.ic_group_header_privacy)
                .backgroundRes(R.drawable.roundborder_white_stroke_8_top_half)
                .titleRes(R.string.privacy_tron_node_title)
                .descriptionRes(R.string.privacy_tron_node_description)
                .groupHeaderRes(R.string.privacy)
                .showBottomButton(true)
                .showBottomDivider(true)
                .bottomButtonText(activity.getString(R.string.privacy_choose_node, 0))
                .buttonStyle(SecurityOptionItem.ButtonStyle.DARK)
                .onBottomButtonClickListener(v -> {
                    AnalyticsHelper.logEvent("security_privacy_select_node_click");
                    ChainBean chain = SecuritySettingUtils.getChain();
                    // Without a chain the click only logs the event and opens nothing.
                    if (chain != null) {
                        NodeSpeedTestActivity.start(activity, chain);
                    }
                }).build();
        typeIndexMap.put(SecurityPrivacySetting.BusinessType.NODE, options.size());
        options.add(nodeBusiness);

        // 查询账户余额
        SecurityOptionItem accountBalanceBusiness = SecurityOptionItem.builder()
                .titleRes(R.string.security_privacy_item_balance_title)
                .showBottomDivider(true)
                .backgroundRes(R.drawable.roundborder_white_stroke_left_right)
                .descriptionRes(R.string.security_privacy_item_balance_open)
                .secondDescription(R.string.security_privacy_item_balance_close)
                .rightIconStyle(SecurityOptionItem.RightIconStyle.TITLE_SWITCH_BUTTON)
                .switchButtonChecked(SecurityPrivacySetting.isAccountsBalanceOpen())
                .onButtonCheckedChangeListener((view, isChecked) -> onSecurityOptionCheckedChanged(activity,
                        SecurityPrivacySetting.BusinessType.BALANCE, isChecked, listener))
                .optionCheckAction(new BalanceCheckAction())
                .linkedTypes(new SecurityPrivacySetting.BusinessType[]{SecurityPrivacySetting.BusinessType.BASIC_MODE})
                .build();
        // Index 3; toggling this switch logs no analytics event, unlike the basic, anti-cheat and
        // notification switches.
        typeIndexMap.put(SecurityPrivacySetting.BusinessType.BALANCE, options.size());
        options.add(accountBalanceBusiness);

        // 代币同步
        SecurityOptionItem tokenSyncBusiness = SecurityOptionItem.builder()
                .titleRes(R.string.security_privacy_item_sync_title)
                .backgroundRes(R.drawable.roundborder_white_stroke_left_right)
                .showBottomDivider(true)
                .descriptionRes(R.string.security_privacy_item_sync_desc)
                .rightIconStyle(SecurityOptionItem.RightIconStyle.TITLE_SWITCH_BUTTON)
                .switchButtonChecked(SecurityPrivacySetting.isTokenCloudSyncOpen())
                .onButtonCheckedChangeListener((view, isChecked) -> onSecurityOptionCheckedChanged(activity,
                        SecurityPrivacySetting.BusinessType.SYNC_TOKEN, isChecked, listener))
                .optionCheckAction(new SyncTokenCheckAction())
                .linkedTypes(new SecurityPrivacySetting.BusinessType[]{SecurityPrivacySetting.BusinessType.BASIC_MODE})
                .build();
        typeIndexMap.put(SecurityPrivacySetting.BusinessType.SYNC_TOKEN, options.size());
        options.add(tokenSyncBusiness);


        // 允许消息通知
        SecurityOptionItem msgNoticeBusiness = SecurityOptionItem.builder()
                .titleRes(R.string.privacy_allow_notify)
                .showBottomDivider(true)
                .backgroundRes(R.drawable.roundborder_white_stroke_left_right)
                .descriptionRes(R.string.privacy_allow_notify_description)
                .rightIconStyle(SecurityOptionItem.RightIconStyle.TITLE_SWITCH_BUTTON)
                .switchButtonChecked(SecurityPrivacySetting.isAllowNotificationOpen())
                .showBottomButton(true)
                .onButtonCheckedChangeListener((view, isChecked) -> {
                    onSecurityOptionCheckedChanged(activity, SecurityPrivacySetting.BusinessType.NOTIFICATION, isChecked, listener);
                    logReport(SecurityPrivacySetting.BusinessType.NOTIFICATION, isChecked);
                })
                .bottomButtonText(activity.getString(R.string.privacy_notification_manager))
                .buttonStyle(SecurityOptionItem.ButtonStyle.LIGHT)
                .onBottomButtonClickListener(v -> {
                    AnalyticsHelper.logEvent("notification_manage_click");
                    // Opens the notification management screen through the activity's go helper
                    // rather than a raw Intent.
                    activity.go(MessageNotificationActivity.class);
                })
                .optionCheckAction(new NotificationCheckAction())
                .linkedTypes(new SecurityPrivacySetting.BusinessType[]{SecurityPrivacySetting.BusinessType.BASIC_MODE})
                .build();
        typeIndexMap.put(SecurityPrivacySetting.BusinessType.NOTIFICATION, options.size());
        options.add(msgNoticeBusiness);

        // 清除数据
        SecurityOptionItem clearPrivacyItem = SecurityOptionItem.builder()
                .backgroundRes(R.drawable.roundborder_white_stroke_left_right)
                .titleRes(R.string.privacy_clear_data_title)
                .descriptionRes(R.string.privacy_clear_data_description)
                .showBottomDivider(true)
                .rightIconStyle(SecurityOptionItem.RightIconStyle.RIGHT_IMAGE)
                .rightButtonImage(R.mipmap.icon_arrow_black_new)
                .onRightButtonClickListener(v -> {
                    Context context = v.getContext();
                    // Started from the clicked view's context rather than the captured activity.
                    context.startActivity(new Intent(context, ClearPrivacyActivity.class));
                    AnalyticsHelper.logEvent("privacy_clear_data_btn_click");
                }).build();

        // Not put in typeIndexMap, so findItem and getIndex cannot reach this row or the reset row
        // that follows.
        options.add(clearPrivacyItem);

        // 重置钱包
        SecurityOptionItem resetWalletItem = SecurityOptionItem.builder()
                .backgroundRes(R.drawable.roundborder_white_stroke_8_bottom_half)
                .titleRes(R.string.privacy_reset_wallet_title)
                .descriptionRes(R.string.privacy_reset_wallet_description)
                .rightIconStyle(SecurityOptionItem.RightIconStyle.TITLE_IMAGE_BUTTON)
                .rightButtonText(activity.getString(R.string.privacy_reset_wallet_button))
                .buttonStyle(SecurityOptionItem.ButtonStyle.WARNING_RED)
                .onRightButtonClickListener(v -> {
                    new ResetWalletWindow(v.getContext()).showWindow();
                    AnalyticsHelper.logEvent("privacy_reset_wallet_click");
                }).build();
        options.add(resetWalletItem);

        // Keeps the rows for findItem and for the linkage lookup in buildLinkageSource.
        items.addAll(options);
        return options;
    }

    /**
     * Returns the description with the key phrase turned into a link drawn in a theme color
     * without underline. The span starts at the first occurrence of the key text, so that text has
     * to occur inside the full description for the range to be valid.
     */
    private CharSequence getAntiCheatSpannableDescription(Context context) {
        String total = context.getString(R.string.security_anti_cheat_description);
        String linkText = context.getString(R.string.security_anti_cheat_description_key);
        int startIndex = total.indexOf(linkText);
        SpannableString spannableString = new SpannableString(total);
        String url;
        // Language setting "2" picks the ZH service URL; any other value, including null, picks
        // EN.
        if (TextUtils.equals(SpAPI.THIS.useLanguage(), "2")) {
            url = IRequestConstant.GO_TO_TRON_SERVICE_ZH;
        } else {
            url = IRequestConstant.GO_TO_TRON_SERVICE_EN;
        }

        // The anonymous subclass only restyles the link; click handling is inherited from
        // ClickUrlSpan.
        ClickUrlSpan clickUrlSpan = new ClickUrlSpan(context, url) {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourcesCompat.getColor(context.getResources(), R.color.blue_3c, context.getTheme()));
                ds.setUnderlineText(false);
            }
        };
        // Example: a key found at index 10 with length 4 covers characters 10 to 13.
        spannableString.setSpan(clickUrlSpan, startIndex, startIndex + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Core toggle handler. Example: turning BALANCE on while basic mode is open enables linkage.
     * BASIC_MODE is the linked row and its target is false, so if its switch is checked a job is
     * queued. The reported result is then TRUE only if both BALANCE's action and that job emit
     * TRUE.
     */
    private void onSecurityOptionCheckedChanged(BaseActivity<? extends BasePresenter, ? extends BaseModel> activity,
                                                SecurityPrivacySetting.BusinessType businessType,
                                                boolean isChecked,
                                                OnSecurityOptionChangedListener listener) {
        // 当前数据缓存
        SecurityPrivacySwitchData currentData = SecurityPrivacySetting.getSecurityPrivacySwitchData();
        // Linked jobs are collected before the main action runs, so zip can subscribe them
        // together once the main action succeeds.
        List<Observable<Boolean>> sources = new ArrayList<>();

        // 当前操作业务
        SecurityOptionItem typeItem = findItem(businessType);
        // With no row (rows not built or already released) or no check action, the toggle is
        // ignored and the listener is never called.
        if (typeItem == null || typeItem.getOptionCheckAction() == null) {
            return;
        }
        // 操作基础业务时，或基础业务开启的状态下打开其他业务时，才进行关联业务逻辑处理
        boolean enableLink = enableLinkage(businessType, isChecked);
        // enableLink is also reported to the listener as the linkage flag, even when no linked job
        // ends up queued.
        if (enableLink) {
            sources.addAll(buildLinkageSource(activity, businessType, isChecked, typeItem));
        }

        // flatMap handles each emission of the row's own action; a FALSE stops there and the
        // linked jobs are not subscribed for it.
        typeItem.getOptionCheckAction()
                .run(activity, businessType, isChecked)
                .flatMap(result -> {
                    // 若结果为FALSE，不处理联动数据源，直接返回
                    if (Boolean.FALSE.equals(result)) {
                        return Observable.just(false);
                    }

                    // 若联动数据源存在，并行执行，最终结果以所有联动结果都成功TRUE为标准
                    if (!sources.isEmpty()) {
                        // zip subscribes all linked jobs together and combines their emissions in
                        // order. The combined value is TRUE only when every element is TRUE, so
                        // [TRUE, FALSE] or [TRUE, null] gives false. Once the main action passes,
                        // its own value is replaced by this combined value.
                        return Observable.zip(sources, objects -> {
                            // AtomicBoolean acts as a flag the inner lambda can change, since
                            // captured locals must be effectively final.
                            AtomicBoolean allTrue = new AtomicBoolean(true);
                            Arrays.stream(objects).forEach(object -> {
                                if (!Boolean.TRUE.equals(object)) {
                                    allTrue.set(false);
                                }
                            });
                            return allTrue.get();
                        });
                    } else {
                        // With no linked jobs, the main action's value passes through unchanged.
                        return Observable.just(result);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Restores the snapshot taken on entry, undoing whatever the actions stored,
                    // and only then notifies the listener.
                    if (Boolean.FALSE.equals(result)) {
                        // 操作结果为FALSE，还原设置
                        SecurityPrivacySetting.setSecurityPrivacyData(currentData);
                    }
                    listener.onSecurityOptionChangedResult(businessType, result, enableLink);
                }, throwable -> {
                    // An error anywhere in the chain counts as failure; on this path the listener
                    // hears false before the snapshot is restored.
                    LogUtils.e(throwable);
                    listener.onSecurityOptionChangedResult(businessType, false, enableLink);
                    // 还原设置
                    SecurityPrivacySetting.setSecurityPrivacyData(currentData);
                });
    }

    /**
     * Returns one job for each linked row whose switch differs from the target, which is the
     * opposite of isChecked. Example: checking BASIC_MODE targets its four linked rows to false,
     * and only rows whose switch is currently checked get a job. Each job runs the linked row's
     * action with the triggering businessType, not the linked type.
     */
    private List<Observable<Boolean>> buildLinkageSource(BaseActivity<? extends BasePresenter, ? extends BaseModel> activity,
                                                         SecurityPrivacySetting.BusinessType businessType,
                                                         boolean isChecked,
                                                         SecurityOptionItem item) {
        List<Observable<Boolean>> result = new ArrayList<>();
        // 关联业务列表
        SecurityPrivacySetting.BusinessType[] linkedTypes = item.getLinkedTypes();
        if (linkedTypes != null) {
            Arrays.stream(linkedTypes).forEach(linkedType -> {
                SecurityOptionItem linkedItem = findItem(linkedType);
                // Linked types with no row or no action are skipped, and the comparison uses the
                // row's switch state rather than SecurityPrivacySetting.
                if (linkedItem != null && linkedItem.getOptionCheckAction() != null) {
                    // 关联业务先取反向状态
                    boolean linkedBusinessOpen = !isChecked;
                    // 联动业务数据状态与预期设置不一致的才做联动变更
                    if (linkedItem.isSwitchButtonChecked() != linkedBusinessOpen) {
                        Observable<Boolean> job = linkedItem.getOptionCheckAction().run(activity,
                                businessType,
                                linkedBusinessOpen);
                        result.add(job);
                    }
                }
            });
        }
        return result;
    }

    /**
     * Drops the rows, whose listeners hold the activity given to initOptions.
     */
    public void release() {
        // Clearing both makes findItem return null and getIndex return -1 until the next
        // initOptions.
        items.clear();
        typeIndexMap.clear();
    }

    /**
     * Looks up a row by its stored index; returns null when no rows are loaded or the type has no
     * entry.
     */
    public SecurityOptionItem findItem(SecurityPrivacySetting.BusinessType type) {
        if (items.isEmpty()) {
            return null;
        }
        try {
            // For an unmapped type, get returns null, and unboxing it into int throws
            // NullPointerException, which the catch logs before returning null.
            int index = typeIndexMap.get(type);
            return items.get(index);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return null;
    }

    /**
     * Same lookup as findItem, but returns the position, for example 5 for NOTIFICATION. It gives
     * -1 when no rows are loaded or when unboxing a missing entry throws.
     */
    public int getIndex(SecurityPrivacySetting.BusinessType type) {
        if (items.isEmpty()) {
            return -1;
        }
        try {
            return  typeIndexMap.get(type);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return -1;
    }

    /**
     * Linkage runs for any BASIC_MODE toggle, or when another type is switched on while basic mode
     * is open. Switching another type off, or on while basic mode is closed, queues no linked
     * jobs.
     */
    private boolean enableLinkage(SecurityPrivacySetting.BusinessType businessType, boolean isChecked) {
        return SecurityPrivacySetting.BusinessType.BASIC_MODE.equals(businessType) ||
                (SecurityPrivacySetting.isBasicBusinessOpen() && isChecked);
    }

    /**
     * 关闭基础业务功能
     */
    public static void closeBasicBusiness(BaseActivity<? extends  BasePresenter, ? extends  BaseModel> activity) {
        // The second parameter carries the success flag, so clean-up and the follow-up steps run
        // only when switching basic mode off succeeded.
        OnSecurityOptionChangedListener listener = (businessType, isChecked, linked) -> {
            // On success: clears local transactions, posts the change for any subscribed screen,
            // then calls restartDelay with 500 ms.
            if (isChecked) {
                // 本地交易关掉基础业务要清空
                LocalTransactionManager.getInstance(AppContextUtil.getContext()).clearDatas();

                // 回调通知界面管理项
                RxManager rxManager = new RxManager();
                // The event carries the type's ordinal and the state read back from storage after
                // the change.
                rxManager.post("security_option_state_changed", new SecurityOptionEvent(businessType.ordinal(), getInstance().isOpen(businessType)));

                // 延迟500ms重启
                SecuritySettingUtils.restartDelay(500L);
            }
        };
        // Rebuilds the rows so findItem works without a settings screen open; this replaces any
        // rows a visible screen built and ties them to this listener and activity.
        getInstance().initOptions(activity, listener);
        // Drives the same path as a user switching basic mode off, and linkage is always enabled
        // because the type is BASIC_MODE.
        getInstance().onSecurityOptionCheckedChanged(activity,
                SecurityPrivacySetting.BusinessType.BASIC_MODE,
                false,
                listener);
    }

    /**
     * Reads the stored setting for each switchable type; NODE and any other type report false.
     */
    public boolean isOpen(SecurityPrivacySetting.BusinessType businessType) {
        switch (businessType) {
            case BASIC_MODE:
                return SecurityPrivacySetting.isBasicBusinessOpen();
            case BALANCE:
                return SecurityPrivacySetting.isAccountsBalanceOpen();
            case ANTI_CHEAT:
                return SecurityPrivacySetting.isAntiCheatOpen();
            case SYNC_TOKEN:
                return SecurityPrivacySetting.isTokenCloudSyncOpen();
            case NOTIFICATION:
                return SecurityPrivacySetting.isAllowNotificationOpen();
            default:
                return false;
        }
    }

    /**
     * Syncs the stored notification flag with the system permission state. The callback gets true
     * only when the two differed and the flag was overwritten; when they already match, nothing is
     * written or called.
     */
    public void updateSystemNotificationState(Consumer<Boolean> onStateChanged) {
        boolean isSysOpen = MessagePermissionUtil.getAccountActivityStatus();
        // 系统设置状态与本地状态不一致才刷新数据
        if (isSysOpen != SecurityPrivacySetting.isAllowNotificationOpen()) {
            SecurityPrivacySetting.setAllowNotificationOpen(isSysOpen);
            if (onStateChanged != null) {
                try {
                    // Consumer.accept declares Exception, so a failure inside the callback is
                    // logged rather than thrown to the caller.
                    onStateChanged.accept(true);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        }
    }

    /**
     * Logs one event per toggle, with suffix 1 for checked and 2 for unchecked; types other than
     * these three log nothing.
     */
    private void logReport(SecurityPrivacySetting.BusinessType type, boolean checked) {
        switch (type) {
            case ANTI_CHEAT:
                AnalyticsHelper.logEvent(checked ? "anti_fraud_click1" : "anti_fraud_click2");
                break;
            case NOTIFICATION:
                AnalyticsHelper.logEvent(checked ? "transaction_push_click1" : "transaction_push_click2");
                break;
            case BASIC_MODE:
                AnalyticsHelper.logEvent(checked ? "basic_function_click1" : "basic_function_click2");
                break;
        }
    }
}
