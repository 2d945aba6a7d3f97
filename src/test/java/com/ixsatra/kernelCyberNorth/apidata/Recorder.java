/*
 * Implements all seven listener interfaces in one object and turns each call into one line of
 * text, such as "bookCode 1001", on a thread-safe queue. This lets a test check calls that arrive
 * on other threads. A test calls expect or expectNothing right after it starts an SDK job. Lines
 * are taken in the order the calls came, so a line that one step leaves unchecked is read by the
 * next check.
 */
package com.ixsatra.kernelCyberNorth.apidata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixsatra.kernelCyberNorth.bean.NewCourseList;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * An SDK caller's listener of every kind: each call it gets is queued as one line of text.
 */
class Recorder implements BookMessageCallBack, ClickReadMessageCallBack, ClickWatchMessageCallBack,
        CourseRuleCallBack, CurriculumListCallBack, SelectLanguageCallBack, IpAddressCallBack {
    /**
     * The queue is unbounded, so add never blocks a callback thread.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    /** Asserts the next calls, in order, waiting for each up to ten seconds. */
    void expect(String... expected) throws InterruptedException {
        for (String e : expected) {
            // poll gives null on timeout, so a missing call fails as a mismatch against null
            // instead of hanging.
            assertEquals(e, events.poll(10, TimeUnit.SECONDS));
        }
    }

    /** Asserts that no call comes within half a second. */
    void expectNothing() throws InterruptedException {
        // This also fails when a line left over from an earlier step is still queued.
        assertNull(events.poll(500, TimeUnit.MILLISECONDS));
    }

    /** Asserts what BookData reports for book 1 of the catalogue, in language "0". */
    void expectBook(String bookCode, String isbn) throws InterruptedException {
        // Seven calls in a fixed order. An ISBN lookup gives an empty bookCode, and a lookup by
        // code gives an empty isbnCode.
        expect("bookImage https://media.vendor.example/cover/1.png",
                "bookAudio https://media.vendor.example/1/audio/0/intro.mp3",
                "bookImageVideo https://media.vendor.example/1/picture/0/intro.png",
                "courseStatus 1", "bookCode " + bookCode, "isbnCode " + isbn, "jmStatus 200");
    }

    @Override public void bookImage(String url) { events.add("bookImage " + url); }
    @Override public void bookAudio(String url) { events.add("bookAudio " + url); }
    @Override public void bookImageVideo(String url) { events.add("bookImageVideo " + url); }
    @Override public void courseStatus(int status) { events.add("courseStatus " + status); }
    @Override public void bookCode(String code) { events.add("bookCode " + code); }
    @Override public void isbnCode(String isbn) { events.add("isbnCode " + isbn); }
    @Override public void jmStatus(String status) { events.add("jmStatus " + status); }
    @Override public void selectBookCodeUndefined() { events.add("selectBookCodeUndefined"); }
    /**
     * Lists print in List.toString form, e.g. [a, b], or [] for an empty list, which is what the
     * expected strings use.
     */
    @Override public void bookDetailUrl(List<String> v, List<String> a, List<String> p) { events.add("read V" + v + " A" + a + " P" + p); }
    @Override public void clickMediaCodeUndefined() { events.add("clickMediaCodeUndefined"); }
    @Override public void videoDetailUrl(List<String> v, List<String> a, List<String> p) { events.add("watch V" + v + " A" + a + " P" + p); }
    @Override public void watchMediaCodeUndefined() { events.add("watchMediaCodeUndefined"); }
    @Override public void playVideo(String video) { events.add("playVideo " + video); }
    @Override public void playSound(String sound) { events.add("playSound " + sound); }
    @Override public void showPic(String picture) { events.add("showPic " + picture); }
    /**
     * A null URL prints as the word null.
     */
    @Override public void changePage(String page, String url) { events.add("changePage " + page + " " + url); }
    @Override public void videoCompletePic(String picture) { events.add("videoCompletePic " + picture); }
    @Override public void languageUrl(String voice) { events.add("languageUrl " + voice); }
    @Override public void mStatus(String status) { events.add("mStatus " + status); }
    @Override public void error() { events.add("error"); }

    @Override
    public void courseList(List<NewCourseList> courses) {
        // Builds e.g. "courseList 11=Lesson 1 12=Lesson 2"; an empty list gives just "courseList".
        StringBuilder text = new StringBuilder("courseList");
        for (NewCourseList course : courses) {
            text.append(' ').append(course.getNum()).append('=').append(course.getName());
        }
        events.add(text.toString());
    }
}
