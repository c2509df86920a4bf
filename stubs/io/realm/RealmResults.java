// Stand-in for Realm Java's RealmResults: the objects a query found, in its order.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmResults<E> extends ArrayList<E> {
    RealmResults(Collection<E> found) {
        // A fixed copy here; Realm Java's results update as the data changes.
        super(found);
    }
}
