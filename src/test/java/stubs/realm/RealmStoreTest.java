package stubs.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The in-memory Realm keeps one object per primary key: store, find, update, delete. */
@RunWith(RobolectricTestRunner.class)
public class RealmStoreTest {
    public static class Item extends RealmObject {
        @PrimaryKey String uniqueKey;
        String title;
        long date;

        public Item() {}

        Item(String uniqueKey, String title, long date) {
            this.uniqueKey = uniqueKey;
            this.title = title;
            this.date = date;
        }
    }

    @Test
    public void storesFindsUpdatesAndDeletesByPrimaryKey() {
        Realm.init(RuntimeEnvironment.getApplication());
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().name("store-test.realm").build());

        realm.executeTransaction(r -> {
            r.copyToRealmOrUpdate(new Item("a", "first", 1));
            r.copyToRealmOrUpdate(new Item("b", "second", 2));
            r.copyToRealmOrUpdate(new Item("a", "first again", 3));
        });
        assertEquals(2, realm.where(Item.class).findAll().size());
        Item a = realm.where(Item.class).equalTo("uniqueKey", "a").findFirst();
        assertEquals("first again", a.title);
        assertEquals("a", realm.where(Item.class).sort("date", Sort.DESCENDING).findFirst().uniqueKey);

        Item detached = realm.copyFromRealm(a);
        assertFalse(detached.isManaged());
        assertThrows(IllegalStateException.class, () -> realm.copyToRealmOrUpdate(new Item("c", "outside", 4)));

        realm.executeTransaction(r -> r.where(Item.class).equalTo("uniqueKey", "a").findFirst().deleteFromRealm());
        assertNull(realm.where(Item.class).equalTo("uniqueKey", "a").findFirst());
        assertEquals("second", realm.where(Item.class).equalTo("uniqueKey", "a").or().equalTo("date", 2L).findFirst().title);
        realm.close();
    }
}
