/*
 * Configures and exposes the app's local Realm database. The first access to RealmManager runs
 * init, which initializes Realm with the application context. It then builds a configuration at
 * schema version 30 with SchemaMigration attached and installs it as the default, so every later
 * defaultRealm read opens that file. When the file on disk has a lower schema version, Realm calls
 * SchemaMigration.migrate, which moves the stored schema forward one version at a time until it
 * reaches 30.
 */
package app.realm2

import com.quavalio.podbbang.PbApplication

import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmMigration

import log.AppLog

object RealmManager {
    private val configuration: RealmConfiguration

    init {
        AppLog.instance.logDebug("JenDataBaseManager.init()")
        // Realm.init must run before RealmConfiguration.Builder is created, so this call has to
        // stay above the builder.
        Realm.init(PbApplication.context)
        configuration = RealmConfiguration.Builder()
                .name("podbbang.realm")
                .schemaVersion(30L)
                .migration(SchemaMigration())
                .allowWritesOnUiThread(true)
                .allowQueriesOnUiThread(true)
                .compactOnLaunch { totalBytes, usedBytes ->
                    // 미사용 공간이 10MB 이상이면 압축
                    val compactOnLaunch = (totalBytes - usedBytes >= 10485760L)
                    // Realm evaluates this on the first open in a process. For example, 60 MB
                    // total with 45 MB used leaves 15 MB unused, so the file is compacted, whereas
                    // 5 MB unused is not.
                    compactOnLaunch
                }
                .build()
        // Installing the default here is what lets defaultRealm call getDefaultInstance with no
        // arguments.
        Realm.setDefaultConfiguration(configuration)
    }

    /**
     * Each read returns a reference-counted, thread-confined instance that the caller is expected
     * to close; nothing is cached in this object.
     */
    val defaultRealm: Realm
        get() = Realm.getDefaultInstance()

    class SchemaMigration : RealmMigration {
        // Steps run in ascending order, and each block bumps version by one, so a single call runs
        // every later block. For example, from oldVersion 27 the 27 block creates TBanner, the 28
        // block creates TMagazine and the 29 block removes isPin. Steps that index schema with !!
        // require that class to exist, or the migration throws.
        override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
            val schema = realm.schema
            AppLog.instance.logDebug("migrate: oldVersion = $oldVersion, newVersion = $newVersion")
            var version = oldVersion

            // Version 1 needs no schema change and only advances the counter.
            if (version == 1L) version++

            if (version == 2L) {
                version++
                schema["Cast"]!!
                        .addField("bigImageURL", String::class.java)
            }

            if (version == 3L) {
                version++
                schema["Story"]!!
                        .addField("episodeno", String::class.java)
                        .addField("castno", String::class.java)
                        .addField("subtitle", String::class.java)
                        .addField("castimage", String::class.java)
                        .addField("casttitle", String::class.java)
            }

            // Creates six classes in one step, each with a String uniqueKey primary key and its
            // payload stored in String fields.
            if (version == 4L) {
                version++
                schema.create("HomeStoryScheme")
                        .addField("uniqueKey", String::class.java, FieldAttribute.PRIMARY_KEY)
                        .addField("data", String::class.java)

                schema.create("AudioBook")
                        .addField("uniqueKey", String::class.java, FieldAttribute.PRIMARY_KEY)
                        .addField("data", String::class.java)

                schema.create("FlexibleScheme")
                        .addField("uniqueKey", String::class.java, FieldAttribute.PRIMARY_KEY)
                        .addField("dataList", String::class.java)

                schema.create("Music")
                        .addField("uniqueKey", String::class.java, FieldAttribute.PRIMARY_KEY)
                        .addField("data", String::class.java)

                schema.create("News")
                        .addField("uniqueKey", String::class.java, FieldAttribute.PRIMARY_KEY)
                        .addField("frontMessage", String::class.java)
                        .addField("frontColor", String::class.java)
                        .addField("message", String::class.java)
                        .addField("link", String::class.java)

                schema.create("PodbbangClass")
                        .addField("uniqueKey", String::class.java, FieldAttribute.PRIMARY_KEY)
                        .addField("data", String::class.java)
            }

            // The hasField guard skips the add when Cast already has type, instead of adding it a
            // second time.
            if (version == 5L) {
                version++
                val cast = schema["Cast"]!!
                if (!cast.hasField("type")) cast.addField("type", String::class.java)
            }

            if (version == 6L) {
                version++
                val audio = schema["AudioBook"]!!
                if (!audio.hasField("homeBadgeImage")) audio.addField("homeBadgeImage", String::class.java)
            }

            if (version == 7L) {
                version++
                schema.create("SeriCEO")
                        .addField("uniqueKey", String::class.java, FieldAttribute.PRIMARY_KEY)
                        .addField("homeBadgeImage", String::class.java)
                        .addField("data", String::class.java)
            }

            if (version == 8L) {
                version++
                schema.create("CashLoadMessage")
                        .addField("uniqueKey", String::class.java, FieldAttribute.PRIMARY_KEY)
                        .addField("type", String::class.java)
                        .addField("castNum", String::class.java)
                        .addField("episodeNum", String::class.java)
                        .addField("time", String::class.java)
                        .addField("loadedCash", String::class.java)
                        .addField("sentCash", String::class.java)
                        .addField("metadata", String::class.java)
            }

            // A primitive long field is required rather than nullable, so existing CashLoadMessage
            // rows receive 0.
            if (version == 9L) {
                version++
                schema["CashLoadMessage"]!!
                        .addField("timeStamp", Long::class.javaPrimitiveType!!)
            }

            if (version == 10L) {
                version++
                schema["Episode"]!!
                        .addField("prevEpisodeNo", String::class.java)
                        .addField("nextEpisodeNo", String::class.java)
            }

            if (version == 11L) {
                version++
                schema["Cast"]!!
                        .addField("isAllowAutoSupport", String::class.java)
                        .addField("isAutoSupporter", String::class.java)
                        .addField("autoSupportNextday", String::class.java)
            }

            if (version == 12L) {
                version++
                schema["Replyment"]!!
                        .addField("commentSupport", String::class.java)
            }

            // Upgrading from 12 runs the previous block and then this one in the same call, so
            // commentSupport is added and removed again and never survives a migration past 13.
            if (version == 13L) {
                version++
                schema["Replyment"]!!
                        .removeField("commentSupport")
            }

            if (version == 14L) {
                version++
                schema["Cast"]!!
                        .addField("liveComment", String::class.java)
            }

            // Rank gains the two daily fields and loses four older ones in one step; each
            // removeField expects its field to be present.
            if (version == 15L) {
                version++
                schema["Rank"]!!
                        .addField("dailyRank", String::class.java)
                        .addField("dailyRankChange", String::class.java)
                        .removeField("category")
                        .removeField("categoryChange")
                        .removeField("newCategoryRank")
                        .removeField("newrank")
            }

            // useRank is a primitive boolean, so it is required and existing Category rows start
            // at false, while the added String fields are nullable and start null.
            if (version == 16L) {
                version++
                schema["Category"]!!
                        .addField("useRank", Boolean::class.javaPrimitiveType!!)
                        .addField("description", String::class.java)
                        .addField("image", String::class.java)
                        .addField("castsCount", String::class.java)
            }

            if (version == 17L) {
                version++
                schema["CastSpotlight"]!!
                        .addField("advertiseNo", String::class.java)
            }

            if (version == 18L) {
                version++
                schema["Cast"]!!
                        .addField("webBoardsWrite", String::class.java)
            }

            if (version == 19L) {
                version++
                schema["Episode"]!!
                        .addField("isSubscribe", Boolean::class.javaPrimitiveType!!)
            }

            // Adds two more classes that use the same uniqueKey-plus-dataList layout as
            // FlexibleScheme.
            if (version == 20L) {
                version++


                schema.create("FixHowTodayScheme")
                        .addField("uniqueKey", String::class.java, FieldAttribute.PRIMARY_KEY)
                        .addField("dataList", String::class.java)
                schema.create("SectionsScheme")
                        .addField("uniqueKey", String::class.java, FieldAttribute.PRIMARY_KEY)
                        .addField("dataList", String::class.java)
            }

            if (version == 21L) {
                version++
                schema["Radio"]!!
                        .addField("programTime", String::class.java)
                        .addField("programTitle", String::class.java)
                        .addField("isLive", String::class.java)
            }

            if (version == 22L) {
                version++
                schema["Episode"]!!
                        .addField("dayForFree", String::class.java)
            }

            if (version == 23L) {
                version++
                schema["Cast"]!!
                        .addField("sortMode", String::class.java)
            }

            if (version == 24L) {
                version++
                schema["Replyment"]!!
                        .addField("isBest", Boolean::class.javaPrimitiveType!!)
            }

            // playlistsCount is a primitive int, so existing Cast rows get 0.
            if (version == 25L) {
                version++
                schema["Cast"]!!
                        .addField("playlistsCount", Int::class.javaPrimitiveType!!)
            }

            if (version == 26L) {
                version++
                schema["Episode"]!!
                        .addField("isDownloadEnable", Boolean::class.javaPrimitiveType!!)
            }

            if (version == 27L) {
                version++
                schema.create("TBanner")
                        .addField("uniqueKey", String::class.java, FieldAttribute.PRIMARY_KEY)
                        .addField("period", Int::class.javaPrimitiveType!!)
                        .addField("writeDate", String::class.java)
            }

            if (version == 28L) {
                version++
                schema.create("TMagazine")
                        .addField("uniqueKey", String::class.java, FieldAttribute.PRIMARY_KEY)
                        .addField("myLibraryFilter", String::class.java)
            }


            // This last step does not bump version because 30 is the target. It uses a
            // null-checked get and hasField instead of !!, so a missing Replyment class or isPin
            // field only logs a message instead of stopping the migration.
            if (version == 29L) {
                // 'Replyment' 스키마가 존재하고 'isPin' 필드가 있는지 확인 후 안전하게 제거
                val replymentSchema = schema.get("Replyment")
                if (replymentSchema != null && replymentSchema.hasField("isPin")) {
                    replymentSchema.removeField("isPin")
                    AppLog.instance.logDebug("Migration to v30: Removed 'isPin' field from Replyment schema.")
                } else {
                    AppLog.instance.logDebug("Migration to v30: 'Replyment' schema or 'isPin' field not found, no action needed for isPin removal.")
                }
            }
        }
    }
}
