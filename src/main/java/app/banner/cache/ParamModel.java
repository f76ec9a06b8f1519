package app.banner.cache;

import io.realm.RealmObject;
import io.realm.a1_2;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class ParamModel extends RealmObject implements a1_2 {

    @PrimaryKey
    String name;

    String label;

    int count;

    public ParamModel() {
        // Only a Realm-generated proxy subclass passes this check and gets its object context
        // injected; plain unmanaged instances skip it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Routes through the interface accessor, which a proxy subclass can override, instead of
     * writing the field directly.
     */
    public void setName(String name) {

        a(name);

    }

    public void setLabel(String name) {
        Y0(name);
    }

    public void setCount(int count) {
        c3(count);
    }

    public int getCount() {
        return c2();
    }

    public String getLabel() {
        return g2();
    }

    @Override
    public String b() {

        return name;

    }

    @Override
    public void a(String name) {
        this.name = name;
    }

    @Override
    public String g2() {
        return label;
    }

    @Override
    public void Y0(String name) {
        this.label = name;
    }

    @Override
    public int c2() {
        return count;
    }

    @Override
    public void c3(int count) {
        this.count = count;
    }
}
