package com.ralrerio.mobileclient;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ralrerio.mobileclient.connection.CallsListener;
import com.ralrerio.mobileclient.connection.ConnectionManager;
import com.ralrerio.mobileclient.connection.ContactsListener;
import com.ralrerio.mobileclient.connection.DirectoryListener;
import com.ralrerio.mobileclient.connection.MessageListener;
import com.ralrerio.mobileclient.connection.OrderListener;
import com.ralrerio.mobileclient.connection.PrefsStore;
import com.ralrerio.mobileclient.connection.ServerCommandHandler;
import com.ralrerio.mobileclient.connection.StatusListener;
import com.ralrerio.mobileclient.connection.StorageManager;
import com.ralrerio.mobileclient.connection.model.CallRecord;
import com.ralrerio.mobileclient.connection.model.MessageRecord;
import com.ralrerio.mobileclient.database.DatabaseHelper;
import com.ralrerio.mobileclient.info.ClientState;

/**
 * The app's only activity: hosts the screens in one container, owns the connection to the
 * dispatch server and answers every fragment's and the command handler's callbacks.
 */
public class MainActivity extends android.support.v7.a.f implements ActivityCallbacks, StartScreenListener,
        SectorsListener, EfirListener, CallsDetailListener, CallsListListener, MessageListListener,
        MessageFragmentListener, ContactSelectListener, RequestSender, StatusListener, MessageListener,
        DirectoryListener, CallsListener, OrderListener, ContactsListener {

    /**
     * Static and replaced on every onCreate, so it outlives the activity that made it.
     */
    static android.support.v4.app.FragmentManager fragmentManager;

    /**
     * The player of the latest notifyUser sound. A silent choice or a failed create leaves it as
     * it was.
     */
    MediaPlayer player;
    /**
     * Id of the last order opened in state 7, so the same offer arriving again opens only once. 0
     * means none.
     */
    private int offeredOrderId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Handler handler = new ConnectionHandler(this);
        // This call creates the manager with the handler. The argument-less getInstance() calls
        // elsewhere rely on it having run first.
        ConnectionManager.getInstance(handler, this);
        // The same handler goes to both, so their results are handled on the main thread by
        // ConnectionHandler.
        ServerCommandHandler.init(this, handler);
        fragmentManager = new android.support.v4.app.FragmentManager(getFragmentManager());

        if (StorageManager.getInstance(this).getPrefsStore().isAlwaysLight())
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Only on a fresh start. After recreation the framework restores the shown fragment, and
        // adding another would stack a second start screen.
        if (savedInstanceState == null)
            getFragmentManager().beginTransaction().add(R.id.container, new StartScreenFragment()).commit();
    }

    void openFragment(Fragment fragment, String tag) {
        // Every screen goes on the back stack under its tag, so Home and Back return to the
        // previous one.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment, tag).addToBackStack(tag).commit();
    }

    private Fragment shownFragment() {
        return getFragmentManager().findFragmentById(R.id.container);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getFragmentManager().popBackStack();
                return true;
            case R.id.action_settings:
                openFragment(new SettingsFragment(), "Settings");
                return true;
            case R.id.action_archive:
                AlertDialog.Builder archiveDialog = new AlertDialog.Builder(this);
                archiveDialog.setTitle(R.string.cntDlgArchive);
                archiveDialog.setItems(R.array.archive_items, new ArchiveMenuClickListener(this));
                archiveDialog.setNegativeButton(R.string.cntDlgBtnCancel, new CancelClickListener(this));
                archiveDialog.show();
                return true;
            case R.id.action_message:
                AlertDialog.Builder messageDialog = new AlertDialog.Builder(this);
                messageDialog.setTitle(R.string.cntDlgMessage);
                messageDialog.setItems(R.array.message_items, new MessageChoiceListener(this));
                messageDialog.show();
                return true;
            case R.id.action_balance:
                new DateRangeDialog(this).show();
                return true;
            case R.id.action_map:
                // MapFragment shows the current order's position, or the one kept in the preferences
                ClientState state = ClientState.getInstance();
                String[] kept = StorageManager.getInstance(this).getPrefsStore().getCoordinates();
                // Opens when the current order has both coordinates or the preferences hold at
                // least two parts. A null state shows the message even when coordinates are kept.
                if (state != null && ((!TextUtils.isEmpty(state.getCoordinates()[0]) && !TextUtils.isEmpty(state.getCoordinates()[1])) || kept.length > 1))
                    openFragment(new MapFragment(), "Map");
                else
                    Toast.makeText(this, getResources().getString(R.string.cntRouteEmpty), Toast.LENGTH_SHORT).show();
                return true;
            case R.id.action_about:
                openFragment(new AboutFragment(), "About");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // ===== StartScreenListener ===== //
    @Override
    public void onStartAction(int actionCode) {
        // 1 opens the main screen and connects, 2 opens the phone list, -1 only hides the
        // keyboard. Any other code does nothing.
        switch (actionCode) {
            case 1:
                openFragment(new MainFragment(), "Main");
                ConnectionManager.getInstance().connect();
                break;
            case 2:
                openDriverList();
                break;
            case -1:
                hideKeyboard();
                break;
        }
    }

    // ===== ActivityCallbacks ===== //
    @Override
    public void onRangeSelected(int from, int to) {
    }

    @Override
    public void onModeChanged(int modeCode) {
    }

    @Override
    public void showRoute(String routeInfo) {
        openFragment(MapBrowserFragment.newInstance(routeInfo), "MapBrowser");
    }

    @Override
    public void callNumber(String phone) {
        // ACTION_CALL dials without asking and needs the CALL_PHONE permission.
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }

    @Override
    public void openDriverList() {
        openFragment(new ContactsFragment(), "Contacts");
    }

    @Override
    public void openOrders() {
        openFragment(new EfirFragment(), "Efir");
    }

    @Override
    public void refresh() {
        // Only the main screen has a status to redraw. On any other screen this does nothing.
        if (shownFragment() instanceof MainFragment)
            ((MainFragment) shownFragment()).refreshStatus();
    }

    @Override
    public void onFragmentTouched() {
        hideKeyboard();
    }

    @Override
    public void onFieldSelected(int viewId) {
        if (viewId == R.id.edSector)
            openFragment(new SectorsFragment(), "Sectors");
        else if (viewId == R.id.edEfir)
            openOrders();
    }

    /**
     * Plays the sound chosen in Settings: action 0 order, 1 broadcast, 2 message, 3 sector. An
     * empty choice is silent.
     */
    @Override
    public void notifyUser(int type, int action) {
        PrefsStore prefs = StorageManager.getInstance(this).getPrefsStore();
        String sound;

        switch (action) {
            case 0:
                sound = prefs.getSoundCalls();
                break;
            case 1:
                sound = prefs.getSoundEfir();
                break;
            case 2:
                sound = prefs.getSoundMessage();
                break;
            default:
                sound = prefs.getSoundState();
                break;
        }

        if (TextUtils.isEmpty(sound))
            return;

        // MediaPlayer.create returns null when the sound cannot be opened. Then nothing plays.
        player = MediaPlayer.create(this, Uri.parse(sound));
        if (player != null) {
            player.setOnCompletionListener(new PlaybackCompletionListener(this));
            player.start();
        }
    }

    // ===== SectorsListener, EfirListener ===== //
    @Override
    public void onSectorEvent(int actionCode, int infoCode) {
    }

    @Override
    public void onEfirPageChanged(int first, int last) {
    }

    @Override
    public void onEfirSelected(CallRecord call) {
        openFragment(CallsDetailFragment.newInstance(call, 1), "CallsDetail");
    }

    // ===== CallsDetailListener, RequestSender ===== //
    @Override
    public void sendRequest(int command, String param) {
        ConnectionManager manager = ConnectionManager.getInstance();

        // While disconnected, requests are dropped without notice rather than queued.
        if (manager != null && manager.isConnected())
            manager.send(ServerCommandHandler.getInstance().formatCommand(command, param));
    }

    @Override
    public void onDetailTouched() {
        hideKeyboard();
    }

    // ===== CallsListListener, MessageListListener ===== //
    @Override
    public void onCallSelected(CallRecord call) {
        openFragment(CallsDetailFragment.newInstance(call, 0), "CallsDetail");
    }

    @Override
    public void onMessageSelected(MessageRecord message) {
        openFragment(MessageFragment.newInstance(null, message.text, 0), "Message");
    }

    // ===== MessageFragmentListener ===== //
    @Override
    public void onActionRequested(int actionCode, String arg) {
        sendRequest(actionCode, arg);
    }

    @Override
    public void showError(int errCode, String errText) {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(getResources().getString(R.string.cntDlgWarningMessage));
        dialog.setMessage(errText);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.cntDlgBtnOK), new DismissClickListener(this));
        dialog.show();
    }

    @Override
    public void submitMessage(String messageText) {
        sendRequest(7, messageText);
    }

    @Override
    public void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    // ===== ContactSelectListener ===== //
    @Override
    public void onPhoneSelected(String phone) {
        callNumber(phone);
    }

    // ===== connection listeners ===== //
    @Override
    public void onStatusChanged(int status, String text) {
        // The status code is sent as the command number, with the text as its parameter.
        sendRequest(status, text);
    }

    @Override
    public void onMessage(int type, String text) {
        // The message is archived before it is shown, so it stays in the archive whatever happens
        // to the screen. Action 2 picks the message sound.
        DatabaseHelper.getInstance(this).insertArchiveMessage(text);
        notifyUser(0, 2);
        openFragment(MessageFragment.newInstance(null, text, 0), "Message");
    }

    @Override
    public void onDirectoryParsed() {
        // New data reaches a screen only if it is the one shown now. Other screens are left alone.
        if (shownFragment() instanceof SectorsFragment)
            ((SectorsFragment) shownFragment()).reloadSectors();
    }

    @Override
    public void onCallsParsed() {
        if (shownFragment() instanceof EfirFragment)
            ((EfirFragment) shownFragment()).loadEfir();
    }

    @Override
    public void onContactsParsed() {
        if (shownFragment() instanceof ContactsFragment)
            ((ContactsFragment) shownFragment()).reloadContacts();
    }

    /**
     * Archives the order and keeps its position; an order offered in state 7 opens once per id.
     */
    @Override
    public void onOrderReceived(ClientState data) {
        // An order with id 0 counts as none: nothing is archived, kept or shown.
        if (data == null || data.getClientId() == 0)
            return;

        CallRecord call = data.toModel();
        // archive_calls is keyed on the id, so a repeat of the same order replaces its row.
        DatabaseHelper.getInstance(this).insertArchiveCall(call);

        String[] coordinates = data.getCoordinates();
        // Both parts must be set. They are kept as "lat;lng": 50.45 and 30.52 become
        // "50.45;30.52", which the map menu falls back to.
        if (!TextUtils.isEmpty(coordinates[0]) && !TextUtils.isEmpty(coordinates[1]))
            StorageManager.getInstance(this).getPrefsStore().setCoordinates(coordinates[0] + ";" + coordinates[1]);

        // Only state 7 opens the detail screen in mode 2, and only for a new id. The same offer
        // again is archived but not reopened.
        if (data.getState() == 7 && data.getClientId() != offeredOrderId) {
            offeredOrderId = data.getClientId();
            openFragment(CallsDetailFragment.newInstance(call, 2), "CallsDetail");
            notifyUser(0, 0);
        }
    }
}
