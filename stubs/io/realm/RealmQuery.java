// Stand-in for Realm (its native core cannot run here): a small in-memory object store.
// A query: equalTo conditions joined by AND, groups joined by or(), an optional sort.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmModel> {
    private final RealmStore store;
    private final Class<E> type;
    private final List<List<Predicate<Object>>> groups = new ArrayList<>();
    private Comparator<Object> order;

    RealmQuery(RealmStore store, Class<E> type) {
        this.store = store;
        this.type = type;
        groups.add(new ArrayList<>());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) { return equal(fieldName, value); }
    public RealmQuery<E> equalTo(String fieldName, Integer value) { return equal(fieldName, value); }
    public RealmQuery<E> equalTo(String fieldName, Long value) { return equal(fieldName, value); }
    public RealmQuery<E> equalTo(String fieldName, Boolean value) { return equal(fieldName, value); }

    public RealmQuery<E> and() { return this; }

    public RealmQuery<E> or() {
        groups.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> sort(String fieldName) { return sort(fieldName, Sort.ASCENDING); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Field f = RealmStore.field(type, fieldName);
        Comparator<Object> byField = Comparator.comparing(o -> (Comparable) RealmStore.read(f, o), Comparator.nullsFirst(Comparator.naturalOrder()));
        order = sortOrder == Sort.DESCENDING ? byField.reversed() : byField;
        return this;
    }

    public E findFirst() {
        List<E> found = run();
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAll() { return new RealmResults<>(store, run()); }

    private RealmQuery<E> equal(String fieldName, Object value) {
        // Only direct fields are found, so unlike Realm a dotted link path such as owner.name
        // throws here.
        Field f = RealmStore.field(type, fieldName);
        groups.get(groups.size() - 1).add(o -> same(RealmStore.read(f, o), value));
        return this;
    }

    private static boolean same(Object a, Object b) {
        // A value of the wrong type for the field just fails to match here, where Realm throws;
        // numbers of any width compare by their long value.
        if (a instanceof Number && b instanceof Number) return ((Number) a).longValue() == ((Number) b).longValue();
        return Objects.equals(a, b);
    }

    @SuppressWarnings("unchecked")
    private List<E> run() {
        List<E> found = new ArrayList<>();
        for (RealmObject o : store.all(type)) {
            for (List<Predicate<Object>> group : groups) {
                if (group.stream().allMatch(p -> p.test(o))) {
                    found.add((E) o);
                    break;
                }
            }
        }
        if (order != null) found.sort(order);
        return found;
    }
}
