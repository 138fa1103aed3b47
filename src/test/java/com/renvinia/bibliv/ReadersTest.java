/*
 * Exercises the screens that show a reader's last reads, the reading club and wanted books, each
 * opened either for the signed-in reader or for another reader passed as "lecteur". Other readers
 * are hand-built User values whose id, name, department, club flag and counts match the seed;
 * fields the screens do not read hold a single space. Paging is checked by scrolling to the end
 * and waiting for the next row count, and settle then leaves time for any further page to arrive
 * before the final count is taken. Two tests also count Volley's network threads to check that a
 * screen's request queue stops when the activity is destroyed.
 */
package com.renvinia.bibliv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 11 to 14: own and another reader's last reads, the reading club, wanted books. */
@RunWith(RobolectricTestRunner.class)
public class ReadersTest {

    /**
     * These two values describe the same reader and differ only in the club flag; the add/remove
     * button's label follows the flag of the reader passed in.
     */
    private static final User DAVID = new User("4", "David Roux", " ", "", "69", " ", " ", " ", "Non", 2, 2, "4");
    private static final User DAVID_IN_CLUB = new User("4", "David Roux", " ", "", "69", " ", " ", " ", "Oui", 2, 2, "4");
    private static final User BRUNO = new User("2", "Bruno Petit", " ", "", "75", " ", " ", " ", "Oui", 4, 4, "2");

    /** The intent a row of UserAdapter sends: only "lecteur", with the reader signed in in "MyPrefs". */
    private static Intent asLecteur(Class<?> screen, User signedIn, User lecteur) {
        // Removing "user" leaves the screen with only the preferences stored by signedIn to find
        // the signed-in reader.
        Intent intent = Server.signedIn(screen, signedIn);
        intent.removeExtra("user");
        return intent.putExtra("lecteur", lecteur);
    }

    private static void settle() {
        // waitFor with a time-only condition keeps running the main looper for 500 ms, so late
        // answers are delivered instead of staying queued.
        long end = System.currentTimeMillis() + 500;
        Server.waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void ownLastReadsLoadPageByPageToTheEnd() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, Server.signedIn(HomeActivity.class, Server.alice())).setup().get();
        // For the reader's own list, the add/remove and see-library buttons are not shown;
        // INVISIBLE and GONE both pass.
        assertNotEquals(View.VISIBLE, home.findViewById(R.id.BTNAddDel).getVisibility());
        assertNotEquals(View.VISIBLE, home.findViewById(R.id.BTNVoirBibli).getVisibility());
        RecyclerView list = Server.loaded(home.activityHomeBinding.RVlistelivre, 20);
        // Rows come in the server's order, which puts this title first and ast01 last.
        assertEquals("Astérix - Le Grand Fossé - n°25", Server.text(list, 0, R.id.lbltitle));
        // Pages hold 20 rows: 20, then 40, then 45, since the last page has only 5.
        Server.scrollToEnd(list);
        Server.loaded(list, 40);
        Server.scrollToEnd(list);
        Server.loaded(list, 45);
        // A scroll past the last page must not add rows, which the count after settle confirms.
        Server.scrollToEnd(list);
        settle();
        assertEquals(45, list.getAdapter().getItemCount());
        assertEquals("ast01", Server.text(list, 44, R.id.id));
    }

    @Test
    public void anotherReaderIsShownAddedToTheClubAndRemoved() {
        // The signed-in reader is the one from Server.farid(), viewing the reader with id 4, who
        // is outside the club.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, asLecteur(HomeActivity.class, Server.farid(), DAVID)).setup().get();
        RecyclerView list = Server.loaded(home.activityHomeBinding.RVlistelivre, 2);
        assertEquals("Germinal", Server.text(list, 0, R.id.lbltitle));
        TextView addDel = home.findViewById(R.id.BTNAddDel);
        assertEquals("Ajouter David Roux au club", addDel.getText().toString());

        // See-library opens the wanted-books screen for the viewed reader, passed on as "lecteur".
        home.findViewById(R.id.BTNVoirBibli).performClick();
        Intent bibli = shadowOf(home).getNextStartedActivity();
        assertEquals(Bibliotheque.class.getName(), bibli.getComponent().getClassName());
        assertEquals("4", ((User) bibli.getSerializableExtra("lecteur")).getid());

        addDel.performClick();
        // Adding ends by starting another screen, so that start is what the test waits for.
        Server.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals("David Roux a été ajouté au club", ShadowToast.getTextOfLatestToast());
        Intent club = shadowOf(home).getNextStartedActivity();
        assertEquals(ClubActivity.class.getName(), club.getComponent().getClassName());
        // The intent the home screen started is used as is to build the club screen.
        ClubActivity clubScreen = Robolectric.buildActivity(ClubActivity.class, club).setup().get();
        RecyclerView readers = clubScreen.activityClubBinding.RVlisteuser;
        Server.waitFor(() -> readers.getAdapter() != null);
        // The added reader now appears in the club list at seed position 3, marked as a club
        // member.
        assertEquals("David Roux (Club de lecture)", Server.text(readers, 3, R.id.TVNom));

        // Reopened with the "Oui" flag, the button offers removal instead.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, asLecteur(HomeActivity.class, Server.farid(), DAVID_IN_CLUB)).setup().get();
        TextView del = again.findViewById(R.id.BTNAddDel);
        assertEquals("Supprimer David Roux du club", del.getText().toString());
        del.performClick();
        Server.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals("David Roux a été retiré du club", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clubListsSearchesByNameAndDepartmentAndOpensAReader() {
        // Counted before the screen starts, so the final check compares against whatever queues
        // were already running.
        long threads = Server.volleyThreads();
        ActivityController<ClubActivity> controller = Robolectric.buildActivity(ClubActivity.class, Server.signedIn(ClubActivity.class, Server.alice())).setup();
        ClubActivity club = controller.get();
        // The seeded readers come first; readers registered meanwhile follow them.
        RecyclerView list = club.activityClubBinding.RVlisteuser;
        // The seeded readers number at least 5, and readers registered by other tests may follow,
        // so the total is read here rather than fixed.
        Server.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 5);
        int all = list.getAdapter().getItemCount();
        assertEquals("Bruno Petit (Club de lecture)", Server.text(list, 0, R.id.TVNom));
        assertEquals("Département : 75", Server.text(list, 0, R.id.TVDepartement));
        // Each row shows the reader's total book count and the count shared with the signed-in
        // reader.
        assertEquals("NB total de livres : 4 | Livres en commun : 4", Server.text(list, 0, R.id.TVLivre));

        // The text is trimmed before the length check: " ro " leaves 2 characters and is refused.
        club.activityClubBinding.editTextSearch.setText(" ro ");
        club.activityClubBinding.IBSearch.performClick();
        assertEquals("Saisir au moins 3 caractères", ShadowToast.getTextOfLatestToast());
        // After the refused search, settle gives any stray request time to land; the list must
        // keep all its rows.
        settle();
        assertEquals(all, list.getAdapter().getItemCount());

        club.activityClubBinding.editTextSearch.setText("ROU");
        // Upper case still matches, and the keyboard's done action starts the search just as the
        // button does.
        club.activityClubBinding.editTextSearch.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Server.loaded(list, 1);
        assertEquals("David Roux", Server.text(list, 0, R.id.TVNom));

        // The department button keeps only club readers sharing the signed-in reader's department:
        // two rows.
        club.activityClubBinding.BTNDept.performClick();
        Server.loaded(list, 2);
        assertEquals("Bruno Petit (Club de lecture)", Server.text(list, 0, R.id.TVNom));
        assertEquals("Chloé Bernard (Club de lecture)", Server.text(list, 1, R.id.TVNom));

        // Tapping a row opens the home screen for that reader.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent reader = shadowOf(club).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("Chloé Bernard", ((User) reader.getSerializableExtra("lecteur")).getnom());

        // One request queue served the list and both searches, and it stops with the screen.
        Server.destroyed(controller, threads);
    }

    @Test
    public void wantedBooksLoadPageByPageAndOpenABook() {
        long threads = Server.volleyThreads();
        ActivityController<Bibliotheque> controller = Robolectric.buildActivity(Bibliotheque.class, Server.signedIn(Bibliotheque.class, Server.alice())).setup();
        Bibliotheque own = controller.get();
        assertEquals("Livres voulus", own.getSupportActionBar().getTitle());
        // The first page of wanted books holds 20 rows, and the next page adds the last 5.
        RecyclerView list = Server.loaded(own.activityBibliothequeBinding.RVBiblio, 20);
        Server.scrollToEnd(list);
        Server.loaded(list, 25);
        Server.scrollToEnd(list);
        settle();
        assertEquals(25, list.getAdapter().getItemCount());
        assertEquals("Au Bonheur des Dames", Server.text(list, 24, R.id.lbltitle));
        // One request queue served every page, and it stops with the screen.
        Server.destroyed(controller, threads);

        // For another reader, the title names whose wanted books are listed.
        Bibliotheque bruno = Robolectric.buildActivity(Bibliotheque.class, asLecteur(Bibliotheque.class, Server.alice(), BRUNO)).setup().get();
        assertEquals("Bruno Petit veut ces livres", bruno.getSupportActionBar().getTitle());
        RecyclerView books = Server.loaded(bruno.activityBibliothequeBinding.RVBiblio, 4);
        // Rows get view holders only once laid out, so the list is laid out before one is looked
        // up.
        Server.layout(books);
        books.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent choice = shadowOf(bruno).getNextStartedActivity();
        assertEquals(ChoixDuLivre.class.getName(), choice.getComponent().getClassName());
        assertEquals("L'Écume des jours", ((Livre) choice.getSerializableExtra("livre")).gettitle());
        // The signed-in reader (id 1) is passed on as "user" next to the chosen book.
        assertEquals("1", ((User) choice.getSerializableExtra("user")).getid());
    }

    @Test
    public void aFailedLoadIsToldAndHidesTheSpinner() {
        // A reader the server no longer knows: it answers 404.
        User gone = new User("99", "Lecteur parti", " ", "", "75", " ", " ", " ", "Non", 0, 0, "99");
        // The baseline count lets each wait pick out its own toast, since both failures show the
        // same text.
        int toasts = ShadowToast.shownToastCount();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, asLecteur(HomeActivity.class, Server.alice(), gone)).setup().get();
        Server.waitFor(() -> ShadowToast.shownToastCount() == toasts + 1);
        assertEquals("Chargement impossible", ShadowToast.getTextOfLatestToast());
        // The failed load also hides the screen's spinner.
        assertEquals(View.GONE, home.findViewById(R.id.idLoadingPB).getVisibility());

        Bibliotheque books = Robolectric.buildActivity(Bibliotheque.class, asLecteur(Bibliotheque.class, Server.alice(), gone)).setup().get();
        Server.waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
        assertEquals("Chargement impossible", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, books.findViewById(R.id.idLoadingPBBiblio).getVisibility());
    }
}
