/*
 * Fills in wallet balances on token beans and returns the same lists. For TRC20 tokens and NFTs,
 * it collects the contract addresses and makes one constant call to a balance contract through
 * queryNodeWithRetry and queryFromNode. The returned parallel arrays of counts and error flags
 * become a map keyed by token address, which mergeData or merge721Data writes back onto the beans.
 * TRX and TRC10 balances come from an account fetched once per query call. If the stream fails,
 * the list is emitted as it stands.
 */
package com.velrarex.wallet.business.assets.rpcquery;

import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.tron_base.frame.utils.LogUtils;
import com.velrarex.wallet.business.assets.bean.nft.NftTokenBean;
import com.velrarex.wallet.business.stakev2.managementv2.ResourcesBean;
import com.velrarex.wallet.common.bean.DappJsOutput;
import com.velrarex.wallet.common.bean.token.TokenBean;
import com.velrarex.wallet.common.utils.BigDecimalUtils;
import com.velrarex.wallet.common.utils.DappJs;
import com.velrarex.wallet.common.utils.GsonUtils;
import com.velrarex.wallet.common.utils.StringTronUtil;
import com.velrarex.wallet.net.rpc.TronAPI;

import io.reactivex.Observable;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;

import org.tron.common.crypto.FunctionReturnDecoder;
import org.tron.common.crypto.TypeReference;
import org.tron.common.crypto.datatypes.Bool;
import org.tron.common.crypto.datatypes.DynamicArray;
import org.tron.common.crypto.datatypes.generated.Uint256;
import org.tron.net.input.TriggerContractRequest;
import org.tron.protos.Protocol.Account;

/**
 * 1. 按照约定返回自定义的Value，其中包含数量。
 * 2. 合并查询结果  并对外输出
 */
public class RpcQueryAssetsManager {
    private String Tag = "RpcQueryAssetsManager";

    private static final String contractAddressMain = "TX56WKxtja91Dybf2FdN4hZbDLyKVxxhAu";
    private static final String contractAddressNile = "TWnrftcEP7rSZWpKRW8MvJmSGwBwhhz1pD";
    private static final String contractAddressShasta = "TJysHmVSkmwHbgjoBQCWbXGSo1XmLUYCgC";
    private static final String contractMethod = "walletTokensBalance(address[],address)";
    /**
     * queryNodeWithRetry's post-increment loop makes this the total number of attempts, so there
     * are five calls, not one call plus five retries.
     */
    private static final int QUERY_NODE_RETRY_COUNT = 5;
    private String walletAddress;

    public RpcQueryAssetsManager(String walletAddress){
        this.walletAddress = walletAddress;
    }

    /**
     * Every NFT bean's address is sent, with no type filter. The beans' counts are set in place,
     * and the same list instance is emitted.
     */
    public Observable<List<NftTokenBean>> query721(List<NftTokenBean> tokenBeanList) {
        return Observable.fromIterable(tokenBeanList)
                .map(NftTokenBean::getContractAddress)
                .toList()
                .toObservable()
                .map(this::queryNodeWithRetry)
                .map(balances -> merge721Data(tokenBeanList,balances))
                .onErrorResumeNext(throwable -> {
                    LogUtils.e(throwable);
                    return Observable.just(tokenBeanList);
                });
    }

    /**
     * 结合原有合约的查询结构 替换为Value。 其中包含查询结果和error
     */
    @AllArgsConstructor
    @Data
    public static class Value {
        /**
         * The raw on-chain amount, not yet scaled by the token's precision.
         */
        private BigInteger count;
        /**
         * The flag the contract returned for this address; when it is true, the merge methods
         * leave the bean's balance as it was.
         */
        private boolean error;
    }

    public Observable<List<TokenBean>> query(List<TokenBean> list) {

        // Runs synchronously when query is called, not when the Observable is subscribed, and it
        // runs even if no TRC20 token is in the list.
        Account account = queryAccount();

        return Observable.fromIterable(list)
                .filter(token -> token.getType() == 2)
                .map(TokenBean::getContractAddress)
                .toList()
                .toObservable()
                .map(this::queryNodeWithRetry)
                .map(balances -> mergeData(list,account,balances))
                .onErrorResumeNext(throwable -> {
                    LogUtils.e(throwable);
                    return Observable.just(list);
                });
    }

    private List<TokenBean> mergeData(List<TokenBean> list, Account account, Map<String, Value> balances) {

        list.stream()
                .forEachOrdered(bean -> {
                    try{
                        switch (bean.getType()){
                            case 0://trx
                                // A null account, or one whose text form is empty, leaves the TRX
                                // bean's balance unchanged.
                                if(account!=null && !"".equals(account.toString())){
                                    addTrxValue(bean,account);
                                }
                                break;
                            case 1://trc10
                                if(account==null || "".equals(account.toString())){
                                    break;
                                }
                                Map<String, Long> assetMap = account.getAssetV2Map();
                                if(assetMap!=null && assetMap.containsKey(String.valueOf(bean.getId()))){
                                    Long count = assetMap.get(String.valueOf(bean.getId()));
                                    if(count!=null){
                                        // The raw amount is divided by 10^precision; for example,
                                        // 1234500 with precision 6 gives 1.2345.
                                        String value = BigDecimalUtils.div_(count, Math.pow(10,bean.getPrecision())).toEngineeringString();
                                        bean.setBalanceStr(value);
                                    }
                                }
                                break;
                            case 2://trc20
                                // Tokens missing from the map, for example after every node
                                // attempt failed, keep their previous balance.
                                if(balances.containsKey(bean.getContractAddress())){
                                    Value v = balances.get(bean.getContractAddress());
                                    if(v == null)break;
                                    int decimals = bean.getPrecision();
                                    if (!v.error){
                                        // The same scaling as TRC10 applies, with a BigInteger
                                        // count; 5000000000000000000 with 18 decimals gives 5.
                                        bean.setBalanceStr(BigDecimalUtils.div_((v.count), Math.pow(10,decimals)).toEngineeringString());
                                    }
                                }
                                break;
                            default:break;
                        }
                    }catch (Exception e){
                        LogUtils.e(e);
                    }
                });
        return list;
    }

    private List<NftTokenBean> merge721Data(List<NftTokenBean> list, Map<String, Value> balances) {

        list.stream()
                .forEachOrdered(bean -> {
                    try{
                        if(balances.containsKey(bean.getContractAddress())){
                            Value v = balances.get(bean.getContractAddress());
                            // This return leaves only the lambda for this bean; iteration
                            // continues with the next one.
                            if(v == null || v.error)return;
                            // BigInteger.longValue keeps only the low 64 bits of the count.
                            bean.setCount(v.count.longValue());
                        }
                    }catch (Exception e){
                        LogUtils.e(e);
                    }
                });
        return list;
    }

    /**
     * Returns null on any failure, which mergeData treats as having no TRX or TRC10 data.
     */
    private Account queryAccount(){
        try {
            return TronAPI.queryAccount(walletAddress, false);
        }catch (Exception e){
            LogUtils.e(e);
            return null;
        }
    }

    private void addTrxValue(TokenBean bean, Account account) {
        ResourcesBean resourcesBean = new ResourcesBean();
        ResourcesBean.buildStakedTrx(resourcesBean, account);

        // The account balance is in sun; dividing by one million turns 2500000 into 2.5 TRX.
        long longBalance = account.getBalance();
        long stakeTrxSum = resourcesBean.getStakedTrx();

        double balance = longBalance / 1000000.0;
        // The total adds the staked amount that ResourcesBean derives from the same account to the
        // liquid balance, while the shown balance string is liquid TRX only.
        bean.setTotalBalance(stakeTrxSum + balance);
        bean.setBalanceStr(String.valueOf(balance));
    }

    private Map<String, Value> queryNodeWithRetry(List<String> addressList) {
        int retry = 0;
        Map<String, Value> map = new HashMap<>() ;
        // An empty result counts as a failure and is retried, the same as an exception. After the
        // last attempt, the empty map is returned.
        while (retry++<QUERY_NODE_RETRY_COUNT){
            // Clearing first means a failed attempt never leaves entries from an earlier attempt
            // in the returned map.
            map.clear();
            try {
                map = queryFromNode(addressList);
                if(!map.isEmpty()){
                    return map;
                }
            }catch (Exception e){
                LogUtils.e(e);
            }
        }
        return map;
    }


    private  Map<String, Value> queryFromNode(List<String> tokenAddressList) {

        LogUtils.i(Tag,"-tokenAddressSize:"+tokenAddressList.size());

        // The arguments match walletTokensBalance(address[],address): a JSON array of token
        // addresses, a comma, then the wallet address, such as ["TA","TB"],TW.
        String args = GsonUtils.toGsonString(tokenAddressList)+","+walletAddress;
        Map<String, Value> map = new HashMap<>();
        TriggerContractRequest triggerContractRequest = new TriggerContractRequest();
        triggerContractRequest.setArgsStr(args);
        triggerContractRequest.setMethodStr(contractMethod);
        triggerContractRequest.setFeeLimit(500000000L);
        triggerContractRequest.setContractAddrStr(getContractAddress());
        triggerContractRequest.setHex(false);
        // The call is made as the wallet itself, using the raw bytes of its Base58Check address.
        triggerContractRequest.setOwer(StringTronUtil.decode58Check(walletAddress));

        try {
            String ret = TronAPI.triggerCallConstantStr(triggerContractRequest);
            // The return value is read as two dynamic arrays in order, uint256 counts then bool
            // flags. Index i in both arrays belongs to the i-th requested address.
            List results = FunctionReturnDecoder.decode(
                    ret,Arrays.asList(new TypeReference[]{
                            new TypeReference<DynamicArray<Uint256>>() {},
                            new TypeReference<DynamicArray<Bool>>() {}
                    }));
            // A missing or empty decode yields an empty map, which the retry loop treats as a
            // failed attempt.
            if (results == null || results.size() == 0) {
                return map;
            }

            DynamicArray<Uint256> countList = (DynamicArray<Uint256>) results.get(0);
            DynamicArray<Bool> boolList = (DynamicArray<Bool>) results.get(1);

            LogUtils.i(Tag,"-Uint256 Array:");
            countList.getValue().forEach(res -> LogUtils.i(Tag,"value:"+res.getValue()));

            LogUtils.i(Tag,"\n-Bool Array:");
            boolList.getValue().forEach(res -> LogUtils.i(Tag,"value:"+res.getValue()));

            List<Uint256> countLt = countList.getValue();
            List<Bool> boolLt = boolList.getValue();

            // Pairing by index assumes the contract answers in request order and with matching
            // lengths. If an index runs past either list, the exception is caught below, and the
            // entries already added are returned.
            for (int i = 0;i<countList.getValue().size();i++){
                map.put(tokenAddressList.get(i),new Value(countLt.get(i).getValue(),boolLt.get(i).getValue()));
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return map;
    }

    private String getContractAddress(){
        DappJsOutput dAppJs = DappJs.THIS.getCurrentDAppJs();
        // A non-empty balance contract in the current DApp configuration takes precedence over the
        // built-in per-network addresses.
        if(dAppJs != null && dAppJs.getData() != null && dAppJs.getData().getBalanceLimit() != null &&
                !StringTronUtil.isEmpty(dAppJs.getData().getBalanceLimit().getBalanceContract())){
            return dAppJs.getData().getBalanceLimit().getBalanceContract();
        }

        // Nile and test environments share one contract; any other network falls through to
        // mainnet.
        if(IRequest.isNile() || IRequest.isTest()){
            return contractAddressNile;
        }else if(IRequest.isShasta()){
            return contractAddressShasta;
        }else {
            return contractAddressMain;
        }
    }

}
