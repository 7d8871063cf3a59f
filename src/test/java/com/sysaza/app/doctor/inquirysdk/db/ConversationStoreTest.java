/*
 * Stores conversations through both WCDBSQLiteManager and SQLiteManager and reads them back newest
 * first, using Robolectric's application context. Both managers are singletons, so their static
 * instances are cleared before each test to make each test start from a fresh store. The tests
 * also check where the database files are written, that closeDB closes the wrapped SQLiteDatabase
 * and that deleteDatabase removes the file.
 */
package com.sysaza.app.doctor.inquirysdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.sysaza.app.doctor.inquirysdk.bean.ConversationBean;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.*;

import static com.sysaza.app.doctor.inquirysdk.constant.Constants.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ConversationStoreTest {
    /**
     * Rows are keyID, latestMsg, personID, doctorID, status and modifyTime, sorted by time t3, t2,
     * t1.
     */
    private static final String ALL = "[c mc pc dc 3 t3, a ma pa da 1 t2, b mb pb db 2 t1]";
    private final Context ctx = RuntimeEnvironment.getApplication();

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @Before
    public void forgetSingletons() throws Exception {
        field(SQLiteManager.class, "mInstance").set(null, null);
        field(WCDBSQLiteManager.class, "mInstance").set(null, null);
    }

    /**
     * The other fields are derived from the key: "a" gives "ma", "pa" and "da".
     */
    private static ConversationBean bean(String k, int status, String time) {
        ConversationBean b = new ConversationBean();
        b.setKeyID(k);
        b.setLatestMsg("m" + k);
        b.setPersonID("p" + k);
        b.setDoctorID("d" + k);
        b.setTalkStatusID(status);
        b.setModifyTime(time);
        return b;
    }

    private static String text(List<ConversationBean> list) {
        List<String> out = new ArrayList<>();
        for (ConversationBean b : list) {
            out.add(String.join(" ", b.getKeyID(), b.getLatestMsg(), b.getPersonID(), b.getDoctorID(), "" + b.getTalkStatusID(), b.getModifyTime()));
        }
        return out.toString();
    }

    private static void fill(WCDBSQLiteManager m) {
        m.insertConversation(bean("a", 1, "t2"));
        // The rows are inserted in the order t2, t1, t3, so the sorted read proves that ordering
        // happens on query.
        m.insertConversationList(Arrays.asList(bean("b", 2, "t1"), bean("c", 3, "t3")));
    }

    @Test
    public void wcdbStoreKeepsConversationsNewestFirstClosesAndDeletes() throws Exception {
        WCDBSQLiteManager m = WCDBSQLiteManager.getInstance(ctx);
        assertFalse(m.isExistConversation());
        assertTrue(m.isExistTable(CONTACT_TABLE_NAME));
        assertFalse(m.isExistTable("no_such_table"));
        fill(m);
        assertTrue(m.isExistConversation());
        assertEquals(ALL, text(m.queryConversationList()));
        // Reflection goes through the manager's db field to the SQLiteDatabase wrapped inside it,
        // so closeDB can be checked for real.
        Object wcdb = field(WCDBSQLiteManager.class, "db").get(m);
        SQLiteDatabase db = (SQLiteDatabase) field(wcdb.getClass(), "db").get(wcdb);
        m.closeDB();
        assertFalse(db.isOpen());
        File file = ctx.getDatabasePath(CONTACT_DB_NAME);
        assertTrue(file.exists());
        // deleteDatabase reports true and the file is gone.
        assertTrue(m.deleteDatabase());
        assertFalse(file.exists());
    }

    @Test
    public void sqliteStoreKeepsConversationsNewestFirst() {
        SQLiteManager m = SQLiteManager.getInstance();
        assertEquals("[]", text(m.queryConversationList()));
        m.insertConversation(bean("a", 1, "t2"));
        assertTrue(m.insertConversationList(Arrays.asList(bean("b", 2, "t1"), bean("c", 3, "t3"))));
        assertEquals(ALL, text(m.queryConversationList()));
        // SQLiteManager keeps its database under the app's files directory.
        assertTrue(new File(ctx.getFilesDir(), "com.sysaza.app.doctor/wcdb_conversation.db").exists());
    }

    @Test
    public void mountedWcdbStaysInPrivateStorageAndFailedListStoresNothing() {
        // Even with external storage mounted, the WCDB file is expected only in the private
        // database path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WCDBSQLiteManager w = WCDBSQLiteManager.getInstance(ctx);
        fill(w);
        File file = ctx.getDatabasePath(CONTACT_DB_NAME);
        assertTrue(file.exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "com.sysaza.app.doctor/" + CONTACT_DB_NAME).exists());
        assertEquals(ALL, text(w.queryConversationList()));
        assertTrue(w.deleteDatabase());
        assertFalse(file.exists());

        SQLiteManager s = SQLiteManager.getInstance();
        // A null entry makes the batch insert return false, and the empty read that follows shows
        // that "b" was not kept either.
        assertFalse(s.insertConversationList(Arrays.asList(bean("b", 2, "t1"), null)));
        assertEquals("[]", text(s.queryConversationList()));
    }
}
