/*
 * Puts FeedPicAdapter into a RecyclerView on a bare Activity and lays it out by hand. It checks
 * that there is one row per LocalMedia, that an image appears in each row's item_image_view, and
 * that setDate replaces the list. Each picture points through its real path at a PNG among the
 * module's drawable resources. Images arrive asynchronously, so the test polls with
 * Screens.waitFor.
 */
package com.selbeTix.wantRead.setting.adapter;

import static com.selbeTix.wantRead.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.selbeTix.wantRead.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedPicAdapterTest {

    private static LocalMedia picture(String name) {
        LocalMedia media = new LocalMedia();
        // The relative path resolves against the working directory, so the files are found only
        // when tests run from the module root.
        media.setRealPath(new File("src/main/res/drawable/" + name + ".png").getAbsolutePath());
        return media;
    }

    @Test
    public void showsARowPerPictureLoadedWithGlideAndSwapsTheList() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<LocalMedia> pictures = new ArrayList<>();
        pictures.add(picture("phone_register_vip_policy_agree"));
        pictures.add(picture("phone_register_vip_policy_unagree"));
        FeedPicAdapter adapter = new FeedPicAdapter(activity, pictures);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // An explicit measure and a layout at 480 by 800 make the RecyclerView create its rows
        // now, so the child count can be read.
        layOut(list);
        assertEquals(2, list.getChildCount());
        ImageView first = list.getChildAt(0).findViewById(R.id.item_image_view);
        ImageView second = list.getChildAt(1).findViewById(R.id.item_image_view);
        // Drawables are set after the images load, so the test polls the looper instead of
        // asserting at once.
        waitFor(() -> first.getDrawable() != null && second.getDrawable() != null);

        List<LocalMedia> one = new ArrayList<>();
        one.add(picture("phone_register_vip_register_unenable"));
        adapter.setDate(one);
        // After setDate, the view must be laid out again before its child count matches the
        // one-item list.
        layOut(list);
        assertEquals(1, list.getChildCount());
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }
}
