/*
 * Binds one SecurityOptionItem onto a privacy settings row through its view binding: a group
 * header, a title, a first and a second description, one optional right-side control and an
 * optional bottom button. onBind drives the whole pass and hands each region to a private helper.
 * A resource id of zero or less means the value is absent, and in most places the matching view is
 * then hidden. Because a holder can be bound again with another item, most helpers reset
 * visibility before applying the new item. Switch state goes through updateSwitchButtonState, and
 * the attachListener field lets a listener posted by an earlier bind be cancelled.
 */
package com.velrarex.wallet.business.tabmy.myhome.privacy.components;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.velrarex.wallet.R;
import com.velrarex.wallet.business.tabmy.myhome.privacy.bean.SecurityOptionItem;
import com.velrarex.wallet.common.components.SwitchButton;
import com.velrarex.wallet.databinding.SecurityPrivacyOptionItemViewBinding;

public class SecurityOptionViewHolder {

  private final SecurityPrivacyOptionItemViewBinding binding;
  /**
   * Pending runnable that attaches the item's checked-change listener later; it is kept so the
   * next call can remove it before it fires on a switch that now shows another item.
   */
  private Runnable attachListener;

  public SecurityOptionViewHolder(View itemView) {
    binding = SecurityPrivacyOptionItemViewBinding.bind(itemView);
  }


  public void onBind(SecurityOptionItem item) {

    // When the id is zero or less, the root keeps whatever background it already had, including
    // one set for a previous item.
    if (item.getBackgroundRes() > 0) {
      // 设置item的背景样式，用于item块的样式统一
      binding.getRoot().setBackgroundResource(item.getBackgroundRes());
    }

    binding.bottomDivider.setVisibility(item.isShowBottomDivider() ? View.VISIBLE : View.GONE);

    // Header text, image and switch are only set when the item is a group header; otherwise the
    // whole header block is hidden.
    if (item.isGroupHeader()) {
      binding.rlGroupHeader.setVisibility(View.VISIBLE);
      setGroupHeader(item);
    } else {
      binding.rlGroupHeader.setVisibility(View.GONE);
    }
    setTextAndVisibility(item.getTitleRes(),
        binding.tvTitle);

    // 设置显示第二行描述
    setSecondDescription(item);
    // 设置第二行右边按钮
    setContentRightButton(item);

    // 显示底部大按钮
    if (item.isShowBottomButton()) {
      binding.bottomButton.setVisibility(View.VISIBLE);
      // Only DARK and LIGHT restyle the button; any other style keeps the background and text
      // color the view already has.
      binding.bottomButton.setText(item.getBottomButtonText());
      // 根据按钮样式指定背景样式以及按钮字体颜色
      if (SecurityOptionItem.ButtonStyle.DARK.equals(item.getButtonStyle())) {
        binding.bottomButton.setBackgroundResource(R.drawable.selector_bg_black_8);
        binding.bottomButton.setTextColor(
            ResourcesCompat
                .getColor(binding.getRoot().getContext().getResources(), R.color.white, null));
      } else if (SecurityOptionItem.ButtonStyle.LIGHT.equals(item.getButtonStyle())) {
        binding.bottomButton.setBackgroundResource(R.drawable.ripple_trans_23_r8);
        binding.bottomButton.setTextColor(
            ResourcesCompat.getColor(binding.getRoot().getContext().getResources(),
                R.color.black_23, null));
      }
      binding.bottomButton.setOnClickListener(item.getOnBottomButtonClickListener());
    } else {
      binding.bottomButton.setVisibility(View.GONE);
    }

    // A positive descriptionRes wins over descriptionStr, which is used only when the id is zero
    // or less; a null string then hides the description.
    if (item.getDescriptionRes() > 0) {
      setTextAndVisibility(item.getDescriptionRes(),
          binding.tvDescription);
    } else {
      setSpannableText(item.getDescriptionStr(),
          binding.tvDescription);
    }
  }

  /**
   * 设置item右边按钮样式
   */
  private void setContentRightButton(SecurityOptionItem item) {

    // All three right-side controls are hidden first, so at most one, chosen by the right icon
    // style, is shown and none left from a reused row stays visible; HEADER_SWITCH_BUTTON or any
    // unmatched style leaves all three hidden here.
    binding.switchButton.setVisibility(View.GONE);
    binding.rightImageButton.setVisibility(View.GONE);
    binding.rightImageIcon.setVisibility(View.GONE);
    // 通过传递不同右边选项，来决定右边按钮样式，这里是选项的右边部分
    if (SecurityOptionItem.RightIconStyle.TITLE_SWITCH_BUTTON.equals(item.getRightIconStyle())) {
      binding.switchButton.setVisibility(View.VISIBLE);
      updateSwitchButtonState(item);
    } else if (SecurityOptionItem.RightIconStyle.TITLE_IMAGE_BUTTON.equals(item.getRightIconStyle())) {
      binding.rightImageButton.setVisibility(View.VISIBLE);
      binding.rightImageButton.setText(item.getRightButtonText());
      // 根据按钮样式使用黑色或红色
      if (SecurityOptionItem.ButtonStyle.DARK.equals(item.getButtonStyle())) {

        binding.rightImageButton.setBackgroundResource(R.drawable.selector_bg_black_round_4);
        binding.rightImageButton.setTextColor(
            ResourcesCompat
                .getColor(binding.getRoot().getContext().getResources(), R.color.white, null));
      } else if (SecurityOptionItem.ButtonStyle.WARNING_RED.equals(item.getButtonStyle())) {

        binding.rightImageButton.setBackgroundResource(R.drawable.ripple_trans_e03b33_r4);
        binding.rightImageButton.setTextColor(
            ResourcesCompat
                .getColor(binding.getRoot().getContext().getResources(), R.color.red_e03b33, null));
      }
      // The image button and the right icon both use the item's right-button click listener.
      binding.rightImageButton.setOnClickListener(item.getOnRightButtonClickListener());
    } else if (SecurityOptionItem.RightIconStyle.RIGHT_IMAGE.equals(item.getRightIconStyle())) {
      binding.rightImageIcon.setVisibility(View.VISIBLE);
      binding.rightImageIcon.setImageResource(item.getRightButtonImage());
      binding.rightImageIcon.setOnClickListener(item.getOnRightButtonClickListener());
    }
  }

  private void setSecondDescription(SecurityOptionItem item) {
    // The view is hidden first so that an item with no second description does not show text from
    // an earlier bind.
    binding.tvDescriptionSecond.setVisibility(View.GONE);
    // 判断资源id是为空
    if (item.getSecondDescription() <= 0) {
      return;
    }
    TextView tvDescriptionSecond = binding.tvDescriptionSecond;
    tvDescriptionSecond.setVisibility(View.VISIBLE);
    tvDescriptionSecond.setText(item.getSecondDescription());
  }

  private void setGroupHeader(SecurityOptionItem item) {

    // 设置标题
    if (item.getGroupHeaderRes() > 0) {
      // Zero or less leaves the header text unchanged, and the image below follows the same rule.
      binding.tvGroupHeader.setText(item.getGroupHeaderRes());
    }

    // 设置图片
    if (item.getGroupHeaderImage() > 0) {
      binding.ivHeaderImage.setImageResource(item.getGroupHeaderImage());
    }

    // 设置header部分右边显示开关按钮
    boolean isHeaderSwitchButton = SecurityOptionItem.RightIconStyle.HEADER_SWITCH_BUTTON
        .equals(item.getRightIconStyle());

    // 清空监听器，重置状态
    binding.switchButtonHeader.setOnCheckedChangeListener(null);

    // The header listener is cleared whatever the style, before updateSwitchButtonState may attach
    // a new one.
    if (isHeaderSwitchButton) {
      binding.switchButtonHeader.setVisibility(View.VISIBLE);
      updateSwitchButtonState(item);
    } else {
      // 默认隐藏
      binding.switchButtonHeader.setVisibility(View.GONE);
    }
  }

  /**
   * Used for the title and the description: a positive id sets the text and shows the view, and
   * anything else hides it without clearing the old text.
   */
  private void setTextAndVisibility(int resId, TextView textView) {
    if (resId > 0) {
      textView.setText(resId);
      textView.setVisibility(View.VISIBLE);
    } else {
      textView.setVisibility(View.GONE);
    }
  }

  /**
   * Null hides the view; otherwise the text is shown and LinkMovementMethod lets clickable spans
   * in it respond to taps.
   */
  private void setSpannableText(CharSequence spannable, TextView textView) {
    if (spannable != null) {
      textView.setText(spannable);
      textView.setVisibility(View.VISIBLE);
      // 支持链接点击
      textView.setMovementMethod(new LinkMovementMethod());
    } else {
      textView.setVisibility(View.GONE);
    }
  }

  /**
   * Sets the checked state without firing the item's callback. The listener is removed before
   * setChecked and attached again only after a 500 ms delay, so toggles made during that window
   * reach no listener. A listener still waiting from an earlier bind is dropped.
   */
  public void updateSwitchButtonState(SecurityOptionItem item) {
    // Only HEADER_SWITCH_BUTTON and TITLE_SWITCH_BUTTON select a switch; for any other style the
    // method returns without touching either switch or the pending attachListener.
    SwitchButton switchButton = null;
    if (SecurityOptionItem.RightIconStyle.HEADER_SWITCH_BUTTON.equals(item.getRightIconStyle())) {
      switchButton = binding.switchButtonHeader;
    } else if (SecurityOptionItem.RightIconStyle.TITLE_SWITCH_BUTTON
        .equals(item.getRightIconStyle())) {
      switchButton = binding.switchButton;
    }
    if (switchButton == null) {
      return;
    }
    // 先移除监听器
    switchButton.setOnCheckedChangeListener(null);
    // Cancels a reattach still queued from an earlier call, so it cannot fire after the new
    // checked state is set.
    switchButton.removeCallbacks(attachListener);
    // 设置切换状态
    switchButton.setChecked(item.isSwitchButtonChecked());
    // 跳出事件循环，快速设置事件完成初始化才能设置点击事件
    if (item.getOnButtonCheckedChangeListener() != null) {
      // switchButton is reassigned above, so it is copied into a local that the lambda can
      // capture.
      SwitchButton button = switchButton;
      attachListener =
          () -> button.setOnCheckedChangeListener(item.getOnButtonCheckedChangeListener());
      // When the item supplies no listener, nothing is posted and the switch is left with none.
      switchButton.postDelayed(attachListener, 500L);
    }
  }
}
