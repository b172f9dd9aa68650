package com.velrarex.wallet.business.gasfree;

import com.velrarex.wallet.db.LocalDb;

/**
 * The GasFree tokens of each wallet (the token as JSON), in gas_free_asset.db.
 */
public class GasFreeAssetManager extends LocalDb {

    private GasFreeAssetManager(String name) {
        super(name, "gas_free_asset(wallet_address TEXT, contract_address TEXT, data TEXT, PRIMARY KEY(wallet_address, contract_address))");
    }

    public static GasFreeAssetManager getInstance() {
        return open("gas_free_asset.db", GasFreeAssetManager::new);
    }

    public boolean clear() {
        return clearDb();
    }
}
