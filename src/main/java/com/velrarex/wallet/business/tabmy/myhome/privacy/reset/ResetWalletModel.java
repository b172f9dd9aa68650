/*
 * Wipes locally stored wallet data: three named preference files, databases kept per network
 * environment, databases kept once, and the asset, NFT, wallet relationship and gas-free stores.
 * Each method works on its own, and ResetWalletWindow calls them in turn; only some return a
 * success flag.
 */
package com.velrarex.wallet.business.tabmy.myhome.privacy.reset;

import android.content.Context;

import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.tron_base.frame.utils.LogUtils;
import com.velrarex.tron_base.frame.utils.SpUtils;
import com.velrarex.wallet.business.assets.repository.DbManager;
import com.velrarex.wallet.business.gasfree.GasFreeAssetManager;
import com.velrarex.wallet.business.nft.dao.NftTokenBeanController;
import com.velrarex.wallet.db.Controller.AddressController;
import com.velrarex.wallet.db.Controller.AssetsHomeDataDaoManager;
import com.velrarex.wallet.db.Controller.HDTronWalletController;
import com.velrarex.wallet.db.Controller.JustSwapTransactionController;
import com.velrarex.wallet.db.Controller.TRXAccountBalanceController;
import com.velrarex.wallet.db.dao.DaoUtils;

public class ResetWalletModel {

  /**
   * Any exception is logged and reported as false, and files removed before the failure stay
   * removed.
   */
  public boolean clearSp(Context context) {
    try {
      SpUtils.removeAll("f_TronKey", context);
      SpUtils.removeAll("f_Tron_3.8.0", context);
      SpUtils.removeAll("f_Tron", context);
      return true;
    } catch (Exception e) {
      LogUtils.e(e);
      return false;
    }
  }

  public void clearAllDb(Context context) {
    // For each environment from IRequest.getAllEnvironment, the database file names are prefixed
    // with the environment, except for RELEASE, which uses the bare name; a RELEASE pass, for
    // example, deletes "iTron.db" and "dbTron.db". The transaction history name is always prefixed
    // with the environment's string form.
    IRequest.getAllEnvironment().stream().forEach(net_environment -> {
      DaoUtils.getDao(net_environment).clearDb();
      String itron = (net_environment.equals(IRequest.NET_ENVIRONMENT.RELEASE) ? "" : net_environment.name()) + "iTron.db";
      context.deleteDatabase(itron);
      String dbname = (net_environment == IRequest.NET_ENVIRONMENT.RELEASE ? "" : net_environment) + "dbTron.db";
      DbManager dbTron = new DbManager(dbname);
      context.deleteDatabase(dbname);
      dbTron.clearDb();
      String balanceName = (net_environment != IRequest.NET_ENVIRONMENT.RELEASE ? net_environment : "") + "trx_balance.db";
      TRXAccountBalanceController.getInstance(context, net_environment.toString()).clearDb();
      context.deleteDatabase(balanceName);
      JustSwapTransactionController.getInstance().clearDb();
      context.deleteDatabase(net_environment + "transaction_history.db");
    });
    // The unprefixed dbTron.db is cleared and deleted again after the loop, together with the
    // address, dictionary and light databases, which exist once rather than once per environment.
    new DbManager("dbTron.db").clearDb();
    context.deleteDatabase("dbTron.db");
    AddressController.getInstance().clearDb();
    context.deleteDatabase("address.db");
    DaoUtils.getDicInstance().clearDb();
    context.deleteDatabase("dictionary.db");
    DaoUtils.getLightInstance().clearDb();
    context.deleteDatabase("light_tron.db");
  }

  public boolean clearAssetsDb() {
    // The non-short-circuit & runs both clears even if the NFT clear returns false, and gives true
    // only when both succeed.
    return NftTokenBeanController.getInstance().clearDb() & AssetsHomeDataDaoManager.clearDb();
  }

  public boolean clearWalletRelationshipDb() {
    return HDTronWalletController.clearDb();
  }

  public boolean clearGasFreeDb() {
    return GasFreeAssetManager.getInstance().clear();
  }
}
