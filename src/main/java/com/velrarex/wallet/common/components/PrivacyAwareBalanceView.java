package com.velrarex.wallet.common.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velrarex.wallet.business.tabmy.myhome.privacy.SecurityPrivacySetting;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Shows a balance, or a mask while the account balance setting is off. The text set on it is
 * kept, so turning the setting back on shows it again.
 */
public class PrivacyAwareBalanceView extends TextView {

    private static final String MASK = "****";
    private static final Set<PrivacyAwareBalanceView> LIVE = Collections.newSetFromMap(new WeakHashMap<>());

    private CharSequence balance;
    private BufferType bufferType;

    public PrivacyAwareBalanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Redraws every balance on screen after the setting has changed.
     */
    public static void notifyBalanceSettingChanged() {
        for (PrivacyAwareBalanceView view : LIVE.toArray(new PrivacyAwareBalanceView[0])) {
            view.setText(view.balance, view.bufferType);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        balance = text;
        bufferType = type;
        super.setText(SecurityPrivacySetting.isAccountsBalanceOpen() ? text : MASK, type);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LIVE.add(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        LIVE.remove(this);
        super.onDetachedFromWindow();
    }
}
