package com.velrarex.wallet.business.tabmy.myhome.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrarex.stubs.server.StandIns;
import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.tron_base.frame.utils.RxManager;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.tabmy.myhome.privacy.SecurityPrivacySetting.BusinessType;
import com.velrarex.wallet.business.tabmy.myhome.privacy.bean.SecurityOptionEvent;
import com.velrarex.wallet.business.walletmanager.selectwallet.bean.WalletSortType;
import com.velrarex.wallet.common.bean.ChainBean;
import com.velrarex.wallet.db.LocalDb;
import com.velrarex.wallet.db.SpAPI;
import com.velrarex.wallet.db.dao.DaoUtils;
import com.velrarex.wallet.db.wallet.WalletUtils;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.tron.walletserver.Wallet;

/** The screen's jobs, tried through its rows: 0 basic, 1 anti-fraud, 2 node, 3 balance, 4 sync, 5 notify, 6 clear, 7 reset. */
@RunWith(RobolectricTestRunner.class)
public class SecurityPrivacyActivityTest {
  private final Context app = RuntimeEnvironment.getApplication();
  private final RxManager bus = new RxManager();
  private final List<SecurityOptionEvent> events = new ArrayList<>();
  private final LocalDb transactions = DaoUtils.getDao(IRequest.ENVIRONMENT);
  private ActivityController<SecurityPrivacyActivity> controller;

  @Before
  public void setUp() throws Exception {
    RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    StandIns.start();
    Wallet wallet = new Wallet();
    wallet.setAddress("TJRabPrwbZy45sbavfcjinPJC18kjpRTv8");
    WalletUtils.addWallet(wallet);
    bus.<SecurityOptionEvent>on("security_option_state_changed", events::add);
    transactions.getWritableDatabase().execSQL("INSERT OR REPLACE INTO local_transaction VALUES (?, ?, ?)", new Object[] {"h1", "T", "{}"});
  }

  @After
  public void tearDown() {
    RxJavaPlugins.reset();
    bus.clear();
  }

  private void start() {
    controller = Robolectric.buildActivity(SecurityPrivacyActivity.class).setup();
    idle(1); // switches take their listeners after 500 ms
  }

  private static void idle(int seconds) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
  }

  private View row(int index, int id) {
    return ((ViewGroup) controller.get().findViewById(R.id.ll_options)).getChildAt(index).findViewById(id);
  }

  private View switchOf(int index) {
    return row(index, index == 0 ? R.id.switch_button_header : R.id.switch_button);
  }

  private static void clickInDialog(int id) {
    ShadowDialog.getLatestDialog().findViewById(id).performClick();
    idle(1);
  }

  private Intent nextStarted() {
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  private void assertRestarted() {
    Intent intent = nextStarted();
    assertEquals("com.velrarex.wallet.business.welcome.WelcomeActivity", intent.getComponent().getClassName());
    assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
  }

  private boolean checked(int index) {
    return ((android.widget.Checkable) switchOf(index)).isChecked();
  }

  @Test
  public void rowsShowStoredStatesNodeSpeedAndOpenTheirScreens() {
    SecurityPrivacySetting.setAntiCheatStatus(false);
    SecurityPrivacySetting.setTokenCloudSyncStatus(false);
    start();
    assertEquals(8, ((ViewGroup) controller.get().findViewById(R.id.ll_options)).getChildCount());
    assertFalse(checked(0) || checked(1) || checked(4));
    assertTrue(checked(3) && checked(5));
    TextView node = (TextView) row(2, R.id.bottom_button);
    assertTrue(node.getText().toString(), node.getText().toString().matches("Current node: [1-9][0-9]* ms"));
    node.performClick();
    Intent intent = nextStarted();
    assertEquals(System.getProperty("wallet.node.url"), ((ChainBean) intent.getSerializableExtra("chain")).getFullNode());
    row(5, R.id.bottom_button).performClick();
    assertTrue(nextStarted().getComponent().getClassName().endsWith("MessageNotificationActivity"));
    row(6, R.id.right_image_icon).performClick();
    assertTrue(nextStarted().getComponent().getClassName().endsWith("ClearPrivacyActivity"));
  }

  @Test
  public void inBasicModeASwitchAsksFirstCancelRestoresConfirmLinksAndRestarts() {
    SecurityPrivacySetting.basicBusinessOpen();
    SecurityPrivacySetting.setAntiCheatStatus(false);
    start();
    switchOf(1).performClick();
    clickInDialog(R.id.btn_cancel);
    assertFalse(SecurityPrivacySetting.isAntiCheatOpen() || checked(1));
    assertTrue(SecurityPrivacySetting.isBasicBusinessOpen());
    assertNull(nextStarted());

    switchOf(1).performClick();
    clickInDialog(R.id.btn_confirm);
    assertTrue(SecurityPrivacySetting.isAntiCheatOpen());
    assertFalse(SecurityPrivacySetting.isBasicBusinessOpen());
    assertEquals(0, DatabaseUtils.queryNumEntries(transactions.getReadableDatabase(), "local_transaction"));
    assertEquals(new SecurityOptionEvent(BusinessType.ANTI_CHEAT.ordinal(), true), events.get(0));
    assertRestarted();
  }

  @Test
  public void basicModeOnTurnsItsLinkedSwitchesOff() {
    start();
    switchOf(0).performClick();
    clickInDialog(R.id.btn_confirm);
    assertTrue(SecurityPrivacySetting.isBasicBusinessOpen());
    assertFalse(SecurityPrivacySetting.isAntiCheatOpen() || SecurityPrivacySetting.isAccountsBalanceOpen()
        || SecurityPrivacySetting.isAllowNotificationOpen() || SecurityPrivacySetting.isTokenCloudSyncOpen());
    assertEquals(0, DatabaseUtils.queryNumEntries(transactions.getReadableDatabase(), "local_transaction"));
    assertEquals(new SecurityOptionEvent(BusinessType.BASIC_MODE.ordinal(), true), events.get(0));
    assertRestarted();
  }

  @Test
  public void balanceOffTurnsValueSortIntoTypeSort() {
    SpAPI.THIS.setWalletSortType(WalletSortType.SORT_BY_VALUE_ALL.getValue());
    start();
    switchOf(3).performClick();
    idle(1);
    assertFalse(SecurityPrivacySetting.isAccountsBalanceOpen() || checked(3));
    assertEquals(WalletSortType.SORT_BY_TYPE.getValue(), SpAPI.THIS.getWalletSortType());
    assertNull(nextStarted());
  }

  @Test
  public void notificationSwitchFollowsTheSystemOnResume() {
    start();
    shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
    controller.pause().resume();
    assertFalse(SecurityPrivacySetting.isAllowNotificationOpen() || checked(5));
  }

  @Test
  public void resetConfirmEnablesAfterTenSecondsAndWipesEverything() {
    SpAPI.THIS.setWalletSortType(WalletSortType.SORT_BY_TYPE.getValue());
    start();
    row(7, R.id.right_image_button).performClick();
    TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.confirm);
    idle(9);
    assertFalse(confirm.isEnabled());
    assertEquals("Confirm (1s)", confirm.getText().toString());
    idle(1);
    assertTrue(confirm.isEnabled());
    clickInDialog(R.id.confirm);
    assertRestarted();
    assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    assertTrue(WalletUtils.getAllWallets().isEmpty());
    assertEquals(0, SpAPI.THIS.getWalletSortType());
    assertEquals(0, DatabaseUtils.queryNumEntries(transactions.getReadableDatabase(), "local_transaction"));
  }
}
