package com.cyrivik.courierapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrivik.courierapp.HelperMethod.MyPreference;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the server stand-in in stubs/ from its seed for each test. Its port is picked once per
 * run and handed to Urls through the "courier.server" setting.
 */
public class ServerRule extends ExternalResource {
    private Process process;
    private File log;

    @Override
    protected void before() throws Exception {
        if (System.getProperty("courier.server") == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("courier.server", "http://localhost:" + socket.getLocalPort() + "/");
            }
        }
        String port = System.getProperty("courier.server").replaceAll("\\D", "");
        log = File.createTempFile("server", ".log");
        process = new ProcessBuilder("python3", "stubs/server/server.py", port).redirectError(log).start();
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        assertTrue("server did not start: " + line, line != null && line.startsWith("listening"));
    }

    @Override
    protected void after() {
        process.destroy();
        try {
            process.waitFor();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        log.delete();
    }

    /** What the server logged so far: one line per request, with its body. */
    public String log() throws Exception {
        return new String(java.nio.file.Files.readAllBytes(log.toPath()), "UTF-8");
    }

    /** Runs the main looper until the condition holds, while AsyncTasks work in the background. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Saves a logged-in rider, as LoginActivity does. */
    public static void login(String riderId, String name) {
        new MyPreference(RuntimeEnvironment.getApplication()).saveDetail(riderId);
        new MyPreference(RuntimeEnvironment.getApplication()).saveDName(name);
    }

    /** Picks a date in the dialog that a click on the field opens (month from 0). */
    public static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row view that the list's adapter makes for a position. */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The list, once its adapter holds this many rows. */
    public static ListView listOf(final ListView list, final int rows) throws Exception {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The list of a DRS detail screen opened with these extras. */
    public static ListView detail(String drsNo, String done, String riderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrsDetailActivity.class)
                .putExtra("drsno", drsNo).putExtra("done", done).putExtra("riderID", riderId);
        return (ListView) Robolectric.buildActivity(DrsDetailActivity.class, intent).setup().get().findViewById(R.id.listViewDrsDetail);
    }
}
