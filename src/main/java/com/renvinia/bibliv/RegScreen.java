/*
 * Registration screen. It checks the name, email and password lengths and that a department was
 * picked, then posts the fields as a UTF-8 form-encoded body to the register endpoint. On success
 * it saves the returned profile in the "MyPrefs" preferences and opens RechercheLivre with a User
 * built from the reply. The request queue is created on the first submit and stopped when the
 * activity is destroyed.
 */
package com.renvinia.bibliv;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RegScreen extends AppCompatActivity {
    public EditText ETnom;
    public EditText ETmail;
    public EditText ETpassword;
    public Button Btregister;
    public Spinner SDepartement;
    /**
     * Created on the first valid submit and reused after that; stopped in onDestroy.
     */
    private RequestQueue queue;

    public static boolean isValidEmail(String email) {
        String emailPattern = "[a-zA-Z0-9._-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]+";
        return email.matches(emailPattern);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_screen);

        this.ETnom = findViewById(R.id.editTextNom);
        this.ETmail = findViewById(R.id.editTextMail);
        this.ETpassword = findViewById(R.id.editTextPass);
        this.Btregister = findViewById(R.id.btnenregistrer);
        this.SDepartement = findViewById(R.id.SpinnerDepartement);

        //Remplir le spinner
        List<String> options = new ArrayList<String>();
        // Index 0 is blank, followed by "01" to "99" and "Autre", 101 entries in all; a position
        // above 0 means a department was chosen.
        options.add(" ");
        for (int i = 1; i < 100; i++) {
            if (i < 10) {
                options.add("0" + i);
            } else {
                options.add("" + i);
            }
        }

        options.add("Autre");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, options);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SDepartement.setAdapter(adapter);

        Btregister.setOnClickListener(view -> {
            // The name needs at least 4 characters and the password at least 6, counted before
            // trimming; only the email is trimmed before checking.
            if((ETnom.length()> 3) && (isValidEmail(ETmail.getText().toString().trim())) && (ETpassword.length()>5)){
                //Récupérer la bonne date :
                // Obtenez la date actuelle
                LocalDate currentDate = LocalDate.now();

                // Créez un formateur de date pour afficher la date au format "yyyy-MM-dd"
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");

                // Formatez la date actuelle selon le format souhaité
                String formattedDate = currentDate.format(formatter);

                //vérifier qu'un département a été choisi (la première entrée est vide)
                if (SDepartement.getSelectedItemPosition() > 0){
                    //Si oui
                    String requete = "nom=" + Uri.encode(ETnom.getText().toString().trim())
                            + "&mail=" + Uri.encode(ETmail.getText().toString().trim())
                            + "&password=" + Uri.encode(ETpassword.getText().toString().trim())
                            + "&departement=" + Uri.encode(SDepartement.getSelectedItem().toString().trim())
                            + "&date=" + formattedDate;

                    // Les champs, dont le mot de passe, vont dans le corps de la requête, pas dans l'URL
                    String url = "https://www.bibliotheque-app.example/" +"APIBOOK/register.php";

                    // Built on the first valid submit only.
                    if (queue == null) {
                        queue = Volley.newRequestQueue(this);
                    }
                    // The reply must hold TOKEN, NOM, ID, IMAGE, DEPARTEMENT, DATE and
                    // BIBLIOTHEQUE; a missing key or bad JSON lands in the catch and shows
                    // "Inscription impossible".
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String token = jsonObject.getString("TOKEN");
                            String nom = jsonObject.getString("NOM");
                            String id = jsonObject.getString("ID");
                            String image = jsonObject.getString("IMAGE");
                            String departement = jsonObject.getString("DEPARTEMENT");
                            String date = jsonObject.getString("DATE");
                            String bibliotheque = jsonObject.getString("BIBLIOTHEQUE");
                            User user = new User(id, nom, token, image, departement,ETpassword.getText().toString().trim(),ETmail.getText().toString().trim(),  date,"", 0, 0, bibliotheque);
                            // Enregistrer les données dans les préférences partagées
                            SharedPreferences.Editor editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
                            // Keys written to "MyPrefs", including userBibliotheque, which the
                            // link confirmation in RechercheLivre also writes.
                            editor.putString("userToken", token);
                            editor.putString("userName", nom);
                            editor.putString("userId", id);
                            editor.putString("userImage", image);
                            editor.putString("userDepartement", departement);
                            // Le mot de passe n'est pas conservé : le jeton suffit
                            editor.remove("userPassword");
                            editor.putString("userMail", ETmail.getText().toString().trim());
                            editor.putString("userDate", date);
                            editor.putString("userBibliotheque", bibliotheque);
                            editor.apply();
                            // RechercheLivre reads the "user" extra as soon as it is created.
                            Intent intent = new Intent(getApplicationContext(), RechercheLivre.class);
                            intent.putExtra("user",user);
                            startActivity(intent);

                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Inscription impossible", Toast.LENGTH_SHORT).show();
                        }
                    }, error -> {
                        // Gère les erreurs
                        error.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Inscription impossible", Toast.LENGTH_SHORT).show();
                    }) {
                        // Each field is Uri-encoded before joining, so "a b" is sent as nom=a%20b.
                        // Volley's default body content type for this request is form-urlencoded
                        // UTF-8.
                        final byte[] body = requete.getBytes(StandardCharsets.UTF_8);

                        @Override
                        public byte[] getBody() {
                            return body;
                        }
                    };
                    // Add the request to the RequestQueue.
                    queue.add(stringRequest);
                }
            };

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (queue != null) {
            // Stops the queue with the activity so pending replies are not delivered after it is
            // gone.
            queue.stop();
        }
    }
}
