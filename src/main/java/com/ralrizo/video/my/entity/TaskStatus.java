/*
 * Holds the new-user red packet task parsed from the task-status reply; a redpkg_status of 0 means
 * there is no cash task.
 */
package com.ralrizo.video.my.entity;

import java.io.Serializable;

/**
 * 新人注册活动的实体类
 */

public class TaskStatus implements Serializable {
    public static int TASK_NOT_EXIT = 0;
    public NewduredpkgBean newduredpkg;

    public static class NewduredpkgBean implements Serializable {

        public boolean isNoneCashTask() {
            // Any non-zero status, including HAVE_TASK_STATUS_CASH, counts as having a task here.
            return redpkg_status == TASK_NOT_EXIT;
        }


        // 有新人注册任务，直接提现
        public static int HAVE_TASK_STATUS_CASH = 2;

        public int redpkg_status;
        public int redpkg_money;
        public String redpkg_txt;
        public String goto_link;
        public String redpkg_link;
        public String redpkg_quotaid;
        public long redpkg_expired;
    }
}
