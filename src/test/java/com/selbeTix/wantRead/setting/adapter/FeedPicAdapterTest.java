package com.selbeTix.wantRead.setting.adapter;

import static com.selbeTix.wantRead.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;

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
        // as a RecyclerView does: a row per picture, attached to the list, then bound
        FrameLayout list = new FrameLayout(activity);
        activity.setContentView(list);
        ImageView[] rows = new ImageView[adapter.getItemCount()];
        for (int i = 0; i < rows.length; i++) {
            FeedPicAdapter.PicListHolder holder = adapter.onCreateViewHolder(list, 0);
            list.addView(holder.itemView);
            adapter.onBindViewHolder(holder, i);
            rows[i] = holder.itemView.findViewById(R.id.item_image_view);
        }
        assertEquals(2, rows.length);
        waitFor(() -> rows[0].getDrawable() != null && rows[1].getDrawable() != null);

        List<LocalMedia> one = new ArrayList<>();
        one.add(picture("phone_register_vip_register_unenable"));
        adapter.setDate(one);
        assertEquals(1, adapter.getItemCount());
    }
}
