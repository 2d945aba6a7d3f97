/*
 * Checks SqlOpation's book and language tables against the app's database, after SharedUtils.init
 * has given it an application. A book saved first by ISBN and then by BLE code under the same book
 * id can be read back by either key, and deleting that id removes both. Language rows are keyed by
 * book id and a code, and a later save under the same pair replaces the earlier one.
 */
package com.ixsatra.kernelCyberNorth.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixsatra.kernelCyberNorth.util.SharedUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SqlOpationTest {

    @Test
    public void booksAndLanguagesRoundTrip() {
        SharedUtils.init(RuntimeEnvironment.getApplication());
        SqlOpation db = SqlOpation.getInstance();
        // Clears any row a previous run left for this id, so the first null check holds.
        db.deleteBookByBookId("7");
        assertNull(db.getJsonByIsbn("isbn-7"));

        db.saveJsonToDBByIsbn("7", "isbn-7", "{\"v\":1}", 1);
        assertEquals("{\"v\":1}", db.getJsonByIsbn("isbn-7"));
        // saving the same book by its BLE code keeps its ISBN
        db.saveJsonToDBByBleCode("7", "ble-7", "{\"v\":2}", 2);
        assertEquals("{\"v\":2}", db.getJsonByIsbn("isbn-7"));
        assertEquals("{\"v\":2}", db.getJsonByBleCode("ble-7"));
        db.deleteBookByBookId("7");
        assertNull(db.getJsonByIsbn("isbn-7"));
        assertNull(db.getJsonByBleCode("ble-7"));

        db.saveLanguageArrByBookId("7", "{\"l\":1}", "1");
        db.saveLanguageArrByBookId("7", "{\"l\":2}", "2");
        // Same book id and code as the first save, so the lookup below expects this third value,
        // while code "2" keeps its own.
        db.saveLanguageArrByBookId("7", "{\"l\":3}", "1");
        assertEquals("{\"l\":3}", db.getLanguageArrCodeByBookId("7", "1"));
        assertEquals("{\"l\":2}", db.getLanguageArrCodeByBookId("7", "2"));
        // A code never saved gives null, not an empty string.
        assertNull(db.getLanguageArrCodeByBookId("7", "9"));
    }
}
