package com.selnolia.poster.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.adapter.CustomCategoryAdapter;
import com.selnolia.poster.dialog.CustomCategoryChangeImageDialog;
import com.selnolia.poster.dialog.Screen;
import com.selnolia.poster.host.AppHost;
import com.selnolia.poster.host.ServiceHost;
import com.selnolia.poster.scrap.bean.CustomCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import selnolia.browse.FileIdentifier;

/**
 * Custom home categories (job 11): the "ADD" tile's dialog puts a category on the home row and
 * takes it off again; MENU on a tile, "Change picture", a picture chosen in the box's file
 * browser, OK gives the tile that picture, and the default picture takes it back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomCategoryJobsTest {

    @Test
    public void aCategoryIsAddedRemovedAndTakesAPicture() throws Exception {
        File picture = new File(Environment.getExternalStorageDirectory(), "Pictures/tile.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppHost host = Library.open();
        toggle(host, "4K");
        assertEquals(Arrays.asList("ALL", "MOVIES", "TV SHOWS", "NOT MATCHED", "RANDOM PLAY", "4K", "PRIVATE SPACE", "SOURCES", "ADD"), row(host));
        toggle(host, "4K");
        assertFalse(row(host).contains("4K"));

        HomeJobsTest.tile(host, "ALL");
        assertNull(all(host).getCustomIconUrl());

        host.press(AppHost.MENU);
        Screen.choose(host, Screen.text(R.string.change_picture));
        assertTrue(host.activity() instanceof CustomCategoryChangeImageDialog);
        host.click(R.id.selnolia_browser_image);
        Intent browse = host.others().get(host.others().size() - 1);
        Intent data = new Intent();
        data.putExtra("identifier", new FileIdentifier(0, "/Pictures/tile.png", null));
        host.answer(browse, Activity.RESULT_OK, data);
        host.click(R.id.button_ok);
        assertTrue(host.activity() instanceof HomeActivityV2);
        String icon = all(host).getCustomIconUrl();
        assertNotNull(icon);
        assertTrue(icon, new File(icon).length() == picture.length());

        HomeJobsTest.tile(host, "ALL");
        host.press(AppHost.MENU);
        Screen.choose(host, Screen.text(R.string.change_picture));
        host.click(R.id.default_image).click(R.id.button_ok);
        assertNull(all(host).getCustomIconUrl());
    }

    /** ADD, the categories tab, OK on the category, BACK. */
    private static void toggle(AppHost host, String category) {
        HomeJobsTest.tile(host, "ADD");
        host.press(AppHost.OK);
        host.click(R.id.rl_category);
        Screen.choose(host, category);
        host.press(AppHost.BACK);
    }

    private static List<String> row(AppHost host) {
        return Library.categories(host.activity().findViewById(R.id.slFilter));
    }

    /** The first tile of the home filter row ("ALL"), as the row shows it. */
    private static CustomCategory all(AppHost host) {
        RecyclerView row = host.activity().findViewById(R.id.slFilter);
        return ((CustomCategoryAdapter) row.getAdapter()).getList().get(0);
    }
}
