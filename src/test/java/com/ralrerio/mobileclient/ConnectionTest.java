package com.ralrerio.mobileclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.ralrerio.mobileclient.connection.ConnectionManager;

import org.junit.Test;

public class ConnectionTest extends AppTestBase {
    static final String STATUS = "5|<R><D>12</D><S>1</S><Z>Центр</Z><ZC>3 авто</ZC><E>2</E></R>#";
    static final String ORDER = "4|<C ID=\"101\" CT=\"10:30\" CD=\"12-12-2026\" CIA=\"0\" AF=\"вул. Хрещатик, 22\" PM=\"біля метро\" CP=\"\""
            + " CPH=\"+380501112233\" AT=\"пл. Перемоги, 1\" PR=\"150\" CS=\"2\" LT=\"50.45\" LG=\"30.52\" RM=\"\"/>#";

    @Test
    public void loginSendsTheAuthXmlAndShowsTheMainScreen() throws Exception {
        loginWith(STATUS, ORDER);

        assertTrue(shown() instanceof MainFragment);
        String auth = server.received().get(0);
        assertTrue(auth, auth.startsWith("TOO$1$<RTAuth><P>" + LOGIN + "</P><P1>" + PASSWORD + "</P1><V>1.0</V><SD>"));
        waitFor("the main screen", () -> text(R.id.edState).equals("Зайнятий"));
        assertEquals("З’єднано", text(R.id.edConnectionStatus));
        assertEquals("Центр", text(R.id.edSector));
        assertEquals("3 авто", text(R.id.edSectorDetails));
        assertEquals("Ефір(2)", text(R.id.edEfir));
        assertEquals("Час: 10:30\nАдреса:вул. Хрещатик, 22\nМісце зустрічі:біля метро\nТел:+380501112233", text(R.id.edCallDetails));
    }
}
