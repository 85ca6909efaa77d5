/*
 * Concrete news list that loads the category at the static categoryPosition from the static
 * categories. newInstance and setCategoryPosition set these, and they are shared by all instances
 * and by ReadBaseFragment's cache keys and refresh URL.
 */
package com.quarevex;

import com.domain.NewsListBean;

/**
 * 资讯列表页
 */
public class ReadHotFragment extends ReadBaseFragment {
    static NewsListBean categories;
    static int categoryPosition;
    public static void setCategoryPosition(int categoryPosition) {
        ReadHotFragment.categoryPosition = categoryPosition;
    }

    public static ReadHotFragment newInstance(NewsListBean categories, int categoryPosition){
        ReadHotFragment hotFragment=new ReadHotFragment();
        hotFragment.categories=categories;
        return hotFragment;
    }

    @Override
    public void loadData() {
        selectCategory(categories, categoryPosition);
    }

}
