/*
 * Android screen for searching tokens and adding them to the selected wallet's asset list. After
 * the binding is inflated and its views are mapped, processData wires the search box, filter radio
 * group and result list to the presenter. Each text change or filter change calls searchAssets
 * with the wallet address. The presenter answers through the View callbacks, which swap the
 * placeholder, result list, no-result panel and history tags. The typed keyword is saved to
 * history when the user leaves a search: a row tap, the keyboard closing, clear or cancel.
 */
package com.velrarex.wallet.business.assets.localassets;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.assets.AssetsManager;
import com.velrarex.wallet.business.assets.WatchWalletVerifier;
import com.velrarex.wallet.business.assets.adapter.AssetsListAdapter;
import com.velrarex.wallet.business.assets.adapter.SearchResultAdapter;
import com.velrarex.wallet.business.assets.localassets.controller.AssetsOfflineSearchHistoryManager;
import com.velrarex.wallet.business.customtokens.CustomTokensActivity;
import com.velrarex.wallet.common.bean.token.TokenBean;
import com.velrarex.wallet.common.components.ConfirmCustomPopupView;
import com.velrarex.wallet.common.components.flowlayout.FlowLayout;
import com.velrarex.wallet.common.components.flowlayout.TagAdapter;
import com.velrarex.wallet.common.components.flowlayout.TagFlowLayout;
import com.velrarex.wallet.common.utils.AnalyticsHelper;
import com.velrarex.wallet.common.utils.KeyboardUtil;
import com.velrarex.wallet.common.utils.NoDoubleClickListener;
import com.velrarex.wallet.common.utils.SoftHideKeyBoardUtil;
import com.velrarex.wallet.common.utils.StringTronUtil;
import com.velrarex.wallet.common.utils.TouchDelegateUtils;
import com.velrarex.wallet.common.utils.UIUtils;
import com.velrarex.wallet.databinding.AcAddAssetsBinding;
import com.velrarex.wallet.db.SpAPI;
import com.velrarex.wallet.db.wallet.WalletUtils;

import java.util.ArrayList;
import java.util.List;

public class AddAssetsActivity extends
    BaseActivity<AddAssetsPresent, AddAssetsModel> implements
        AddAssetsContract.View {

  /**
   * Address of the selected wallet, read once in processData and passed to every searchAssets
   * call. Inside setClick a local variable with the same name holds the search text instead.
   */
  private String address;
  private LinearLayout mAssetLayout;
  private LinearLayout mNoResultLayout;
  private EditText etSearch;
  private RecyclerView searchResultRecyclerView;
  private SearchResultAdapter searchAssetsAdapter;


  private RadioGroup mFilterRadioGroup;
  private RelativeLayout mFilterMenu;
  private TagFlowLayout searchHistoryFlowLayout;
  private TagAdapter searchTagAdapter;

  private RelativeLayout rlReload;

  private ImageView ivIcon;
  private TextView tvError;

  private ImageView ivClear;
  private RelativeLayout searchLayout;
  private RelativeLayout searchHistoryLayout;

  private View placeHolder;

  private TextView tvCancel;
  private TextView tvEmptySearch;
  private AcAddAssetsBinding binding;
  private ImageView ivSearchHistoryClear;

  private List<AssetsSearchBean> assetsBeanList;

  /**
   * Opens the screen with no extras, so the search starts empty.
   */
  public static void startActivity(Context context) {
    Intent intent = new Intent();
    intent.setClass(context, AddAssetsActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected void setLayout() {
    // The binding must exist before mappingId runs, because mappingId only copies fields out of
    // it.
    binding = AcAddAssetsBinding.inflate(getLayoutInflater());
    setView(binding.getRoot(), 0);
    mappingId();
  }

  private void mappingId() {
    searchHistoryFlowLayout = binding.searchHistoryFlowLayout;
    etSearch = binding.etSearch;
    searchResultRecyclerView = binding.rvAssetsResult;
    mAssetLayout = binding.llAssetResult;
    mFilterMenu = binding.rlAssetsResultMenu;
    mFilterRadioGroup = binding.radioGroupId;
    mNoResultLayout = binding.llNoresult;
    rlReload = binding.rlReload;
    ivIcon = binding.ivIcon;
    tvError = binding.tvError;
    ivClear = binding.ivClear;
    searchLayout = binding.rlSearchLayout;
    searchHistoryLayout = binding.rlSearchHistory;
    tvCancel = binding.tvCancel;
    placeHolder = binding.placeHolder;
    tvEmptySearch = binding.tvEmptySearch;
    ivSearchHistoryClear = binding.ivSearchHistoryClear;
  }

  @Override
  protected void processData() {
    // Read before any listener is attached, so every search issued by the watcher or filter
    // already has a wallet address.
    address = WalletUtils.getSelectedWallet().getAddress();
    if (mPresenter != null) {
      mPresenter.requestAddAssetsSearchHistory();
    }
    etSearch.setInputType(InputType.TYPE_CLASS_TEXT);
    // Uses the Done action, and the keyboard-hidden callback below saves the keyword, so closing
    // the keyboard records it.
    etSearch.setImeOptions(EditorInfo.IME_ACTION_DONE);
    searchResultRecyclerView
        .setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
    searchAssetsAdapter =
        new SearchResultAdapter(new AssetsListAdapter.ItemCallback() {
          @Override
          public void onItemClicked(TokenBean tokenBean, int index) {
            AnalyticsHelper.logEvent("click_add_assets_search_7");
            // History is saved before the permission check, so the keyword is recorded even when
            // the follow is blocked.
            addToSearchHistory();
            // For a watch wallet without owner permission, this only shows the verification prompt
            // and never follows the token.
            if (!WatchWalletVerifier.getInstance().getWatchWalletHasOwnerPermission()) {
              WatchWalletVerifier.getInstance().confirmVerify(getIContext());
              return;
            }
            // Rows already marked selected are ignored. A successful follow comes back through
            // updateFollowSuccessToken, which sets the flag.
            if (!tokenBean.isSelected) {
              mPresenter.followAssets(tokenBean, index, false);
            }
          }

          @Override
          public void onItemSelected(TokenBean tokenBean, int position) {
            AnalyticsHelper.logEvent("click_add_assets_search_6");
            addToSearchHistory();
            mPresenter.showAssetsDetail(tokenBean);
          }
        }, false);
    // These run after the adapter is created because the text watcher and the clear and cancel
    // handlers call searchAssetsAdapter.
    setListener();
    setClick();
    // Paging always sends the current text from the box, so it stays tied to whatever the user
    // sees typed.
    searchAssetsAdapter.setOnLoadMoreListener(() -> {
        if (mPresenter != null) {
          mPresenter
              .loadMoreSearchResult(etSearch.getText().toString());
        }
      },
      searchResultRecyclerView);
    searchResultRecyclerView.setAdapter(searchAssetsAdapter);
    ((SimpleItemAnimator) searchResultRecyclerView.getItemAnimator())
        .setSupportsChangeAnimations(false);
    KeyboardUtil.assistActivity(this, new KeyboardUtil.OnSoftKeyBoardChangeListener() {
      @Override
      public void keyBoardShow(int height) {
      }

      @Override
      public void keyBoardHide(int height) {
        // Hiding the keyboard counts as finishing a search, so the keyword is saved or the history
        // list is refreshed.
        addToSearchHistory();
      }
    });
  }

  /**
   * Non-empty text is stored through the presenter. Empty text stores nothing and only reloads the
   * history so the tag panel stays current.
   */
  private void addToSearchHistory() {
    if (!StringTronUtil.isEmpty(etSearch.getText().toString())) {
      mPresenter.addToSearchHistory(etSearch.getText().toString());
    } else {
      mPresenter.requestAddAssetsSearchHistory();
    }
  }

  private void setListener() {
    etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          tvCancel.setVisibility(View.VISIBLE);
        } else {
          // Losing focus hides the result area but keeps the text, so the search is not rerun.
          mAssetLayout.setVisibility(View.GONE);
          tvCancel.setVisibility(View.GONE);
        }
      }
    });
    etSearch.setOnClickListener(view -> {
      AnalyticsHelper.logEvent("click_add_assets_2");
    });
    etSearch.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // When the box becomes empty, the presenter is called with a null key and the filter is
        // reset to All. RadioGroup.check only fires the listener if another button was checked,
        // and then a second search runs with an empty string.
        if (TextUtils.isEmpty(s.toString())) {
          ivClear.setVisibility(View.GONE);
          mPresenter.searchAssets(address, null);
          showSearchHistoryLayout();
          mFilterRadioGroup.check(R.id.button_all);
        } else {
          // With text present, the result area is shown at once and the placeholder covers the
          // list until updateTokenList arrives.
          mAssetLayout.setVisibility(View.VISIBLE);
          mNoResultLayout.setVisibility(View.GONE);
          searchHistoryLayout.setVisibility(View.GONE);
          searchResultRecyclerView.setVisibility(View.VISIBLE);
          ivClear.setVisibility(View.VISIBLE);
          showPlaceHolder();
          mPresenter.searchAssets(address, s.toString());
        }
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }
    });

    mFilterRadioGroup
        .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Maps buttons to presenter filter codes: All is 0, button_10 is 1, button_20 is 2 and
            // button_721 is 5. Any other id falls back to 0. The search then reruns with the
            // current text under the new filter.
            switch (checkedId) {
              case R.id.button_all:
                AnalyticsHelper.logEvent("click_add_assets_search_1");
                mPresenter.setFilterType(0);
                break;
              case R.id.button_20:
                AnalyticsHelper.logEvent("click_add_assets_search_3");
                mPresenter.setFilterType(2);
                break;
              case R.id.button_10:
                AnalyticsHelper.logEvent("click_add_assets_search_4");
                mPresenter.setFilterType(1);
                break;
              case R.id.button_721:
                AnalyticsHelper.logEvent("click_add_assets_search_2");
                mPresenter.setFilterType(5);
                break;
              default:
                mPresenter.setFilterType(0);
                break;
            }
            showPlaceHolder();
            mPresenter.searchAssets(address, etSearch.getText().toString());
          }
        });
  }

  public void setClick() {
    NoDoubleClickListener onNoDoubleClickListener = new NoDoubleClickListener() {
      @Override
      protected void onNoDoubleClick(View v) {
        // All clicks share one NoDoubleClickListener and are routed by view id.
        switch (v.getId()) {
          case R.id.tv_common_right:
            AnalyticsHelper.logEvent("click_add_assets_1");
            String address = etSearch.getText().toString();
            // When results are visible and non-empty, the custom token screen opens blank.
            // Otherwise a 34-character text that passes isAddressValid is handed over as the
            // contract address. For example, searching such an address with no results opens the
            // screen prefilled with it.
            if (searchAssetsAdapter != null && mAssetLayout
                .getVisibility() == View.VISIBLE
                && searchAssetsAdapter.getData().size() > 0) {
              CustomTokensActivity.startActivity(AddAssetsActivity.this);
            } else if (address != null && address
                .length() == 34 && StringTronUtil.isAddressValid(address)) {
              CustomTokensActivity.startActivity(AddAssetsActivity.this,
                  address);
            } else {
              CustomTokensActivity.startActivity(AddAssetsActivity.this);
            }
            break;
          case R.id.iv_clear:
            AnalyticsHelper.logEvent("click_add_assets_4");
            // History is saved before the text is cleared, because clearing fires the watcher with
            // empty text and the keyword would be lost.
            addToSearchHistory();
            etSearch.setText("");
            break;
          case R.id.ll_common_left:
            finish();
            break;
          case R.id.tv_cancel:
            AnalyticsHelper.logEvent("click_add_assets_search_5");
            // Cancel drops focus, which hides the result area via the focus listener, then saves
            // history and empties both the box and the list.
            etSearch.clearFocus();
            SoftHideKeyBoardUtil.closeKeybord(AddAssetsActivity.this);
            addToSearchHistory();
            etSearch.setText("");
            searchAssetsAdapter.setNewData(new ArrayList<>());
            break;
          // Uses the same branching as the title button. It is reachable only from the no-result
          // panel, whose reload row updateTokenList shows just for a valid address.
          case R.id.rl_reload:
            AnalyticsHelper.logEvent("click_add_assets_search_8");
            String addr = etSearch.getText().toString();
            if (searchAssetsAdapter != null && mAssetLayout
                .getVisibility() == View.VISIBLE
                && searchAssetsAdapter.getData().size() > 0) {
              CustomTokensActivity.startActivity(AddAssetsActivity.this);
            } else if (addr != null && addr.length() == 34 && StringTronUtil.isAddressValid(addr)) {
              CustomTokensActivity.startActivity(AddAssetsActivity.this, addr);
            } else {
              CustomTokensActivity.startActivity(AddAssetsActivity.this);
            }
            break;
          case R.id.iv_search_history_clear:
            // Confirming wipes the stored history through the offline manager and passes an empty
            // list, which hides the whole history panel.
            ConfirmCustomPopupView
                .getBuilder(AddAssetsActivity.this)
                .setTitle(getString(R.string.add_assets_remove_search_history))
                .setInfo(getResources()
                    .getString(
                        R.string.add_assets_confirm_remove_search_history))
                .setBtnStyle(1)
                .setConfirmText(getString(R.string.ok2))
                .setCancelText(getString(R.string.close_cancel))
                .setConfirmListener(confirmView -> {
                  AssetsOfflineSearchHistoryManager.getInstance()
                      .removeAll();
                  updateSearchHistory(new ArrayList<>());
                }).setCancleListener(cancelView -> {

            }).build().show();
            break;
          default:
            break;
        }
      }
    };

    binding.tvCommonRight.setOnClickListener(onNoDoubleClickListener);
    binding.llCommonLeft.setOnClickListener(onNoDoubleClickListener);
    ivSearchHistoryClear.setOnClickListener(onNoDoubleClickListener);
    // Enlarges the tap area of the small history-clear icon on all four sides.
    TouchDelegateUtils
        .expandViewTouchDelegate(ivSearchHistoryClear, 10, 10, 10, 10);
    ivClear.setOnClickListener(onNoDoubleClickListener);
    tvCancel.setOnClickListener(onNoDoubleClickListener);
    rlReload.setOnClickListener(onNoDoubleClickListener);
  }

  @Override
  public void jumpCustomToken(boolean withoutAddress) {
    // When withoutAddress is false, the current search text is passed on as the address.
    if (!withoutAddress) {
      CustomTokensActivity.startActivity(this, etSearch.getText().toString());
    } else {
      CustomTokensActivity.startActivity(this);
    }
  }

  /**
   * Loading state: the list is hidden behind the placeholder. The filter menu is shown only on the
   * main chain and is never hidden here.
   */
  void showPlaceHolder() {
    searchResultRecyclerView.setVisibility(View.GONE);
    placeHolder.setVisibility(View.VISIBLE);
    if (SpAPI.THIS.getCurIsMainChain()) {
      mFilterMenu.setVisibility(View.VISIBLE);
    }
    mNoResultLayout.setVisibility(View.GONE);
  }

  /**
   * Result state, the reverse of showPlaceHolder. The same main-chain rule applies to the filter
   * menu.
   */
  void hidePlaceHolder() {
    searchResultRecyclerView.setVisibility(View.VISIBLE);
    placeHolder.setVisibility(View.GONE);
    if (SpAPI.THIS.getCurIsMainChain()) {
      mFilterMenu.setVisibility(View.VISIBLE);
    }
    mNoResultLayout.setVisibility(View.GONE);
  }

  /**
   * Both branches hide the placeholder and results and empty the adapter. Only when there are no
   * tags is the history panel also hidden; otherwise updateSearchHistory decides its visibility.
   */
  void showSearchHistoryLayout() {
    if (searchTagAdapter != null && searchTagAdapter.getCount() > 0) {
      placeHolder.setVisibility(View.GONE);
      mAssetLayout.setVisibility(View.GONE);
      searchAssetsAdapter.setNewData(new ArrayList<>());
    } else {
      placeHolder.setVisibility(View.GONE);
      mAssetLayout.setVisibility(View.GONE);
      searchHistoryLayout.setVisibility(View.GONE);
      searchAssetsAdapter.setNewData(new ArrayList<>());
    }
  }

  @Override
  public void updateSearchHistory(List<AssetsSearchBean> list) {
    if (list != null && list.size() > 0) {
      // A new adapter is built on every update, so the tags always mirror exactly the list passed
      // in.
      searchTagAdapter = new TagAdapter<AssetsSearchBean>(list) {
        @Override
        public View getView(FlowLayout parent, int position,
            AssetsSearchBean bean) {
          TextView textView = (TextView) getLayoutInflater()
              .inflate(R.layout.item_assets_search_history, parent, false);
          String key = bean.getKey();
          textView.setText(key);
          // Middle ellipsis keeps both ends of long keys such as addresses readable.
          textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
          textView.setSingleLine(true);
          // Caps each tag at half of the screen width minus 50dp. For example, a 1080px screen at
          // density 3 gives (1080 - 150) / 2 = 465px.
          textView.setMaxWidth((UIUtils.getScreenWidth(AddAssetsActivity.this) -
              UIUtils.dip2px(50)) / 2);
          textView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
              if (!StringTronUtil.isEmpty(key)) {
                // Setting the text fires the watcher, which shows the result area and starts a
                // search for the key.
                etSearch.setText(key);
              }
            }
          });

          return textView;
        }
      };
      searchHistoryFlowLayout.setAdapter(searchTagAdapter);
      searchHistoryFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
        @Override
        public boolean onTagClick(View view, int position,
            FlowLayout parent) {
          AssetsSearchBean item = (AssetsSearchBean) searchHistoryFlowLayout
              .getAdapter().getItem(position);
          AnalyticsHelper.logEvent("click_add_assets_3");
          if (item != null) {
            String key = item.getKey();
            if (!StringTronUtil.isEmpty(key)) {
              etSearch.setText(key);
              etSearch.requestFocus();
              // Moves the caret to the end of the key so further typing appends to it.
              etSearch.setSelection(key.length());
              mPresenter.searchAssets(address, key);
            }
          }

          return false;
        }
      });

      // The history panel is made visible only while the box is empty, so a history reload during
      // typing does not cover the results.
      if (StringTronUtil.isEmpty(etSearch.getText().toString())) {
        tvEmptySearch.setVisibility(View.GONE);
        searchHistoryLayout.setVisibility(View.VISIBLE);
        searchHistoryFlowLayout.setVisibility(View.VISIBLE);
        ivSearchHistoryClear.setVisibility(View.VISIBLE);
      }
    } else {
      tvEmptySearch.setVisibility(View.GONE);
      searchHistoryFlowLayout.setVisibility(View.GONE);
      ivSearchHistoryClear.setVisibility(View.GONE);
      searchHistoryLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public void loadMoreDone() {
    // Passes true to loadMoreEnd when the list holds five or fewer items, and uses the plain form
    // otherwise.
    if (searchAssetsAdapter.getData() != null && searchAssetsAdapter.getData().size() <= 5) {
      searchAssetsAdapter.loadMoreEnd(true);
    } else {
      searchAssetsAdapter.loadMoreEnd();
    }
  }

  @Override
  public void loadMoreComplete(List<TokenBean> list) {
    // Paging is marked complete before the next page is appended to the current rows.
    searchAssetsAdapter.loadMoreComplete();
    searchAssetsAdapter.addData(list);
  }

  @Override
  public void updateFollowSuccessToken(TokenBean result) {
    // Every row that AssetsManager.sameTokenBean matches is marked selected and redrawn, so
    // duplicates of the followed token all show as added.
    if (result != null && searchAssetsAdapter != null && searchAssetsAdapter.getData() != null) {
      for (int i = 0; i < searchAssetsAdapter.getData().size(); i++) {
        if (AssetsManager.sameTokenBean(searchAssetsAdapter.getItem(i), result)) {
          searchAssetsAdapter.getItem(i).isSelected = true;
          searchAssetsAdapter.notifyAssetAddState(result, i);
        }
      }
    }
  }

  @Override
  public void loadMoreFail() {
    searchAssetsAdapter.loadMoreFail();
  }

  @Override
  public void updateTokenList(int fetchMode, String searchKey,
      List<TokenBean> list) {
    // A non-empty result replaces the list, scrolls to the top and shows the result panel over the
    // history.
    if (list != null && !list.isEmpty()) {
      hidePlaceHolder();
      mAssetLayout.setVisibility(View.VISIBLE);
      mNoResultLayout.setVisibility(View.GONE);
      searchHistoryLayout.setVisibility(View.GONE);
      searchAssetsAdapter.setNewData(list);
      searchResultRecyclerView.setVisibility(View.VISIBLE);
      searchResultRecyclerView.scrollToPosition(0);
      // Exactly 100 rows shows the search_asset_tips_100 footer; any other count shows the no-more
      // text.
      if (searchAssetsAdapter.getData() != null && searchAssetsAdapter.getData().size() == 100) {
        searchAssetsAdapter.setLoadMoreText(R.string.search_asset_tips_100);
      } else {
        searchAssetsAdapter.setLoadMoreText(R.string.loading_fail_no_more);
      }
    } else {
      // Empty or null results clear the list and show the no-result panel inside the result area.
      hidePlaceHolder();
      searchHistoryLayout.setVisibility(View.GONE);
      searchAssetsAdapter.setNewData(new ArrayList<>());
      searchResultRecyclerView.setVisibility(View.GONE);
      mAssetLayout.setVisibility(View.VISIBLE);
      mNoResultLayout.setVisibility(View.VISIBLE);
      // the reload entry is offered only when the search key is a valid address
      if (searchKey != null
          && searchKey.length() == 34 && StringTronUtil.isAddressValid(searchKey)) {
        ivIcon.setImageResource(R.mipmap.icon_add_assets_no_data);
        tvError.setText(R.string.no_token);
        // Even for a valid address, fetchMode 1 hides the reload row; any other mode shows it.
        if (fetchMode == 1) {
          rlReload.setVisibility(View.GONE);
        } else {
          rlReload.setVisibility(View.VISIBLE);
        }
      } else {
        ivIcon.setImageResource(R.mipmap.icon_add_assets_no_data);
        tvError.setText(R.string.no_token);
        rlReload.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void updateTokenBalance(List<TokenBean> list) {
    // Replaces the whole list with the rows carrying the new balances and does not merge them into
    // the existing ones.
    searchAssetsAdapter.setNewData(list);
  }
}
