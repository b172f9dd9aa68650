/*
 * Tests SecurityPrivacyActivity, whose option rows each hold a switch or button tied to
 * SecurityPrivacySetting. start builds the screen and idles a second, flip taps a switch, and
 * clickInDialog answers the latest dialog. Tests then check the stored settings, switch states,
 * events on the RxManager bus and the next started activity. Confirming a basic-mode change also
 * flips linked options, empties local_transaction and restarts at WelcomeActivity. When the linked
 * sync or check action fails, the settings go back and nothing starts.
 */
package com.velrarex.wallet.business.tabmy.myhome.privacy;

import static com.velrarex.wallet.business.tabmy.myhome.privacy.SecurityPrivacySetting.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.Checkable;
import android.widget.TextView;

import com.velrarex.stubs.server.StandIns;
import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.tron_base.frame.utils.RxManager;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.tabmy.myhome.privacy.bean.SecurityOptionEvent;
import com.velrarex.wallet.business.tabmy.myhome.privacy.clear.ClearPrivacyActivity;
import com.velrarex.wallet.business.tabmy.myhome.privacy.components.SecurityOptionController;
import com.velrarex.wallet.business.tabmy.myhome.settings.MessageNotificationActivity;
import com.velrarex.wallet.business.tabmy.myhome.settings.NodeSpeedTestActivity;
import com.velrarex.wallet.business.walletmanager.selectwallet.bean.WalletSortType;
import com.velrarex.wallet.common.bean.ChainBean;
import com.velrarex.wallet.common.utils.MessagePermissionUtil;
import com.velrarex.wallet.db.Controller.DappAuthorizedController;
import com.velrarex.wallet.db.LocalDb;
import com.velrarex.wallet.db.SpAPI;
import com.velrarex.wallet.db.dao.DaoUtils;
import com.velrarex.wallet.db.wallet.WalletUtils;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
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
import org.robolectric.shadows.ShadowToast;
import org.tron.walletserver.Wallet;

/** Rows: 0 basic mode, 1 anti-fraud, 2 node, 3 balance, 4 sync, 5 notifications, 6 clear data, 7 reset. */
@RunWith(RobolectricTestRunner.class)
public class SecurityPrivacyActivityTest {
  /**
   * Collects each security_option_state_changed event so tests can assert on the first one posted.
   */
  private final RxManager bus = new RxManager();
  private final List<SecurityOptionEvent> events = new ArrayList<>();
  /**
   * The transaction table for the current environment; setUp inserts one row so tests can see it
   * emptied.
   */
  private final LocalDb transactions = DaoUtils.getDao(IRequest.ENVIRONMENT);
  private ActivityController<SecurityPrivacyActivity> screen;

  @Before
  public void setUp() throws Exception {
    // IO work runs on the calling thread so switch actions finish within idle.
    RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    StandIns.start();
    Wallet wallet = new Wallet();
    wallet.setAddress("TJRabPrwbZy45sbavfcjinPJC18kjpRTv8");
    // One wallet is stored so the reset test can show getAllWallets emptied.
    WalletUtils.addWallet(wallet);
    bus.<SecurityOptionEvent>on("security_option_state_changed", events::add);
    transactions.getWritableDatabase().execSQL("INSERT OR REPLACE INTO local_transaction VALUES (?, ?, ?)", new Object[] {"h1", "T", "{}"});
  }

  @After
  public void tearDown() throws Exception {
    RxJavaPlugins.reset();
    bus.clear();
    StandIns.start();
  }

  private void start() {
    screen = Robolectric.buildActivity(SecurityPrivacyActivity.class).setup();
    idle(1); // switches take their listeners after 500 ms
  }

  private static void idle(int seconds) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
  }

  /**
   * Options are indexed children of ll_options, in the order the class comment gives; id picks a
   * view inside that row.
   */
  private View row(int index, int id) {
    return ((ViewGroup) screen.get().findViewById(R.id.ll_options)).getChildAt(index).findViewById(id);
  }

  private void flip(int index) {
    // Row 0 is the header and has its own switch id; every other row uses switch_button.
    row(index, index == 0 ? R.id.switch_button_header : R.id.switch_button).performClick();
    idle(1);
  }

  private boolean checked(int index) {
    return ((Checkable) row(index, index == 0 ? R.id.switch_button_header : R.id.switch_button)).isChecked();
  }

  private static void clickInDialog(int id) {
    ShadowDialog.getLatestDialog().findViewById(id).performClick();
    idle(1);
  }

  private static String nextStarted() {
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    // Reads from the application shadow, so an activity started from any context counts; null when
    // nothing was started.
    return intent == null ? null : intent.getComponent().getShortClassName();
  }

  private long transactionCount() {
    return DatabaseUtils.queryNumEntries(transactions.getReadableDatabase(), "local_transaction");
  }

  @Test
  public void rowsNodeSpeedAndButtons() {
    // Anti-cheat is set off first, so rows 0 and 1 start unchecked while balance, sync and
    // notifications start checked.
    setAntiCheatStatus(false);
    start();
    assertFalse(checked(0) || checked(1));
    assertTrue(checked(3) && checked(4) && checked(5));
    TextView node = (TextView) row(2, R.id.bottom_button);
    // The node row shows the measured latency as a positive whole number of ms.
    assertTrue(node.getText().toString().matches("Current node: [1-9][0-9]* ms"));
  }

  @Test
  public void nodeButtonOpensThePageThatMeasuresTheCurrentNode() {
    start();
    row(2, R.id.bottom_button).performClick();
    Intent intent = shadowOf(screen.get()).getNextStartedActivity();
    // The node page receives the chain whose full node is the wallet.node.url property.
    assertEquals(System.getProperty("wallet.node.url"), ((ChainBean) intent.getSerializableExtra("chain")).getFullNode());
    NodeSpeedTestActivity page = Robolectric.buildActivity(NodeSpeedTestActivity.class, intent).setup().get();
    idle(1);
    ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    String text = ((TextView) root.getChildAt(root.getChildCount() - 1)).getText().toString();
    // The page's last view shows the environment name, any further lines, then its own measured
    // latency.
    assertTrue(text, text.matches("(?s)RELEASE\n.*\nCurrent node: [1-9][0-9]* ms"));
  }

  @Test
  public void notificationButtonOpensThePageThatFlipsAStoredChoice() {
    // Cloud sync is turned off before opening; the page then shows new-assets unchecked with
    // account activity on, and one tap turns new assets on.
    setTokenCloudSyncStatus(false);
    start();
    row(5, R.id.bottom_button).performClick();
    MessageNotificationActivity page = Robolectric.buildActivity(MessageNotificationActivity.class, shadowOf(screen.get()).getNextStartedActivity()).setup().get();
    Checkable newAssets = page.findViewById(R.id.switch_new_assets);
    assertTrue(((Checkable) page.findViewById(R.id.switch_account_activity)).isChecked() && !newAssets.isChecked());
    ((View) newAssets).performClick();
    assertTrue(MessagePermissionUtil.getNewAssetsStatus() && MessagePermissionUtil.getAccountActivityStatus());
  }

  @Test
  public void inBasicModeSwitchingOnAsksCancelRestoresConfirmLinksAndRestarts() {
    RxJavaPlugins.setIoSchedulerHandler(null); // the dialog is shown from the app's own threads
    basicBusinessOpen();
    setAntiCheatStatus(false);
    start();
    // Turning anti-cheat on in basic mode asks first; cancel leaves both the setting and the
    // switch off and starts nothing.
    flip(1);
    clickInDialog(R.id.btn_cancel);
    assertFalse(isAntiCheatOpen() || checked(1));
    assertNull(nextStarted());
    flip(1);
    // Confirm leaves basic mode, empties local_transaction, posts an ANTI_CHEAT event with true
    // and restarts at WelcomeActivity.
    clickInDialog(R.id.btn_confirm);
    assertTrue(isAntiCheatOpen() && !isBasicBusinessOpen());
    assertEquals(0, transactionCount());
    assertEquals(new SecurityOptionEvent(BusinessType.ANTI_CHEAT.ordinal(), true), events.get(0));
    assertEquals(".business.welcome.WelcomeActivity", nextStarted());
  }

  @Test
  public void basicModeTurnsItsLinkedSwitchesOffAndSyncsTheClose() {
    start();
    // Turning basic mode on turns off anti-cheat, balance, notifications and sync, and posts a
    // BASIC_MODE event with true.
    flip(0);
    clickInDialog(R.id.btn_confirm);
    assertTrue(isBasicBusinessOpen());
    assertFalse(isAntiCheatOpen() || isAccountsBalanceOpen() || isAllowNotificationOpen() || isTokenCloudSyncOpen());
    assertEquals(0, transactionCount());
    assertEquals(new SecurityOptionEvent(BusinessType.BASIC_MODE.ordinal(), true), events.get(0));
    assertEquals(".business.welcome.WelcomeActivity", nextStarted());
  }

  @Test
  public void balanceOffTurnsValueSortIntoTypeSortAndSwitchingOffNeverLinks() {
    basicBusinessOpen();
    SpAPI.THIS.setWalletSortType(WalletSortType.SORT_BY_VALUE_ALL.getValue());
    start();
    // Switching balance off needs no dialog and keeps basic mode; the value sort becomes the type
    // sort.
    flip(3);
    assertFalse(isAccountsBalanceOpen() || checked(3));
    assertTrue(isBasicBusinessOpen());
    assertEquals(WalletSortType.SORT_BY_TYPE.getValue(), SpAPI.THIS.getWalletSortType());
    assertNull(nextStarted());
  }

  @Test
  public void syncSwitchAsksThenSyncsWithTheBackEnd() {
    start();
    // Switching sync off asks first; cancel keeps it on, and confirm turns it off.
    flip(4);
    clickInDialog(R.id.btn_cancel);
    assertTrue(isTokenCloudSyncOpen() && checked(4));
    flip(4);
    clickInDialog(R.id.btn_confirm);
    assertFalse(isTokenCloudSyncOpen() || checked(4));
  }

  @Test
  public void notificationSwitchFollowsTheSystemOnResume() {
    start();
    // System notifications are disabled after the screen opens; pause and resume carry that state
    // into the setting and the switch.
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
    screen.pause().resume();
    assertFalse(isAllowNotificationOpen() || checked(5));
  }

  @Test
  public void failedLinkedSyncRestoresEverySetting() {
    // The back-end URL points to port 1 on loopback, so the sync behind basic mode fails.
    System.setProperty(IRequest.BACKEND_URL_PROPERTY, "http://127.0.0.1:1");
    start();
    flip(0);
    clickInDialog(R.id.btn_confirm);
    // Basic mode and its switch stay off, anti-cheat and sync stay on, and no restart happens.
    assertFalse(isBasicBusinessOpen() || checked(0));
    assertTrue(isAntiCheatOpen() && isTokenCloudSyncOpen());
    assertNull(nextStarted());
  }

  @Test
  public void linkedErrorRestoresTheSettings() {
    basicBusinessOpen();
    setAccountsBalanceStatus(false);
    start();
    // The BASIC_MODE item's check action is replaced with one that emits an error.
    SecurityOptionController.getInstance().findItem(BusinessType.BASIC_MODE)
        .setOptionCheckAction((a, t, open) -> Observable.error(new IOException()));
    // Turning balance on in basic mode asks to leave basic mode; the failing action makes confirm
    // keep basic mode, keep balance off and start nothing.
    flip(3);
    clickInDialog(R.id.btn_confirm);
    assertTrue(isBasicBusinessOpen() && !isAccountsBalanceOpen());
    assertNull(nextStarted());
  }

  @Test
  public void closeBasicBusinessOpensTheLinkedOptionsAndRestarts() {
    basicBusinessOpen();
    setAntiCheatStatus(false);
    setTokenCloudSyncStatus(false);
    start();
    // closeBasicBusiness called with the screen shows the same dialog; confirm turns anti-cheat
    // and sync back on and posts BASIC_MODE with false.
    SecurityOptionController.closeBasicBusiness(screen.get());
    idle(1);
    clickInDialog(R.id.btn_confirm);
    assertTrue(!isBasicBusinessOpen() && isAntiCheatOpen() && isTokenCloudSyncOpen());
    assertEquals(0, transactionCount());
    assertEquals(new SecurityOptionEvent(BusinessType.BASIC_MODE.ordinal(), false), events.get(0));
    assertEquals(".business.welcome.WelcomeActivity", nextStarted());
  }

  @Test
  public void clearDataRowsClearAfterTheirPopup() {
    // One authorized DApp row and one cookie are stored so the clear rows have something to
    // remove.
    DappAuthorizedController.db().getWritableDatabase().execSQL("INSERT OR REPLACE INTO dapp_authorized VALUES (?, ?)", new Object[] {"https://d.example/", "T"});
    CookieManager.getInstance().setCookie("https://d.example/", "s=1");
    start();
    row(6, R.id.right_image_icon).performClick();
    ClearPrivacyActivity clear = Robolectric.buildActivity(ClearPrivacyActivity.class, shadowOf(screen.get()).getNextStartedActivity()).setup().get();
    int[] rows = {R.id.tv_clear_connections, R.id.tv_clear_history, R.id.tv_clear_cookie};
    String[] toasts = {"DApp connections cleared", "Browsing history cleared", "Cookies cleared"};
    // Each row asks in a dialog and, after confirm, shows its own toast.
    for (int i = 0; i < 3; i++) {
      clear.findViewById(rows[i]).performClick();
      clickInDialog(R.id.btn_confirm);
      assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
    }
    assertEquals(0, DatabaseUtils.queryNumEntries(DappAuthorizedController.db().getReadableDatabase(), "dapp_authorized"));
    assertNull(CookieManager.getInstance().getCookie("https://d.example/"));
  }

  @Test
  public void resetConfirmEnablesAfterTenSecondsAndWipesEverything() {
    start();
    row(7, R.id.right_image_button).performClick();
    TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.confirm);
    // The confirm button stays disabled while it counts down ten seconds; after nine it reads
    // "Confirm (1s)".
    idle(9);
    assertFalse(confirm.isEnabled());
    assertEquals("Confirm (1s)", confirm.getText().toString());
    idle(1);
    clickInDialog(R.id.confirm);
    // Reset restarts at WelcomeActivity, kills the process and leaves no wallets, security
    // settings or stored transactions.
    assertEquals(".business.welcome.WelcomeActivity", nextStarted());
    assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    assertTrue(WalletUtils.getAllWallets().isEmpty() && SpAPI.THIS.getSecurityPrivacySetting().isEmpty());
    assertEquals(0, transactionCount());
  }
}
