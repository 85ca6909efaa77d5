/*
 * Adds only a factory that returns this subtype; the list, adapter and row layout all come from
 * AnnouncementFragment unchanged.
 */
package com.quarevex;

import com.domain.CourseAnnouncement;

import java.util.List;

/**
 * The course announcements tab of the afternoon classes.
 */
public class AnnouncementFragment1 extends AnnouncementFragment {

    public static AnnouncementFragment1 newInstance(List<CourseAnnouncement> announcements) {
        AnnouncementFragment1 fragment = new AnnouncementFragment1();
        fragment.announcements = announcements;
        return fragment;
    }
}
