package com.velrarex.wallet.business.assets.adapter;

import lombok.Data;

/**
 * Which part of a search result matched the keyword.
 */
@Data
public class BeanExtraData {
    public enum Type { SYMBOL, NAME, ID, ADDRESS }

    private Type type;
    private String keyword;
}
