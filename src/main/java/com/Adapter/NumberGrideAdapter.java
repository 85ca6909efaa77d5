/*
 * Result-sheet variant of the number grid that overrides only showState. It takes each tile's
 * question type from AppState.questionList and decides right or wrong with isRight, which compares
 * the selection against the stored answer.
 */
package com.Adapter;

import android.content.Context;
import android.widget.TextView;

import com.app.state.AppState;
import com.domain.AnswerBean;
import com.example.foxconniqdemo.R;

import java.util.Arrays;
import java.util.List;

/**
 * 成绩单的题号格子：答对的题蓝底，答错或没答的红底，简答题（Q）要人工批改，灰底。
 */
public class NumberGrideAdapter extends GridNumberAdater {

    public NumberGrideAdapter(Context context, int count) {
        super(context, count);
    }

    @Override
    void showState(TextView number, int i) {
        int color;
        // The bounds check lets tiles past the end of questionList fall back to the right/wrong
        // coloring.
        if (AppState.questionList != null && i < AppState.questionList.size()
                && "Q".equals(AppState.questionList.get(i).getType())) {
            color = R.color.gray_E0E0E0;
            number.setTextColor(context.getResources().getColor(R.color.black_000000));
        } else {
            color = isRight(i) ? R.color.blue_438eff : R.color.add_fail_tips_color;
            number.setTextColor(context.getResources().getColor(R.color.white));
        }
        number.setBackgroundColor(context.getResources().getColor(color));
    }

    /**
     * 和成绩单算分的规则一样：选项去掉全角冒号、排好序后等于答案算对，答案 "0"、"1" 即 A、B
     */
    private boolean isRight(int i) {
        if (AppState.answerMap == null || !AppState.answerMap.containsKey(i)) {
            return false;
        }
        AnswerBean answer = AppState.answerMap.get(i);
        // An entry with no options selected counts as wrong, just like a missing one.
        if (answer.selectAnswer.size() == 0) {
            return false;
        }
        String correctAnswer = answer.mQuestionBean.getAnswer();
        // Only the exact strings "0" and "1" are mapped; any other answer is compared as given.
        if (correctAnswer.equals("0")) {
            correctAnswer = "A";
        }
        if (correctAnswer.equals("1")) {
            correctAnswer = "B";
        }
        StringBuilder sb = new StringBuilder();
        List<String> selected = answer.selectAnswer;
        for (int j = 0; j < selected.size(); j++) {
            // Removing the full-width colon from each option and sorting the characters makes
            // option order irrelevant: "B：" and "A：" become "BA", then "AB", which matches an
            // answer of "AB".
            sb.append(selected.get(j).replace("：", ""));
        }
        char[] array = sb.toString().toCharArray();
        Arrays.sort(array);
        return new String(array).equals(correctAnswer);
    }
}
