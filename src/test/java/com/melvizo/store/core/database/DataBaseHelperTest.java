/*
 * Tests the app's DAOs against the database on the Robolectric Application. UpdateAppDao,
 * LocalAppAttributeDao, AppStatisticDao, AppUsedTimeDao and WallpaperDownloadDao are each reached
 * through getInstance with the same context, and every test step writes rows and reads them
 * straight back. The test assumes the tables start empty, as they do in a fresh Robolectric run.
 */
package com.melvizo.store.core.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.melvizo.store.core.database.bean.LocalAppAttribute;
import com.melvizo.store.core.database.bean.UpdateApp;
import com.melvizo.store.core.database.bean.WallpaperDownload;
import com.melvizo.store.core.database.dao.AppStatisticDao;
import com.melvizo.store.core.database.dao.AppUsedTimeDao;
import com.melvizo.store.core.database.dao.LocalAppAttributeDao;
import com.melvizo.store.core.database.dao.UpdateAppDao;
import com.melvizo.store.core.database.dao.WallpaperDownloadDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

    @Test
    public void daosStoreAndReadTheirRows() {
        Context context = RuntimeEnvironment.getApplication();
        UpdateApp update = new UpdateApp();
        update.setPackageName("com.example.a");
        update.setVersionCode(7);
        // The same bean is saved twice for one package, first with version 7 and then with 8.
        UpdateAppDao.getInstance(context).save(update);
        update.setVersionCode(8);
        UpdateAppDao.getInstance(context).save(update);
        // The map is keyed by package name; one entry with version 8 shows that the second save
        // replaced the first row instead of adding one.
        Map<String, UpdateApp> updates = UpdateAppDao.getInstance(context).queryMap(null);
        assertEquals(1, updates.size());
        assertEquals(Integer.valueOf(8), updates.get("com.example.a").getVersionCode());

        LocalAppAttribute ignored = new LocalAppAttribute();
        ignored.setPackageName("com.example.a");
        ignored.setIgnoreVersionCode(8);
        assertTrue(LocalAppAttributeDao.getInstance(context).save(ignored));
        // The saved bean itself is the query filter, and the first row it returns holds the
        // ignored version 8.
        assertEquals(Integer.valueOf(8), LocalAppAttributeDao.getInstance(context).query(ignored).get(0).getIgnoreVersionCode());

        AppStatisticDao.getInstance(context).insert("com.example.a", 2, 100L, 50L);
        // The count read back for the package is the 2 passed to insert.
        assertEquals(Integer.valueOf(2), AppStatisticDao.getInstance(context).queryMap(null).get("com.example.a").getCount());
        AppUsedTimeDao.getInstance(context).insert("com.example.a", 1L, 60L);
        // The used time read back for the package is the 60 passed to insert.
        assertEquals(60L, AppUsedTimeDao.getInstance(context).queryByPackage("com.example.a").get(0).getTime());

        WallpaperDownload wallpaper = new WallpaperDownload();
        wallpaper.setMapId(5);
        wallpaper.setFileName("5.png");
        assertTrue(WallpaperDownloadDao.getInstance(context).insert(wallpaper));
        assertEquals("5.png", WallpaperDownloadDao.getInstance(context).query(null).get(0).getFileName());
        // Rows are deleted by map id, given as a list; 5 is the id set above.
        assertTrue(WallpaperDownloadDao.getInstance(context).delete(new ArrayList<>(Collections.singletonList(5))));
        // After the delete the table is empty again.
        assertTrue(WallpaperDownloadDao.getInstance(context).query(null).isEmpty());
    }
}
