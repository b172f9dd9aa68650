package com.velrarex.wallet.db.wallet;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrarex.tron_base.frame.utils.AppContextUtil;
import com.velrarex.wallet.common.utils.GsonUtils;

import org.tron.walletserver.Wallet;

import java.util.List;

/**
 * The wallets, kept in the SharedPreferences file f_TronKey (a wallet reset clears it): key
 * "wallets" holds their JSON list, key "selected" the selected wallet's address.
 */
public class WalletUtils {
    private static final String FILE = "f_TronKey";

    private static SharedPreferences sp() {
        return AppContextUtil.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static List<Wallet> getAllWallets() {
        return new Gson().fromJson(sp().getString("wallets", "[]"), new TypeToken<List<Wallet>>(){}.getType());
    }

    /** Null when no wallet is selected. */
    public static Wallet getSelectedWallet() {
        String address = sp().getString("selected", null);
        return getAllWallets().stream().filter(w -> w.getAddress().equals(address)).findFirst().orElse(null);
    }

    /** Adds the wallet and selects it. */
    public static void addWallet(Wallet wallet) {
        List<Wallet> wallets = getAllWallets();
        wallets.add(wallet);
        sp().edit().putString("wallets", GsonUtils.toGsonString(wallets)).putString("selected", wallet.getAddress()).commit();
    }
}
