package model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm model of the one configuration record ConfigurationDAO keeps (uniqueKey "CONFIGURATION"); each
 * key recordValue takes is a field. The value loadConfiguration returns is the admin member list, which
 * the comment rows parse as a JSON array of member numbers.
 */
public class ConfigurationData extends RealmObject {

  @PrimaryKey
  String uniqueKey;
  String isUpdate;
  String isForceUpdate;
  String appStore;
  String freecashOnetimeLimit;
  String adminNo;

  public String getValue() { return adminNo; }

  public void setUniqueKey(String uniqueKey) { this.uniqueKey = uniqueKey; }
  public void setIsUpdate(String isUpdate) { this.isUpdate = isUpdate; }
  public void setIsForceUpdate(String isForceUpdate) { this.isForceUpdate = isForceUpdate; }
  public void setAppStore(String appStore) { this.appStore = appStore; }
  public void setFreecashOnetimeLimit(String freecashOnetimeLimit) { this.freecashOnetimeLimit = freecashOnetimeLimit; }
  public void setAdminNo(String adminNo) { this.adminNo = adminNo; }
}
