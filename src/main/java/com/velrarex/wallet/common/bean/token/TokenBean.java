package com.velrarex.wallet.common.bean.token;

import android.os.Parcel;
import android.os.Parcelable;

import com.velrarex.wallet.business.assets.adapter.BeanExtraData;
import com.velrarex.wallet.common.utils.GsonUtils;

import lombok.Data;

/**
 * A token as the catalogue JSON, the back end and the local stores give it. Type 0 is TRX, 1 TRC10,
 * 2 TRC20, 5 NFT. It travels in a Parcel as its JSON.
 */
@Data
public class TokenBean implements Parcelable {
    private int type;
    /** TRC10 id. */
    public String id;
    private String name;
    public String shortName;
    private String contractAddress;
    private int precision;
    private String logoUrl;
    private String national;
    private String totalSupply;
    private String totalSupplyStr;
    /** 1 or 2: followed by default. */
    public int top;
    /** 1 official; -4 and -5 are left out of searches. */
    public int isOfficial;
    private int tokenStatus;
    private double usdPrice;
    private double cnyPrice;
    private double balance;
    private String balanceStr;
    /** Balance with staked TRX added, for TRX. */
    private double totalBalance;
    private double usdCount;
    private double cnyCount;
    private double trxCount;
    private int doDb;
    private int ispendinguploading;
    private double matchRate;
    /** Followed by the wallet, on the search screen. */
    public boolean isSelected;
    private transient BeanExtraData extraData;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GsonUtils.toGsonString(this));
    }

    public static final Creator<TokenBean> CREATOR = new Creator<TokenBean>() {
        @Override
        public TokenBean createFromParcel(Parcel in) {
            return GsonUtils.gsonToBean(in.readString(), TokenBean.class);
        }

        @Override
        public TokenBean[] newArray(int size) {
            return new TokenBean[size];
        }
    };
}
