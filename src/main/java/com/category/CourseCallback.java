package com.category;

/**
 * Kept by the course player, which calls none of its members.
 */
public class CourseCallback {
}
