/*
 * Lets the user write a free journal note and saves it to the user's "Notebook" collection in
 * Firestore. onCreate starts an asynchronous lookup of the personal journal badge document, and
 * its result decides what saveNote does. The first saved note marks the badge as earned, both in
 * shared preferences under "badgeName" and in Firestore, then opens NewBadge; later notes just
 * save and close. The save icon and the save menu item both go through saveNote.
 */
package com.zalverix.zalverix.journal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.zalverix.lumenateaa.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import com.zalverix.zalverix.Analytics;
import com.zalverix.zalverix.badges.NewBadge;
import com.zalverix.zalverix.badges.Badges;
import app.analytics.AnalyticsManager;
import javax.inject.Inject;

public class NewNote extends NewNoteActivityBase {

    @Inject
    AnalyticsManager repository;


    private EditText titleEdit;
    private EditText descriptionEdit;
    private FirebaseFirestore firestore;
    private FirebaseAuth auth;
    private String userId;
    /**
     * Users/{uid}/Notebook, set in onCreate before any save can run; saveNote appends a new Note
     * document to it.
     */
    private CollectionReference notebookRef;
    private ImageView saveButton;
    private ImageView goBackButton;

    /**
     * Set to true only by the Firestore callback in checkBadgeCompleted when the badge document
     * exists; until that lookup returns it stays false, so a save made before then takes the
     * first-note path.
     */
    private Boolean alreadyCompleted = false;

    /**
     * Records the badge in two places: the "badgeName" preference, which NewBadge reads to choose
     * what to show, and a Users/{uid}/Badges/{badge} document with completed = "true", whose
     * existence checkBadgeCompleted tests on later visits. Calls with any other title do nothing.
     */
    private void markBadgeCompleted(String sessionTitle) {

        if (sessionTitle.equals(Badges.PERSONAL_JOURNAL_BADGE)) {

            SharedPreferences pref = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            // Stored before saveNote starts NewBadge; apply() updates the in-memory preferences at
            // once, so the next activity already reads the new key.
            edit.putString("badgeName", Badges.PERSONAL_JOURNAL_BADGE);
            edit.apply();

            auth = FirebaseAuth.getInstance();
            final String currentUserId = auth.getCurrentUser().getUid();

            //creating a new database document which shows id has completed a specific badge
            Map<String, Object> data = new HashMap<>();
            data.put("completed", "true");


            firestore = FirebaseFirestore.getInstance();
            // Merge keeps any other fields already in the badge document; the write is not awaited
            // before the badge screen opens.
            firestore.collection("Users").document(currentUserId)
                    .collection("Badges").document(Badges.PERSONAL_JOURNAL_BADGE)
                    .set(data, SetOptions.merge());
        }
    }

    /**
     * Reads the badge document and sets alreadyCompleted only when the read succeeds and the
     * document exists; a failed read or a missing document leaves the flag false.
     */
    private void checkBadgeCompleted(String sessionName) {

        if (sessionName.equals(Badges.PERSONAL_JOURNAL_BADGE)) {

            //get the authentication information and user id
            auth = FirebaseAuth.getInstance();
            userId = auth.getCurrentUser().getUid();

            firestore = FirebaseFirestore.getInstance();
            firestore.collection("Users").document(userId)
                    .collection("Badges").document(Badges.PERSONAL_JOURNAL_BADGE)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(Task<DocumentSnapshot> task) {
                            if (task.isSuccessful()) {
                                DocumentSnapshot document = task.getResult();
                                if (document.exists()) {
                                    alreadyCompleted = true;
                                }
                            }
                        }
                    });



        }
    }

    //saves the note to the notebook in firebase
    private void saveNote() {

        //get the text from the editNote and saves them as strings
        String title = titleEdit.getText().toString();
        String description = descriptionEdit.getText().toString();

        //stamps the note with the time posted
        Calendar nowC = Calendar.getInstance();
        int dateDay = nowC.get(Calendar.DATE);
        // Calendar.MONTH is zero-based, so a note written in March stores dateMonth 2; the
        // separate Date stamp keeps the full instant.
        int dateMonth = nowC.get(Calendar.MONTH);
        int dateYear = nowC.get(Calendar.YEAR);

        Date dateStamp = Calendar.getInstance().getTime();

        // Both fields need non-whitespace text; if either is blank, nothing is saved and the user
        // stays on the screen with a toast.
        if (title.trim().isEmpty() || description.trim().isEmpty()) {
            Toast.makeText(this, "Please insert a title and description", Toast.LENGTH_SHORT).show();
        } else {

            // On the first note, the badge write and the note add are started without waiting for
            // Firestore, and this screen is replaced by NewBadge.
            if(alreadyCompleted == false) {

                Analytics.logJournalEntry(this,description.length(),"personal_journal");

                markBadgeCompleted(Badges.PERSONAL_JOURNAL_BADGE);

                notebookRef.add(new Note(title, description, dateDay, dateMonth, dateYear, dateStamp));

                Toast.makeText(this, "Note added", Toast.LENGTH_SHORT).show();

                startActivity(new Intent(this, NewBadge.class));
                finish();
            }

            // Later notes save and close back to the previous screen without a badge; nothing in
            // this method changes the flag, so only one of the two branches runs per call.
            if(alreadyCompleted == true) {

                Analytics.logJournalEntry(NewNote.this,description.length(),"personal_journal");

                notebookRef.add(new Note(title, description, dateDay, dateMonth, dateYear, dateStamp));

                Toast.makeText(this, "Note added", Toast.LENGTH_SHORT).show();

                finish();

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_note);

        Analytics.logScreenView("personal_journal_entry");

        // FLAG_SECURE keeps the window's content out of screenshots, screen recordings and the
        // recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setTitle("Add Note");

        titleEdit = findViewById(R.id.edit_text_title);
        descriptionEdit = findViewById(R.id.edit_text_description);

        saveButton = findViewById(R.id.saveNoteBtn);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNote();
            }
        });

        //setting user and getting personal notebook in database
        auth = FirebaseAuth.getInstance();
        // Needs a signed-in Firebase user, since getCurrentUser() returns null otherwise.
        userId = auth.getCurrentUser().getUid();

        firestore = FirebaseFirestore.getInstance();
        notebookRef = firestore.collection("Users").document(userId).collection("Notebook");

        // Starts the badge lookup as soon as the screen opens, ahead of any save.
        checkBadgeCompleted(Badges.PERSONAL_JOURNAL_BADGE);

        goBackButton = findViewById(R.id.goBackBtn);
        goBackButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // Only warns that nothing was saved; the typed text is not kept, and onBackPressed
                // then handles leaving.
                Toast.makeText(NewNote.this, "Journal entry not saved", Toast.LENGTH_SHORT).show();
                onBackPressed();
            }
        });


    }


    //creates the menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //gets the menu from XML
        MenuInflater inflater = getMenuInflater();
        // The menu's save_note item is routed to saveNote by onOptionsItemSelected.
        inflater.inflate(R.menu.new_note_menu, menu);
        return super.onCreateOptionsMenu(menu);

    }

    //saves the note when clicked
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            //add a note to the notebook
            case R.id.save_note:
                saveNote();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


}
