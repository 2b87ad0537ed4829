package app.permissions.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.meldelia.levelup.data.storage.SystemPermissionDatabase;
import com.meldelia.levelup.di.GlueModuleList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;

/**
 * The system permissions table: the database that the storage modules provide opens with its
 * system_permissions table, where a permission asked for again keeps one row.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemPermissionDatabaseTest {

    @Test
    public void askedPermissionsAreRecordedOncePerPermission() throws Exception {
        GlobalContextKt.loadKoinModules(new GlueModuleList().getModules());
        final SystemPermissionDao dao = KoinJavaComponent.get(SystemPermissionDao.class);
        assertTrue(dao instanceof SystemPermissionDaoImpl);
        final SystemPermissionDatabase database =
                KoinJavaComponent.get(SystemPermissionDatabase.class);

        // Room refuses the main thread: the work runs on a worker, as the app's would.
        final int[] count = new int[1];
        final Thread worker = new Thread(() -> {
            final SystemPermissionInsertAdapter adapter =
                    new SystemPermissionInsertAdapter((SystemPermissionDaoImpl) dao, database);
            adapter.insert("android.permission.ACCESS_FINE_LOCATION");
            adapter.insert("android.permission.CAMERA");
            adapter.insert("android.permission.CAMERA");
            try (Cursor rows = database.query("SELECT permission FROM system_permissions", null)) {
                count[0] = rows.getCount();
            }
        });
        worker.start();
        worker.join();
        assertEquals(2, count[0]);
        database.close();
    }
}
