package com.ralrerio.mobileclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.EditTextPreference;
import android.provider.MediaStore;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Incoming and sent messages, the archive, the balance, Settings and About.
 */
public class MessagesTest extends AppTestBase {

    /** The media store's titles of sounds, as the device's would give them. */
    public static class MediaTitles extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Ignores projection, selection and order and returns one row, e.g. ".../media/4" gives
         * "Дзвіночок 4", which the settings test expects.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Audio.Media.TITLE });
            cursor.addRow(new Object[] { "Дзвіночок " + uri.getLastPathSegment() });
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    TextView view(int id) {
        return (TextView) activity.findViewById(id);
    }

    @Test
    public void incomingMessagesAreShownReadOnlyPlayTheSoundAndAreArchived() throws Exception {
        setPref("sound_message", playable("content://media/internal/audio/media/3"));
        loginWith("9|Ремонт на мосту#", "8|Дякую!#", "10|Оплату отримано#");

        // Waits for the last of the three messages, so all three have arrived.
        waitFor("the messages", () -> shown() instanceof MessageFragment && view(R.id.edMessageBody).getText().toString().equals("Оплату отримано"));
        // Incoming messages are shown read-only.
        assertFalse(view(R.id.edMessageBody).onCheckIsTextEditor());
        assertEquals(sound("content://media/internal/audio/media/3"), shadowOf(activity.player).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.player).getState());
        // One back-stack entry per message; the one subtracted is the screen beneath them.
        assertEquals(3, activity.getFragmentManager().getBackStackEntryCount() - 1);

        clickMenu(R.id.action_archive);
        // Item 1 of the archive menu is messages; item 0 is orders.
        pick(1);
        ArchiveMsgFragment archive = (ArchiveMsgFragment) shown();
        assertEquals(3, archive.getListAdapter().getCount());
        // Row 0 is the first message received; the archive keeps arrival order.
        OrdersTest.pickRow(archive, 0);
        assertEquals("Ремонт на мосту", view(R.id.edMessageBody).getText().toString());
    }

    @Test
    public void aMessageThatTwoReadsSplitInsideALetterArrivesWhole() throws Exception {
        loginWith();
        // Reaches the server's private socket to write raw bytes, which send() cannot split.
        java.lang.reflect.Field client = dispatch.DispatchServer.class.getDeclaredField("client");
        client.setAccessible(true);
        java.io.OutputStream out = ((java.net.Socket) client.get(server)).getOutputStream();
        byte[] message = "9|Привіт#".getBytes(java.nio.charset.StandardCharsets.UTF_8);
        // "9|" is 2 bytes and "П" 2 more in UTF-8, so cutting at byte 3 splits the letter.
        out.write(message, 0, 3);
        out.flush();
        // Gives the client time to read the first 3 bytes on their own.
        Thread.sleep(300);
        out.write(message, 3, message.length - 3);
        out.flush();

        waitFor("the message", () -> shown() instanceof MessageFragment);
        assertEquals("Привіт", view(R.id.edMessageBody).getText().toString());
        // Exactly one message screen: the two reads were joined, not taken as two messages.
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount() - 1);
    }

    @Test
    public void generalMessageAndSosAreSent() throws Exception {
        loginWith();
        clickMenu(R.id.action_message);
        pick(0);
        view(R.id.edMessageBody).setText("Буду за 5 хвилин");
        clickMenu(R.id.acAccept);
        // A general message goes out with an empty driver field: TOO$7$<driver>|<body>.
        waitForSent("TOO$7$|Буду за 5 хвилин");
        assertTrue(shown() instanceof MainFragment);

        clickMenu(R.id.action_message);
        // Item 2 is SOS, which sends fixed text and needs no body.
        pick(2);
        waitForSent("TOO$7$|SOS! Потрібна допомога!");
    }

    @Test
    public void driverMessageNeedsADriverAndABody() throws Exception {
        loginWith();
        clickMenu(R.id.action_message);
        pick(1);
        view(R.id.edMessageBody).setText("Де ти?");
        clickMenu(R.id.acAccept);
        // The driver is checked before the body.
        assertEquals("Вкажіть позивний водія", shadowOf(dialog()).getMessage().toString());
        press(AlertDialog.BUTTON_POSITIVE);

        view(R.id.edMessageDriver).setText("15");
        view(R.id.edMessageBody).setText("");
        clickMenu(R.id.acAccept);
        assertEquals("Введіть текст повідомлення", shadowOf(dialog()).getMessage().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        // A failed check keeps the message screen open.
        assertTrue(shown() instanceof MessageFragment);

        view(R.id.edMessageBody).setText("Де ти?");
        clickMenu(R.id.acAccept);
        waitForSent("TOO$7$15|Де ти?");
        assertTrue(shown() instanceof MainFragment);
        // Only the valid attempt is sent; rejected ones send nothing.
        assertEquals(1, server.received().stream().filter(line -> line.startsWith("TOO$7$")).count());
    }

    @Test
    public void archiveListsEachReceivedOrderOnceAndOpensItsDetail() throws Exception {
        // Order 101 comes twice, in states 2 and 3, so the archive must list it once.
        loginWith(OrdersTest.order(101, 2, "+380501112233", "50.45", ""), OrdersTest.order(101, 3, "+380501112233", "50.45", ""),
                OrdersTest.order(102, 2, "+380507654321", "", ""));
        waitFor("the last order", () -> text(R.id.edCallDetails).contains("+380507654321"));
        clickMenu(R.id.action_archive);
        pick(0);

        ArchiveCallsFragment archive = (ArchiveCallsFragment) shown();
        assertEquals(2, archive.getListAdapter().getCount());
        assertEquals("10:30", OrdersTest.row(archive, 0, R.id.edArchiveCTime));
        assertEquals("вул. Хрещатик, 22", OrdersTest.row(archive, 0, R.id.edArchiveCEfirAddress));
        assertEquals("метро", OrdersTest.row(archive, 0, R.id.edArchiveCPlaceMeet));
        OrdersTest.pickRow(archive, 1);
        assertTrue(shown() instanceof CallsDetailFragment);
        assertEquals("+380507654321", text(R.id.edCallsDetailPhone));
        // PR="150" is shown with the currency suffix.
        assertEquals("150грн.", text(R.id.edCallsDetailPrice));
        clickMenu(R.id.acAccept);
        assertTrue(shown() instanceof ArchiveCallsFragment);
    }

    @Test
    public void emptyArchiveShowsEmptyLists() throws Exception {
        // No server data has arrived, so both archives must still open, empty.
        start();
        tap(activity.findViewById(R.id.btnLogin));
        clickMenu(R.id.action_archive);
        pick(0);
        assertEquals(0, ((ArchiveCallsFragment) shown()).getListAdapter().getCount());

        // Returns to the main screen so the menu is reachable again.
        clickMenu(android.R.id.home);
        clickMenu(R.id.action_archive);
        pick(1);
        assertEquals(0, ((ArchiveMsgFragment) shown()).getListAdapter().getCount());
    }

    static void pickDate(Dialog range, int fieldId, int day) {
        range.findViewById(fieldId).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so 11 is December: day 1 shows as "12-01-2026" (MM-dd-yyyy).
        picker.updateDate(2026, 11, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void balanceNeedsBothDatesAndSendsThePeriod() throws Exception {
        loginWith();
        clickMenu(R.id.action_balance);
        Dialog range = ShadowDialog.getLatestDialog();
        range.findViewById(R.id.btnOK).performClick();
        assertEquals("Вкажіть початкову дату", ShadowToast.getTextOfLatestToast());

        pickDate(range, R.id.edfromdate, 1);
        range.findViewById(R.id.btnOK).performClick();
        assertEquals("Вкажіть кінцеву дату", ShadowToast.getTextOfLatestToast());
        pickDate(range, R.id.edtodate, 7);
        assertEquals("12-01-2026", ((TextView) range.findViewById(R.id.edfromdate)).getText().toString());
        range.findViewById(R.id.btnOK).performClick();

        // The period runs from 00:00:00 of the first day to 23:59:59 of the last.
        waitForSent("TOO$6$12-01-2026 00:00:00$12-07-2026 23:59:59");
        range.findViewById(R.id.btnClose).performClick();
        assertFalse(range.isShowing());
    }

    @Test
    public void settingsShowValuesAndSoundTitlesAsSummaries() throws Exception {
        Robolectric.setupContentProvider(MediaTitles.class, "media");
        setPref("server_address", "127.0.0.1");
        setPref("sound_calls", "content://media/internal/audio/media/4");
        setPref("password", PASSWORD);
        start();
        tap(activity.findViewById(R.id.btnLogin));
        clickMenu(R.id.action_settings);

        SettingsFragment settings = (SettingsFragment) shown();
        assertEquals("127.0.0.1", settings.findPreference("server_address").getSummary());
        // An unset login shows a placeholder, not an empty summary.
        assertEquals("Логін не задано", settings.findPreference("login").getSummary());
        // The password summary is masked.
        assertEquals("********", settings.findPreference("password").getSummary());
        assertEquals("Дзвіночок 4", settings.findPreference("sound_calls").getSummary());
        // An unset sound shows "Без звуку".
        assertEquals("Без звуку", settings.findPreference("sound_efir").getSummary());
        assertTrue(settings.findPreference("always_light") != null && settings.findPreference("sector_confirm") != null);

        ((EditTextPreference) settings.findPreference("server_address")).setText("dispatch.local");
        // The summary follows an edit made while the screen is open.
        assertEquals("dispatch.local", settings.findPreference("server_address").getSummary());
    }

    @Test
    public void aboutShowsNameVersionAndAuthor() {
        start();
        tap(activity.findViewById(R.id.btnLogin));
        clickMenu(R.id.action_about);

        assertEquals("Мобільний клієнт\nv. 1.0\nJohn Smith\njohn.smith@mail.example", text(R.id.edAboutText));
    }
}
