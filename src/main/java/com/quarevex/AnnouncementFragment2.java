/*
 * Adds only a factory that returns this subtype; the list, adapter and row layout all come from
 * AnnouncementFragment unchanged.
 */
package com.quarevex;

import com.domain.CourseAnnouncement;

import java.util.List;

/**
 * The course announcements tab of the evening classes.
 */
public class AnnouncementFragment2 extends AnnouncementFragment {

    public static AnnouncementFragment2 newInstance(List<CourseAnnouncement> announcements) {
        AnnouncementFragment2 fragment = new AnnouncementFragment2();
        fragment.announcements = announcements;
        return fragment;
    }
}
