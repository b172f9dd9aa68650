/*
 * Shows one gas-free token for an account: a collapsing header with logo, price, total value,
 * balance, available and frozen amounts, above three tabs that each hold a
 * GasFreeTokenDetailFragment. setLayout binds views and click handlers first. processData then
 * reads the token and three addresses from the intent, builds the number formats, tabs and
 * pull-to-refresh wiring, and asks the presenter for the balance. UpdateHeadView, a View contract
 * method, fills the header and keeps the response so the transfer button can check whether sending
 * is allowed. Pull-to-refresh works only while the app bar is fully expanded, and it reloads the
 * balance plus the visible tab's list.
 */
package com.velrarex.wallet.business.gasfree.detail;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.utils.StatusBarUtils;
import com.velrarex.tron_base.frame.view.IToast;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.assets.AssetsConfig;
import com.velrarex.wallet.business.gasfree.detail.bean.GasFreeTokenBalanceOutput;
import com.velrarex.wallet.business.receive.ReceiveActivity;
import com.velrarex.wallet.business.tokendetail.ProjectIntroductionActivity;
import com.velrarex.wallet.business.transfer.selectaddress.SelectSendAddressActivity;
import com.velrarex.wallet.business.vote.adapter.VoteContentVpAdapter;
import com.velrarex.wallet.common.bean.NameAddressExtraBean;
import com.velrarex.wallet.common.bean.Price;
import com.velrarex.wallet.common.bean.token.TokenBean;
import com.velrarex.wallet.common.components.MultiLineTextPopupView;
import com.velrarex.wallet.common.components.TokenLogoDraweeView;
import com.velrarex.wallet.common.components.ptr.PtrDefaultHandler;
import com.velrarex.wallet.common.components.ptr.PtrFrameLayout;
import com.velrarex.wallet.common.components.ptr.PtrHTFrameLayoutV2;
import com.velrarex.wallet.common.components.ptr.PtrHandler;
import com.velrarex.wallet.common.components.xtablayout.XTabLayoutV2;
import com.velrarex.wallet.common.config.TronConfig;
import com.velrarex.wallet.common.task.PriceUpdater;
import com.velrarex.wallet.common.utils.AddressMapUtils;
import com.velrarex.wallet.common.utils.AnalyticsHelper;
import com.velrarex.wallet.common.utils.BigDecimalUtils;
import com.velrarex.wallet.common.utils.NoDoubleClickListener2;
import com.velrarex.wallet.common.utils.PermissionHelper;
import com.velrarex.wallet.common.utils.StringTronUtil;
import com.velrarex.wallet.common.utils.TokenItemUtil;
import com.velrarex.wallet.common.utils.UIUtils;
import com.velrarex.wallet.databinding.AcGasFreeDetailBinding;
import com.velrarex.wallet.db.SpAPI;
import com.velrarex.wallet.db.wallet.WalletUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.tron.walletserver.Wallet;

/**
 * The base class is parameterised with this screen's presenter and model; mPresenter, used for the
 * balance request and the timer, is inherited from BaseActivity.
 */
public class GasFreeTokenDetailActivity extends BaseActivity<GasFreeTokenDetailPresenter,
        GasFreeTokenDetailModel> implements GasFreeTokenDetailContract.View {

    AcGasFreeDetailBinding binding;
    CoordinatorLayout nestedLayout;
    AppBarLayout appBarLayout;
    LinearLayout mBottomBarLayout;
    View mMenuLine1;
    View mBottomView;
    View mTransferView, mReceiveView;
    PtrHTFrameLayoutV2 ptrView;
    ImageView progressView;
    Wallet selectedWallet;
    XTabLayoutV2 xTablayout;
    ViewPager2 vpContent;
    private PermissionHelper mPermissionHelper;
    private HashMap<String, NameAddressExtraBean> mAddressMap = new HashMap<>();
    private boolean customTokenSyncing;

    RelativeLayout rlTokenIcon;
    TokenLogoDraweeView trx;
    TextView tvCount, tvTotalValue, tvNoteDetail, tvBalance, tvFreezeAmout, tvYearnings, tvSearnings, tvCurrentPrice;
    LinearLayout liHeadRoot;

    RelativeLayout rlCurrentPrice;
    ImageView ivStakeTips;
    View loadingView;
    View ivOfficialView;

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titleLists = new ArrayList<>();

    private TokenBean tokenBean;
    /**
     * Last response passed to UpdateHeadView; it stays null until then, and the transfer click
     * blocks sending only when this response and its data are present.
     */
    private GasFreeTokenBalanceOutput gasFreeToken;
    private String tokenAddress;

    /**
     * numberFormat shows the full balance with up to the token's precision in decimals, or 6 when
     * the precision is 0 or the token is missing; numberFormat6 caps the available and frozen
     * amounts at 6 decimals and cuts off the rest.
     */
    private NumberFormat numberFormat, numberFormat6;
    private Price trx_price;

    /**
     * Copied from the intent extras written by start(); accountAddress keys the balance request,
     * gasFreeAddress is used for receiving and sending, and all three go to every tab fragment.
     */
    private String accountAddress, gasFreeAddress, upermitAddress;

    /**
     * The extra keys written here must match the keys processData reads back; the token is sent as
     * a Parcelable under "TRC", and onRightButtonClick forwards it under the same key.
     */
    public static void start(Context context, TokenBean tokenBean, int tokenType,
                             String accountAddress, String gasFreeAddress,
                             String upermitAddress) {
        final Intent intent = new Intent(context, GasFreeTokenDetailActivity.class);
        intent.putExtra("TRC", tokenBean);
        intent.putExtra("key_account_address", accountAddress);
        intent.putExtra("key_gas_free_address", gasFreeAddress);
        intent.putExtra("key_upermit_address", upermitAddress);
        context.startActivity(intent);
    }

    @Override
    protected void setLayout() {
        // Inflation has to come first, because mappingId copies views out of binding and setClick
        // then attaches listeners to fields that mappingId filled, such as ivStakeTips.
        binding = AcGasFreeDetailBinding.inflate(getLayoutInflater());
        RelativeLayout view = binding.getRoot();
        mappingId();
        setClick();
        setView(view, 1);
        StatusBarUtils.setLightStatusBar(this, false);
        // tvCommonTitle2 becomes a small badge with 12sp text and 8dp side padding, which
        // initTitleBar later fills with the TRC20 label and a bordered background.
        getHeaderHolder().tvCommonTitle2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        getHeaderHolder().tvCommonTitle2.setPadding(UIUtils.dip2px(8), 0, UIUtils.dip2px(8), 0);
    }

    @Override
    protected void processData() {
        // The extras are read only when an intent exists; tokenAddress comes from the token's
        // contract address, so the "TRC" extra must be present.
        if (getIntent() != null) {
            tokenBean = getIntent().getParcelableExtra("TRC");
            tokenAddress = tokenBean.getContractAddress();
            accountAddress = getIntent().getStringExtra("key_account_address");
            gasFreeAddress = getIntent().getStringExtra("key_gas_free_address");
            upermitAddress = getIntent().getStringExtra("key_upermit_address");
        }
        AnalyticsHelper.logEvent("GasFree_Token_Show");
        selectedWallet = WalletUtils.getSelectedWallet();
        numberFormat = NumberFormat.getNumberInstance(Locale.US);
        numberFormat6 = NumberFormat.getNumberInstance(Locale.US);
        // A token with precision 18 shows up to 18 decimals; with precision 0 the formatter would
        // show no fraction digits at all, so 6 is used instead.
        if (tokenBean == null || tokenBean.getPrecision() == 0) {
            numberFormat.setMaximumFractionDigits(6);
        } else {
            numberFormat.setMaximumFractionDigits(tokenBean.getPrecision());
        }
        numberFormat6.setMaximumFractionDigits(6);
        // DOWN truncates instead of rounding, so 1.23456789 shows as 1.234567 rather than
        // 1.234568.
        numberFormat6.setRoundingMode(RoundingMode.DOWN);
        trx_price = PriceUpdater.getTRX_price();
        initTitleBar();

        // The fragment and title lists must be filled before initTabLayout hands them to the
        // adapter; an offscreen limit of 3 keeps all three pages alive once they are created.
        initFragmentData(this);
        vpContent.setOffscreenPageLimit(3);
        vpContent.setUserInputEnabled(true);
        initTabLayout();

        ptrView.setViewPager(vpContent);
        // The handler refuses a refresh while the app bar is collapsed; otherwise the default
        // check decides whether the content can be pulled down.
        ptrView.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if (collapse) {
                    return false;
                }
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

            }
        });

        // Pull-to-refresh is only allowed while the app bar is fully expanded
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout1, verticalOffset) -> {
            appBarLayout1.getTotalScrollRange();
            // verticalOffset is 0 only when the app bar is fully expanded; any scroll away
            // disables ptrView and ends a refresh already running, so its indicator does not stay
            // on screen.
            collapse = verticalOffset != 0;
            ptrView.setEnabled(!collapse);
            if (collapse) {
                if (ptrView.isRefreshing()) {
                    hideRefresh();
                }
            }
        });

        // Loads the header balance once at start; the presenter's timer is given the same account
        // and token addresses.
        requestBalance();
        mPresenter.addTimer(accountAddress, tokenAddress);
    }

    @Override
    protected void onLeftButtonClick() {
        super.onLeftButtonClick();
        AnalyticsHelper.logEvent("GasFree_Token_Click0");
        finish();
    }

    private void initTitleBar() {
        if (tokenBean != null) {
            // The title uses the short name and falls back to the full name when the short name is
            // empty; the same choice labels the national flag view.
            setHeaderBar(StringTronUtil.isEmpty(tokenBean.getShortName()) ? tokenBean.getName() : tokenBean.getShortName());
            TokenItemUtil.initNationalFlagView(mContext, getHeaderHolder().ivCommonTitle2,
                    tokenBean.getNational(),
                    TextUtils.isEmpty(tokenBean.getShortName()) ? tokenBean.getName() : tokenBean.getShortName());
        }
        // The header's QR image slot shows a different drawable here, and the second title slot
        // shows the TRC20 badge that setLayout sized.
        getHeaderHolder().ivQr.setVisibility(View.VISIBLE);
        getHeaderHolder().ivQr.setImageDrawable(getDrawable(R.drawable.ripple_introdiction));
        getHeaderHolder().tvCommonTitle2.setVisibility(View.VISIBLE);
        getHeaderHolder().tvCommonTitle2.setText(R.string.TRC20);
        getHeaderHolder().tvCommonTitle2.setTextColor(mContext.getResources().getColor(R.color.green_57));
        getHeaderHolder().tvCommonTitle2.setBackgroundResource(R.drawable.roundborder_57bfad_2);
    }

    private void onRefresh() {

        // Without a network the refresh ends at once with a time-out toast; otherwise the header
        // balance and the visible tab's list are reloaded, and ending the indicator is left to
        // hideRefresh, which is part of the View contract.
        if (!TronConfig.hasNet) {
            IToast.getIToast().show(getString(R.string.time_out));
            hideRefresh();
            return;
        }
        requestBalance();
        requestList();
    }

    private void initTabLayout() {
        // The adapter takes the same list objects that initFragmentData filled, so page positions
        // 0 to 2 match the all, out and in titles.
        VoteContentVpAdapter voteContentVpAdapter = new VoteContentVpAdapter(this, fragments, titleLists);
        vpContent.setAdapter(voteContentVpAdapter);

        xTablayout.setTabEmptyEqual(true, true);
        xTablayout.setTabMode(XTabLayoutV2.MODE_FIXED);
        xTablayout.setupWithViewPager(vpContent);
        // Calling super keeps the ViewPager in step with the selected tab; each of the three
        // positions then logs its own analytics event.
        xTablayout.setOnTabSelectedListener(new XTabLayoutV2.ViewPagerOnTabSelectedListener(vpContent) {
            @Override
            public void onTabSelected(XTabLayoutV2.Tab tab) {
                super.onTabSelected(tab);
                int position = tab.getPosition();
                if (position == 0) {
                    AnalyticsHelper.logEvent("GasFree_Token_Click4");
                } else if (position == 1) {
                    AnalyticsHelper.logEvent("GasFree_Token_Click5");
                } else if (position == 2) {
                    AnalyticsHelper.logEvent("GasFree_Token_Click6");
                }
            }
        });
    }

    @Override
    public void hideRefresh() {
        // Ends the pull-to-refresh indicator; onRefresh calls it when offline, and the offset
        // listener calls it when the app bar collapses during a refresh.
        ptrView.refreshComplete();
    }

    private void initFragmentData(Context context) {
        // Both lists are cleared first, so a repeated call rebuilds three pages instead of adding
        // duplicates; the fragments differ only in their first argument, 0, 1 or 2, which matches
        // the title order below.
        fragments.clear();
        fragments.add(GasFreeTokenDetailFragment.getInstance(0, accountAddress, tokenAddress,
                upermitAddress, gasFreeAddress, tokenBean));
        fragments.add(GasFreeTokenDetailFragment.getInstance(1, accountAddress, tokenAddress,
                upermitAddress, gasFreeAddress, tokenBean));
        fragments.add(GasFreeTokenDetailFragment.getInstance(2, accountAddress, tokenAddress,
                upermitAddress, gasFreeAddress, tokenBean));

        titleLists.clear();
        titleLists.add(context.getResources().getString(R.string.transfer_all));
        titleLists.add(context.getResources().getString(R.string.transfer_out));
        titleLists.add(context.getResources().getString(R.string.transfer_in));
    }

    private void setClick() {
        // One listener serves both bottom buttons and branches on the view id; any other id throws
        // IllegalStateException, so this listener must not be attached to other views.
        NoDoubleClickListener2 listener = new NoDoubleClickListener2() {
            @Override
            protected void onNoDoubleClick(View view) {
                switch (view.getId()) {
                    case R.id.ll_transfer2: {
                        AnalyticsHelper.logEvent("GasFree_Token_Click2");
                        // Sending is blocked only when a response with data says that submission
                        // is not allowed; before the first response arrives, a tap goes straight
                        // to address selection.
                        if (gasFreeToken != null && gasFreeToken.getData() != null
                                && !gasFreeToken.getData().isAllowSubmit()) {
                            toast(getString(R.string.gas_free_send_not_allowed));
                            return;
                        }
                        SelectSendAddressActivity.startFromGasFreeTransfer(GasFreeTokenDetailActivity.this,
                                tokenBean,
                                accountAddress,
                                gasFreeAddress,
                                null);
                        break;
                    }
                    case R.id.ll_receive2: {
                        AnalyticsHelper.logEvent("GasFree_Token_Click3");
                        // The receive screen is given the gas-free address, not the account
                        // address.
                        ReceiveActivity.start(GasFreeTokenDetailActivity.this, gasFreeAddress, true);
                        break;
                    }
                    default:
                        throw new IllegalStateException("Unexpected value: " + view.getId());
                }
            }
        };
        binding.llTransfer2.setOnClickListener(listener);
        binding.llReceive2.setOnClickListener(listener);

        // The tips icon opens a popup with one line of tip text, anchored to the icon, 180dp wide,
        // offset 245dp horizontally and shown with an arrow.
        ivStakeTips.setOnClickListener(new NoDoubleClickListener2() {
            @Override
            protected void onNoDoubleClick(View view) {
                AnalyticsHelper.logEvent("GasFree_Token_Click7");
                new MultiLineTextPopupView.Builder()
                        .addKeyValue(getString(R.string.gas_free_detail_tips), "")
                        .setRequiredWidth(UIUtils.dip2px(180))
                        .setPreferredShowUp(false)
                        .setOffsetX(UIUtils.dip2px(245))
                        .setAnchor(view)
                        .setShowArrow(true)
                        .setMode(MultiLineTextPopupView.LayoutMode.NORMAL)
                        .build(mContext)
                        .show();
            }
        });
    }

    private void mappingId() {
        // Copies views from the binding, including those from the included header, menu line and
        // loading layouts, into fields that the rest of the class uses.
        mBottomBarLayout = binding.llBottomBar;//底部布局
        mMenuLine1 = binding.llMenuLine1.llMenuLine;
        mBottomView = binding.llTransferLayout;//底部按钮布局
        mTransferView = binding.llTransfer2;//转账
        mReceiveView = binding.llReceive2;//收款

        ptrView = binding.pullToRefresh;
        progressView = binding.progressView;
        xTablayout = binding.xTablayout;
        vpContent = binding.vpContent;
        nestedLayout = binding.rcList;
        appBarLayout = binding.appbarLayout;
        loadingView = binding.loadingview.loadingview;

        trx = binding.tokenDetailHeader.trx;
        rlTokenIcon = binding.tokenDetailHeader.rlTokenIcon;
        tvCount = binding.tokenDetailHeader.tvCount;
        tvNoteDetail = binding.tokenDetailHeader.tvNoteDetail;
        tvTotalValue = binding.tokenDetailHeader.tvTotalValue;
        tvBalance = binding.tokenDetailHeader.tvBalance;
        tvFreezeAmout = binding.tokenDetailHeader.tvFreezeAmout;
        tvYearnings = binding.tokenDetailHeader.tvYearnings;
        tvSearnings = binding.tokenDetailHeader.tvSumearnings;
        liHeadRoot = binding.tokenDetailHeader.tokenHeaderRoot;
        ivOfficialView = binding.tokenDetailHeader.ivOfficialImage;
        rlCurrentPrice = binding.tokenDetailHeader.rlCurrentPrice;
        tvCurrentPrice = binding.tokenDetailHeader.tvCurrentPrice;

        ivStakeTips = binding.tokenDetailHeader.ivStakeTips;

    }

    @Override
    public void setAddressMap(HashMap<String, NameAddressExtraBean> map) {
        // The map goes to the AddressMapUtils singleton, not to a field of this activity.
        AddressMapUtils.getInstance().setAddressMap(map);
    }

    @Override
    public void UpdateHeadView(GasFreeTokenBalanceOutput gasFreeTokenBalanceOutput) {
        // The response is kept for the transfer click; the logo falls back to the default icon
        // when the URL is empty or ends with "svg".
        gasFreeToken = gasFreeTokenBalanceOutput;
        if (gasFreeToken != null
                && gasFreeToken.getData() != null
                && !StringTronUtil.isEmpty(gasFreeToken.getData().getLogoUrl())
                && !gasFreeToken.getData().getLogoUrl().endsWith("svg")) {
            trx.setCircularImage(gasFreeToken.getData().getLogoUrl());
        } else {
            trx.setImageResource(AssetsConfig.getTokenDefaultLogoIconId(gasFreeToken));
        }
        // From here on the response and its data must be non-null. In USD, a price of "0.0000005"
        // shows as "<$0.000001", and "0" or an empty price shows as "$0"; in CNY the symbol is the
        // yen sign from Html.fromHtml.
        String price = SpAPI.THIS.isUsdPrice() ? gasFreeTokenBalanceOutput.getData().getUsdPrice() : gasFreeTokenBalanceOutput.getData().getCnyPrice();
        if (StringTronUtil.isEmpty(price)) {
            tvCurrentPrice.setText(String.format("%s0", SpAPI.THIS.isUsdPrice() ? "$" : Html.fromHtml("&yen;")));
        } else {
            BigDecimal bigDecimal = new BigDecimal(price);
            double doubleValue = bigDecimal.doubleValue();
            try {
                if (doubleValue == 0) {
                    tvCurrentPrice.setText(String.format("%s0", SpAPI.THIS.isUsdPrice() ? "$" : Html.fromHtml("&yen;")));
                } else if (doubleValue < 0.000001) {
                    tvCurrentPrice.setText(String.format("<%s0.000001", SpAPI.THIS.isUsdPrice() ? "$" : Html.fromHtml("&yen;")));
                } else {
                    tvCurrentPrice.setText(String.format("%s%s", SpAPI.THIS.isUsdPrice() ? "$" : Html.fromHtml("&yen;"), StringTronUtil.formatNumber6TruncatePlainScientific(doubleValue)));
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        // The total value follows the same currency choice with a coarser floor of 0.001: a count
        // of 0.0004 shows as "<$0.001", and larger values go through formatNumber3Truncate.
        if (SpAPI.THIS.isUsdPrice()) {
            if (StringTronUtil.isEmpty(gasFreeToken.getData().getUsdCount())) {
                tvTotalValue.setText(String.format("%s0", (!SpAPI.THIS.isUsdPrice()) ? Html.fromHtml("&yen;") : "$"));
            } else {
                BigDecimal bigDecimal = new BigDecimal(gasFreeToken.getData().getUsdCount());
                double doubleValue = bigDecimal.doubleValue();
                if (doubleValue == 0) {
                    tvTotalValue.setText(String.format("%s0", (!SpAPI.THIS.isUsdPrice()) ? Html.fromHtml("&yen;") : "$"));
                } else if (doubleValue < 0.001) {
                    tvTotalValue.setText(String.format("<%s0.001", (!SpAPI.THIS.isUsdPrice()) ? Html.fromHtml("&yen;") : "$"));
                } else {
                    tvTotalValue.setText(String.format("%s%s", (!SpAPI.THIS.isUsdPrice()) ? Html.fromHtml("&yen;") : "$", StringTronUtil.formatNumber3Truncate(doubleValue)));
                }
            }
        } else {
            // CNY branch: the same rules as above, read from the CNY count and shown with the yen
            // sign.
            if (StringTronUtil.isEmpty(gasFreeToken.getData().getCnyCount())) {
                tvTotalValue.setText(String.format("%s0", (!SpAPI.THIS.isUsdPrice()) ? Html.fromHtml("&yen;") : "$"));
            } else {
                BigDecimal bigDecimal = new BigDecimal(gasFreeToken.getData().getCnyCount());
                double doubleValue = bigDecimal.doubleValue();
                if (doubleValue == 0) {
                    tvTotalValue.setText(String.format("%s0", (!SpAPI.THIS.isUsdPrice()) ? Html.fromHtml("&yen;") : "$"));
                } else if (doubleValue < 0.001) {
                    tvTotalValue.setText(String.format("<%s0.001", (!SpAPI.THIS.isUsdPrice()) ? Html.fromHtml("&yen;") : "$"));
                } else {
                    tvTotalValue.setText(String.format("%s%s", (!SpAPI.THIS.isUsdPrice()) ? Html.fromHtml("&yen;") : "$", StringTronUtil.formatNumber3Truncate(doubleValue)));
                }
            }
        }

        // getBalanceStr must be a numeric string, because new BigDecimal throws
        // NumberFormatException otherwise; the full balance uses numberFormat with US grouping, so
        // 1234.5 shows as 1,234.5.
        BigDecimal balanceD = new BigDecimal(gasFreeTokenBalanceOutput.getData().getBalanceStr());
        tvCount.setText(numberFormat.format(balanceD));
        // Available amount: empty shows 0, values the helper places between 0 and 0.000001 show as
        // "<0.000001", and the rest are truncated to 6 decimals by numberFormat6.
        if (StringTronUtil.isEmpty(gasFreeTokenBalanceOutput.getData().getAvailable())) {
            tvBalance.setText("0");
        } else if (BigDecimalUtils.between(new BigDecimal(gasFreeTokenBalanceOutput.getData().getAvailable()), 0, 0.000001)) {
            tvBalance.setText("<0.000001");
        } else {
            tvBalance.setText(numberFormat6.format(new BigDecimal(gasFreeTokenBalanceOutput.getData().getAvailable())));
        }

        // The frozen amount follows the same three-way rule as the available amount.
        if (StringTronUtil.isEmpty(gasFreeTokenBalanceOutput.getData().getFrozen())) {
            tvFreezeAmout.setText("0");
        } else if (BigDecimalUtils.between(new BigDecimal(gasFreeTokenBalanceOutput.getData().getFrozen()), 0, 0.000001)) {
            tvFreezeAmout.setText("<0.000001");
        } else {
            tvFreezeAmout.setText(numberFormat6.format(new BigDecimal(gasFreeTokenBalanceOutput.getData().getFrozen())));
        }

        // The official badge shows only when isOfficial equals 1; any other value hides it.
        if (gasFreeToken != null && gasFreeToken.getData().getIsOfficial() == 1) {
            ivOfficialView.setVisibility(View.VISIBLE);
        } else {
            ivOfficialView.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the presenter for the balance of this account and token; it is called at start and on
     * each online pull-to-refresh.
     */
    public void requestBalance() {
        mPresenter.getTotalBalance(accountAddress, tokenAddress);
    }

    /**
     * True whenever the app bar is scrolled away from fully expanded; the offset listener sets it
     * and the refresh handler reads it to refuse pulls.
     */
    private boolean collapse = false;

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        // Opens the introduction screen with the string "M_TRC20" under the isTRX key and the same
        // token the screen was started with.
        Intent intent = new Intent(mContext, ProjectIntroductionActivity.class);
        intent.putExtra("isTRX", "M_TRC20");
        intent.putExtra("TRC", tokenBean);
        mContext.startActivity(intent);
    }

    public void requestList() {
        // Only the visible tab reloads; the cast relies on each entry in fragments being a
        // GasFreeTokenDetailFragment stored at its ViewPager position.
        GasFreeTokenDetailFragment fragment = (GasFreeTokenDetailFragment) fragments.get(vpContent.getCurrentItem());
        fragment.onRefresh();
    }
}
