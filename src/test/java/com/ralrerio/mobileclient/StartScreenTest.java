package com.ralrerio.mobileclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartScreenTest extends AppTestBase {

    @Test
    public void opensOnStartScreenWithLoginAndCall() {
        // No prefs and no server: the app opens on the start screen.
        start();

        assertTrue(shown() instanceof StartScreenFragment);
        assertEquals("Вхід", text(R.id.btnLogin));
        assertEquals("Дзвінок", text(R.id.btnCall));
    }
}
