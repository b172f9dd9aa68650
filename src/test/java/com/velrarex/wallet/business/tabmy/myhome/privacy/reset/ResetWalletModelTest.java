/*
 * Fills every store that a wallet reset is expected to wipe: the per-environment transaction and
 * balance databases, the dictionary, light, swap, address, HD wallet and GasFree tables, followed
 * tokens and NFTs, asset search history, a saved sort type and a stored wallet. It then runs
 * ResetWalletModel's clear steps and checks that each store is empty again. Plain tables are
 * recorded as they are filled, so the same set is checked to hold one row before the reset and
 * none after it.
 */
package com.velrarex.wallet.business.tabmy.myhome.privacy.reset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteOpenHelper;

import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.wallet.business.assets.bean.nft.NftTokenBean;
import com.velrarex.wallet.business.assets.localassets.controller.AssetsOfflineSearchHistoryManager;
import com.velrarex.wallet.business.assets.repository.MyAssetsController;
import com.velrarex.wallet.business.gasfree.GasFreeAssetManager;
import com.velrarex.wallet.business.nft.dao.NftTokenBeanController;
import com.velrarex.wallet.common.bean.token.TokenBean;
import com.velrarex.wallet.db.Controller.AddressController;
import com.velrarex.wallet.db.Controller.AssetsHomeDataDaoManager;
import com.velrarex.wallet.db.Controller.HDTronWalletController;
import com.velrarex.wallet.db.Controller.JustSwapTransactionController;
import com.velrarex.wallet.db.Controller.TRXAccountBalanceController;
import com.velrarex.wallet.db.SpAPI;
import com.velrarex.wallet.db.dao.DaoUtils;
import com.velrarex.wallet.db.wallet.WalletUtils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.tron.walletserver.Wallet;

@RunWith(RobolectricTestRunner.class)
public class ResetWalletModelTest {
  private static final String ADDRESS = "TJRabPrwbZy45sbavfcjinPJC18kjpRTv8";

  /**
   * Keys have the form table@database file, so the same table name in two environments' databases
   * stays as two entries. Insertion order makes the checks run in the order the stores were
   * filled.
   */
  private final Map<String, SQLiteOpenHelper> stores = new LinkedHashMap<>();

  /** Puts a row into a plain store's table and keeps the store as "table@file". */
  private void put(SQLiteOpenHelper db, String table, Object... values) {
    db.getWritableDatabase().execSQL("INSERT OR REPLACE INTO " + table + " VALUES (?" + ", ?".repeat(values.length - 1) + ")", values);
    // A second insert into the same table of the same file only replaces the map entry, so each
    // store is counted once.
    stores.put(table + "@" + db.getDatabaseName(), db);
  }

  @Test
  public void resetEmptiesEveryStoreAndTheSettings() {
    Context context = RuntimeEnvironment.getApplication();
    // Each environment has its own transaction and balance database, so both are filled for every
    // environment that getAllEnvironment returns.
    for (IRequest.NET_ENVIRONMENT env : IRequest.getAllEnvironment()) {
      put(DaoUtils.getDao(env), "local_transaction", "hash1", ADDRESS, "{}");
      put(TRXAccountBalanceController.getInstance(context, env.name()), "trx_balance", ADDRESS, 5);
    }
    put(DaoUtils.getDicInstance(), "dictionary", ADDRESS, "my wallet");
    put(DaoUtils.getLightInstance(), "light_tron", ADDRESS, "1");
    put(JustSwapTransactionController.getInstance(), "justswap_transaction", "hash1", ADDRESS, "{}");
    put(AddressController.getInstance(), "address", ADDRESS, "me");
    put(HDTronWalletController.db(), "hd_tron_wallet", ADDRESS, "seed1");
    put(GasFreeAssetManager.getInstance(), "gas_free_asset", ADDRESS, "TR7NHqjeKQxGTCi8q8ZY4pL8otSzgjLj6t", "{}");
    TokenBean trx = new TokenBean();
    TokenBean nft = new TokenBean();
    nft.setType(5);
    nft.setContractAddress("TXYZopYRdj2D9XRtbG411XZZ3kM5VkAeBf");
    List<TokenBean> tokens = Collections.singletonList(trx);
    AssetsHomeDataDaoManager.addFollowedTokens(tokens, ADDRESS);
    MyAssetsController.getInstance().addTokens(tokens, ADDRESS);
    NftTokenBeanController.getInstance().addFollowedTokens(Collections.singletonList(NftTokenBean.covertFromTokenBean(nft)), ADDRESS);
    AssetsOfflineSearchHistoryManager.getInstance().addNewBean("usdt");
    SpAPI.THIS.setWalletSortType(2);
    Wallet wallet = new Wallet();
    wallet.setAddress(ADDRESS);
    WalletUtils.addWallet(wallet);
    // Before the reset, every recorded table must hold exactly one row; the key also serves as the
    // assertion message.
    stores.forEach((table, db) -> assertEquals(table, 1, count(db, table)));
    assertEquals(1, AssetsHomeDataDaoManager.getTokenList(context, ADDRESS).size());

    // The steps run in this order. clearAllDb's result is not checked, while the other four must
    // each return true.
    ResetWalletModel model = new ResetWalletModel();
    model.clearAllDb(context);
    assertTrue(model.clearSp(context));
    assertTrue(model.clearAssetsDb());
    assertTrue(model.clearWalletRelationshipDb());
    assertTrue(model.clearGasFreeDb());

    stores.forEach((table, db) -> assertEquals(table, 0, count(db, table)));
    // These stores are filled through their controllers rather than by put, so they are not in the
    // map and are checked one by one through their own queries.
    assertEquals(0, MyAssetsController.getInstance().beanDao.count());
    assertTrue(AssetsOfflineSearchHistoryManager.getInstance().queryHistory().isEmpty());
    assertTrue(AssetsHomeDataDaoManager.getTokenList(context, ADDRESS).isEmpty());
    assertTrue(NftTokenBeanController.getInstance().getTokenList(context, ADDRESS).isEmpty());
    assertEquals(0, SpAPI.THIS.getWalletSortType());
    assertTrue(WalletUtils.getAllWallets().isEmpty());
    // Apart from emptying tables, the reset must leave no file named address.db in the app's
    // database folder.
    assertFalse(context.getDatabasePath("address.db").exists());
  }

  private static long count(SQLiteOpenHelper db, String table) {
    // Everything from the first @ onward is dropped, which turns a map key back into its table
    // name before counting.
    return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), table.replaceAll("@.*", ""));
  }
}
