/*
 * Turns a course's category and genre name fields into comma-joined strings, returning the literal
 * text "NULL" when none qualify. The single-course builders read AppState.selectedCourse. The list
 * variants overwrite that shared field with each matching course, converted through a Gson JSON
 * round trip, before calling them, so after a list call it holds the last matched course. A name
 * counts only when it is non-null and longer than one character.
 */
package com.norrarex.util;

import com.app.state.AppState;
import com.bean.Kecheng_tj;
import com.domain.StudyTaskCourseBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility for building course category/genre names.
 */
public class CourseCategoryHelper {

    /**
     * Build a comma-separated category name string for the currently selected course.
     * Returns "NULL" if no category info is available.
     */
    public static String buildCategoryNames() {
        // Stays null until a qualifying name is found. A null here is what triggers the level 1–3
        // fallback and the final "NULL" result.
        String courseAlias = null;

        if (AppState.selectedCourse != null) {
            // Shift 1 prefers levels 4 to 6 and prefixes them with a comma. For example, level 4
            // "Math", level 5 "Alg" and level 6 null give ",Math,Alg". Each level is tried only if
            // the one above it qualified, so a missing level 5 hides level 6.
            if (AppState.selectedCourse.getShift() == 1) {
                // Levels 4 to 6
                if (AppState.selectedCourse.getCategoryName4() != null && AppState.selectedCourse.getCategoryName4().length() > 1) {
                    courseAlias = "," + AppState.selectedCourse.getCategoryName4();
                    if (AppState.selectedCourse.getCategoryName5() != null && AppState.selectedCourse.getCategoryName5().length() > 1) {
                        courseAlias += "," + AppState.selectedCourse.getCategoryName5();
                        if (AppState.selectedCourse.getCategoryName6() != null && AppState.selectedCourse.getCategoryName6().length() > 1) {
                            courseAlias += "," + AppState.selectedCourse.getCategoryName6();
                        }
                    }
                }

                // Fallback to top-level if level 4 not found
                if (courseAlias == null || courseAlias.length() <= 1) {
                    if (AppState.selectedCourse.getCategoryName1() != null && AppState.selectedCourse.getCategoryName1().length() > 1) {
                        courseAlias = AppState.selectedCourse.getCategoryName1();
                        if (AppState.selectedCourse.getCategoryName2() != null && AppState.selectedCourse.getCategoryName2().length() > 1) {
                            courseAlias += "," + AppState.selectedCourse.getCategoryName2();
                            if (AppState.selectedCourse.getCategoryName3() != null && AppState.selectedCourse.getCategoryName3().length() > 1) {
                                courseAlias += "," + AppState.selectedCourse.getCategoryName3();
                            }
                        }
                    }
                }
            } else {
                // Levels 1 to 3
                if (AppState.selectedCourse.getCategoryName1() != null && AppState.selectedCourse.getCategoryName1().length() > 1) {
                    courseAlias = AppState.selectedCourse.getCategoryName1();
                    if (AppState.selectedCourse.getCategoryName2() != null && AppState.selectedCourse.getCategoryName2().length() > 1) {
                        courseAlias += "," + AppState.selectedCourse.getCategoryName2();
                        if (AppState.selectedCourse.getCategoryName3() != null && AppState.selectedCourse.getCategoryName3().length() > 1) {
                            courseAlias += "," + AppState.selectedCourse.getCategoryName3();
                        }
                    }
                }
            }
        }

        // Callers get the string "NULL", not a null reference, when selectedCourse is null or no
        // level qualified.
        if (courseAlias == null) {
            courseAlias = "NULL";
        }

        return courseAlias;
    }

    /**
     * Build category name strings for the courses whose ids are in the given list.
     */
    public static String[] buildCategoryNamesForCourses(List<StudyTaskCourseBean> _courseList,
                                                        ArrayList<String> _userCourseIDs) {
        List<String> courseAlias = new ArrayList<>();

        for (int i = 0; i < _courseList.size(); i++) {
            // Ids are compared as strings, so each course id goes through String.valueOf first. A
            // course that appears twice in the list yields two entries.
            if (_userCourseIDs.contains(String.valueOf(_courseList.get(i).getCourseId()))) {
                Gson gson = new Gson();
                // Serializing to JSON and parsing back as Kecheng_tj copies the fields with
                // matching JSON names into the type that buildCategoryNames reads.
                String jsonStr = gson.toJson(_courseList.get(i));
                // Changes shared state: the selected course is replaced for every match and is not
                // restored afterwards.
                AppState.selectedCourse = gson.fromJson(jsonStr, Kecheng_tj.class);

                courseAlias.add(buildCategoryNames());
            }
        }

        // Returns null rather than an empty array when nothing matched. Otherwise it holds one
        // entry per matched course, in list order.
        String[] regCourseType = null;
        if (courseAlias.size() > 0) {
            regCourseType = courseAlias.toArray(new String[courseAlias.size()]);
        }

        return regCourseType;
    }

    /**
     * Build a comma-separated genre name string for the currently selected course.
     * Returns "NULL" if no genre info is available.
     */
    public static String buildGenreNames() {
        String courseAlias = null;

        if (AppState.selectedCourse != null) {
            // Unlike categories, each of the six genres is checked on its own, so gaps are
            // skipped. For example, genre 1 null, genre 2 "Art" and genre 4 "Music" give
            // "Art,Music".
            if (AppState.selectedCourse.getGenreName1() != null && AppState.selectedCourse.getGenreName1().length() > 1) {
                courseAlias = AppState.selectedCourse.getGenreName1();
            }
            if (AppState.selectedCourse.getGenreName2() != null && AppState.selectedCourse.getGenreName2().length() > 1) {
                // The null test puts a comma only between names, never before the first one.
                courseAlias = (courseAlias == null ? "" : courseAlias + ",") + AppState.selectedCourse.getGenreName2();
            }
            if (AppState.selectedCourse.getGenreName3() != null && AppState.selectedCourse.getGenreName3().length() > 1) {
                courseAlias = (courseAlias == null ? "" : courseAlias + ",") + AppState.selectedCourse.getGenreName3();
            }
            if (AppState.selectedCourse.getGenreName4() != null && AppState.selectedCourse.getGenreName4().length() > 1) {
                courseAlias = (courseAlias == null ? "" : courseAlias + ",") + AppState.selectedCourse.getGenreName4();
            }
            if (AppState.selectedCourse.getGenreName5() != null && AppState.selectedCourse.getGenreName5().length() > 1) {
                courseAlias = (courseAlias == null ? "" : courseAlias + ",") + AppState.selectedCourse.getGenreName5();
            }
            if (AppState.selectedCourse.getGenreName6() != null && AppState.selectedCourse.getGenreName6().length() > 1) {
                courseAlias = (courseAlias == null ? "" : courseAlias + ",") + AppState.selectedCourse.getGenreName6();
            }
        }

        if (courseAlias == null) {
            courseAlias = "NULL";
        }

        return courseAlias;
    }

    /**
     * Build genre name strings for the courses whose ids are in the given list.
     */
    public static String[] buildGenreNamesForCourses(List<StudyTaskCourseBean> _courseList,
                                                     ArrayList<String> _userCourseIDs) {
        List<String> courseAlias = new ArrayList<>();

        for (int i = 0; i < _courseList.size(); i++) {
            // Uses the same id matching and shared-state replacement as the category variant, but
            // collects genre strings.
            if (_userCourseIDs.contains(String.valueOf(_courseList.get(i).getCourseId()))) {
                Gson gson = new Gson();
                String jsonStr = gson.toJson(_courseList.get(i));
                AppState.selectedCourse = gson.fromJson(jsonStr, Kecheng_tj.class);

                courseAlias.add(buildGenreNames());
            }
        }

        // Null when no course id matched.
        String[] regCourseType = null;
        if (courseAlias.size() > 0) {
            regCourseType = courseAlias.toArray(new String[courseAlias.size()]);
        }

        return regCourseType;
    }
}
