// Stand-in for FirebaseUI Firestore's FirestoreRecyclerAdapter: a RecyclerView adapter kept live by the query's snapshot listener.
package com.firebase.ui.firestore;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.ListenerRegistration;

import java.util.ArrayList;

public abstract class FirestoreRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final FirestoreRecyclerOptions<T> options;
    private final ObservableSnapshotArray<T> snapshots;
    private ListenerRegistration registration;

    public FirestoreRecyclerAdapter(FirestoreRecyclerOptions<T> options) {
        this.options = options;
        this.snapshots = new ObservableSnapshotArray<>(options.modelClass);
    }

    public void startListening() {
        if (registration != null) return;
        registration = options.query.addSnapshotListener((value, error) -> {
            // A failed query is dropped silently here; FirebaseUI passes the error to the
            // adapter's onError.
            if (value == null) return;
            snapshots.snapshots = value.getDocuments();
            // Redraws the whole list, where FirebaseUI notifies each insert, change, move or
            // removal on its own.
            notifyDataSetChanged();
        });
    }

    public void stopListening() {
        if (registration == null) return;
        registration.remove();
        registration = null;
        snapshots.snapshots = new ArrayList<>();
        notifyDataSetChanged();
    }

    public ObservableSnapshotArray<T> getSnapshots() { return snapshots; }

    @Override
    public int getItemCount() { return snapshots.size(); }

    @Override
    public void onBindViewHolder(VH holder, int position) { onBindViewHolder(holder, position, snapshots.get(position)); }

    protected abstract void onBindViewHolder(VH holder, int position, T model);
}
