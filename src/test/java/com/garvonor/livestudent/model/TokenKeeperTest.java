/*
 * Checks StudentBroadcast's type-string mapping, then runs TokenKeeper through a save, a read, a
 * login check and a clear against the app's stored data.
 */
package com.garvonor.livestudent.model;

import com.garvonor.livestudent.AppHarness;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TokenKeeperTest extends AppHarness {

    @Test
    public void broadcastTypesAndSessionKeepReadClear() {
        // Paired by index with itemTypes, so each string must map to the constant at the same
        // position.
        String[] types = {"airCourse", "classroom", "monthly_reservation", "temp_reservation"};
        int[] itemTypes = {StudentBroadcast.TYPE_INT_AIR_COURSE, StudentBroadcast.TYPE_INT_CLASSROOM,
                StudentBroadcast.TYPE_INT_MONTHLY_RESERVATION, StudentBroadcast.TYPE_INT_TEMP_RESERVATION};
        for (int i = 0; i < types.length; i++) {
            StudentBroadcast broadcast = new StudentBroadcast();
            broadcast.broadcast_type = types[i];
            assertEquals(itemTypes[i], broadcast.getItemType());
        }

        TokenKeeper keeper = new TokenKeeper();
        keeper.token = "tok";
        keeper.userId = 1;
        keeper.user = new Student();
        keeper.user.id = 1;
        keeper.user.name = "林小明";
        keeper.user.password = "123456";
        TokenKeeper.keep(app, keeper);
        TokenKeeper read = TokenKeeper.read(app);
        assertEquals("tok", read.token);
        assertEquals(1, read.userId);
        assertEquals("林小明", read.user.name);
        // The saved password does not come back: read returns an empty string where keep was given
        // 123456.
        assertEquals("", read.user.password);
        assertTrue(TokenKeeper.isLogin(app));

        TokenKeeper.clear(app);
        assertFalse(TokenKeeper.isLogin(app));
        // After clear, Student.read returns a student with id -1.
        assertEquals(-1, Student.read(app).id);
    }
}
