/*
 * Drives each public job of ApiMethod against the back end that BackendStandIn serves from a
 * catalogue file. Each test checks the listener calls in the order that Recorder queues them,
 * along with the rows the SDK writes to its database and the shared CommonConstant fields. Before
 * each test the server, preferences, keys and HTTPS client are set up, and one Recorder is
 * registered for every kind of listener. Most tests use the singleton instance, so the mode and
 * the selected book carry over from one call to the next within a test.
 */
package com.ixsatra.kernelCyberNorth.apidata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import com.ixsatra.kernelCyberNorth.db.SqlOpation;
import com.ixsatra.kernelCyberNorth.util.CommonConstant;
import com.ixsatra.kernelCyberNorth.util.SharedUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStandIn;

/**
 * The SDK's jobs, each from ApiMethod through the back-end stand-in to the caller's listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiMethodTest {
    /**
     * MEDIA is book 1's media folder; expected URLs add a type folder, the language number and a
     * file name, e.g. audio/0/p1.mp3 for language 0.
     */
    private static final String ISBN = "9787000000011";
    private static final String MEDIA = "https://media.vendor.example/1/";
    private final ApiMethod api = ApiMethod.getInstance();
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() throws Exception {
        BackendStandIn.start("stubs/catalogue.json");
        // Must come before SqlOpation.getInstance, which takes its Context from SharedUtils.
        SharedUtils.init(RuntimeEnvironment.getApplication());
        api.getAppData("app-key", "app-secret");
        api.initHttpsClientApi();
        api.setIpAddressCallBack(recorder);
        api.registerBookMessageListener(recorder);
        api.registerClickReadListener(recorder);
        api.registerClickWatchListener(recorder);
        api.registerCourseListListener(recorder);
        api.registerLanguageListener(recorder);
        // With books 1 to 3 deleted, the first lookup in each test has to reach the server,
        // whatever an earlier test saved.
        for (String bookId : new String[]{"1", "2", "3"}) {
            SqlOpation.getInstance().deleteBookByBookId(bookId);
        }
    }

    @After
    public void tearDown() {
        // Without these calls the singleton would still report to this test's Recorder during the
        // next test.
        api.unregisterBookMessageListener(recorder);
        api.unregisterClickReadListener(recorder);
        api.unregisterClickWatchListener(recorder);
        api.unregisterCourseListListener(recorder);
        api.unregisterLanguageListener(recorder);
    }

    @Test
    public void ipAddressReportsTheDeviceStatus() throws Exception {
        // The random uuid made by SharedUtils.init gets status 200.
        api.ipAddress();
        recorder.expect("mStatus 200");

        // Writes the device id straight into the SDK's preferences, where every request reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("kernelCyberNorth", Context.MODE_PRIVATE)
                .edit().putString("uuid", "blocked-device").commit();
        api.ipAddress();
        recorder.expect("mStatus 500");
    }

    @Test
    public void isbnBookSelectsSavesAndReloadsTheBook() throws Exception {
        // Mode 1 is read mode: media codes go to the read listener, as
        // mediaCodeReportsTheCodesMediaInEachMode shows.
        api.switchModel(1);
        api.isbnBook(ISBN, "1");
        recorder.expectBook("", ISBN);
        assertEquals("200", CommonConstant.selectStatus);
        assertNotNull(SqlOpation.getInstance().getJsonByIsbn(ISBN));

        // the second time the book comes from the database, checked against the white list
        api.isbnBook(ISBN, "1");
        recorder.expectBook("", ISBN);
    }

    @Test
    public void isbnBookDeletesABlackListedLocalBook() throws Exception {
        String isbn = "9787000000035";
        // Seeds a local copy of book 3, as an earlier lookup would have saved it.
        SqlOpation.getInstance().saveJsonToDBByIsbn("3", isbn,
                "{\"book_id\":\"3\",\"status\":\"200\",\"course_status\":1,\"book_code\":\"1003\",\"code_arr\":{}}", 1);
        api.isbnBook(isbn, "1");
        // Waits up to five seconds (100 times 50 ms), because the delete happens off the test
        // thread.
        for (int i = 0; i < 100 && SqlOpation.getInstance().getJsonByIsbn(isbn) != null; i++) {
            Thread.sleep(50);
        }
        assertNull(SqlOpation.getInstance().getJsonByIsbn(isbn));
        // The deleted book is not reported to any listener.
        recorder.expectNothing();
    }

    @Test
    public void oid2SelectBookHandlesUnknownCodesBooksWithoutCourseAndCourseLists() throws Exception {
        api.switchModel(1);
        // An unknown code in mode 1 reports status 202 and is still kept in jmCode.
        api.oid2SelectBook("9999", "", "1");
        recorder.expect("jmStatus 202");
        assertEquals("9999", CommonConstant.jmCode);

        api.switchModel(2);
        // Book code 1002 gets only selectBookCodeUndefined, with no book details.
        api.oid2SelectBook("1002", "", "2");
        recorder.expect("selectBookCodeUndefined");

        api.oid2SelectBook("1001", "", "2");
        recorder.expectBook("1001", "");
        // The course list arrives after the book details, as course ids 11 and 12.
        recorder.expect("courseList 11=Lesson 1 12=Lesson 2");
        // A lookup by code saves the book under ble_code rather than isbn.
        assertNotNull(SqlOpation.getInstance().getJsonByBleCode("1001"));
    }

    @Test
    public void mediaCodeReportsTheCodesMediaInEachMode() throws Exception {
        api.switchModel(1);
        api.isbnBook(ISBN, "1");
        recorder.expectBook("", ISBN);
        // In read mode code 2001 gives no video, two audio files and one picture, all from
        // language 0.
        api.MediaCode("2001");
        recorder.expect("read V[] A[" + MEDIA + "audio/0/p1.mp3, " + MEDIA + "audio/0/p1b.mp3] P[" + MEDIA + "picture/0/p1.png]");
        // read mode counts the audio alone
        api.MediaCode("2002");
        recorder.expect("clickMediaCodeUndefined");

        api.switchModel(2);
        // The same book in mode 2: code 2002, which read mode rejected, now gives its video.
        api.isbnBook(ISBN, "2");
        recorder.expectBook("", ISBN);
        api.MediaCode("2002");
        recorder.expect("watch V[" + MEDIA + "video/0/p2.mp4] A[] P[]");
        // A code that the book lacks goes to watchMediaCodeUndefined.
        api.MediaCode("undefined");
        recorder.expect("watchMediaCodeUndefined");
    }

    @Test
    public void selectLanguageChangesTheRulesAndTheUrlFolder() throws Exception {
        api.switchModel(1);
        api.isbnBook(ISBN, "1");
        recorder.expectBook("", ISBN);
        // Language 1 changes the folder number in media URLs from 0 to 1 and also the rules, so
        // 2001 now gives one audio file instead of two.
        api.selectLanguage("1");
        recorder.expect("languageUrl " + MEDIA + "audio/1/voice.mp3");
        api.MediaCode("2001");
        recorder.expect("read V[] A[" + MEDIA + "audio/1/p1.mp3] P[" + MEDIA + "picture/1/p1.png]");
        // The chosen language is saved under book 1 and language 1.
        assertNotNull(SqlOpation.getInstance().getLanguageArrCodeByBookId("1", "1"));

        // now from the database
        api.selectLanguage("1");
        recorder.expect("languageUrl " + MEDIA + "audio/1/voice.mp3");
    }

    @Test
    public void oid3SelectBookFetchesTheBookThenResolvesCodesLocally() throws Exception {
        // the first OID3 code fetches the book even before any deleteDate
        ApiMethod fresh = new ApiMethod();
        fresh.registerBookMessageListener(recorder);
        fresh.oid3SelectBook("2003");
        recorder.expectBook("2003", "");

        api.switchModel(1);
        // After deleteDate, the next OID3 code fetches the book again, as expectBook shows.
        api.deleteDate();
        api.oid3SelectBook("2003");
        recorder.expectBook("2003", "");
        // With the book now loaded, the same code resolves to its media in read mode.
        api.oid3SelectBook("2003");
        recorder.expect("read V[" + MEDIA + "video/0/p3.mp4] A[" + MEDIA + "audio/0/p3.mp3] P[" + MEDIA + "picture/0/p3.png]");
        // A code outside the loaded book reports nothing at all.
        api.oid3SelectBook("9999");
        recorder.expectNothing();
    }

    @Test
    public void jmMediaCodeReportsTheServersMediaUrl() throws Exception {
        // The arguments are the code, the book code and the language; the media comes from the
        // server's answer.
        api.JMMediaCode("2003", "1001", "1");
        recorder.expect("read V[] A[" + MEDIA + "audio/0/p3.mp3] P[]");
    }

    @Test
    public void courseRulesMatchOnloadHitsAndSteps() throws Exception {
        api.setCourseRuleCallBack(recorder);
        // Choosing course 11 loads its rules and runs the onload rule at once.
        api.courseNum(11);
        recorder.expect("playVideo welcome.mp4");
        // hit 2001 sets step 2
        api.courseRule("2001");
        recorder.expect("playSound question.mp3");
        // in step 2, 2002 is the right answer; its bare setStep leaves the step
        api.courseRule("2002");
        // One rule can run several actions in order; here changePage gets null as its URL.
        recorder.expect("showPic right.png", "changePage 3 null", "videoCompletePic 3");
        api.courseRule("2002");
        // The same hit now matches a different rule.
        recorder.expect("playSound again.mp3");

        // another course's rules are fetched in place of these
        api.courseNum(12);
        api.courseRule("2001");
        recorder.expectNothing();
    }

    @Test
    public void switchModelAndListenerRegistration() throws Exception {
        ApiMethod fresh = new ApiMethod();
        fresh.switchModel(1);
        // A fresh instance reports 202 after mode 1 and 200 after mode 2, without any lookup.
        assertEquals("202", CommonConstant.selectStatus);
        fresh.switchModel(2);
        assertEquals("200", CommonConstant.selectStatus);

        fresh.registerLanguageListener(recorder);
        fresh.registerLanguageListener(recorder);
        fresh.LanguageAudio("voice");
        // Although the listener was registered twice, it gets one call; expectNothing proves there
        // is no second one.
        recorder.expect("languageUrl voice");
        recorder.expectNothing();
        fresh.unregisterLanguageListener(recorder);
        fresh.LanguageAudio("voice");
        recorder.expectNothing();
        // A null listener is rejected when it is registered.
        assertThrows(IllegalArgumentException.class, () -> fresh.registerBookMessageListener(null));
    }
}
