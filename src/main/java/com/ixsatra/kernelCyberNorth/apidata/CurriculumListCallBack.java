package com.ixsatra.kernelCyberNorth.apidata;

import com.ixsatra.kernelCyberNorth.bean.NewCourseList;

import java.util.List;

/**
 * Curriculum listener: the course list of the selected book. Added with registerCourseListListener.
 */
public interface CurriculumListCallBack {
    void courseList(List<NewCourseList> courses);
}
