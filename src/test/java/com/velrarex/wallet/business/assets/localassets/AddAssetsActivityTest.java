/*
 * Drives the add assets screen against StandIns. Each test adds and selects a wallet through open,
 * types into the search box through search, and checks the adapter's results, the rows laid out by
 * row, the intents read by started, any dialogs and the saved history read by keys. setUp turns
 * RxJava's io and computation schedulers into trampolines, so background work finishes before the
 * call that started it returns. It also clears the history, so each test's key list starts empty,
 * and tearDown resets the schedulers.
 */
package com.velrarex.wallet.business.assets.localassets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrarex.stubs.server.StandIns;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.assets.adapter.BeanExtraData;
import com.velrarex.wallet.business.assets.adapter.SearchResultAdapter;
import com.velrarex.wallet.business.assets.localassets.controller.AssetsOfflineSearchHistoryManager;
import com.velrarex.wallet.business.assets.synccloud.SyncCloudTokenManager;
import com.velrarex.wallet.business.customtokens.CustomTokensActivity;
import com.velrarex.wallet.business.nft.NftTokenListActivity;
import com.velrarex.wallet.business.transfer.TokenDetailActivity;
import com.velrarex.wallet.common.bean.token.TokenBean;
import com.velrarex.wallet.db.wallet.WalletUtils;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.tron.walletserver.Wallet;

/** The add assets screen as the app joins activity, presenter and model; io work runs in line. */
@RunWith(RobolectricTestRunner.class)
public class AddAssetsActivityTest {
  /**
   * The contract address that search returns for the USDT token; tests use it both as a query and
   * as a token the app already knows.
   */
  private static final String USDT = "TFgbA2cTwJRxnfS9tkTdfuCbeAyUCHZQK7";
  private static final String WALLET = "TSmNwWoay2BFXH9YnnVWXJX4zaCXMkUJvB";
  /**
   * An address that no token matches, used for the no-result and custom token paths.
   */
  private static final String UNKNOWN = "TAQq83nvKZ9DsTk93g2eKo6bBtTTNk9fKk";
  private AddAssetsActivity activity;

  @Before
  public void setUp() throws Exception {
    StandIns.start();
    RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
    AssetsOfflineSearchHistoryManager.getInstance().removeAll();
  }

  @After
  public void tearDown() {
    RxJavaPlugins.reset();
  }

  /**
   * addWallet selects the wallet, so the activity built next works on it; watchNotPaired marks it
   * as a watch-only wallet that is not paired with a signing device.
   */
  private void open(String wallet, boolean watchNotPaired) {
    Wallet w = new Wallet();
    w.setAddress(wallet);
    w.setWatchNotPaired(watchNotPaired);
    WalletUtils.addWallet(w);
    activity = Robolectric.buildActivity(AddAssetsActivity.class).setup().get();
  }

  private <T extends View> T view(int id) {
    return activity.findViewById(id);
  }

  private SearchResultAdapter adapter() {
    return (SearchResultAdapter) ((RecyclerView) view(R.id.rv_assets_result)).getAdapter();
  }

  /**
   * Setting the text starts the screen's search; idling the main looper runs the work it posts, so
   * the results are in the adapter when this returns.
   */
  private List<TokenBean> search(String key) {
    ((EditText) view(R.id.et_search)).setText(key);
    shadowOf(Looper.getMainLooper()).idle();
    return adapter().getData();
  }

  private static String symbols(List<TokenBean> tokens) {
    return tokens.stream().map(TokenBean::getShortName).collect(Collectors.joining(","));
  }

  private View row(int position) {
    RecyclerView list = view(R.id.rv_assets_result);
    // RecyclerView creates view holders only after it is measured and laid out, so the list gets a
    // fixed size of 720 by 2000; a position outside that area has no holder and the call below
    // throws.
    list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 720, 2000);
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  private void click(int id) {
    // Moves the main looper's clock two seconds ahead before clicking, so anything delayed up to
    // then has already run.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    view(id).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private Intent started() {
    shadowOf(Looper.getMainLooper()).idle();
    // Gives the intent of a started activity as the shadow recorded it, or null when none was
    // started; the intent is consumed, so a later call does not see it again.
    return shadowOf(activity).getNextStartedActivity();
  }

  @Test
  public void searchesByNameSymbolIdAndAddressWithTheMatchHighlighted() {
    open(WALLET, false);
    // Both results match velra by name, so the first is tagged NAME; later searches use a symbol,
    // a numeric token id and a contract address, each tagged by how it matched.
    assertEquals("VLC,VPUNK", symbols(search("velra")));
    assertEquals(BeanExtraData.Type.NAME, adapter().getItem(0).getExtraData().getType());
    assertEquals("USDT", symbols(search("usdt")));
    assertEquals(BeanExtraData.Type.SYMBOL, adapter().getItem(0).getExtraData().getType());
    Spanned name = (Spanned) ((TextView) row(0).findViewById(R.id.assets_name)).getText();
    assertEquals(0, name.getSpanStart(name.getSpans(0, 4, ForegroundColorSpan.class)[0]));
    assertEquals("VLC", symbols(search("1002000")));
    assertEquals(BeanExtraData.Type.ID, adapter().getItem(0).getExtraData().getType());
    assertEquals("USDT", symbols(search(USDT)));
    assertEquals(BeanExtraData.Type.ADDRESS, adapter().getItem(0).getExtraData().getType());
  }

  @Test
  public void symbolMatchOutranksNameMatch() {
    open(WALLET, false);
    search("t");
    // Every result whose symbol contains t must be tagged SYMBOL, even when its name contains t as
    // well.
    assertTrue(adapter().getData().stream().filter(t -> t.getShortName().toLowerCase().contains("t"))
        .allMatch(t -> t.getExtraData().getType() == BeanExtraData.Type.SYMBOL));
  }

  @Test
  public void filterButtonsNarrowByType() {
    open(WALLET, false);
    search("t");
    assertEquals(View.VISIBLE, view(R.id.rl_assets_result_menu).getVisibility());
    // Each pair gives a filter button and the token type every result must have after it is
    // clicked: 1, 2 and 5.
    int[][] buttons = {{R.id.button_10, 1}, {R.id.button_20, 2}, {R.id.button_721, 5}};
    for (int[] button : buttons) {
      view(button[0]).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      assertFalse(adapter().getData().isEmpty());
      assertTrue(adapter().getData().stream().allMatch(t -> t.getType() == button[1]));
    }
  }

  @Test
  public void noResultShowsEmptyViewAndForAnAddressTheReloadEntry() {
    open(WALLET, false);
    assertTrue(search("zzzz").isEmpty());
    assertEquals(View.VISIBLE, view(R.id.ll_noresult).getVisibility());
    // A plain word with no match shows only the empty view; the reload entry appears once the
    // query is an address.
    assertEquals(View.GONE, view(R.id.rl_reload).getVisibility());
    search(UNKNOWN);
    assertEquals(View.VISIBLE, view(R.id.rl_reload).getVisibility());
    click(R.id.rl_reload);
    // The reload entry and the title's right button both open CustomTokensActivity with the
    // unmatched address, while after a matching search the right button sends no address.
    assertEquals(UNKNOWN, started().getStringExtra(CustomTokensActivity.ADDRESS));
    click(R.id.tv_common_right);
    assertEquals(UNKNOWN, started().getStringExtra(CustomTokensActivity.ADDRESS));
    search("usdt");
    click(R.id.tv_common_right);
    assertNull(started().getStringExtra(CustomTokensActivity.ADDRESS));
  }

  @Test
  public void loadMoreEndsWithTheEndText() {
    open(WALLET, false);
    int count = search("t").size();
    assertTrue(count > 5);
    row(0);
    shadowOf(Looper.getMainLooper()).idle();
    // The first row call lays the list out so that load more can run; the row after the last
    // token, at position count, is the footer with the end text.
    TextView end = row(count).findViewById(R.id.load_more_load_end_view);
    assertEquals(View.VISIBLE, end.getVisibility());
    assertEquals(activity.getString(R.string.loading_fail_no_more), end.getText().toString());
    search("velra");
    row(0);
    shadowOf(Looper.getMainLooper()).idle();
    // The two velra results give an item count of 2, so no end row is counted.
    assertEquals(2, adapter().getItemCount());
  }

  @Test
  public void addFollowsTheToken() {
    open("TQMDFvGKcAbweBpZ4Fib9om1qqGY3pHoUU", false);
    assertFalse(search("wtrx").get(0).isSelected);
    row(0).findViewById(R.id.iv_switch).performClick();
    assertTrue(adapter().getItem(0).isSelected);
    // The switch adds the token for this wallet, so WTRX must now be on that address's home token
    // list.
    assertTrue(SyncCloudTokenManager.getInstance().getHomeTokenList("TQMDFvGKcAbweBpZ4Fib9om1qqGY3pHoUU")
        .blockingFirst().stream().anyMatch(t -> "WTRX".equals(t.getShortName())));
  }

  @Test
  public void watchWalletWithoutOwnerPermissionGetsTheVerifyPrompt() {
    open("TSoBeCuqL2ayuRR59A3xBozxs8AZR2Zryt", true);
    search("wtrx");
    row(0).findViewById(R.id.iv_switch).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // For this watch-only wallet the switch opens a dialog with a confirm button instead of adding
    // the token, and a fresh search shows the token still not selected.
    assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
    assertFalse(search("wtrx").get(0).isSelected);
  }

  @Test
  public void rowOpensTokenDetailOrNftList() {
    open(WALLET, false);
    search("usdt");
    row(0).performClick();
    // Clicking a fungible token's row starts TokenDetailActivity with the whole token as a
    // parcelable extra.
    TokenBean token = started().getParcelableExtra(TokenDetailActivity.TOKEN);
    assertEquals(USDT, token.getContractAddress());
    search("vpunk");
    row(0).performClick();
    Intent nft = started();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(NftTokenListActivity.class.getName(), nft.getComponent().getClassName());
    assertEquals(WALLET, nft.getStringExtra(NftTokenListActivity.ADDRESS));
    // Opening a result saves its query, and the newest query comes first.
    assertEquals("vpunk,usdt", keys());
  }

  private static String keys() {
    // Joins the saved keys with commas; an empty history gives an empty string.
    return AssetsOfflineSearchHistoryManager.getInstance().queryHistory().stream()
        .map(AssetsSearchBean::getKey).collect(Collectors.joining(","));
  }

  @Test
  public void closingTheKeyboardSavesTheQuery() {
    open(WALLET, false);
    search("wtrx");
    // Shrinking the screen to 200dp high and then growing it back to 640dp, with a resize
    // dispatched each time, plays the keyboard opening and closing; the close saves the query.
    for (String height : new String[] {"+h200dp", "+h640dp"}) {
      RuntimeEnvironment.setQualifiers(height);
      View decor = activity.getWindow().getDecorView();
      ((ShadowViewRootImpl) Shadow.extract(decor.getViewRootImpl())).callDispatchResized();
      decor.requestLayout();
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals("wtrx", keys());
  }

  @Test
  public void historyIsSavedOnceFillsTheBoxAndClearsAfterConfirm() {
    open(WALLET, false);
    search("usdt");
    click(R.id.tv_cancel);
    search("usdt");
    click(R.id.iv_clear);
    search("trx");
    click(R.id.iv_clear);
    // Cancel and clear each saved the query, yet usdt appears only once, with the later trx first.
    assertEquals("trx,usdt", keys());
    assertEquals(View.VISIBLE, view(R.id.rl_search_history).getVisibility());
    View tag = ((android.view.ViewGroup) view(R.id.search_history_flow_layout)).getChildAt(1);
    tag.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("usdt", ((EditText) view(R.id.et_search)).getText().toString());
    click(R.id.iv_search_history_clear);
    // Clearing the history asks for confirmation in a dialog; the confirm empties the history and
    // hides its area.
    ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
    assertEquals("", keys());
    assertEquals(View.GONE, view(R.id.rl_search_history).getVisibility());
  }

  @Test
  public void balancesAndLocalTokenCheckReachTheView() {
    open("TWodEdEAz1JFr5YqQrdZ1BPyCUC6HTAoCP", false);
    List<TokenBean> tokens = search("velra");
    activity.mPresenter.requestAssetsBalance(tokens);
    shadowOf(Looper.getMainLooper()).idle();
    // Balances are asked for the velra results directly through the presenter; the first result's
    // balance text must read 300 and the second's balance must be 2.
    assertEquals("300", adapter().getItem(0).getBalanceStr());
    assertEquals(2, (int) adapter().getItem(1).getBalance());
    activity.mPresenter.checkLocalAddToken(USDT);
    assertNull(started().getStringExtra(CustomTokensActivity.ADDRESS));
    activity.mPresenter.checkLocalAddToken(UNKNOWN);
    // For an unknown address the started intent carries the current search text, velra, as its
    // address extra rather than the address checked; for a known token the started intent has no
    // such extra.
    assertEquals("velra", started().getStringExtra(CustomTokensActivity.ADDRESS));
  }
}
