/*
 * Reads and writes one ConfigurationData record in the default Realm, the one whose uniqueKey
 * equals configurationKey. recordValue maps five key names onto fields of that record and creates
 * the record on its first write. loadConfiguration returns the record's value field. Each method
 * opens its own Realm, closes it in finally and catches every Throwable, so callers never see an
 * exception.
 */
package app.prefs;

import app.realm2.RealmManager;
import io.realm.Realm;
import log.AppLog;
import model.ConfigurationData;

public class ConfigurationDAO {

    /**
     * Created eagerly. getInstance builds a new one only if this field is null.
     */
    private static ConfigurationDAO instance = new ConfigurationDAO();

    public static ConfigurationDAO getInstance() {
        if (instance == null) {
            instance = new ConfigurationDAO();
        }
        return instance;
    }

    /**
     * Both methods target the record whose uniqueKey equals this value. The field is public and
     * not final, so reassigning it redirects both.
     */
    public static String configurationKey = "CONFIGURATION";

    public String loadConfiguration () {
        // Stays empty when there is no record or any step throws. A stored null value is returned
        // as null.
        String resultValue = "";
        Realm mRealm = null;
        try {
            // If getting the Realm throws, mRealm stays null and the close in finally throws as
            // well, which its own catch absorbs.
            mRealm =  RealmManager.INSTANCE.getDefaultRealm();
            ConfigurationData value = mRealm.where(ConfigurationData.class).equalTo("uniqueKey", configurationKey).findFirst();
            if (value != null) {
               resultValue =  value.getValue();
            }
        } catch ( Throwable e2) {}
        finally {try { mRealm.close();} catch (Throwable ignore) {} }

        return resultValue;
    }


    public void recordValue (final String key, final String value) {
        Realm mRealm = null;
        try {
            mRealm =  RealmManager.INSTANCE.getDefaultRealm();
            final ConfigurationData valueData = mRealm.where(ConfigurationData.class).equalTo("uniqueKey", configurationKey).findFirst();
            // With no record yet, an unmanaged object holding only the field named by key is
            // inserted. An unrecognised key still creates the record with just uniqueKey set.
            if (valueData == null) {
                final ConfigurationData newData = new ConfigurationData();
                newData.setUniqueKey(configurationKey);

                if (key.equals("isUpdate")) {
                    newData.setIsUpdate(value);
                }
                else if (key.equals("isForceUpdate")) {
                    newData.setIsForceUpdate(value);
                }
                else if (key.equals("appStore")) {
                    newData.setAppStore(value);
                }
                else if (key.equals("freecashOnetimeLimit")) {
                    newData.setFreecashOnetimeLimit(value);
                }
                else if (key.equals("podbbang_adminNo")) {
                    newData.setAdminNo(value);
                }
                mRealm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.copyToRealmOrUpdate(newData);
                    }
                });
            }
            else {
                // The existing record is managed by Realm, so its setters must run inside a write
                // transaction. An unrecognised key commits no change.
                mRealm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        if (key.equals("isUpdate")) {
                            valueData.setIsUpdate(value);
                        }
                        else if (key.equals("isForceUpdate")) {
                            valueData.setIsForceUpdate(value);
                        }
                        else if (key.equals("appStore")) {
                            valueData.setAppStore(value);
                        }
                        else if (key.equals("freecashOnetimeLimit")) {
                            valueData.setFreecashOnetimeLimit(value);
                        }
                        else if (key.equals("podbbang_adminNo")) {
                            valueData.setAdminNo(value);
                        }
                    }
                });

            }
        }
        catch (Throwable e2)    {
            // A null key fails at key.equals and ends up here, along with Realm errors. The record
            // is left as it was.
            AppLog.INSTANCE.logDebug("ConfigurationDAO -> recoredValue ::  configurationValueError : " + e2.getLocalizedMessage());

        } finally {try { mRealm.close();} catch (Throwable ignore) {}}


    }


}
