/*
 * News list whose loadData does nothing, so nothing loads on start.
 */
package com.quarevex;

/**
 * 资讯列表页
 */
public class ReadNewFragment extends ReadBaseFragment {


    @Override
    public void loadData() {

    }
}
