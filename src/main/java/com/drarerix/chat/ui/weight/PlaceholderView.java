package com.drarerix.chat.ui.weight;

/**
 * 占位：详情页创建后即丢弃，不参与显示
 */
public class PlaceholderView {
}
