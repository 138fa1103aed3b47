package com.renvinia.bibliv;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class LogScreen extends AppCompatActivity {
    public EditText ETmail, ETpassword;
    public Button BtsignIn,BTregister;
    public String requete;
    private RequestQueue queue;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_screen);
        ETmail = findViewById(R.id.monmail);
        ETpassword = findViewById(R.id.password);
        BtsignIn = findViewById(R.id.signIn);
        BTregister = findViewById(R.id.btnregister);

        // Récupérer les valeurs du SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String userToken = sharedPreferences.getString("userToken", null);
        String userName = sharedPreferences.getString("userName", null);
        String userId = sharedPreferences.getString("userId", null);
        String userImage = sharedPreferences.getString("userImage", null);
        String userDepartement = sharedPreferences.getString("userDepartement", null);
        String userPassword = sharedPreferences.getString("userPassword", null);
        String userMail = sharedPreferences.getString("userMail", null);
        String userDate = sharedPreferences.getString("userDate", null);
        String userBibliotheque = sharedPreferences.getString("userBibliotheque", null);
        if (userToken != null && userName != null && userId != null && userImage != null && userDepartement != null && userMail != null && userDate != null) {
            User user = new User(userId,userName,userToken,userImage,userDepartement,userPassword,userMail,userDate,"",0,0,userBibliotheque);
            // Toutes les valeurs ont été reçues correctement
            // Commencer l'activité RechercheLivre
            Intent intent = new Intent(getApplicationContext(), RechercheLivre.class);
            intent.putExtra("user", user);
            startActivity(intent);
            finish(); // Fermer l'activité LogScreen
        }
        BTregister.setOnClickListener(view -> {
            // Créer une intention pour démarrer l'activité RegScreen
            Intent intent = new Intent(getApplicationContext(), RegScreen.class);
            // Démarrer l'activité RegScreen
            startActivity(intent);
        });
        // Log in check
        BtsignIn.setOnClickListener(view -> {
            String mail,password;
            mail = ETmail.getText().toString().trim();
            password = ETpassword.getText().toString().trim();
            requete = "mail=" + Uri.encode(mail) + "&pass=" + Uri.encode(password);
            String url = "https://www.bookclub.example/APIBOOK/login.php";
            // Création de la file d'attente RequestQueue, une seule pour l'écran
            if (queue == null) {
                queue = Volley.newRequestQueue(this);
            }
            // Création d'une requête de type String : le mail et le mot de passe vont dans le corps, pas dans l'URL
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                try {
                    // Conversion de la chaine de réponse en objet JSON
                    JSONObject jsonObject = new JSONObject(response);

                    // A partir de l'objet jsonObject, on peut extraire les éléments retournés par le service web
                    String token = jsonObject.getString("TOKEN");
                    String nom = jsonObject.getString("NOM");
                    String id = jsonObject.getString("ID");
                    String image = jsonObject.getString("IMAGE");
                    String departement = jsonObject.getString("DEPARTEMENT");
                    String date = jsonObject.getString("DATE");
                    String bibliotheque = jsonObject.getString("BIBLIOTHEQUE");

                    User user = new User(id,nom,token,image,departement,password,mail,date,"",0,0,bibliotheque);
                    // Stocker les valeurs dans SharedPreferences
                    SharedPreferences.Editor editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
                    editor.putString("userToken", token);
                    editor.putString("userName", nom);
                    editor.putString("userId", id);
                    editor.putString("userImage", image);
                    editor.putString("userDepartement", departement);
                    // Le mot de passe n'est pas conservé : le jeton suffit
                    editor.remove("userPassword");
                    editor.putString("userMail", mail);
                    editor.putString("userDate", date);
                    editor.putString("userBibliotheque", bibliotheque);
                    editor.apply();
                    // Commencer l'activité RechercheLivre
                    Intent intent = new Intent(getApplicationContext(), RechercheLivre.class);
                    intent.putExtra("user",user);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Connexion impossible", Toast.LENGTH_SHORT).show();
                }
            }, error -> {
                // Gestion des erreurs en cas de connexion incorrecte
                error.printStackTrace();
                Toast.makeText(getApplicationContext(), "Connexion impossible", Toast.LENGTH_SHORT).show();
            }) {
                final byte[] body = requete.getBytes(StandardCharsets.UTF_8);

                @Override
                public byte[] getBody() {
                    return body;
                }
            };
            // Ajout de la requête à la file d'attente
            queue.add(stringRequest);
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (queue != null) {
            queue.stop();
        }
    }
}
