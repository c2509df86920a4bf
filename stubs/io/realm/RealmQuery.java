// Stand-in for Realm Java's RealmQuery, comparing each object's Java field.
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmModel> {
    private interface Condition {
        boolean matches(Object object);
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Condition> conditions = new ArrayList<>();
    private Comparator<E> order;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return equalToValue(field, value);
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return equalToValue(field, value);
    }

    private RealmQuery<E> equalToValue(final String field, final Object value) {
        conditions.add(new Condition() {
            @Override
            public boolean matches(Object object) {
                // The field is looked up only when findAll meets an object, so a wrong or dotted
                // link name such as owner.name fails late, or never on an empty class; Realm Java
                // checks the name and follows links when the condition is added.
                return Objects.equals(Realm.valueOf(object, field), value);
            }
        });
        return this;
    }

    public RealmQuery<E> greaterThan(final String field, final int value) {
        conditions.add(new Condition() {
            @Override
            public boolean matches(Object object) {
                return ((Number) Realm.valueOf(object, field)).longValue() > value;
            }
        });
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> sort(final String field, final Sort sort) {
        order = new Comparator<E>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(E x, E y) {
                int result = ((Comparable<Object>) Realm.valueOf(x, field)).compareTo(Realm.valueOf(y, field));
                return sort == Sort.DESCENDING ? -result : result;
            }
        };
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        synchronized (Realm.LOCK) {
            for (E object : realm.all(clazz)) {
                boolean matches = true;
                for (Condition condition : conditions) {
                    matches = matches && condition.matches(object);
                }
                if (matches) {
                    found.add(object);
                }
            }
        }
        if (order != null) {
            Collections.sort(found, order);
        }
        return new RealmResults<>(found);
    }

    public E findFirst() {
        RealmResults<E> found = findAll();
        return found.isEmpty() ? null : found.get(0);
    }
}
