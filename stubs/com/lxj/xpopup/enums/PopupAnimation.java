// Stand-in for XPopup's com.lxj.xpopup.enums.PopupAnimation: the value this app uses.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    NoAnimation
}
