package com.ralrerio.mobileclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Sectors, state, broadcast, the current order's menu, the order offer, the phone list and the map.
 */
public class OrdersTest extends AppTestBase {
    /**
     * A server message is a number, '|', the payload and a closing '#'; the number selects the
     * kind.
     */
    static final String STATUS = "5|<R><D>12</D><S>0</S><Z>Центр</Z><ZC>3 авто</ZC><E>1</E></R>#";
    /**
     * One self-closing element and one with a closing tag, so both forms must parse; likewise in
     * DETAILS and EFIR.
     */
    static final String SECTORS = "3|<ZS><Z ID=\"1\" NAME=\"Центр\" DATE=\"d\"/><Z ID=\"2\" NAME=\"Вокзал\" DATE=\"d\"></Z></ZS>#";
    /**
     * CC is appended to the sector name as it stands: "Вокзал" + " (1)" gives "Вокзал (1)".
     */
    static final String DETAILS = "15|<ZD><Z ID=\"1\" CC=\" (3)\" CD=\"Майдан\"/><Z ID=\"2\" CC=\" (1)\" CD=\"Перон\"></Z></ZD>#";
    static final String EFIR = "14|<CS><C ID=\"201\" CT=\"10:15\" CD=\"d\" CIA=\"0\" AF=\"вул. Саксаганського, 12\" PM=\"\" CP=\"\""
            + " CPH=\"***-**-67\" AT=\"вул. Борщагівська, 5\" PR=\"120\" CS=\"1\" LT=\"\" LN=\"\" RM=\"\"></C></CS>#";
    static final String PHONES = "12|<PS><P NAME=\"Диспетчер\" PHONE=\"+380441234567\" LAST_UPDATE=\"d\"></P></PS>#";

    /**
     * An empty lat means no position and an empty route means no route; state goes into CS.
     */
    static String order(int id, int state, String phone, String lat, String route) {
        return "4|<C ID=\"" + id + "\" CT=\"10:30\" CD=\"d\" CIA=\"0\" AF=\"вул. Хрещатик, 22\" PM=\"метро\" CP=\"\" CPH=\"" + phone
                + "\" AT=\"пл. Перемоги, 1\" PR=\"150\" CS=\"" + state + "\" LT=\"" + lat + "\" LG=\"30.52\" RM=\"" + route + "\"/>#";
    }

    static final String ORDER = order(101, 2, "+380501112233", "50.45", "https://www.openstreetmap.org/directions");

    static String row(ListFragment list, int position, int viewId) {
        ListView view = list.getListView();
        // A null convertView builds a fresh row, so any position can be read.
        View item = view.getAdapter().getView(position, null, view);
        return ((TextView) item.findViewById(viewId)).getText().toString();
    }

    static void pickRow(ListFragment list, int position) {
        // Idles after the click so the work it starts has run.
        shadowOf(list.getListView()).performItemClick(position);
        idle();
    }

    void back() {
        clickMenu(android.R.id.home);
    }

    /** Opens the current order's menu and picks the item at this position. */
    void orderMenu(int position) throws Exception {
        // The details start with "Час:" only once an order is shown.
        waitFor("the order text", () -> text(R.id.edCallDetails).startsWith("Час:"));
        tap(activity.findViewById(R.id.edCallDetails));
        pick(position);
    }

    @Test
    public void sectorFieldListsSectorsAndAPickSendsItAtOnceWithoutConfirm() throws Exception {
        setPref("sector_confirm", false);
        loginWith(SECTORS, DETAILS, STATUS);
        waitFor("the main screen", () -> text(R.id.edSector).equals("Центр"));
        tap(activity.findViewById(R.id.edSector));

        SectorsFragment sectors = (SectorsFragment) shown();
        assertEquals("Вокзал (1)", row(sectors, 1, R.id.item_name));
        assertEquals("Перон", row(sectors, 1, R.id.item_details));
        // New details must refresh the open list: sector 2 goes from (1) to (4).
        server.send("15|<ZD><Z ID=\"2\" CC=\" (4)\" CD=\"Перон\"/></ZD>#");
        waitFor("the reload", () -> row(sectors, 1, R.id.item_name).equals("Вокзал (4)"));

        pickRow(sectors, 1);
        // Row 1 is sector ID 2, sent as TOO$4$<id>.
        waitForSent("TOO$4$2");
        assertTrue(shown() instanceof MainFragment);
    }

    @Test
    public void sectorPickAsksFirstWhenConfirmIsOn() throws Exception {
        loginWith(SECTORS, STATUS);
        waitFor("the main screen", () -> text(R.id.edSector).equals("Центр"));
        tap(activity.findViewById(R.id.edSector));
        SectorsFragment sectors = (SectorsFragment) shown();

        pickRow(sectors, 1);
        // Declining keeps the list and sends nothing; the count below proves it.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(shown() instanceof SectorsFragment);
        pickRow(sectors, 0);
        press(AlertDialog.BUTTON_POSITIVE);

        waitForSent("TOO$4$1");
        assertTrue(shown() instanceof MainFragment);
        assertEquals(1, server.received().stream().filter(line -> line.startsWith("TOO$4$")).count());
    }

    @Test
    public void stateMenuSendsEachPickedStateInTurn() throws Exception {
        loginWith(STATUS);
        // S=0 in STATUS shows as "Вільний".
        waitFor("the state", () -> text(R.id.edState).equals("Вільний"));
        tap(activity.findViewById(R.id.edState));
        pick(2);
        tap(activity.findViewById(R.id.edState));
        pick(1);

        // Waits for the second pick, then checks that the first was sent before it.
        waitForSent("TOO$5$1");
        int first = server.received().indexOf("TOO$5$2");
        assertTrue("both picks are sent, in turn", first >= 0 && first < server.received().indexOf("TOO$5$1"));
    }

    @Test
    public void broadcastListOpensTheDetailWhoseAcceptSendsTheTime() throws Exception {
        loginWith(EFIR, STATUS);
        // The count in brackets is the number of C elements in EFIR.
        waitFor("the main screen", () -> text(R.id.edEfir).equals("Ефір(1)"));
        tap(activity.findViewById(R.id.edEfir));
        EfirFragment efir = (EfirFragment) shown();
        assertEquals("вул. Саксаганського, 12", row(efir, 0, R.id.edEfirAddress));
        assertEquals("вул. Борщагівська, 5", row(efir, 0, R.id.edAddressTo));

        pickRow(efir, 0);
        assertTrue(shown() instanceof CallsDetailFragment);
        assertEquals("10:15", text(R.id.edCallsDetailTime));
        // An empty PM is shown as "-".
        assertEquals("-", text(R.id.edCallsDetailPlaceMeet));
        clickMenu(R.id.acAccept);
        // Choices 0, 1 and 2 send 5, 10 and 15 as the last field in these tests.
        pick(1);

        waitForSent("TOO$8$201$1$10");
        assertTrue(shown() instanceof EfirFragment);
        // An empty payload clears the list.
        server.send("14|#");
        waitFor("the emptied list", () -> efir.getListAdapter().getCount() == 0);
    }

    @Test
    public void orderMenuSendsActionsOpensListsAndTheRoute() throws Exception {
        loginWith(ORDER);
        orderMenu(0);
        waitForSent("TOO$8$101$2$0");

        orderMenu(5);
        assertTrue(shown() instanceof EfirFragment);
        back();
        orderMenu(8);
        assertTrue(shown() instanceof ContactsFragment);
        back();
        orderMenu(7);
        assertTrue(shown() instanceof MapBrowserFragment);
        back();
        // webView is private, hence reflection.
        java.lang.reflect.Field webView = MapBrowserFragment.class.getDeclaredField("webView");
        webView.setAccessible(true);
        assertNull("the shared route screen keeps no view", webView.get(MapBrowserFragment.newInstance(null)));
        orderMenu(6);
        // Item 6 dials the order's phone with ACTION_CALL.
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+380501112233", call.getDataString());
    }

    @Test
    public void orderMenuSkipsAMaskedPhoneAnEmptyRouteAndATimeOutsideState7() throws Exception {
        loginWith(order(102, 2, "***-**-33", "50.45", ""));
        orderMenu(6);
        // A masked phone ("***-**-33") is not dialled.
        assertNull(shadowOf(activity).getNextStartedActivity());
        orderMenu(7);
        // An empty route gives a toast and leaves the main screen on top.
        assertEquals("Маршрут невідомий", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof MainFragment);
        int dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
        orderMenu(3);
        // The only new dialog is the order menu itself; no time menu opens outside state 7.
        assertEquals("no time menu outside state 7", dialogs + 1, org.robolectric.shadows.ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void timeFromTheOrderMenuInState7IsSent() throws Exception {
        // A state-7 order first opens the offer, which must be closed before the menu is reached.
        loginWith(order(103, 7, "+380501112233", "50.45", ""));
        waitFor("the offer", () -> shown() instanceof CallsDetailFragment);
        back();
        orderMenu(3);
        pick(2);

        waitForSent("TOO$8$103$5$15");
    }

    @Test
    public void orderOfferOpensOnceWithTheOrderSoundAndItsAnswersAreSent() throws Exception {
        setPref("sound_calls", playable("content://media/internal/audio/media/5"));
        loginWith(STATUS, order(301, 7, "+380501112233", "50.45", ""));
        waitFor("the offer", () -> shown() instanceof CallsDetailFragment);
        assertEquals(sound("content://media/internal/audio/media/5"), shadowOf(activity.player).getDataSource());
        assertEquals("вул. Хрещатик, 22", text(R.id.edCallsDetailAddressF));
        clickMenu(R.id.acCancel);
        // Declining the cancel confirmation keeps the offer.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(shown() instanceof CallsDetailFragment);
        clickMenu(R.id.acAccept);
        pick(0);
        waitForSent("TOO$8$301$5$5");

        // Order 301 again must not reopen; only the new 302 does, leaving one entry above the
        // base.
        server.send(order(301, 7, "+380501112233", "50.45", ""));
        server.send(order(302, 7, "+380501112233", "50.45", ""));
        waitFor("the next offer", () -> shown() instanceof CallsDetailFragment);
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount() - 1);
        clickMenu(R.id.acCancel);
        press(AlertDialog.BUTTON_POSITIVE);
        // A confirmed cancel sends state 6 with -1.
        waitForSent("TOO$8$302$6$-1");
    }

    @Test
    public void phoneListFromTheStartScreenDialsThePick() throws Exception {
        loginWith(PHONES);
        // Pops until the data has pushed a screen, which leaves the start screen with its Call
        // button on top.
        waitFor("the phones", () -> activity.getFragmentManager().popBackStackImmediate());
        tap(activity.findViewById(R.id.btnCall));
        ContactsFragment contacts = (ContactsFragment) shown();
        assertEquals("Диспетчер", row(contacts, 0, android.R.id.text1));
        assertEquals("+380441234567", row(contacts, 0, android.R.id.text2));

        pickRow(contacts, 0);
        assertEquals("tel:+380441234567", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void mapShowsTheOrdersPositionOrTheKeptOneAndOpensAgain() throws Exception {
        loginWith(ORDER);
        waitFor("the order", () -> text(R.id.edCallDetails).startsWith("Час:"));
        clickMenu(R.id.action_map);
        assertTrue(shown() instanceof MapFragment);
        // The map stub's view is a TextView holding the marker and camera as text.
        String map = ((TextView) activity.getFragmentManager().findFragmentById(R.id.google_map).getView()).getText().toString();
        // The marker title is AF; LT and LG give the position; zoom is 18.
        assertEquals("Маркер: вул. Хрещатик, 22 (50.45, 30.52)\nЦентр: 50.45, 30.52, масштаб 18.0", map);

        back();
        // This order has no position, so the map falls back to the kept one from order 101.
        server.send(order(104, 2, "+380501112233", "", ""));
        waitFor("the order without a position", () -> text(R.id.edCallDetails).startsWith("Час:"));
        clickMenu(R.id.action_map);
        assertTrue(shown() instanceof MapFragment);
        assertTrue(((TextView) activity.getFragmentManager().findFragmentById(R.id.google_map).getView()).getText().toString().contains("(50.45, 30.52)"));
    }

    @Test
    public void mapWithNoPositionShowsTheToast() throws Exception {
        // With no position ever received, the map does not open.
        loginWith(order(105, 2, "+380501112233", "", ""));
        waitFor("the order", () -> text(R.id.edCallDetails).startsWith("Час:"));
        clickMenu(R.id.action_map);

        assertEquals("Маршрут невідомий", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof MainFragment);
    }
}
