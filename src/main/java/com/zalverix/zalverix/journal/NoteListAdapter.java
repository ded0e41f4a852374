/*
 * Binds each Firestore snapshot of a Note to a card that shows the title, the description, the day
 * of the month, a three-letter month and a background chosen from the title.
 * FirestoreRecyclerAdapter keeps the item list in step with the query in the options, so rows
 * appear and vanish as documents change; this class only creates and binds views. It also supports
 * a one-step undo of deletes: selectSnapshot caches a note and deletes its document, and
 * restoreSelectedNote writes the cached note back to the same reference. Only the most recent
 * selection is kept.
 */
package com.zalverix.zalverix.journal;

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

public class NoteListAdapter extends FirestoreRecyclerAdapter<Note, NoteListAdapter.NoteViewHolder> {

    /**
     * These three are set together by selectSnapshot. restoreSelectedNote needs a prior
     * selectSnapshot, because until then they are null.
     */
    private Note selectedNote;
    /**
     * Reusing this reference on restore brings the note back under its original document id, not a
     * new one.
     */
    private DocumentReference documentReference;
    private DocumentSnapshot documentSnapshot;


    /**
     * Turns a zero-based month into its three-letter label; for example, 4 gives "May" and 11
     * gives "Dec". Values outside 0 to 11 match no branch and leave the view's current text as it
     * was.
     */
    private void bindMonth(int dateMonth, NoteViewHolder holder) {

        if(dateMonth == 0) {
            holder.monthView.setText("Jan");
        }
        if(dateMonth == 1) {
            holder.monthView.setText("Feb");
        }
        if(dateMonth == 2) {
            holder.monthView.setText("Mar");
        }
        if(dateMonth == 3) {
            holder.monthView.setText("Apr");
        }
        if(dateMonth == 4) {
            holder.monthView.setText("May");
        }
        if(dateMonth == 5) {
            holder.monthView.setText("Jun");
        }
        if(dateMonth == 6) {
            holder.monthView.setText("Jul");
        }
        if(dateMonth == 7) {
            holder.monthView.setText("Aug");
        }

        if(dateMonth == 8) {
            holder.monthView.setText("Sep");
        }

        if(dateMonth == 9) {
            holder.monthView.setText("Oct");
        }
        if(dateMonth == 10) {
            holder.monthView.setText("Nov");
        }
        if(dateMonth == 11) {
            holder.monthView.setText("Dec");
        }

    }

    /**
     * Picks one of three drawables by exact, case-sensitive title match. The sleep titles listed
     * get journal_entry_sleep, every other listed title gets journal_entry_session, and any
     * unlisted title gets journal_entry_personal. For example, "Drift Off" gives sleep,
     * "Gratitude" gives session, and "gratitude" falls to the default. The title must not be null,
     * because a switch on a null String throws NullPointerException.
     */
    private void bindBackground(String journalTitle, NoteViewHolder holder) {

        switch (journalTitle) {

            case "Sleep Reflection":
            case "Befriending Sleep":
                //Sleep Journal
                holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_sleep);
                break;

            case "Discover Zalverix":
                holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
                break;

            case "Instructional Series: 1":
            case "Instructional Series: 2":
            case "Instructional Series: 3":
            case "Instructional Series: 4":
                //INSTRUCTIONAL SERIES
                holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
                break;

            case "A New Day":
                holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
                break;

            case "Breathing Into Sleep":
            case "Choose Your Own Soundtrack - Sleep":
            case "Drift Off":
                //sleep journal entries
                holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_sleep);
                break;


            case "Gratitude":
                holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
                break;

            case "Admirable Traits":
                holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
                break;

            case "Negative Thoughts":
                holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
                break;

            case "Classical Exploration":
                holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
                break;

            case "Relaxed Exploration":
                holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
                break;

            case "Demo Experience":
                holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
                break;

            case "Meditative Exploration":
            case "Mind Games - Love":
            case "Mind Games - Seed":
            case "Mind Games - Peace":
            case "Mind Games - Mind":
            case "Mind Games - Magic":
            case "Mind Games - Space":
            case "Mind Games - Spirit":
            case "Mind Games":
            case "Mind Games - Surrender":
            case "Mind Games - Yes":
                holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
                break;
            case "Breathe with Zalverix - Relax":
                holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
                break;

            case "Blissful Calm":
                holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
                break;

            case "A Tranquil Moment":
                holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
                break;

            case "Work-Life Separation":
                holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
                break;

            case "Emotional Exploration - Bittersweet":
            case "Emotional Exploration - Vitality":
            case "Emotional Exploration - Stillness":
            case "Emotional Exploration - Tension":
                holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
                break;

            case "Intense Exploration":
                holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
                break;

            case "Achieving Your Goals":
                holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
                break;

            case "Emotional Blocks: 1":
            case "Emotional Blocks: 2":
            case "Emotional Blocks: 3":
            case "Emotional Blocks: 4":
                holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
                break;

            case "Time Allocation":
                holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
                break;

            case "True Contentment":
                holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
                break;

            case "Poetry with Zalverix":
                holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
                break;

            case "Your Own Soundtrack":
                holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
                break;

            case "Releasing Creativity":
                holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
                break;

            case "Deep Exploration":
                holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
                break;

            case "Loving Kindness":
                holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
                break;

            case "Euphoric Release":
                holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_session);
                break;

            // A new session title needs its own case above; otherwise it gets the personal
            // background.
            default:
                //for other entries AND personal journal entries
                holder.backgroundView.setBackgroundResource(R.drawable.journal_entry_personal);

        }
    }

    /**
     * Caches the snapshot, its Note and its reference for this position, so a later
     * restoreSelectedNote writes that same note back. position must be a current index into
     * getSnapshots(), not -1.
     */
    public void selectSnapshot(int position){
        documentSnapshot = getSnapshots().getSnapshot(position);
        // toObject maps the document's fields onto a Note; this copy is what restoreSelectedNote
        // writes back.
        selectedNote = documentSnapshot.toObject(Note.class);
        documentReference = documentSnapshot.getReference();
        // The returned Task is not observed. The row disappears once the query listener sees the
        // removal.
        documentSnapshot.getReference().delete();
    }

    @Override
    protected void onBindViewHolder(@NonNull NoteViewHolder holder, int position,
                                    @NonNull Note note) {
        holder.titleView.setText(note.getTitle());
        holder.descriptionView.setText(note.getDescription());
        // The day is shown as a plain number; for example, 7 becomes "7".
        holder.dayDateView.setText(String.valueOf(note.getDateDay()));
        bindMonth(note.getDateMonth(), holder);
        // Guards the switch in bindBackground, which would throw on a null title.
        if (note.getTitle() != null) {
            bindBackground(note.getTitle(), holder);

        }
    }


    @NonNull
    @Override
    public NoteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_item,
                parent,false);


        return  new NoteViewHolder(view);
    }



    /**
     * The options carry the query and the Note class used to parse each snapshot. Updates arrive
     * only between startListening and stopListening, which the owning screen calls.
     */
    public NoteListAdapter(@NonNull FirestoreRecyclerOptions<Note> options) {
        super(options);
    }


    // Writes the selected note back to its document.
    public void restoreSelectedNote(){
        // set overwrites the document at the cached reference with the cached Note's fields, and
        // the live query then shows the row again. A second call writes the same note again.
        documentReference.set(selectedNote);
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets text and backgrounds.
     */
    static class NoteViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView descriptionView;
        TextView dayDateView;
        TextView monthView;
        CardView cardView;
        TextView dayDateLabelView;
        /**
         * A TextView used only for its background drawable, which bindBackground sets.
         */
        TextView backgroundView;

        public NoteViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.text_view_title);
            descriptionView = itemView.findViewById(R.id.text_view_description);
            dayDateView = itemView.findViewById(R.id.text_view_dayDate);
            dayDateLabelView = itemView.findViewById(R.id.text_view_dayDate);
            monthView = itemView.findViewById(R.id.text_view_dayMonth);
            cardView = itemView.findViewById(R.id.cardView);
            backgroundView = itemView.findViewById(R.id.backgroundText);
        }
    }

}
