/*
 * Describes one task as four text fields: money, task id, task type and title. Instances are built
 * empty and filled through setters, with no checks.
 */
package com.synenix.xy.bean.events;

public class TaskEvent {

    /**
     * money is a String, so it must be parsed before any arithmetic, and comparing two amounts
     * directly compares them as text.
     */
    private String money;
    private String task_id;
    private String task_type;
    private String title;

    public String getMoney() {
        return money;
    }

    public String getTask_id() {
        return task_id;
    }

    public String getTask_type() {
        return task_type;
    }

    public String getTitle() {
        return title;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public void setTask_type(String task_type) {
        this.task_type = task_type;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
