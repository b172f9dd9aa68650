/*
 * Keeps an in-memory token catalog parsed from JSON, taken from a downloaded file in the app's
 * files directory or, failing that, from a bundled asset chosen by network environment.
 * downloadToken fetches a remote list into a temporary file and moves it into place only after its
 * MD5 matches, while getRemoteTokenList fans a url-to-MD5 map out to it. A new download reaches
 * tokenList only when loadTokens() runs again, and until the first successful load tokenList is
 * empty. searchToken and requestSearchAssets read that shared list, and requestSearchAssets also
 * writes isSelected and matchRate onto the cached beans themselves.
 */
package com.velrarex.wallet.business.assets.localassets.controller;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.tron_base.frame.utils.AppContextUtil;
import com.velrarex.tron_base.frame.utils.LogUtils;
import com.velrarex.wallet.business.assets.AssetsManager;
import com.velrarex.wallet.business.assets.synccloud.SyncCloudTokenManager;
import com.velrarex.wallet.common.bean.token.TokenBean;
import com.velrarex.wallet.common.utils.Md5Util;
import com.velrarex.wallet.common.utils.StringTronUtil;
import com.velrarex.wallet.net.HttpAPI;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class LocalAssetManager {
    private static final String TAG = "TokenManager";
    private static final String LOCAL_FILE_NAME = "assets.json";
    /**
     * Fixed when the class initializes from the current IRequest.ENVIRONMENT name, e.g. RELEASE
     * gives "RELEASE_assets.json"; loadTokens() reads this name and getRemoteTokenList writes to
     * it.
     */
    private static final String LOCAL_ENV_FILE_NAME = IRequest.ENVIRONMENT.name() + "_assets.json";

    private static LocalAssetManager instance;
    /**
     * Holds the application context rather than the caller's, so the long-lived singleton does not
     * keep an Activity alive.
     */
    private static Context context;
    private List<TokenBean> tokenList;
    /**
     * Files-directory path used as the folder for every file downloadToken writes.
     */
    private final String LocalFilePath;

    private LocalAssetManager(Context ctx) {
        context = ctx.getApplicationContext();
        tokenList = new ArrayList<>();
        LocalFilePath = ctx.getFilesDir().toString();
    }

    /**
     * The context argument is used only on the first call; later calls return the existing
     * instance and ignore it.
     */
    public static synchronized LocalAssetManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocalAssetManager(context);
        }
        return instance;
    }

    public boolean loadTokens() {
        return loadTokens(context.getFilesDir() + "/" + LOCAL_ENV_FILE_NAME);
    }
    /**
     * The local file is tried first, then the bundled asset for the current environment. A
     * missing, directory or empty file counts as a failed read. On success tokenList is replaced
     * as a whole; on any failure it returns false and the previous list stays.
     */
    public boolean loadTokens(String filePath) {
        try {
            String jsonContent = null;
            
            if (filePath != null && !filePath.isEmpty()) {
                jsonContent = readLocalFile(filePath);
            }
            
            if (jsonContent == null || jsonContent.isEmpty()) {
                if (filePath != null && !filePath.isEmpty()) {
                    LogUtils.w(TAG, "Failed to read from local path: " + filePath + ", falling back to assets");
                }
                jsonContent = readAssetsFile();
            }
            
            if (jsonContent != null && !jsonContent.isEmpty()) {
                Gson gson = new Gson();
                Type listType = new TypeToken<List<TokenBean>>(){}.getType();
                tokenList = gson.fromJson(jsonContent, listType);
                return true;
            } else {
                LogUtils.e(TAG, "Failed to read assets file");
                return false;
            }
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }
    
    /**
     * Lines are joined without separators, which JSON tolerates because line breaks between tokens
     * are only whitespace. A missing asset surfaces as an IOException and gives null.
     */
    private String readAssetsFile(IRequest.NET_ENVIRONMENT env) {
        try {
            String fileName = getAssetsFilename(env);
            InputStream is = context.getAssets().open(fileName);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                return builder.toString();
            }
        } catch (IOException e) {
            LogUtils.e(TAG, "Error reading assets file: " + e.getMessage());
            return null;
        }
    }
    private String readAssetsFile() {
        return readAssetsFile(IRequest.ENVIRONMENT);
    }
    
    /**
     * RELEASE maps to assets_main.json, TEST and NILETEST to assets_nile.json, SHASTA to
     * assets_shasta.json, and any other value falls back to assets_main.json.
     */
    private String getAssetsFilename(IRequest.NET_ENVIRONMENT env) {
        String filename = "main";
        if (env == IRequest.NET_ENVIRONMENT.RELEASE) {
            filename = "main";
        } else if (env == IRequest.NET_ENVIRONMENT.TEST || env == IRequest.NET_ENVIRONMENT.NILETEST) {
            filename = "nile";
        } else if (env == IRequest.NET_ENVIRONMENT.SHASTA) {
            filename = "shasta";
        }
        return "assets_" + filename + ".json";
    }

    /**
     * Reads only the bundled asset for the named environment, never the downloaded file or
     * tokenList, and keeps tokens whose top is 1 or 2. valueOf runs outside the try, so an unknown
     * name throws IllegalArgumentException to the caller; read or parse failures return null.
     */
    public List<TokenBean> getTopTokenListByEnv(String environment) {
        IRequest.NET_ENVIRONMENT env = IRequest.NET_ENVIRONMENT.valueOf(environment);
        try {
            String jsonContent = readAssetsFile(env);
            if (jsonContent != null && !jsonContent.isEmpty()) {
                Gson gson = new Gson();
                Type listType = new TypeToken<List<TokenBean>>(){}.getType();
                List<TokenBean> tokens = gson.fromJson(jsonContent, listType);
                return tokens.stream()
                        .filter(tokenBean -> tokenBean.top == 2 || tokenBean.top == 1)
                        .collect(Collectors.toList());
            } else {
                LogUtils.e(TAG, "Failed to read assets file");
                return null;
            }
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }

    }
    
    /**
     * Returns null for a missing path, a directory or an I/O error, so loadTokens can fall back to
     * the bundled asset.
     */
    private String readLocalFile(String filePath) {
        try {
            File file = new File(filePath);
            if (!file.exists() || !file.isFile()) {
                LogUtils.e(TAG, "File does not exist or is not a file: " + filePath);
                return null;
            }
            
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                return builder.toString();
            }
        } catch (IOException e) {
            LogUtils.e(TAG, "Error reading local file: " + e.getMessage());
            return null;
        }
    }

    /**
     * The target path is built from name and defaultName: name "a" with defaultName "b.json" gives
     * files/a_b.json, an empty name with "b.json" gives files/b.json, and both empty give
     * files/assets.json. The file is written in onNext, and errors delivered to onError are
     * dropped.
     */
    public void downloadToken(String url,String name,String defaultName,String md5) {
        String filePath;
        if (!StringTronUtil.isEmpty(name)) {
            if (!StringTronUtil.isEmpty(defaultName)) {
                filePath = LocalFilePath + "/" + name + "_" + defaultName ;
            } else {
                filePath = LocalFilePath + "/" + name + "_" + LOCAL_FILE_NAME ;
            }
        } else {
            if (!StringTronUtil.isEmpty(defaultName)) {
                filePath = LocalFilePath + "/" + defaultName;
            } else {
                filePath = LocalFilePath + "/" + LOCAL_FILE_NAME;
            }
        }
        IRequest.getAPI(HttpAPI.class).getRemoteTokenList(url).subscribe(new Observer<Response>() {
            @Override
            public void onSubscribe(Disposable d) {

            }
            
            @Override
            public void onNext(Response response) {
                // The body, an error response's too, is closed on every path.
                try (ResponseBody body = response.body()) {
                    // 检查响应状态
                    if (!response.isSuccessful()) {
                        LogUtils.e(TAG, "Failed to download file: HTTP error code " + response.code());
                        return;
                    }
                    
                    // 创建目标文件
                    File outputFile = new File(filePath);
                    // The parent folder is created before the body check, so it can exist even
                    // when nothing is written.
                    if (!outputFile.getParentFile().exists()) {
                        outputFile.getParentFile().mkdirs();
                    }
                    
                    if (body == null) {
                        LogUtils.e(TAG, "Response body is null");
                        return;
                    }
                    
                    // 获取输入流
                    InputStream inputStream = body.byteStream();
                    
                    // 创建输出流: a temporary file, so a good list stays until the new one checks out
                    File tempFile = new File(filePath + ".tmp");
                    // Copies the body into the .tmp file in 4096-byte chunks; closing the stream
                    // before hashing makes sure every byte is on disk.
                    try (FileOutputStream outputStream = new FileOutputStream(tempFile)) {
                        // 写入数据
                        byte[] buffer = new byte[4096];
                        int bytesRead;
                        while ((bytesRead = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, bytesRead);
                        }
                    }
                    
                    // 关闭流
                    inputStream.close();
                    
                    // 验证MD5，缺失或不一致时删除文件
                    String actualMd5 = Md5Util.getMD5(tempFile.getPath());
                    // A null expected MD5 rejects every download. In both failure cases only the
                    // temporary file is removed, and any earlier list at filePath stays as it was.
                    if (md5 == null || !md5.equals(actualMd5)) {
                        tempFile.delete();
                        return;
                    }
                    tempFile.renameTo(outputFile);
                } catch (IOException e) {
                    LogUtils.e(e);
                }
            }
            
            @Override
            public void onError(Throwable e) {

            }
            
            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Returns the cached list itself, not a copy, so changes callers make to it or its beans show
     * up in later searches.
     */
    public List<TokenBean> getAllTokens() {
        return tokenList;
    }

    /**
     * Keys are passed as the download url and values as the expected MD5. With an empty name and
     * defaultName set to the environment's file name, every entry targets the file loadTokens()
     * reads.
     */
    public void getRemoteTokenList(Map<String,String> urlMap) {
        // Observable.just emits the map on subscribe, once. Each key starts its own downloadToken
        // call, all aimed at the same target and temporary file; none of them reloads tokenList.
        Observable.just(urlMap).subscribe(new Observer<Map<String,String> >() {
            @Override
            public void onSubscribe(Disposable d) {

            }
            
            @Override
            public void onNext(Map<String,String> urls) {
                if (urls != null) {
                    urls.keySet().stream().forEach(
                            url -> {
                                LocalAssetManager.getInstance(AppContextUtil.getContext()).downloadToken(url, "", LOCAL_ENV_FILE_NAME, urls.get(url));
                            }
                    );
                }
            }
            
            @Override
            public void onError(Throwable e) {

            }
            
            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Returns a token only when exactly one catalog entry has this contract address; none or
     * duplicates give null.
     */
    public TokenBean searchToken(String contractAddress) {
        List<TokenBean> tempList = getAllTokens();
        List<TokenBean> filteredList = tempList.stream()
                .filter(tokenBean -> tokenBean.getContractAddress().equals(contractAddress))
                .collect(Collectors.toList());
        if (filteredList.size() == 1) {
            return filteredList.get(0);
        }else {
            return null;
        }
    }

    /**
     * Builds search results from the catalog plus the wallet's held tokens, marks held ones as
     * selected, ranks them and returns at most 100 as a one-item Observable.
     */
    public Observable<List<TokenBean>> requestSearchAssets(String walletAddress, String search, int page, int filterType) {
        // Every result comes on the first page (0 or 1); later pages are empty.
        if (page > 1) {
            return Observable.just(new ArrayList<>());
        }

        // Two-slot holder the callbacks can assign: slot 0 takes getHomeTokenList, slot 1
        // getHomeNftTokenList. Both are read right after subscribing, so only values emitted
        // during subscribe are included.
        final List<TokenBean>[] homeTokenList = new List[2];

        SyncCloudTokenManager.getInstance().getHomeTokenList(walletAddress)
                .subscribe(new Consumer<List<TokenBean>>() {
                    @Override
                    public void accept(List<TokenBean> tokenBeans) throws Exception {
                        homeTokenList[0] = tokenBeans;
                    }
                });

        SyncCloudTokenManager.getInstance().getHomeNftTokenList(walletAddress)
                .subscribe(new Consumer<List<TokenBean>>() {
                    @Override
                    public void accept(List<TokenBean> tokenBeans) throws Exception {
                        homeTokenList[1] = tokenBeans;
                    }
                });

        List<TokenBean> tempList = getAllTokens();
        // A 34-character valid address switches to exact contract-address matching only, and name
        // matching is skipped.
        boolean isAddress = search != null && search.length() == 34 && StringTronUtil.isAddressValid(search);
        boolean isNumber = search != null && StringTronUtil.isAllNumber(search);

        List<TokenBean> myAssetsTokenBeanList = new ArrayList<>();
        List<TokenBean> myAssetsTokenBeans = homeTokenList[0];
        if (myAssetsTokenBeans != null) {
            myAssetsTokenBeanList.addAll(myAssetsTokenBeans);
        }
        List<TokenBean> myAssetsNftTokenBeans = homeTokenList[1];
        if (myAssetsNftTokenBeans != null) {
            myAssetsTokenBeanList.addAll(myAssetsNftTokenBeans);
        }

        // The filter types 5, 2 and 1 narrow both the catalog and the held tokens to that token
        // type.
        if (filterType == 5) {
            tempList = tempList.stream()
                    .filter(tokenBean -> tokenBean != null && tokenBean.getType() == 5)
                    .collect(Collectors.toList());
            myAssetsTokenBeanList = myAssetsTokenBeanList.stream()
                    .filter(tokenBean -> tokenBean != null && tokenBean.getType() == 5)
                    .collect(Collectors.toList());
        } else if (filterType == 2) {
            tempList = tempList.stream()
                    .filter(tokenBean -> tokenBean != null && tokenBean.getType() == 2)
                    .collect(Collectors.toList());
            myAssetsTokenBeanList = myAssetsTokenBeanList.stream()
                    .filter(tokenBean -> tokenBean != null && tokenBean.getType() == 2)
                    .collect(Collectors.toList());
        } else if (filterType == 1) {
            tempList = tempList.stream()
                    .filter(tokenBean -> tokenBean != null && tokenBean.getType() == 1)
                    .collect(Collectors.toList());
            myAssetsTokenBeanList = myAssetsTokenBeanList.stream()
                    .filter(tokenBean -> tokenBean != null && tokenBean.getType() == 1)
                    .collect(Collectors.toList());
        } else {
            // copy so the cached token list is not modified below
            tempList = new ArrayList<>(tempList);
            myAssetsTokenBeanList = new ArrayList<>(myAssetsTokenBeanList);
        }

        // Each held token either marks its matching catalog entry as selected, or is appended to
        // the results, so held tokens missing from the catalog are still searchable. Marks left on
        // the shared catalog entries by an earlier search are cleared first.
        tempList.forEach(token -> {
            if (token != null) {
                token.isSelected = false;
            }
        });
        if (!(myAssetsTokenBeanList == null || myAssetsTokenBeanList.isEmpty())) {
            // Index of each catalog entry marked by a held token.
            List<Integer> indexList = new ArrayList<>();
            for (TokenBean tokenBean : myAssetsTokenBeanList) {
                if (tokenBean == null) {
                    continue;
                }

                boolean flag = false;
                // Stops at the first catalog entry that sameTokenBean equates with the held token,
                // so only one entry per held token is marked in this pass.
                for (int index = 0; index < tempList.size(); index++) {
                    TokenBean token = tempList.get(index);
                    if (AssetsManager.sameTokenBean(tokenBean, token)) {
                        token.isSelected = true;
                        indexList.add(index);
                        flag = true;
                        break;
                    }
                }

                if (!flag) {
                    // The appended token is part of tempList from here on, so later held tokens
                    // can match it as well.
                    tempList.add(tokenBean);
                    tokenBean.isSelected = true;
                }
            }
        }

        tempList = tempList.stream()
                .filter(tokenBean -> {
                    // Entries with neither name nor shortName never appear in results.
                    if (tokenBean != null && (tokenBean.getName() != null || tokenBean.getShortName() != null)) {
                        if (isAddress) {
                            if (search.equals(tokenBean.getContractAddress())) {
                                return true;
                            }
                            return false;
                        }
                        // A numeric search also matches type 1 tokens by numeric id, compared as
                        // numbers, so "0001002000" equals id "1002000". If that fails, the search
                        // falls through to name matching.
                        if (isNumber) {
                            String id = tokenBean.getId();
                            if (StringTronUtil.isAllNumber(id)) {
                                if (tokenBean.getType() == 1) {
                                    if (new BigInteger(id).equals(new BigInteger(search))) {
                                        return true;
                                    }
                                }
                            }
                        }
                        String name = tokenBean.getName() == null ? null : tokenBean.getName().toLowerCase();
                        String shortName = tokenBean.getShortName() == null ? null : tokenBean.getShortName().toLowerCase();
                        // Match rate is the search length over the field length when the field
                        // contains the search, compared in lower case.
                        double nameRate = calculateMatchRate(name, search.toLowerCase());
                        double shortNameRate = calculateMatchRate(shortName, search.toLowerCase());
                        // These status and isOfficial values are excluded even when the name
                        // matches. Tokens kept through the address or id checks return before
                        // setMatchRate, so they keep the rate the bean already carried.
                        if (tokenBean.getTokenStatus() == 1 || tokenBean.getTokenStatus() == 2 || tokenBean.isOfficial == -4 || tokenBean.isOfficial == -5) {
                            return false;
                        } else {
                            tokenBean.setMatchRate(Math.max(nameRate, shortNameRate));
                            // The better of the two rates ranks the token: name "tether usd" with
                            // search "usd" gives 3/10 = 0.3, shortName "usdt" gives 3/4 = 0.75, so
                            // 0.75 is stored. An empty search rates 0 everywhere, so only id
                            // matches survive.
                            return nameRate > 0 || shortNameRate > 0;
                        }
                    } else {
                        return false;
                    }
                })
                .sorted((b1, b2) -> {
                    // Sort order is isOfficial == 1 first, then higher match rate, then shortName
                    // ascending ignoring case, with a null shortName sorting as "".
                    boolean b1IsOfficial = b1.isOfficial == 1;
                    boolean b2IsOfficial = b2.isOfficial == 1;
                    if (b1IsOfficial != b2IsOfficial) {
                        return Boolean.compare(b2IsOfficial, b1IsOfficial);
                    }
                    if (b2.getMatchRate() != b1.getMatchRate()) {
                        return Double.compare(b2.getMatchRate(), b1.getMatchRate());
                    }
                    String shortName1 = b1.shortName == null ? "" : b1.shortName;
                    String shortName = b2.shortName == null ? "" : b2.shortName;
                    return shortName1.toLowerCase().compareTo(shortName.toLowerCase());
                })
                .collect(Collectors.toList());

        // A second marking pass over the ranked results: unlike the loop above, which stops at the
        // first match, it marks every result equal to any held token. Filters 5 and 2 compare
        // contract addresses, filter 1 compares ids, and the rest use sameTokenBean.
        if (filterType == 5) {
            if (myAssetsTokenBeanList != null) {
                for (int y = 0; y < tempList.size(); ++y) {
                    TokenBean bean = tempList.get(y);
                    for (int i = 0; i < myAssetsTokenBeanList.size(); ++i) {
                        TokenBean myBean = myAssetsTokenBeanList.get(i);
                        if (bean.getContractAddress().equals(myBean.getContractAddress())) {
                            bean.isSelected = true;
                        }
                    }
                }
            }
        } else if (filterType == 2) {
            if (myAssetsTokenBeanList != null) {
                for (int y = 0; y < tempList.size(); ++y) {
                    TokenBean bean = tempList.get(y);
                    for (int i = 0; i < myAssetsTokenBeanList.size(); ++i) {
                        TokenBean myBean = myAssetsTokenBeanList.get(i);
                        if (bean.getContractAddress().equals(myBean.getContractAddress())) {
                            bean.isSelected = true;
                        }
                    }
                }
            }
        } else if (filterType == 1) {
            if (myAssetsTokenBeanList != null) {
                for (int y = 0; y < tempList.size(); ++y) {
                    for (int i = 0; i < myAssetsTokenBeanList.size(); ++i) {
                        TokenBean bean = tempList.get(y);
                        TokenBean myBean = myAssetsTokenBeanList.get(i);
                        if (bean.id.equals(myBean.id)) {
                            bean.isSelected = true;
                        }
                    }
                }
            }
        } else {
            if (myAssetsTokenBeanList != null) {
                for (int y = 0; y < tempList.size(); ++y) {
                    TokenBean bean = tempList.get(y);
                    for (int i = 0; i < myAssetsTokenBeanList.size(); ++i) {
                        TokenBean myBean = myAssetsTokenBeanList.get(i);
                        if (AssetsManager.sameTokenBean(myBean, bean)) {
                            bean.isSelected = true;
                        }
                    }
                }
            }
        }

        // Caps the result at 100 entries; subList returns a view over the sorted list, not a new
        // copy.
        if (tempList.size() > 100) {
            tempList = tempList.subList(0, 100);
        }
        return Observable.just(tempList);
    }

    /**
     * Returns 1.0 for an exact match, a smaller fraction for a substring match, and 0 when either
     * side is null or str2 does not occur in str1.
     */
    private static double calculateMatchRate(String str1, String str2) {
        if (str1 == null || str2 == null) return 0.0;
        if (str1.contains(str2)) {
            return (double) str2.length() / str1.length();
        }
        return 0.0;
    }

}
