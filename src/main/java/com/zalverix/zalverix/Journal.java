/*
 * Shows the signed-in user's notebook entries from Firestore in a scrolling list ordered by
 * dateDay, and a floating button opens NewNote to add one. onCreate finds the user's
 * Users/{uid}/Notebook collection, wires the buttons and then builds the adapter. onStart and
 * onStop turn the adapter's live Firestore listening on and off. Swiping a row left or right, or
 * tapping the deleteTest image, passes a row position to the adapter's selectSnapshot.
 */
package com.zalverix.zalverix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.journal.NewNote;
import com.zalverix.zalverix.journal.Note;

public class Journal extends AppCompatActivity {

    //Vars
    private String userId;
    //Firebase
    private FirebaseAuth auth;
    private FirebaseFirestore firestore;
    /**
     * Points at Users/{userId}/Notebook; onCreate assigns it and setupRecyclerView reads it, so it
     * must be set before that call.
     */
    private CollectionReference notesCollection;
    //Adapter
    private NoteAdapter adapter;

    private void setupRecyclerView() {
        // Ascending order puts the earliest dateDay values at the top; Firestore's orderBy leaves
        // out documents that have no dateDay field.
        Query query = notesCollection.orderBy("dateDay", Query.Direction.ASCENDING); //Order by
        FirestoreRecyclerOptions<Note> options = new FirestoreRecyclerOptions.Builder<Note>().setQuery(query, Note.class).build();
        adapter = new NoteAdapter(options);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        //Swipe function on recyclerview items
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT)
        {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target)
            {
                return false;
            }

            // The swipe flags are LEFT|RIGHT and the drag flags are 0, so rows can be swiped but
            // not dragged; the holder's position is read at swipe time and passed straight to
            // selectSnapshot.
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction)
            {
                adapter.selectSnapshot(viewHolder.getAdapterPosition());
            }
        }).attachToRecyclerView(recyclerView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_journal);
        ScreenTracker.trackScreen("journal");

        auth = FirebaseAuth.getInstance();
        // Requires a signed-in user: getCurrentUser returns null when nobody is signed in, and
        // getUid would then throw.
        userId = auth.getCurrentUser().getUid();

        firestore = FirebaseFirestore.getInstance();
        notesCollection = firestore.collection("Users").document(userId).collection("Notebook");

        FloatingActionButton button = findViewById(R.id.button_add_note); //New note
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Journal.this, NewNote.class));
            }
        });

        ImageView deleteTest = findViewById(R.id.deleteTest);
        deleteTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Always passes position 3, the fourth row in dateDay order, whatever the list
                // currently holds.
                adapter.selectSnapshot(3);
            }
        });

        // Runs last so that adapter exists before onStart calls startListening; the click
        // listeners above read adapter only when tapped, which is after onCreate has finished.
        setupRecyclerView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listening runs only between onStart and onStop, so the list receives live updates only
        // while the screen is visible.
        adapter.startListening();
    }

    @Override
    protected void onStop() {
        super.onStop();
        adapter.stopListening();
    }
}
