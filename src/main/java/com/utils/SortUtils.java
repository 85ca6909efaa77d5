/*
 * Sorts lists of beans in place with Collections.sort, each method supplying its own anonymous
 * Comparator. One method orders people by group and then by sort id, ascending. The rest read a
 * time string from each bean and order by the parsed Date; the comparator for a descending method
 * returns 1 when the first item is earlier, and the comparator for an ascending method returns -1.
 * Nothing is shared between methods or calls, and each comparison builds its own SimpleDateFormat
 * with the pattern "yyyy-MM-dd HH:mm:ss".
 */
package com.utils;

import com.domain.NewsPLBean;
import com.domain.PersonUiBean;
import com.domain.StudyTaskBean;
import com.domain.TestTaskBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 功能描述:列表排序类
 **/
public class SortUtils {
    //    排序维度: 先按组排序,组内按序号排序
    public static void sortNumber(List<PersonUiBean> modellist) {
        // Collections.sort reorders the caller's list in place and is stable, so people with equal
        // group and sort id keep their input order; for example (group 1, id 5) sorts ahead of
        // (group 2, id 0), because group is decided first.
        Collections.sort(modellist, new Comparator<PersonUiBean>() {
            @Override
            public int compare(PersonUiBean o1, PersonUiBean o2) {
                int flag = 0;
                // Comparing with < and > instead of subtracting keeps the sign right even for
                // values near the int limits.
                if (o1.getGroup() < o2.getGroup()) {
                    flag = -1;
                } else if (o1.getGroup() > o2.getGroup()) {
                    flag = 1;
                } else {
                    // The sort id is consulted only when both groups are equal, which makes it a
                    // tie-breaker inside a group.
                    if (o1.getSortId() < o2.getSortId()) {
                        flag = -1;
                    } else if (o1.getSortId() > o2.getSortId()) {
                        flag = 1;
                    } else {
                        flag = 0;
                    }
                }
                return flag;
            }
        });
    }

    //    排序维度: 评论时间倒序排序
    public static void sortTime1(List<NewsPLBean.CommentsBean> modellist) {
        // Orders comments newest first, by their timestamp field.
        Collections.sort(modellist, new Comparator<NewsPLBean.CommentsBean>() {
            @Override
            public int compare(NewsPLBean.CommentsBean o1, NewsPLBean.CommentsBean o2) {
                int flag = 0;
                // A new formatter is built on every comparison, so no formatter is shared between
                // comparator calls, at the cost of one allocation per compare.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date m1 = null, m2 = null;
                try {
                    // The timestamp string is read as a long, turned into text by
                    // DateUtils.gettime and then parsed back with the pattern above, so gettime's
                    // output must match that pattern; a non-numeric timestamp throws
                    // NumberFormatException, which is not caught here and ends the sort.
                    m1 = format.parse(DateUtils.gettime(Long.parseLong(o1.getTimestamp())));
                    m2 = format.parse(DateUtils.gettime(Long.parseLong(o2.getTimestamp())));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Equal times return 0 first, so the two inequality branches below only see
                // distinct instants.
                if (m1.equals(m2)) {
                    flag = 0;
                } else if (m1.before(m2)) {
                    // Returning 1 when o1 is earlier puts later times first; for 10:00 against
                    // 11:00, before() is true, 1 is returned and 11:00 sorts ahead.
                    flag = 1;
                } else {
                    flag = -1;
                }
                return flag;
            }
        });
    }

    //    排序维度: 任务完成时间倒序排序
    public static void sortTime2(List<StudyTaskBean> modellist) {
        // Orders study tasks by completion time, latest first.
        Collections.sort(modellist, new Comparator<StudyTaskBean>() {
            @Override
            public int compare(StudyTaskBean o1, StudyTaskBean o2) {
                int flag = 0;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date m1 = null, m2 = null;
                try {
                    // Completion times are parsed as given, so they must already be in the
                    // "yyyy-MM-dd HH:mm:ss" form with a 24-hour hour field.
                    m1 = format.parse(o1.getCompletionTime());
                    m2 = format.parse(o2.getCompletionTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (m1.equals(m2)) {
                    flag = 0;
                } else if (m1.before(m2)) {
                    flag = 1;
                } else {
                    flag = -1;
                }
                return flag;
            }
        });
    }

    //    排序维度: 任务完成时间倒序排序
    public static void sortTime21(List<TestTaskBean> modellist) {
        // Same latest-first ordering as sortTime2, applied to test tasks.
        Collections.sort(modellist, new Comparator<TestTaskBean>() {
            @Override
            public int compare(TestTaskBean o1, TestTaskBean o2) {
                int flag = 0;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date m1 = null, m2 = null;
                try {
                    m1 = format.parse(o1.getCompletionTime());
                    m2 = format.parse(o2.getCompletionTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (m1.equals(m2)) {
                    flag = 0;
                } else if (m1.before(m2)) {
                    flag = 1;
                } else {
                    flag = -1;
                }
                return flag;
            }
        });
    }

    //    排序维度: 任务完成时间正序排序
    public static void sortTime21x(List<TestTaskBean> modellist) {
        // Earliest completion first for test tasks; only the signs differ from sortTime21.
        Collections.sort(modellist, new Comparator<TestTaskBean>() {
            @Override
            public int compare(TestTaskBean o1, TestTaskBean o2) {
                int flag = 0;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date m1 = null, m2 = null;
                try {
                    m1 = format.parse(o1.getCompletionTime());
                    m2 = format.parse(o2.getCompletionTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (m1.equals(m2)) {
                    flag = 0;
                } else if (m1.before(m2)) {
                    // Returning -1 when o1 is earlier keeps the earlier time in front, giving
                    // ascending order.
                    flag = -1;
                } else {
                    flag = 1;
                }
                return flag;
            }
        });
    }

    //    排序维度: 任务完成时间正序排序
    public static void sortTime2x(List<StudyTaskBean> modellist) {
        // Earliest completion first for study tasks, the ascending counterpart of sortTime2.
        Collections.sort(modellist, new Comparator<StudyTaskBean>() {
            @Override
            public int compare(StudyTaskBean o1, StudyTaskBean o2) {
                int flag = 0;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date m1 = null, m2 = null;
                try {
                    m1 = format.parse(o1.getCompletionTime());
                    m2 = format.parse(o2.getCompletionTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (m1.equals(m2)) {
                    flag = 0;
                } else if (m1.before(m2)) {
                    flag = -1;
                } else {
                    flag = 1;
                }
                return flag;
            }
        });
    }

    //    排序维度: 开始时间正序排序
    public static void sortTime3(List<StudyTaskBean> modellist) {
        // Orders study tasks by start time, earliest first.
        Collections.sort(modellist, new Comparator<StudyTaskBean>() {
            @Override
            public int compare(StudyTaskBean o1, StudyTaskBean o2) {
                int flag = 0;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date m1 = null, m2 = null;
                try {
                    // The start time string must follow the same pattern as the completion times
                    // used elsewhere in this class.
                    m1 = format.parse(o1.getStartTime());
                    m2 = format.parse(o2.getStartTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (m1.equals(m2)) {
                    flag = 0;
                } else if (m1.before(m2)) {
                    flag = -1;
                } else {
                    flag = 1;
                }
                return flag;
            }
        });
    }

    //    排序维度: 开始时间正序排序
    public static void sortTime31(List<TestTaskBean> modellist) {
        // Orders test tasks by start time, earliest first.
        Collections.sort(modellist, new Comparator<TestTaskBean>() {
            @Override
            public int compare(TestTaskBean o1, TestTaskBean o2) {
                int flag = 0;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date m1 = null, m2 = null;
                try {
                    m1 = format.parse(o1.getStartTime());
                    m2 = format.parse(o2.getStartTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (m1.equals(m2)) {
                    flag = 0;
                } else if (m1.before(m2)) {
                    flag = -1;
                } else {
                    flag = 1;
                }
                return flag;
            }
        });
    }


    //    排序维度: 任务完成时间倒序排序
    public void sortTime(List<TestTaskBean> modellist) {
        // Unlike the other sorters this is an instance method, so it needs a SortUtils object; its
        // ordering is the same as sortTime21.
        Collections.sort(modellist, new Comparator<TestTaskBean>() {
            @Override
            public int compare(TestTaskBean o1, TestTaskBean o2) {
                int flag = 0;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date m1 = null, m2 = null;
                try {
                    m1 = format.parse(o1.getCompletionTime());
                    m2 = format.parse(o2.getCompletionTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (m1.equals(m2)) {
                    flag = 0;
                } else if (m1.before(m2)) {
                    flag = 1;
                } else {
                    flag = -1;
                }
                return flag;
            }
        });
    }
}
