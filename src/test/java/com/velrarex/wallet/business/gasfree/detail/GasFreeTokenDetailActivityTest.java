/*
 * Drives GasFreeTokenDetailActivity against the back end. open calls the activity's start method,
 * replays the recorded intent into a real activity and drains the main looper, which fills the
 * header and the three history lists. IO work runs inline on the trampoline scheduler. Computation
 * timers wait on a TestScheduler that tests advance by hand to fire the presenter's periodic
 * reload. tearDown resets RxJavaPlugins so later tests get real schedulers.
 */
package com.velrarex.wallet.business.gasfree.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.velrarex.stubs.server.StandIns;
import com.velrarex.wallet.business.gasfree.detail.bean.GasFreeTokenBalanceOutput;
import com.velrarex.wallet.business.receive.ReceiveActivity;
import com.velrarex.wallet.business.tokendetail.ProjectIntroductionActivity;
import com.velrarex.wallet.business.transfer.selectaddress.SelectSendAddressActivity;
import com.velrarex.wallet.common.bean.token.TokenBean;
import com.velrarex.wallet.db.SpAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class GasFreeTokenDetailActivityTest {
    static final String ACCOUNT = "TWodEdEAz1JFr5YqQrdZ1BPyCUC6HTAoCP", USDT = "TFgbA2cTwJRxnfS9tkTdfuCbeAyUCHZQK7";
    /**
     * Timers on the computation scheduler wait on this clock, so a reload fires only when
     * advanceTimeBy moves it.
     */
    final TestScheduler clock = new TestScheduler();
    ActivityController<GasFreeTokenDetailActivity> controller;
    GasFreeTokenDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        // Trampoline runs IO requests on the calling thread, so each load ends before idle
        // returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    void open(String tokenAddress) {
        Activity from = Robolectric.buildActivity(Activity.class).get();
        // Only type, symbol, precision 6 and contract address are set; balances and prices come
        // from the back end.
        TokenBean token = new Gson().fromJson("{type:2,shortName:T,precision:6,contractAddress:" + tokenAddress + "}", TokenBean.class);
        // start only records an intent on the launching activity; next reads it back so
        // buildActivity runs the screen with the same extras.
        GasFreeTokenDetailActivity.start(from, token, 2, ACCOUNT, "TGasFreeAddr", "TUpermit");
        controller = Robolectric.buildActivity(GasFreeTokenDetailActivity.class, next(from)).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    String text(View v) {
        return ((android.widget.TextView) v).getText().toString();
    }

    @Test
    public void showsHeaderAndHistoriesFromBackEnd() {
        open(USDT);
        // At price 1 the count of 20 is worth $20, and the 18.5 balance and 1.5 frozen add up to
        // 20.
        assertEquals("20", text(activity.tvCount));
        assertEquals("$20", text(activity.tvTotalValue));
        assertEquals("$1", text(activity.tvCurrentPrice));
        assertEquals("18.5", text(activity.tvBalance));
        assertEquals("1.5", text(activity.tvFreezeAmout));
        assertEquals(View.VISIBLE, activity.ivOfficialView.getVisibility());
        // Each history fragment carries its list type, 0 to 2, in its arguments; the type is used
        // as the array index.
        int[] rows = new int[3];
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            rows[f.requireArguments().getInt("type")] = ((RecyclerView) f.getView()).getAdapter().getItemCount();
        }
        assertEquals("[2, 1, 1]", java.util.Arrays.toString(rows));
    }

    @Test
    public void pullAndTimerReloadHeader() {
        open(USDT);
        // The count is overwritten so the assertion shows whether a reload writes it back.
        activity.tvCount.setText("x");
        long t = SystemClock.uptimeMillis();
        // A drag from y 10 down to 400, then a release on the pull view, triggers a refresh.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            activity.ptrView.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("20", text(activity.tvCount));
        // The refreshing state ends once the reload has finished.
        assertFalse(activity.ptrView.isRefreshing());

        activity.tvCount.setText("x");
        clock.advanceTimeBy(GasFreeTokenDetailPresenter.REFRESH_SECONDS, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("20", text(activity.tvCount));

        activity.tvCount.setText("x");
        // After destroy the timer no longer reaches the view, so the overwritten "x" stays.
        controller.destroy();
        clock.advanceTimeBy(GasFreeTokenDetailPresenter.REFRESH_SECONDS, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("x", text(activity.tvCount));
    }

    @Test
    public void sendRefusedWhenBackEndDisallows() {
        // The back end disallows gas-free sending for this address, so tapping send only toasts
        // and starts nothing.
        open("TRsNspYZVE84hufJhmJPKKkURCp4ZaNB91");
        activity.binding.llTransfer2.performClick();
        assertEquals(activity.getString(com.velrarex.wallet.R.string.gas_free_send_not_allowed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void buttonsOpenSendReceiveTipsAndIntroduction() {
        open(USDT);
        activity.binding.llTransfer2.performClick();
        assertEquals(SelectSendAddressActivity.class.getName(), next(activity).getComponent().getClassName());
        activity.binding.llReceive2.performClick();
        Intent receive = next(activity);
        assertEquals(ReceiveActivity.class.getName(), receive.getComponent().getClassName());
        // Receive shows the gas-free address, not the account.
        assertEquals("TGasFreeAddr", receive.getStringExtra("address"));
        activity.ivStakeTips.performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // The header's QR icon opens the project introduction with isTRX set to "M_TRC20".
        activity.getHeaderHolder().ivQr.performClick();
        Intent intro = next(activity);
        assertEquals(ProjectIntroductionActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals("M_TRC20", intro.getStringExtra("isTRX"));
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void headerFloorsAndCurrency() {
        open(USDT);
        // UpdateHeadView gets a parsed output directly. Price 0.0000004 and value 0.0004 fall
        // under the $0.000001 and $0.001 floors, available 0.0000001 falls under the 0.000001
        // amount floor, and an empty frozen value shows 0.
        activity.UpdateHeadView(output("{usdPrice:'0.0000004',usdCount:'0.0004',balanceStr:'1',available:'0.0000001',frozen:''}"));
        assertEquals("<$0.000001", text(activity.tvCurrentPrice));
        assertEquals("<$0.001", text(activity.tvTotalValue));
        assertEquals("<0.000001", text(activity.tvBalance));
        assertEquals("0", text(activity.tvFreezeAmout));
        // With this output the official badge is hidden.
        assertEquals(View.GONE, activity.ivOfficialView.getVisibility());
        // With usd_price false, the header reads cnyPrice and cnyCount.
        RuntimeEnvironment.getApplication().getSharedPreferences(SpAPI.FILE, 0).edit().putBoolean("usd_price", false).commit();
        activity.UpdateHeadView(output("{usdPrice:'1',cnyPrice:'7.2',cnyCount:'1234.5678',balanceStr:'1'}"));
        assertEquals("\u00a57.2", text(activity.tvCurrentPrice));
        // 1234.5678 is grouped and cut to three decimals as 1,234.567.
        assertEquals("\u00a51,234.567", text(activity.tvTotalValue));
    }

    /**
     * Wraps the data in a code 0 envelope to match the balance response.
     */
    static GasFreeTokenBalanceOutput output(String data) {
        return new Gson().fromJson("{code:0,data:" + data + "}", GasFreeTokenBalanceOutput.class);
    }
}
