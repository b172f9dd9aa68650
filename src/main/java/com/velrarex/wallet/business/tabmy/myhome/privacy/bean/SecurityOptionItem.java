/*
 * Holds the display and behaviour settings for one row of the security and privacy list, from a
 * group header to an option row with a switch, image or button. The Lombok builder fills the
 * fields and the generated getters read them back, with click and switch listeners kept next to
 * the resources they belong to.
 */
package com.velrarex.wallet.business.tabmy.myhome.privacy.bean;

import android.view.View;

import com.velrarex.wallet.business.tabmy.myhome.privacy.SecurityPrivacySetting;
import com.velrarex.wallet.business.tabmy.myhome.privacy.checkaction.OptionCheckAction;
import com.velrarex.wallet.common.components.SwitchButton;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class SecurityOptionItem {

  private boolean isGroupHeader;              // 是否是分组头
  private int groupHeaderRes;                 // 分组头资源
  private int groupHeaderImage;               // 分组头图标资源
  private RightIconStyle rightIconStyle;      // 右侧的样式
  private int backgroundRes;                  // item 背景图片资源
  private boolean showBottomDivider;          // 是否显示下方的分割线
  private int titleRes;                       // 标题
  private int descriptionRes;                 // 副标题描述,使用资源文件
  private CharSequence descriptionStr;        // 副标题描述,使用字符串
  private int secondDescription;              // 第二个副标题描述,使用资源文件
  private boolean switchButtonChecked;        // 开关是否选中
  private String bottomButtonText;            // 按钮的文字
  private boolean showBottomButton;           // 是否显示按钮
  private String rightButtonText;             // 右边按钮的文字
  private int rightButtonImage;               // 右边按钮的图片
  private ButtonStyle buttonStyle;            // 按钮的样式
  private View.OnClickListener onBottomButtonClickListener;
  private SwitchButton.OnCheckedChangeListener onButtonCheckedChangeListener;
  private View.OnClickListener onRightButtonClickListener;
  private SecurityPrivacySetting.BusinessType[] linkedTypes;        // 联动项
  private OptionCheckAction optionCheckAction;

  public enum ButtonStyle {
    DARK,
    LIGHT,
    WARNING_RED
  }

  public enum RightIconStyle{
    HEADER_SWITCH_BUTTON,
    TITLE_SWITCH_BUTTON,
    TITLE_IMAGE_BUTTON,
    RIGHT_IMAGE,
  }
}
