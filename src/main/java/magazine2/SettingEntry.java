/*
 * Realm model that holds a name and a value as strings. Its realmGet$ and realmSet$ accessors
 * implement the generated proxy interface, and readValue reads the value through that getter.
 */
package magazine2;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.magazine2_SettingEntryRealmProxyInterface;

public class SettingEntry extends RealmObject implements magazine2_SettingEntryRealmProxyInterface {
    String name;
    String value;

    public SettingEntry(){
        // When this object is a Realm proxy, its object context is injected here so the managed
        // accessors can work.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public String realmGet$value() {
        return this.value;
    }

    @Override
    public void realmSet$value(String value) {
        this.value = value;
    }

    public String readValue() {
        return realmGet$value();
    }
}
