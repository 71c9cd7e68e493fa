package com.ralrerio.mobileclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.ralrerio.mobileclient.connection.ConnectionManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Login, the main screen, the connection field and the link's upkeep.
 */
public class ConnectionTest extends AppTestBase {
    /**
     * Command 5, ended by '#'. Z fills the sector field, ZC its details and E the broadcast count.
     */
    static final String STATUS = "5|<R><D>12</D><S>1</S><Z>Центр</Z><ZC>3 авто</ZC><E>2</E></R>#";
    /**
     * Command 4 with one order. A later test also sends it closed by </C>.
     */
    static final String ORDER = "4|<C ID=\"101\" CT=\"10:30\" CD=\"12-12-2026\" CIA=\"0\" AF=\"вул. Хрещатик, 22\" PM=\"біля метро\" CP=\"\""
            + " CPH=\"+380501112233\" AT=\"пл. Перемоги, 1\" PR=\"150\" CS=\"2\" LT=\"50.45\" LG=\"30.52\" RM=\"\"/>#";

    long logins() {
        // Login lines start with TOO$1$ and pings with TOO$0$.
        return server.received().stream().filter(line -> line.startsWith("TOO$1$")).count();
    }

    @Test
    public void loginSendsTheAuthXmlAndFillsTheMainScreen() throws Exception {
        loginWith(STATUS, ORDER);

        assertTrue(shown() instanceof MainFragment);
        String auth = server.received().get(0);
        // The login line goes first, carrying the preference login and password in P and P1.
        assertTrue(auth, auth.startsWith("TOO$1$<RTAuth><P>" + LOGIN + "</P><P1>" + PASSWORD + "</P1><V>1.0</V><SD>35</SD><CInfo>"));
        // The server's lines arrive after the login, so the fields are awaited rather than read at
        // once.
        waitFor("the main screen", () -> text(R.id.edState).equals("Зайнятий"));
        assertEquals("З’єднано", text(R.id.edConnectionStatus));
        assertEquals("Центр", text(R.id.edSector));
        assertEquals("3 авто", text(R.id.edSectorDetails));
        assertEquals("Ефір(2)", text(R.id.edEfir));
        assertEquals("Час: 10:30\nАдреса:вул. Хрещатик, 22\nМісце зустрічі:біля метро\nТел:+380501112233", text(R.id.edCallDetails));
    }

    @Test
    public void formattedStatusWithAnEmptyCountAndAnOrderWithItsEndTagAreRead() throws Exception {
        // Covers whitespace between tags, an empty E shown as 0, and an order closed by </C>.
        loginWith("5|<R>\n <D>12</D>\n <S>1</S>\n <Z>Центр</Z>\n <ZC>3 авто</ZC>\n <E></E>\n</R>#", ORDER.replace("/>#", "></C>#"));

        waitFor("the order", () -> text(R.id.edCallDetails).startsWith("Час: 10:30\nАдреса:вул. Хрещатик, 22"));
        assertEquals("Зайнятий", text(R.id.edState));
        assertEquals("Ефір(0)", text(R.id.edEfir));
    }

    @Test
    public void refusedLoginShowsTheServersText() throws Exception {
        startServer("another");
        start();
        tap(activity.findViewById(R.id.btnLogin));

        waitFor("the refusal", () -> "Невірний логін або пароль".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.received().contains("TOO$0$"));
    }

    @Test
    public void emptyServerAddressStaysDisconnectedAndABadPortShowsTheError() throws Exception {
        // A port is set but the address is left empty, so Login must not connect.
        setPref("server_port", "7300");
        start();
        tap(activity.findViewById(R.id.btnLogin));
        waitFor("the main screen", () -> !text(R.id.edConnectionStatus).equals("..."));

        assertEquals("Не з’єднано", text(R.id.edConnectionStatus));
        assertFalse(ConnectionManager.getInstance().isConnected());

        setPref("server_address", "127.0.0.1");
        // A port that is not a number must show the connect error.
        setPref("server_port", "порт");
        tap(activity.findViewById(R.id.edConnectionStatus));
        waitFor("the error", () -> ShadowToast.showedToast(activity.getString(R.string.cntErrorConnect)));
    }

    @Test
    public void changedFieldsPlayTheChosenSoundAndSilentPlaysNothing() throws Exception {
        setPref("sound_state", playable("content://media/internal/audio/media/7"));
        setPref("sound_efir", "");
        loginWith(STATUS);
        waitFor("the first load", () -> text(R.id.edEfir).equals("Ефір(2)"));
        // Cleared so the next check tells whether this change starts a sound.
        activity.player = null;
        // Only E changes, which picks the broadcast sound, set to silent above.
        server.send("5|<R><D>12</D><S>1</S><Z>Центр</Z><ZC>3 авто</ZC><E>3</E></R>#");
        waitFor("the broadcast count", () -> text(R.id.edEfir).equals("Ефір(3)"));
        assertNull("a silent choice plays nothing", activity.player);

        // Only ZC changes, which picks the sector sound registered as playable.
        server.send("5|<R><D>12</D><S>1</S><Z>Центр</Z><ZC>1 авто</ZC><E>3</E></R>#");
        waitFor("the sector details", () -> text(R.id.edSectorDetails).equals("1 авто"));
        assertEquals(sound("content://media/internal/audio/media/7"), shadowOf(activity.player).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.player).getState());
    }

    @Test
    public void severalCommandsInOneReadAreEachDispatched() throws Exception {
        loginWith();
        // Both commands go in one send, so they can arrive in a single read.
        server.send(STATUS + ORDER);

        waitFor("both commands", () -> text(R.id.edSector).equals("Центр") && text(R.id.edCallDetails).startsWith("Час: 10:30"));
    }

    @Test
    public void connectionFieldNoKeepsTheLinkAndYesClosesItUntilTappedAgain() throws Exception {
        loginWith(STATUS);
        tap(activity.findViewById(R.id.edConnectionStatus));
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(ConnectionManager.getInstance().isConnected());

        tap(activity.findViewById(R.id.edConnectionStatus));
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Не з’єднано", text(R.id.edConnectionStatus));
        // Idles for three seconds so that any reconnect would have had time to happen.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(50);
        }
        assertFalse("a closed link is not reopened", ConnectionManager.getInstance().isConnected());
        // Still only the first login.
        assertEquals(1, logins());

        tap(activity.findViewById(R.id.edConnectionStatus));
        waitFor("the second login", () -> logins() == 2);
        waitFor("the main screen", () -> text(R.id.edConnectionStatus).equals("З’єднано"));
    }

    @Test
    public void lostLinkReconnectsAndLogsInAgainEachTime() throws Exception {
        loginWith(STATUS);
        for (int round = 2; round <= 3; round++) {
            // Two drops in a row: the reconnected link must also recover from a second loss.
            server.dropClient();
            long dropped = System.currentTimeMillis();
            final long expected = round;
            waitFor("login " + round, () -> logins() == expected);
            assertTrue("the closed link is seen at once, not at a failed ping", System.currentTimeMillis() - dropped < 6000);
            waitFor("the link", () -> ConnectionManager.getInstance().isConnected());
        }
        waitFor("the main screen", () -> text(R.id.edConnectionStatus).equals("З’єднано"));
    }
}
