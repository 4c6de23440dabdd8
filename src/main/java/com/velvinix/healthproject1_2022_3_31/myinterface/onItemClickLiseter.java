package com.velvinix.healthproject1_2022_3_31.myinterface;

/**
 * 列表项点击回调，position 为 RecyclerView 中的适配器位置。
 */
public interface onItemClickLiseter {
    void clickItem(int position);
}
