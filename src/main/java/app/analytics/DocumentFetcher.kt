/*
 * Base class that gives subclasses a single Firestore document read by path, passing the snapshot
 * to a success callback or, after logging under the BADGES tag, calling a failure callback with no
 * error.
 */
package app.analytics

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentSnapshot
import logging.AppLog

open class DocumentFetcher {

    protected fun fetchDocument(collectionRef: CollectionReference, documentPath: String, executeOnSuccess: (documentSnapshot: DocumentSnapshot) -> Unit, executeOnFailure: () -> Unit) {

        collectionRef.document(documentPath).get().addOnSuccessListener {
            executeOnSuccess(it)
        }.addOnFailureListener{
            AppLog.logger.tag("BADGES").error(it, "Statistics retrieval failed")
            executeOnFailure()
        }
    }

}
