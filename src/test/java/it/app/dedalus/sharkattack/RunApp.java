package it.app.dedalus.sharkattack;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static it.app.dedalus.sharkattack.data.Constant.EXCEL_URL_KEY;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start with Robolectric as its host: serves a sheet (stubs/GSAF5.xls, or -Dsheet=PATH)
 * on 127.0.0.1 in place of the spreadsheet's web server, starts MainActivity on it and prints the
 * cards it shows. Run with mvn -B test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        HttpServer server = serve(System.getProperty("sheet", "stubs/GSAF5.xls"));
        try {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString(EXCEL_URL_KEY, "http://127.0.0.1:" + server.getAddress().getPort() + "/GSAF5.xls")
                    .commit();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.recyclerView);
            waitFor(() -> list.getAdapter().getItemCount() > 0);
            // Lays every card out, not only those that fit the screen
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 100000);
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> texts = new ArrayList<>();
                collectTexts(list.getChildAt(i), texts);
                System.out.println(String.join(" | ", texts));
            }
            System.out.println(list.getAdapter().getItemCount() + " cards");
        } finally {
            server.stop(0);
        }
    }

    // Idles the main looper until the condition holds, as the download's result waits on it
    static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // The stand-in for the spreadsheet's web server: serves the file at any path
    static HttpServer serve(String path) throws IOException {
        final byte[] sheet = Files.readAllBytes(Paths.get(path));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, sheet.length);
            exchange.getResponseBody().write(sheet);
            exchange.close();
        });
        server.start();
        return server;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
