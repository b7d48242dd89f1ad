package com.greendao.gen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.user.model.SystemMessageV1;
import app.user.model.UserInfo2;
import app.user.model.UserSummary;

/** The app's greenDAO session on Robolectric's SQLite: system messages and blocked users. */
@RunWith(RobolectricTestRunner.class)
public class DaoSessionTest {

    private DaoSession session;

    @Before
    public void open() {
        session = new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "test.db")
                .getWritableDb()).newSession();
    }

    @Test
    public void systemMessagesAreStoredPerUserAndReadNewestFirst() {
        SystemMessageV1Dao dao = session.getSystemMessageV1Dao();
        dao.save(new SystemMessageV1(null, "Prod", "u1", "m1", "Old", "body", "2026-01-01 10:00", true,
                null, null, null, null, null, null, null, null, null, null));
        dao.save(new SystemMessageV1(null, "Prod", "u1", "m2", "New", null, "2026-02-01 10:00", false,
                "u9", "C1", "010121", "1", "d1", "2", null, null, null, 7L));
        dao.save(new SystemMessageV1(null, "Prod", "u2", "m3", "Other user", null, "2026-03-01", true,
                null, null, null, null, null, null, null, null, null, null));
        session.clear();

        List<SystemMessageV1> mine = dao.queryBuilder().where(SystemMessageV1Dao.Properties.EnvName.eq("Prod"),
                SystemMessageV1Dao.Properties.LoginUser.eq("u1")).orderDesc(SystemMessageV1Dao.Properties.Time).list();

        assertEquals(2, mine.size());
        SystemMessageV1 newest = mine.get(0);
        assertEquals("New", newest.title);
        assertNull(newest.body);
        assertFalse(newest.isNew);
        assertEquals("010121", newest.goodsCode);
        assertEquals(Long.valueOf(7), newest.expand6);
        assertTrue(mine.get(1).isNew);
        assertNull(mine.get(1).expand6);

        newest.isNew = true;
        dao.update(newest);
        session.clear();
        assertTrue(dao.load(newest.id).isNew);
    }

    @Test
    public void blockedCommentAndDemandUsersAreKeptApart() {
        session.getUserInfo2Dao().save(new UserInfo2(null, "comment-user"));
        session.getUserSummaryDao().save(new UserSummary(null, "demand-user"));
        session.clear();

        List<UserInfo2> comments = session.getUserInfo2Dao().queryBuilder().list();
        List<UserSummary> demands = session.getUserSummaryDao().queryBuilder().list();
        assertEquals(1, comments.size());
        assertEquals("comment-user", comments.get(0).name);
        assertEquals(1, demands.size());
        assertEquals("demand-user", demands.get(0).name);

        session.getUserInfo2Dao().delete(comments.get(0));
        assertEquals(0, session.getUserInfo2Dao().count());
        assertEquals(1, session.getUserSummaryDao().count());
    }
}
