package gt.com.imsa.appsolicitudcombustible;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gt.com.imsa.SQLite.AdminDb;
import gt.com.imsa.boSlicitud.boSolicitud;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.WsStubServer;

/** Starts the stub web services for each test and runs the app's background work in line. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** Authorised for app 170 in stubs/data/dispositivos.csv. */
    static final String DEVICE = "356938035643809";

    WsStubServer server;
    ServerSocket withoutTls;
    Application context;

    @Before
    public void startServer() throws Exception {
        server = WsStubServer.start(4443, System.getProperty("stub.keystore"), "stubs/data");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
        if (withoutTls != null) {
            try {
                withoutTls.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Serves the stub data with rows added to one of its files; an empty field is a null column. */
    void serveWith(String file, String... rows) throws Exception {
        stopServer();
        Path data = Files.createTempDirectory("stubdata");
        for (File source : new File("stubs/data").listFiles()) {
            Files.copy(source.toPath(), data.resolve(source.getName()));
        }
        Files.write(data.resolve(file), List.of(rows), StandardOpenOption.APPEND);
        server = WsStubServer.start(4443, System.getProperty("stub.keystore"), data.toString());
    }

    /** Puts a server that answers without TLS on the services' port, so every secure connection fails. */
    void serveWithoutTls() throws IOException {
        stopServer();
        withoutTls = new ServerSocket(4443, 50, InetAddress.getLoopbackAddress());
        Thread answers = new Thread(() -> {
            while (true) {
                try (Socket client = withoutTls.accept()) {
                    client.getInputStream().read(new byte[4096]);
                    client.getOutputStream().write("HTTP/1.1 400 Bad Request\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                } catch (IOException closed) {
                    if (withoutTls.isClosed()) {
                        return;
                    }
                }
            }
        });
        answers.setDaemon(true);
        answers.start();
    }

    /** Starts a screen from the main menu, as the user does. */
    <T extends Activity> T fromMenu(int item, Class<T> screen) {
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityMainActivity main = Robolectric.buildActivity(ActivityMainActivity.class).setup().get();
        idle();
        shadowOf(main).clickMenuItem(item);
        Intent intent = shadowOf(main).getNextStartedActivity();
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the dialog shown last, if it is still showing. */
    static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView text = dialog.findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }

    /** Presses a button (DialogInterface.BUTTON_*) of the dialog shown last. */
    static void press(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        }
        idle();
    }

    /** The card that a list shows at a position, once the list is laid out. */
    static View card(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /** Clicks the view of a screen that shows the given text, as a user taps a button by its word. */
    static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("No view shows " + text);
        }
        view.performClick();
        idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A device id stored as validated, as boSolicitud keeps it. */
    void validated(String device) {
        new boSolicitud().GuardaValidacion("1", context, device);
    }

    void exec(String sql, Object... args) {
        SQLiteDatabase db = new AdminDb(context, "solcombus", null, Integer.parseInt(context.getString(R.string.dbVersion))).getWritableDatabase();
        db.execSQL(sql, args);
        db.close();
    }

    /** The rows of a query on the app's database, each row's columns joined by '|'. */
    List<String> rows(String sql, String... args) {
        SQLiteDatabase db = new AdminDb(context, "solcombus", null, Integer.parseInt(context.getString(R.string.dbVersion))).getReadableDatabase();
        List<String> rows = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    row.append(i == 0 ? "" : "|").append(c.getString(i));
                }
                rows.add(row.toString());
            }
        }
        db.close();
        return rows;
    }
}
