/*
 * Robolectric tests drive LogScreen, RegScreen and RechercheLivre through their widgets, then
 * check three results: which activity each starts next, what sits in the "MyPrefs" shared
 * preferences, and which URLs BookServer logged. The helpers fix the order of steps: logScreen
 * resets the preferences before building the activity, and signIn and register fill the fields and
 * click. waitForScreen polls Server.waitFor for the started intent rather than reading it once,
 * since these screens may start the next activity only after the server's reply. Robolectric
 * records started intents without launching them, so a test that needs the next screen builds it
 * from that intent.
 */
package com.renvinia.bibliv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Spinner;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.BookServer;

/** Jobs 1, 2, 3 and 16: sign in, stay signed in, register, and the drawer with logout. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Each helper and assertion reads the same preferences file the app writes, so a key stored by
     * one step is seen by the next.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    /** LogScreen as the launcher starts it, nobody signed in. */
    private static LogScreen logScreen() {
        Server.signedIn(LogScreen.class, Server.alice());
        // Clearing after Server.signedIn is what leaves nobody signed in; the same call without
        // the clear, in aSignedInReaderGoesStraightToTheSearch, sends the screen straight to the
        // search.
        prefs().edit().clear().commit();
        return Robolectric.buildActivity(LogScreen.class).setup().get();
    }

    private static Intent signIn(LogScreen screen, String mail, String password) {
        screen.ETmail.setText(mail);
        screen.ETpassword.setText(password);
        screen.BtsignIn.performClick();
        // Null here means no screen was opened, which is how a refused sign-in is detected.
        return waitForScreen(screen);
    }

    /** The next screen the activity opens, or null when it opens none while the server answers. */
    private static Intent waitForScreen(Activity activity) {
        // A one-element array lets the lambda hand the intent out; it must be kept, because
        // getNextStartedActivity removes the intent it returns, so a second call would not see it
        // again.
        Intent[] next = new Intent[1];
        try {
            Server.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        } catch (AssertionError none) {
            return null;
        }
        return next[0];
    }

    private static String readerId(Intent intent) {
        // The started intent carries the reader as the serializable "user" extra; for alice this
        // id is "1".
        return ((User) intent.getSerializableExtra("user")).getid();
    }

    @Test
    public void signInOpensTheSearchAndKeepsTheReader() {
        LogScreen screen = logScreen();
        // A wrong password must open nothing, store no token and show the error toast; the correct
        // one below then opens the search.
        assertNull(signIn(screen, "alice@bibliv.example", "wrong-password"));
        assertNull(prefs().getString("userToken", null));
        assertEquals("Connexion impossible", ShadowToast.getTextOfLatestToast());

        Intent next = signIn(screen, "alice@bibliv.example", "alice123");
        assertEquals(RechercheLivre.class.getName(), next.getComponent().getClassName());
        assertEquals("1", readerId(next));
        assertEquals("tok-alice-5f2c9a", prefs().getString("userToken", null));
        assertEquals("1", prefs().getString("userBibliotheque", null));
        // The password must never be kept on the device, only the token and library id.
        assertNull(prefs().getString("userPassword", null));
        assertPasswordsNotInUrls();
    }

    /** The server's access log, like a proxy's, keeps the URLs: no password goes in one. */
    private static void assertPasswordsNotInUrls() {
        // BookServer keeps the method and raw URI with its query but not the body, so a password
        // sent in a query string shows up here. The match on "pass" also catches a parameter of
        // that name. The log is static and is not cleared here, so every earlier request in the
        // JVM is checked too.
        assertFalse(BookServer.accessLog().toString().contains("pass"));
    }

    @Test
    public void aSignedInReaderGoesStraightToTheSearch() {
        Server.signedIn(LogScreen.class, Server.alice());
        LogScreen screen = Robolectric.buildActivity(LogScreen.class).setup().get();
        // Read once, with no wait: the jump to the search must already have happened during setup.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(RechercheLivre.class.getName(), next.getComponent().getClassName());
        assertEquals("Alice Martin", ((User) next.getSerializableExtra("user")).getnom());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void registerCreatesAReaderWhoCanSignIn() {
        LogScreen log = logScreen();
        log.BTregister.performClick();
        // The click only records the intent, so the test builds its own RegScreen next.
        assertEquals(RegScreen.class.getName(), shadowOf(log).getNextStartedActivity().getComponent().getClassName());

        RegScreen screen = Robolectric.buildActivity(RegScreen.class).setup().get();
        // nanoTime makes the mail new on every run, so registration is not refused because the
        // mail is taken.
        String mail = "G.Lagaffe" + System.nanoTime() + "@Mail.Spirou-Club.example";
        // Each invalid field, and the blank first department, sends nothing: the server would refuse the mail once taken.
        register(screen, "Gaston Lagaffe", mail, "gaston1");
        // "Autre": the department lists of the other tests stay as seeded.
        ((Spinner) screen.findViewById(R.id.SpinnerDepartement)).setSelection(100);
        // Each of these calls changes one field from the valid set used below, so the one that
        // fails is known.
        register(screen, "Bob", mail, "gaston1");
        register(screen, "Gaston Lagaffe", mail, "gast1");
        register(screen, "Gaston Lagaffe", "gaston@bibliv", "gaston1");
        // Started intents stay queued until read, so this single null check covers all four
        // attempts above.
        assertNull(waitForScreen(screen));

        register(screen, "Gaston Lagaffe", mail, "gaston1");
        Intent next = waitForScreen(screen);
        assertEquals(RechercheLivre.class.getName(), next.getComponent().getClassName());
        assertEquals("Gaston Lagaffe", ((User) next.getSerializableExtra("user")).getnom());
        assertEquals("Autre", prefs().getString("userDepartement", null));
        // A new reader's library id equals their own id.
        assertEquals(readerId(next), prefs().getString("userBibliotheque", null));
        assertNull(prefs().getString("userPassword", null));
        assertPasswordsNotInUrls();

        // Signing in again with the new mail and password must give back the same id, which proves
        // the account was stored.
        assertEquals(readerId(next), readerId(signIn(logScreen(), mail, "gaston1")));
    }

    private static void register(RegScreen screen, String nom, String mail, String password) {
        screen.ETnom.setText(nom);
        screen.ETmail.setText(mail);
        screen.ETpassword.setText(password);
        screen.Btregister.performClick();
    }

    @Test
    public void theDrawerOpensEachScreenAndLogsOut() {
        Intent start = Server.signedIn(RechercheLivre.class, Server.alice());
        RechercheLivre screen = Robolectric.buildActivity(RechercheLivre.class, start).setup().get();
        NavigationView drawer = screen.findViewById(R.id.nav_view);
        // items and screens are paired by index: items[i] must open screens[i].
        int[] items = {R.id.nav_home, R.id.nav_search, R.id.nav_club, R.id.nav_pret, R.id.nav_bibliotheque};
        Class<?>[] screens = {HomeActivity.class, RechercheLivre.class, ClubActivity.class, PretLivre.class, Bibliotheque.class};
        for (int i = 0; i < items.length; i++) {
            // performIdentifierAction runs the drawer's item handler as a tap would.
            drawer.getMenu().performIdentifierAction(items[i], 0);
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals("1", readerId(next));
            // The screen opens with its layout.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup();
        }

        drawer.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        assertEquals(LogScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // Logging out must remove the stored reader id as well as return to LogScreen.
        assertNull(prefs().getString("userId", null));
    }
}
