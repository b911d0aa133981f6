package com.custom.view;

import com.talnevel.view.FloorViewAdaptation;

/**
 * 屏幕适配的公开接口，与 com.talnevel.view.FloorViewAdaptation 是同一套参数和实现（以 320*533 dip 为参考尺寸），
 * 两个名字下的 InitDisplayMetrics、screenWidth 等读写的是同一份屏幕参数
 */
public class ViewAdaptation extends FloorViewAdaptation {
}
