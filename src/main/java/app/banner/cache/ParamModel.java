/*
 * Realm-stored record keyed by name, holding a label and a count. Public getters and setters go
 * through the realmGet$ and realmSet$ methods, so a managed proxy subclass can override those to
 * reach the database, while an unmanaged instance uses the plain fields.
 */
package app.banner.cache;

import io.realm.RealmObject;
import io.realm.app_banner_cache_ParamModelRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class ParamModel extends RealmObject implements app_banner_cache_ParamModelRealmProxyInterface {

    /**
     * As the primary key, Realm requires the name to be unique among stored ParamModel records.
     */
    @PrimaryKey
    String name;

    String label;

    int count;

    /**
     * Only a proxy instance gets its object context injected; a plain new ParamModel skips this.
     */
    public ParamModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void setName(String name) {

        realmSet$name(name);

    }

    public void setLabel(String label) {
        realmSet$label(label);
    }

    public void setCount(int count) {
        realmSet$count(count);
    }

    public int getCount() {
        return realmGet$count();
    }

    public String getLabel() {
        return realmGet$label();
    }

    @Override
    public String realmGet$name() {

        return name;

    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public String realmGet$label() {
        return label;
    }

    @Override
    public void realmSet$label(String label) {
        this.label = label;
    }

    @Override
    public int realmGet$count() {
        return count;
    }

    @Override
    public void realmSet$count(int count) {
        this.count = count;
    }
}
