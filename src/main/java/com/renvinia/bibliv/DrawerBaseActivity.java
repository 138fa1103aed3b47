/*
 * Base for the app's screens: it wraps each subclass layout in a navigation drawer with a toolbar,
 * lends a per-screen Volley request queue that is stopped when the screen is destroyed, and routes
 * drawer menu choices. For navigation it rebuilds a User from the "MyPrefs" SharedPreferences and
 * passes it in the new Intent; logout clears those preferences and opens LogScreen. Subclasses
 * must call setContentView(View) before allocateActivityTitle or any drawer use, because that call
 * creates the drawer and the action bar.
 */
package com.renvinia.bibliv;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.material.navigation.NavigationView;

public class DrawerBaseActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {


    /**
     * Set in setContentView(View); onNavigationItemSelected closes it, so that overload must have
     * run first.
     */
    DrawerLayout drawerlayout;
    private RequestQueue queue;

    // La file d'attente des requêtes de l'écran, créée une fois et arrêtée avec l'écran
    RequestQueue queue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
        return queue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue exists only if queue() was called, hence the null check.
        if (queue != null) {
            queue.stop();
        }
    }

    @Override
    public void setContentView(View view) {
        // Inflated without a parent; the subclass view is then placed in its activityContainer
        // frame before the whole drawer becomes the content.
        drawerlayout = (DrawerLayout) getLayoutInflater().inflate(R.layout.activity_drawer_base,null);
        FrameLayout container = drawerlayout.findViewById(R.id.activityContainer);
        container.addView(view);
        super.setContentView(drawerlayout);
        //launch the toolbar
        Toolbar toolbar = drawerlayout.findViewById(R.id.toolBar);
        // Making the toolbar the action bar is what lets allocateActivityTitle set a title
        // afterwards.
        setSupportActionBar(toolbar);

        // navigation drawer menu
        NavigationView navigationview = drawerlayout.findViewById(R.id.nav_view);
        navigationview.setNavigationItemSelectedListener(this);

        // Links the toolbar's menu icon to the drawer; syncState draws the icon for the current
        // open/closed state.
        ActionBarDrawerToggle toogle = new ActionBarDrawerToggle(this,drawerlayout,toolbar,R.string.menu_drawer_open,R.string.menu_drawer_close);
        drawerlayout.addDrawerListener(toogle);
        toogle.syncState();


    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Récupérer les SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        // Récupérer les valeurs de l'utilisateur à partir des SharedPreferences
        String userToken = sharedPreferences.getString("userToken", null);
        String userName = sharedPreferences.getString("userName", null);
        String userId = sharedPreferences.getString("userId", null);
        String userImage = sharedPreferences.getString("userImage", null);
        String userDepartement = sharedPreferences.getString("userDepartement", null);
        String userPassword = sharedPreferences.getString("userPassword", null);
        String userMail = sharedPreferences.getString("userMail", null);
        String userDate = sharedPreferences.getString("userDate", null);
        String userBibliotheque = sharedPreferences.getString("userBibliotheque", null);

        // Recréer l'objet User
        User user = new User(userId, userName, userToken, userImage, userDepartement, userPassword, userMail, userDate,"",0,0,userBibliotheque);
        // The drawer is closed before any navigation, whichever item was chosen.
        drawerlayout.closeDrawer(GravityCompat.START);
        // Each item id is tested separately; distinct ids mean at most one branch runs.
        if (item.getItemId() == R.id.nav_home) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("user", user);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        if (item.getItemId() == R.id.nav_search) {
            Intent intent = new Intent(this, RechercheLivre.class);
            intent.putExtra("user", user);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
        if (item.getItemId() == R.id.nav_club) {
            Intent intent = new Intent(this, ClubActivity.class);
            intent.putExtra("user", user);
            // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the club screen leaves
            // the app instead of returning here; home and search keep the stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
        if (item.getItemId() == R.id.nav_pret) {
            Intent intent = new Intent(this, PretLivre.class);
            intent.putExtra("user", user);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
        if (item.getItemId() == R.id.nav_bibliotheque) {
            Intent intent = new Intent(this, Bibliotheque.class);
            intent.putExtra("user", user);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
        // Clears every stored preference, not only the user keys; apply writes them
        // asynchronously.
        if (item.getItemId() == R.id.nav_logout) {
            // Effacer les données enregistrées dans SharedPreferences
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.clear();
            editor.apply();

            // Terminer cette activité et revenir à l'écran de connexion
            finish();
            Intent intent = new Intent(this, LogScreen.class);
            startActivity(intent);

        }
        // Returning false leaves the tapped item unmarked as selected in the drawer.
        return false;
    }
    protected void allocateActivityTitle(String titleString){
        // Does nothing when no action bar is set, e.g. before setContentView(View) has run.
        if (getSupportActionBar() != null){
            getSupportActionBar().setTitle(titleString);
        }
    }
}
