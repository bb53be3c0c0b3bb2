/*
 * Drives the wallpaper lists through real activities against the local server that AppTest starts.
 * It covers recommended paging on scroll, the error view and its retry, and categories opening
 * wallpapers that survive an activity recreate. It also covers the preview's set-lock button and
 * the Mine tab reading the Pictures folder. Helpers find a shown RecycleFragment and read its
 * adapter data. Other helpers scroll to the last item so load-more fires, or tap the first item
 * and return the Intent that tap started.
 */
package com.velmedex.cyp.lockpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.velmedex.cyp.lockpaper.act.CategoryActivity;
import com.velmedex.cyp.lockpaper.act.MainActivity;
import com.velmedex.cyp.lockpaper.act.PreviewActivity;
import com.velmedex.cyp.lockpaper.base.RecycleFragment;
import com.velmedex.cyp.lockpaper.domain.CategoryData;
import com.velmedex.cyp.lockpaper.fragment.CategoryFragment;
import com.velmedex.cyp.lockpaper.fragment.ClassifyFragment;
import com.velmedex.cyp.lockpaper.fragment.MineFragment;
import com.velmedex.cyp.lockpaper.fragment.RecommendFragment;
import com.velmedex.cyp.lockpaper.utils.SpUtilsKt;
import java.io.File;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class BrowseTest extends AppTest {
    private static final String IMG = "http://img.example/img/";

    private static RecycleFragment fragment(android.support.v4.app.FragmentActivity activity, Class<?> cls) {
        // Throws when no attached fragment has the type, so a test fails at the lookup rather than
        // on a null later.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return (RecycleFragment) f;
        throw new AssertionError(cls + " not shown");
    }

    private static List<?> data(RecycleFragment f) {
        return f.getMAdapter().getData();
    }

    /** Scrolls to the end of the list, where the load-more footer asks for the next page. */
    private static void scrollToEnd(RecycleFragment f) throws Exception {
        RecyclerView rv = f.getView().findViewById(R.id.rv);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        // Twenty steps give two seconds of looper time for the page request and binding to finish.
        settle(20);
    }

    private Intent tapFirst(RecycleFragment f) throws Exception {
        RecyclerView rv = f.getView().findViewById(R.id.rv);
        rv.scrollToPosition(0);
        // One step lets the scroll lay out row 0, so its view holder exists to be clicked.
        settle(1);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        return nextActivity();
    }

    @Test public void recommendedPagesLoadOnScrollUntilTheLast() throws Exception {
        serverUp();
        RecycleFragment recommend = fragment(start(MainActivity.class), RecommendFragment.class);
        settle(20);
        assertEquals(8, data(recommend).size());
        // The first page holds 8 items, and the first thumbnail it loads is stored as the first
        // URL.
        assertEquals(IMG + "t1.png", SpUtilsKt.getFirstUrl(app));
        for (int i = 0; i < 4; i++) scrollToEnd(recommend);
        assertEquals(20, data(recommend).size());
        assertEquals(3, recommend.getCurPage());
        Intent preview = tapFirst(recommend);
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The tapped item's full-size URL reaches PreviewActivity as the "wp" extra.
        assertEquals(IMG + "w1.png", preview.getStringExtra("wp"));
    }

    @Test public void failedFirstPageShowsTheErrorViewAndRetryLoads() throws Exception {
        // Without serverUp, requests go to the closed port the proxy points at, so the first page
        // fails.
        RecycleFragment recommend = fragment(start(MainActivity.class), RecommendFragment.class);
        settle(20);
        View err = recommend.getView().findViewById(R.id.errView);
        assertEquals(View.VISIBLE, err.getVisibility());
        serverUp();
        // The retry can load only because serverUp has just moved the proxy to the live server.
        err.performClick();
        settle(20);
        assertEquals(View.GONE, err.getVisibility());
        assertEquals(8, data(recommend).size());
    }

    @Test public void categoriesOpenTheirWallpapersWhichSurviveRestore() throws Exception {
        serverUp();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.tvClassify).performClick();
        settle(20);
        RecycleFragment classify = fragment(main, ClassifyFragment.class);
        assertEquals(3, data(classify).size());
        CategoryData first = (CategoryData) data(classify).get(0);
        Intent category = tapFirst(classify);
        assertEquals(first.getId(), category.getStringExtra("cate_id"));

        ActivityController<CategoryActivity> controller = Robolectric.buildActivity(CategoryActivity.class, category).setup();
        settle(20);
        RecycleFragment wallpapers = fragment(controller.get(), CategoryFragment.class);
        scrollToEnd(wallpapers);
        assertEquals(10, data(wallpapers).size());
        // recreate tears the activity down and builds it again. Finding exactly one fragment
        // afterwards shows that CategoryFragment was not added a second time, and it must still
        // hold the 10 loaded items.
        controller.recreate();
        settle(20);
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
        assertEquals(10, data(fragment(controller.get(), CategoryFragment.class)).size());
    }

    @Test public void previewSetsTheLockScreenPicture() {
        PreviewActivity preview = start(PreviewActivity.class,
                new Intent(app, PreviewActivity.class).putExtra("wp", IMG + "w2.png").putExtra("img", IMG + "w2.png"));
        preview.findViewById(R.id.btnSetLock).performClick();
        assertEquals(IMG + "w2.png", SpUtilsKt.getLockUrl(app));
    }

    @Test public void mineListsThePicturesFolder() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The folder is created if missing. A png and a txt go in, so a single listed item shows
        // the extension filter at work.
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File photo = new File(dir, "photo.png");
        assertTrue(photo.createNewFile() && new File(dir, "notes.txt").createNewFile());
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.tvMine).performClick();
        settle(20);
        RecycleFragment mine = fragment(main, MineFragment.class);
        assertEquals(1, data(mine).size());
        // MineFragment hands the file path to PreviewActivity twice, and it comes back as the "wp"
        // extra.
        assertEquals(photo.getPath(), tapFirst(mine).getStringExtra("wp"));
    }
}
