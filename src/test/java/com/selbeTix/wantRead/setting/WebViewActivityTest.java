/*
 * Opens WebViewActivity with a "url" extra and checks that the WebView directly under the content
 * view last loaded exactly that address.
 */
package com.selbeTix.wantRead.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void showsThePageOfItsUrl() {
        Intent intent = new Intent().putExtra("url", "https://admin.example/privacy");
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // Expects the WebView to be the first child of android.R.id.content, as it is when passed
        // straight to setContentView. A layout that wraps it would make this cast throw
        // ClassCastException.
        WebView page = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://admin.example/privacy", shadowOf(page).getLastLoadedUrl());
    }
}
