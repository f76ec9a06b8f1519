package magazine2;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.q1_2;

public class SettingEntry extends RealmObject implements q1_2 {
    String name;
    String value;

    public SettingEntry(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public void a(String name) {
        this.name = name;
    }

    @Override
    public String b() {
        return this.name;
    }

    @Override
    public String e0() {
        return this.value;
    }

    @Override
    public void h3(String value) {
        this.value = value;
    }

    public String readValue() {
        SettingEntry settingEntry = this;
        return settingEntry.e0();
    }
}
