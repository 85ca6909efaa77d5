/*
 * Adapter for answer-sheet number tiles whose items are just their positions. getView labels tile
 * i with i + 1 and calls showState, which subclasses override to choose colors; here the colors
 * come from the shared AppState.answerMap.
 */
package com.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.example.foxconniqdemo.R;

/**
 * 答题卡的题号格子：第 i 格显示 i+1，已作答的题（AppState.answerMap 里有选项）标成蓝底白字。
 */
public class GridNumberAdater extends BaseAdapter {
    Context context;
    private int count;

    public GridNumberAdater(Context context, int count) {
        this.context = context;
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // The text size and the width/9 tile height (120 px on a 1080 px wide screen) are set
            // only on first inflation.
            view = View.inflate(context, R.layout.item_answer_number, null);
            TextView number = (TextView) view.findViewById(R.id.tv_answer_number);
            number.setTextSize(ScreenMetrics.getHeightUnit40());
            number.getLayoutParams().height = (int) (ScreenMetrics.screenWidth / 9);
        }
        // Looked up again on each bind because no view holder is kept.
        TextView number = (TextView) view.findViewById(R.id.tv_answer_number);
        number.setText(String.valueOf(i + 1));
        showState(number, i);
        return view;
    }

    /**
     * 按第 i 题的作答情况给格子上色
     */
    void showState(TextView number, int i) {
        // Keys are 0-based question positions, so tile 1 reads key 0. An entry with an empty
        // selection still shows as unanswered.
        if (AppState.answerMap != null && AppState.answerMap.containsKey(i)
                && AppState.answerMap.get(i).selectAnswer.size() > 0) {
            number.setBackgroundColor(context.getResources().getColor(R.color.blue_438eff));
            number.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            number.setBackgroundColor(context.getResources().getColor(R.color.gray_E0E0E0));
            number.setTextColor(context.getResources().getColor(R.color.black_000000));
        }
    }
}
