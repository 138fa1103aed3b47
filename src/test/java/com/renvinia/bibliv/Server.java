package com.renvinia.bibliv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.NetworkDispatcher;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import stubs.BookServer;

/** What the tests share: the server replacement of stubs/, its seeded readers, and waiting for its answers. */
final class Server {
    private Server() {}

    /** Seeded readers (stubs/seed.json), as login.php gives them. */
    static User alice() { return reader("1", "Alice Martin", "tok-alice-5f2c9a", "75", "alice123", "alice@bibliv.example"); }
    static User chloe() { return reader("3", "Chloé Bernard", "tok-chloe-2b7f30", "75", "chloe123", "chloe@bibliv.example"); }
    static User farid() { return reader("6", "Farid Benali", "tok-farid-41da8c", "69", "farid123", "farid@bibliv.example"); }

    private static User reader(String id, String nom, String token, String dept, String pass, String mail) {
        return new User(id, nom, token, "", dept, pass, mail, "2023-01-02", "", 0, 0, id);
    }

    /** Starts the server and signs the reader in as LogScreen does, in "MyPrefs"; the intent carries the reader. */
    static Intent signedIn(Class<?> screen, User user) {
        BookServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // The host's part: a device creates the manifest's providers (Picasso's) as the app starts,
        // Robolectric only once one is asked for.
        context.getContentResolver().acquireContentProviderClient(context.getPackageName() + ".com.squareup.picasso").close();
        context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("userToken", user.gettoken()).putString("userName", user.getnom())
                .putString("userId", user.getid()).putString("userImage", user.getimage())
                .putString("userDepartement", user.getdepartement())
                .putString("userMail", user.getmail()).putString("userDate", user.getdate())
                .putString("userBibliotheque", user.getBibliotheque()).commit();
        return new Intent(context, screen).putExtra("user", user);
    }

    /** Runs the main looper, where Volley hands its answers, until the condition holds (10 s at most). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no answer in time", condition.getAsBoolean());
    }

    /** Volley's network threads now running: each request queue starts its own. */
    static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** Destroys the screen and waits until Volley's threads are back to what ran before it: its request queue stopped with it. */
    static void destroyed(ActivityController<?> screen, long threadsBefore) {
        screen.destroy();
        waitFor(() -> volleyThreads() == threadsBefore);
    }

    /** Waits until the list shows exactly that many rows. */
    static RecyclerView loaded(RecyclerView list, int count) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    /** Lays the list out on a screen-sized area, as a device would draw it, so that its rows are bound. */
    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /** The text of a view in a row of the list, laid out first. */
    static String text(RecyclerView list, int position, int view) {
        layout(list);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(view)).getText().toString();
    }

    /** Scrolls the list to its last row, which is when the screens load their next page. */
    static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(list);
    }
}
