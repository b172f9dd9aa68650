package com.velrarex.wallet.common.utils;

import com.velrarex.wallet.common.bean.NameAddressExtraBean;

import java.util.HashMap;

/**
 * The names known for addresses, shared by the screens that list transfers (address -> name).
 */
public class AddressMapUtils {
    private static final AddressMapUtils INSTANCE = new AddressMapUtils();
    private HashMap<String, NameAddressExtraBean> addressMap = new HashMap<>();

    public static AddressMapUtils getInstance() {
        return INSTANCE;
    }

    public void setAddressMap(HashMap<String, NameAddressExtraBean> addressMap) {
        this.addressMap = addressMap;
    }
}
