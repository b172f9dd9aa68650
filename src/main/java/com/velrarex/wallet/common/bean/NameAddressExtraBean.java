package com.velrarex.wallet.common.bean;

import lombok.Data;

/**
 * The name the user knows an address by (a wallet or address-book entry).
 */
@Data
public class NameAddressExtraBean {
    private String name;
}
