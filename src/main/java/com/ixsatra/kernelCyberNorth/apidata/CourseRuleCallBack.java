package com.ixsatra.kernelCyberNorth.apidata;

/**
 * The actions of a matched course rule. Set with setCourseRuleCallBack.
 */
public interface CourseRuleCallBack {
    void playVideo(String video);

    void playSound(String sound);

    void showPic(String picture);

    void changePage(String page, String url);

    void videoCompletePic(String picture);
}
