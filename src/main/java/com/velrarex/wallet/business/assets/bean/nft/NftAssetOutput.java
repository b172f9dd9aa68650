package com.velrarex.wallet.business.assets.bean.nft;

import java.util.List;

import lombok.Data;

/**
 * A wallet's followed NFT collections with counts; code 0 is success.
 */
@Data
public class NftAssetOutput {
    private int code;
    private List<NftTokenBean> data;
}
