/*
 * Holds one feedback message record: project and item ids, title, state, assignees, labels,
 * author, description, timestamps, flags, time statistics and links. Its top-level fields are
 * private and have no accessors, so toString is its only public method. Author, time statistics
 * and links are modelled by non-static inner classes, so each instance of them belongs to an
 * enclosing FeedbackMessageVo.
 */
package com.tellevan.stellarWiFi.vo;

import java.util.Date;
import java.util.List;

public class FeedbackMessageVo {
    private int project_id;
    private int id;
    /**
     * created_at and updated_at are Date values, while closed_at and due_date are strings.
     */
    private Date created_at;
    private int iid;
    private String title;
    private String state;
    private List<String> assignees;
    private String assignee;
    private List<String> labels;
    private Author author;
    private String description;
    private Date updated_at;
    private String closed_at;
    private String closed_by;
    private String milestone;
    private boolean subscribed;
    private int user_notes_count;
    private String due_date;
    private String web_url;
    private TimeStats time_stats;
    private boolean confidential;
    private boolean discussion_locked;
    private Links _links;

    @Override
    public String toString() {
        // The inner classes do not override toString, so author, time_stats and _links print as
        // class name and hash code.
        return "FeedbackMessageVo{" +
                "project_id=" + project_id +
                ", id=" + id +
                ", created_at=" + created_at +
                ", iid=" + iid +
                ", title='" + title + '\'' +
                ", state='" + state + '\'' +
                ", assignees=" + assignees +
                ", assignee='" + assignee + '\'' +
                ", labels=" + labels +
                ", author=" + author +
                ", description='" + description + '\'' +
                ", updated_at=" + updated_at +
                ", closed_at='" + closed_at + '\'' +
                ", closed_by='" + closed_by + '\'' +
                ", milestone='" + milestone + '\'' +
                ", subscribed=" + subscribed +
                ", user_notes_count=" + user_notes_count +
                ", due_date='" + due_date + '\'' +
                ", web_url='" + web_url + '\'' +
                ", time_stats=" + time_stats +
                ", confidential=" + confidential +
                ", discussion_locked=" + discussion_locked +
                ", _links=" + _links +
                '}';
    }


    /**
     * Has getters and setters for self, notes and project, but none for award_emoji.
     */
    class Links{
        private String self;

        private String notes;

        private String award_emoji;

        private String project;

        public void setSelf(String self) {
            this.self = self;
        }

        public String getSelf() {
            return self;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public String getNotes() {
            return notes;
        }

        public void setProject(String project) {
            this.project = project;
        }

        public String getProject() {
            return project;
        }
    }
    /**
     * Has no methods, so only FeedbackMessageVo or reflection can reach its four fields.
     */
    class TimeStats{
        private int time_estimate;
        private int total_time_spent;
        private String human_time_estimate;
        private String human_total_time_spent;
    }
    /**
     * Only name has accessors; state, web_url, username, avatar_url and id have none.
     */
    class Author{
        private String state;
        private String web_url;
        private String username;
        private String avatar_url;
        private String name;
        private int id;

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
