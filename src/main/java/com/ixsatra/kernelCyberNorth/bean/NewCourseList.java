package com.ixsatra.kernelCyberNorth.bean;

/**
 * One course of a book's course list: its name and its id (the number that courseNum takes).
 */
public class NewCourseList {
    private String name;
    private int num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
