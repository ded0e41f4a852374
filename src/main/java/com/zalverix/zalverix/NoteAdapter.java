/*
 * Shows the user's journal notes from a Firestore query as cards, and can delete a note and then
 * write it back. The FirebaseUI base class keeps the list in step with the query, so each change
 * in the data rebinds rows through onBindViewHolder. selectSnapshot stores the chosen note, its
 * reference and its snapshot in fields, then deletes the document. saveNote later writes that
 * stored note back to the same reference, so it must follow a selectSnapshot call. The nested
 * holder caches each card's text views so that binding only sets text and a background.
 */
package com.zalverix.zalverix;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.journal.Note;

/**
 * Rows come from the FirestoreRecyclerOptions passed to the constructor. The base class owns the
 * snapshot list and its listener, so this adapter only maps one Note onto one card view.
 */
class NoteAdapter extends FirestoreRecyclerAdapter<Note, NoteAdapter.NoteViewHolder> {


    /**
     * These three fields are shared state. selectSnapshot writes them and saveNote reads them, and
     * only the most recently selected note is kept. A second selection replaces the first before
     * it can be saved.
     */
    private Note note;
    private DocumentSnapshot noteSnapshot;
    private DocumentReference noteReference;


    public NoteAdapter(@NonNull FirestoreRecyclerOptions<Note> options) {
        super(options);
    }

    /**
     * The position must be a valid index into the current snapshots. The note is converted to a
     * Note object and its reference is stored before the delete. This lets saveNote re-create the
     * same document with the same id and content after it is gone.
     */
    public void selectSnapshot(int position) {
        noteSnapshot = getSnapshots().getSnapshot(position);
        note = noteSnapshot.toObject(Note.class);
        noteReference = noteSnapshot.getReference();
        // The delete runs asynchronously. When Firestore reports the removal, the adapter's live
        // query drops the row; this method does not remove it from the list itself.
        noteSnapshot.getReference().delete();
    }

    @Override
    protected void onBindViewHolder(@NonNull NoteViewHolder holder, int position, @NonNull Note model) {
        holder.titleView.setText(model.getTitle());
        holder.descriptionView.setText(model.getDescription());
        holder.dayView.setText(String.valueOf(model.getDateDay()));

        // Months are zero-based here, so a stored value of 0 shows "Jan" and 11 shows "Dec". A
        // value outside 0 to 11 matches no branch and sets no month text.
        int integerDateMonth = model.getDateMonth();
        if(integerDateMonth == 0){
            holder.monthView.setText("Jan");
        }
        if(integerDateMonth == 1){
            holder.monthView.setText("Feb");
        }
        if(integerDateMonth == 2){
            holder.monthView.setText("Mar");
        }
        if(integerDateMonth == 3){
            holder.monthView.setText("Apr");
        }
        if(integerDateMonth == 4){
            holder.monthView.setText("May");
        }
        if(integerDateMonth == 5){
            holder.monthView.setText("Jun");
        }
        if(integerDateMonth == 6){
            holder.monthView.setText("Jul");
        }
        if(integerDateMonth == 7){
            holder.monthView.setText("Aug");
        }
        if(integerDateMonth == 8){
            holder.monthView.setText("Sep");
        }
        if(integerDateMonth == 9){
            holder.monthView.setText("Oct");
        }
        if(integerDateMonth == 10){
            holder.monthView.setText("Nov");
        }
        if(integerDateMonth == 11){
            holder.monthView.setText("Dec");
        }

        // The title is matched exactly, with case, against fixed strings. Three titles get the
        // sleep background and every other listed title gets the session background. For example,
        // "Befriending Sleep" sets journal_entry_sleep and sets specificType to true.
        String titleViewName = model.getTitle();
        boolean specificType = false;
        int darkBlue1 = Color.rgb(0,48,83);
        if(titleViewName.equals("Sleep: Reflection")) {
            holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_sleep);
            specificType = true;
        }
        if(titleViewName.equals("Time Allocation")) {
            holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
            specificType = true;
        }
        if(titleViewName.equals("Discover Zalverix")) {
            holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
            specificType = true;
        }
        if(titleViewName.equals("Achieving Your Goals")) {
            holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
            specificType = true;
        }
        if(titleViewName.equals("Admirable Traits")) {
            holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
            specificType = true;
        }
        if(titleViewName.equals("True Contentment")) {
            holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
            specificType = true;
        }
        if(titleViewName.equals("Demo Experience")) {
            holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
            specificType = true;
        }
        if(titleViewName.equals("Intense Exploration")) {
            holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
            specificType = true;
        }
        if(titleViewName.equals("Relaxed Exploration")) {
            holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
            specificType = true;
        }
        if(titleViewName.equals("Meditative Exploration")) {
            holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
            specificType = true;
        }
        if(titleViewName.equals("Emotional Blocks: 1")) {
            holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
            specificType = true;
        }
        if(titleViewName.equals("Emotional Blocks: 2")) {
            holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
            specificType = true;
        }
        if(titleViewName.equals("Emotional Blocks: 3")) {
            holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
            specificType = true;
        }
        if(titleViewName.equals("Emotional Blocks: 4")) {
            holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
            specificType = true;
        }
        if(titleViewName.equals("Instructional Series: 1")) {
            holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
            specificType = true;
        }
        if(titleViewName.equals("Instructional Series: 2")) {
            holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
            specificType = true;
        }
        if(titleViewName.equals("Instructional Series: 3")) {
            holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
            specificType = true;
        }
        if(titleViewName.equals("Instructional Series: 4")) {
            holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
            specificType = true;
        }
        if(titleViewName.equals("Your Own Soundtrack")) {
            holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
            specificType = true;
        }
        if(titleViewName.equals("A New Day")) {
            holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
            specificType = true;
        }
        if(titleViewName.equals("Negative Thoughts")) {
            holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
            specificType = true;
        }
        if(titleViewName.equals("Releasing Creativity")) {
            holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
            specificType = true;
        }
        if(titleViewName.equals("Befriending Sleep")) {
            holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_sleep);
            specificType = true;
        }
        if(titleViewName.equals("Choose Your Own Soundtrack - Sleep")) {
            holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_sleep);
            specificType = true;
        }

        // A title that matched none of the strings above, such as a note the user typed, falls
        // back to the personal background. For example, "My day" leaves specificType false.
        if(specificType == false){
            holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_personal);
        }
    }

    @NonNull
    @Override
    public NoteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.note_item, parent, false);
        return new NoteViewHolder(v);
    }

    /**
     * Writes the note stored by the last selectSnapshot back to its original document reference.
     * Before any selection the reference field is still null.
     */
    public void saveNote(){
        noteReference.set(note);
    }


    /**
     * Finds each card's views once at creation so onBindViewHolder does not have to search the
     * layout on every bind.
     */
    class NoteViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView descriptionView;
        TextView dayView;
        TextView monthView;
        TextView backgroundView;

        public NoteViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.text_view_title);
            descriptionView = itemView.findViewById(R.id.text_view_description);
            TextView dateView = itemView.findViewById(R.id.text_view_dayDate);
            dayView = itemView.findViewById(R.id.text_view_dayDate);
            monthView = itemView.findViewById(R.id.text_view_dayMonth);
            CardView cardView = itemView.findViewById(R.id.cardView);
            backgroundView = itemView.findViewById(R.id.backgroundText);
        }
    }
}
