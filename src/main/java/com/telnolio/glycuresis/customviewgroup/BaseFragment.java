/*
 * Abstract Fragment base that writes each lifecycle callback to the verbose log, prefixed with the
 * tag field, and inflates its layout only once per instance, reusing rootView whenever the view is
 * recreated. Subclasses supply the layout id, the one-time initView setup, and the
 * visible/invisible hooks. onUserVisible fires from whichever of onCreateView or
 * setUserVisibleHint runs second. Both methods check the viewCreated and visibleToUser flags, so
 * the hook never runs before initView has finished.
 */
package com.telnolio.glycuresis.customviewgroup;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnolio.glycuresis.helper.LogHelper;

/**
 * fragment基类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Concatenated with no separator, so "BaseFragment" plus "onCreate" logs
     * "BaseFragmentonCreate"; subclasses may assign their own value.
     */
    public String tag = "BaseFragment";

    /**
     * Kept through onDestroyView, so a later onCreateView returns the same view instead of
     * inflating again, and initView runs only for the first inflation.
     */
    public View rootView;
    /**
     * Set once the layout exists; the shown code never resets it, so after the first inflation
     * visibility hints go straight to onUserVisible.
     */
    public boolean viewCreated = false;
    /**
     * Mirrors the last visibility hint, so onCreateView can tell whether the page was already
     * shown before its view existed.
     */
    public boolean visibleToUser;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        LogHelper.logVerbose(tag + "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    //绑定Activiy
    @Override
    public void onAttach(Context context) {
        LogHelper.logVerbose(tag + "onAttach");
        super.onAttach(context);
    }

    //Fragment被创建，该方法通常用来做一些需要使用的初始化。至于UI界面这里不做处理。
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogHelper.logVerbose(tag + "onCreate");
        super.onCreate(savedInstanceState);
    }

    /**
     * 创建Fragment将要显示的View。
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogHelper.logVerbose(tag + "onCreateView");

        if (null == rootView) {
            // attachToRoot is false because the Fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(getLayoutId(), container, false);
            viewCreated = true;

            initView(rootView);

            //已对用户可见时才调用
            if (visibleToUser) {
                // Covers the case where setUserVisibleHint(true) arrived before the view existed
                // and therefore skipped onUserVisible.
                onUserVisible();
            }
        }

        /*
         *  每个Fragment的View只能有一个父容器ViewGroup。
         *  -> 如果新的父容器和原有父容器不同，则执行添加动作时，会报错。
         *  -> 可以将自己从原有父容器中移除，再放到新的容器中。
         */
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A reused rootView can still be attached to the container from its earlier creation.
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        LogHelper.logVerbose(tag + "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        LogHelper.logVerbose(tag + "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        LogHelper.logVerbose(tag + "onDetach");
        super.onDetach();
    }

    @Override
    public void onPause() {
        LogHelper.logVerbose(tag + "onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        LogHelper.logVerbose(tag + "onResume");
        super.onResume();
    }

    @Override
    public void onStart() {
        LogHelper.logVerbose(tag + "onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        LogHelper.logVerbose(tag + "onStop");
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogHelper.logVerbose(tag + " setUserVisibleHint.isVisibleToUser=" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);

        // Reads the hint back from the superclass rather than trusting the parameter, so the flag
        // matches what Fragment stored.
        if (getUserVisibleHint()) { //对用户可不可见
            visibleToUser = true;
            // Before inflation the call is deferred; onCreateView will make it once the view is
            // built.
            if (viewCreated) {
                onUserVisible();
            }
        } else {
            visibleToUser = false;
            // Called whether or not the view exists, so subclasses can receive it before initView
            // has run.
            onUserInvisible();
        }

    }

    /**
     * 获取Fragment的布局Id
     */
    protected abstract int getLayoutId();

    /**
     * 对用户可见时调用
     */
    protected abstract void onUserVisible();

    /**
     * 对用户不可见时调用
     */
    protected abstract void onUserInvisible();

    /**
     * 在layout加载后，初始化View的动作在这完成
     */
    protected abstract void initView(View rootView);


}
