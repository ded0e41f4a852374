/*
 * Shows the signed-in user's notebook, read live from the Firestore collection
 * Users/<uid>/Notebook, as a newest-first list with swipe-to-delete and undo. onCreateView
 * resolves the collection reference, and setupRecyclerView then builds the NoteListAdapter from
 * it. onStart and onResume start the adapter's listener, and onStop stops it. Zalverix.isPremium
 * decides whether the add-note button or the unlock button is shown. Header views open the stats
 * screen, the purchase screen, the new-note screen and a pop-up activity.
 */
package com.zalverix.zalverix.journal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.zalverix.zalverix.Zalverix;
import com.zalverix.zalverix.stats.StatsFragment;
import com.zalverix.zalverix.subscription.UnlockAllContent;
import com.zalverix.lumenateaa.R;

import app.analytics.AnalyticsManager;
import swipe.SwipeDecorator;

public class JournalFragment extends JournalFragmentBase {
    /**
     * Set from outside by JournalFragmentMembersInjector.injectRepository. onCreateView calls it
     * without a null check, so it must be set before the view is created.
     */
    AnalyticsManager repository;
    /**
     * Stays null when no user is signed in, because setupRecyclerView returns before creating it.
     * The lifecycle methods test it for that reason.
     */
    private NoteListAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Null until onCreateView finds a signed-in user.
     */
    private CollectionReference notebookReference = null;

    private void openStats(View v) {
        // A fragment that is not attached has no fragment manager, and then the tap does nothing.
        if(getFragmentManager() != null){
            FragmentTransaction manager = getFragmentManager().beginTransaction();
            // The replacement is not added to the back stack.
            manager.replace(R.id.mainFrame, new StatsFragment());
            manager.commit();
        }
    }

    private void openUnlockAll(View v) {
        Intent inAppIntent = new Intent(getActivity(), UnlockAllContent.class);
        // Tells UnlockAllContent which screen opened it.
        inAppIntent.putExtra("STARTED_FROM_KEY",
                UnlockAllContent.StartedFrom.STARTED_FROM_JOURNAL_ENTRIES_LIST.getValue());
        startActivity(inAppIntent);
    }

    private void openNewNote(View v) {
        Intent intent = new Intent(getActivity(), NewNote.class);
        startActivity(intent);
    }

    private void openPopWindow(View v) {
        Intent intent = new Intent(getActivity(), PopWindowJournalNotRead.class);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_journal, container, false);
        repository.logScreenView("journal_fragment");
        FirebaseAuth fAuth = FirebaseAuth.getInstance();
        FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();

        if (fAuth.getCurrentUser() != null) {
            String userId = fAuth.getCurrentUser().getUid();
            notebookReference = firebaseFirestore.collection("Users").document(userId).collection("Notebook");
        }

        view.findViewById(R.id.statsImage).setOnClickListener(this::openStats);

        // Set up recycler view
        recyclerView = view.findViewById(R.id.recyclerView);
        // Must run after the lookup above, because it does nothing while notebookReference is
        // null.
        setupRecyclerView();

        View premiumButton = view.findViewById(R.id.button_locked_premium);
        premiumButton.setOnClickListener(this::openUnlockAll);

        View addNoteButton = view.findViewById(R.id.button_add_note);
        addNoteButton.setOnClickListener(this::openNewNote);

        requireContext().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        // Exactly one of the two buttons is visible: add-note for premium users and the
        // locked-premium button for everyone else.
        if (Zalverix.isPremium) {
            addNoteButton.setVisibility(View.VISIBLE);
            premiumButton.setVisibility(View.GONE);
        } else {
            addNoteButton.setVisibility(View.GONE);
            premiumButton.setVisibility(View.VISIBLE);
        }

        view.findViewById(R.id.guidedExperiencesPop2).setOnClickListener(this::openPopWindow);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the pool drops cached row views, and notifyDataSetChanged rebinds the rows that
        // remain. startListening also runs in onStart.
        if (adapter != null) {
            recyclerView.getRecycledViewPool().clear();
            adapter.notifyDataSetChanged();
            adapter.startListening();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (adapter != null) {
            adapter.startListening();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // While the fragment is stopped, no snapshot updates reach the adapter; onStart resumes
        // them.
        if (adapter != null) {
            adapter.stopListening();
        }

    }


    public void setupRecyclerView() {

        if (notebookReference == null) {
            return;
        }

        // Descending order puts the document with the largest dateStamp in row 0.
        Query query = notebookReference.orderBy("dateStamp", Query.Direction.DESCENDING);

        FirestoreRecyclerOptions<Note> options = new FirestoreRecyclerOptions.Builder<Note>()
                .setQuery(query, Note.class).build();

        adapter = new NoteListAdapter(options);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // Swipe to delete
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            // The callback was built with drag flags 0 and swipe flags LEFT | RIGHT. Moves are
            // therefore refused here, and a swipe in either direction deletes the row.
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                new SwipeDecorator.Builder(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                        .addIcon(R.drawable.ic_baseline_delete_24)
                        .addBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
                        .create()
                        .decorate();
                // The icon and background are drawn first on the same canvas. The default drawing
                // then shifts the row by dX, which uncovers them.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // Deletes the Firestore document at once. The live query then removes the row,
                // while the adapter keeps the note for undo.
                adapter.selectSnapshot(viewHolder.getAdapterPosition());
                Snackbar.make(recyclerView,"Item Deleted",Snackbar.LENGTH_LONG).
                        setAction("UNDO", v -> undoDelete(v) ).show();
            }

            private void undoDelete(View v){
                // Each swipe replaces the adapter's cached note, so UNDO on an older snackbar
                // restores the most recently swiped note.
                adapter.restoreSelectedNote();
            }
        });
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

}
