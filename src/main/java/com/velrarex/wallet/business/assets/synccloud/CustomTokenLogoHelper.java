package com.velrarex.wallet.business.assets.synccloud;

import android.text.TextUtils;

import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.tron_base.frame.utils.AppContextUtil;
import com.velrarex.wallet.business.assets.bean.asset.AssetsHomeData;
import com.velrarex.wallet.common.bean.token.TokenBean;
import com.velrarex.wallet.db.Controller.AssetsHomeDataDaoManager;
import com.velrarex.wallet.db.wallet.WalletUtils;
import com.velrarex.wallet.net.HttpAPI;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.tron.walletserver.Wallet;

/**
 * Logos of custom tokens: the TRC20 tokens that wallets follow in the current environment without
 * a logo (added by contract address, so the catalogue gave none).
 */
public class CustomTokenLogoHelper {
  private static final CustomTokenLogoHelper INSTANCE = new CustomTokenLogoHelper();

  public static CustomTokenLogoHelper getInstance() {
    return INSTANCE;
  }

  /**
   * Asks the back end for those tokens' logos and writes each one it knows into the stored lists;
   * runs on the subscriber's thread and emits how many tokens got a logo.
   */
  public Observable<Integer> requestCustomTokenLogoSync() {
    Map<String, List<TokenBean>> lists = new LinkedHashMap<>();
    Set<String> addresses = new LinkedHashSet<>();
    for (Wallet wallet : WalletUtils.getAllWallets()) {
      List<TokenBean> tokens = AssetsHomeDataDaoManager.getTokenList(AppContextUtil.getContext(), wallet.getAddress());
      lists.put(wallet.getAddress(), tokens);
      tokens.stream().filter(this::needsLogo).forEach(token -> addresses.add(token.getContractAddress()));
    }
    if (addresses.isEmpty()) {
      return Observable.just(0);
    }
    return IRequest.getAPI(HttpAPI.class).getTokenLogos(new ArrayList<>(addresses)).map(logos -> {
      int filled = 0;
      for (Map.Entry<String, List<TokenBean>> entry : lists.entrySet()) {
        int before = filled;
        for (TokenBean token : entry.getValue()) {
          if (needsLogo(token) && logos.containsKey(token.getContractAddress())) {
            token.setLogoUrl(logos.get(token.getContractAddress()));
            filled++;
          }
        }
        if (filled > before) {
          AssetsHomeData data = new AssetsHomeData();
          data.token = entry.getValue();
          AssetsHomeDataDaoManager.clearAndAdd(AppContextUtil.getContext(), data, entry.getKey(), IRequest.ENVIRONMENT);
        }
      }
      return filled;
    });
  }

  private boolean needsLogo(TokenBean token) {
    return token.getType() == 2 && TextUtils.isEmpty(token.getLogoUrl());
  }
}
