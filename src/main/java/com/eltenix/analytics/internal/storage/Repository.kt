/*
 * Keeps one database table and an in-memory list of its rows in step, turning each stored row into
 * the matching model type. Reads go through getAll, which fills the cache from the database on
 * first use and then serves the cache. insert calls getAll first so the cache is never seeded with
 * a lone new row, then writes and caches the model. update and delete write to the database and
 * adjust the cache, while deleteAll empties both. The cache is the only shared state, and getAll
 * hands out that same list rather than a copy.
 */
package com.eltenix.analytics.internal.storage

import com.eltenix.analytics.external.analytics.getAccrualType
import com.eltenix.analytics.internal.backend.repository.UserProperties
import com.eltenix.analytics.internal.backend.repository.json.ParameterJsonParser
import com.eltenix.analytics.internal.domain.DbModel
import com.eltenix.analytics.internal.domain.ElteNixUuid
import com.eltenix.analytics.internal.domain.DeviceIdentifiers
import com.eltenix.analytics.internal.domain.EventObject
import com.eltenix.analytics.internal.domain.Project
import com.eltenix.analytics.internal.domain.SdkTools
import com.eltenix.analytics.internal.domain.User
import com.eltenix.analytics.internal.domain.events.abTests.AbTestProject
import com.eltenix.analytics.internal.domain.events.abTests.Experiment
import com.eltenix.analytics.internal.domain.events.abTests.ExperimentState
import com.eltenix.analytics.internal.domain.events.abTests.Involvement
import com.eltenix.analytics.internal.domain.events.correncyPayment.PaymentMark
import com.eltenix.analytics.internal.domain.events.correncyPayment.Subscription
import com.eltenix.analytics.internal.domain.events.currencyAccrual.CurrencyAccrual
import com.eltenix.analytics.internal.domain.events.currencyAccrual.LevelResource
import com.eltenix.analytics.internal.domain.events.currencyAccrual.LevelResourceType
import com.eltenix.analytics.internal.domain.events.people.PeopleCard
import com.eltenix.analytics.internal.domain.events.people.parsePeopleValues
import com.eltenix.analytics.internal.domain.events.reports.Report
import com.eltenix.analytics.internal.domain.events.reports.ReportPackage
import com.eltenix.analytics.internal.domain.events.tutorial.TutorialMark
import com.eltenix.analytics.internal.logger.Logger
import com.eltenix.analytics.internal.storage.sqlite.ColumnType
import com.eltenix.analytics.internal.storage.sqlite.RemoverPattern
import com.eltenix.analytics.internal.storage.sqlite.SqlValue
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Each instance serves only the table named by tableName. That name picks the row parser in getAll
 * and is passed to every database call below.
 */
internal class Repository(private val tableName: String, private val database: IDatabase) :
    IRepository {

    /**
     * Holds this table's rows as models: loaded rows first, then inserted ones. It is empty both
     * before the first load and after loading an empty table, so an empty table is queried again
     * on every getAll.
     */
    internal var cache = ArrayList<DbModel>()

    override fun delete(
        dbModels: List<DbModel>,
        whereValues: List<EventParam>,
        removerPattern: RemoverPattern
    ): Int? {
        // Cache pruning is driven by dbModels, but the database delete at the end is driven only
        // by whereValues and removerPattern. Cache and table only stay in agreement when dbModels
        // names the same rows that whereValues selects.
        if (removerPattern == RemoverPattern.EXCEPT_ONE) {
            // With EXCEPT_ONE the cache is filtered down to entries sharing the model's id key.
            // For one model keyed 5 and cached keys 3, 5, 7, only the entry keyed 5 remains. Each
            // pass filters what the previous pass left.
            for (dbModel in dbModels){
                val tempList = ArrayList<DbModel>()
                for (obj in cache) {
                    if (obj.getIdKey() == dbModel.getIdKey()) {
                        tempList.add(obj)
                    }
                }
                cache.clear()
                cache.addAll(tempList)
            }
        } else {
            for (dbModel in dbModels){
                // Otherwise only the first cached entry with a matching id key is removed for each
                // model. A model with no cached match leaves the cache unchanged.
                val cachedModel = cache.firstOrNull {
                    it.getIdKey() == dbModel.getIdKey()
                }
                if (cachedModel != null) {
                    cache.remove(cachedModel)
                }
            }
        }
        // Returns the database result unchanged. The cache has already been pruned by this point,
        // even if this call throws.
        return database.delete(tableName, whereValues, removerPattern)
    }

    override fun deleteAll() {
        // Clearing the cache first means the next getAll reloads from the table, reading whatever
        // rows the delete below left.
        cache.clear()
        database.delete(tableName, emptyList(), RemoverPattern.JEST_ONE)
    }

    override fun getAll(selectParameter: List<ColumnType>): List<DbModel> {
        // Rows are loaded from the database only while the cache is empty
        if (cache.size == 0) {
            // selectParameter is used only on this load. Later calls return the cache and ignore
            // it. Rows go into the cache only once all of them have parsed.
            val loaded = ArrayList<DbModel>()
            // Each row arrives as a map from column name to SqlValue; the select is given no where
            // values.
            for (map in database.select(tableName, selectParameter, emptyList())) {
                var dbModel: DbModel
                // The branch is chosen by whether tableName is a substring of each literal, and
                // the first match wins. For example, tableName abTestExperiments is found in both
                // the abTestExperiments and abTestExperimentsState literals and takes the earlier
                // branch, while abTestExperimentsState fits only its own. An unmatched name throws
                // UnsupportedOperationException on the first row, so an empty table of that name
                // still returns an empty list.
                when {
                    "projects".contains(tableName) -> dbModel = Project.init(map)
                    "users".contains(tableName) -> dbModel = User.init(map)
                    "deviceIdentifiers".contains(tableName) -> dbModel = DeviceIdentifiers.init(map)
                    "events".contains(tableName) -> dbModel = EventObject.init(map)
                    "reports".contains(tableName) -> {
                        val reportPackages = ArrayList<ReportPackage>()
                        // A null packagesJson yields a report with no packages. A non-null one
                        // must parse as an object holding a packages array, or the JSONException
                        // escapes getAll.
                        val packagesJson = (map.getValue("packagesJson") as SqlValue.StringOrNull).value
                        if (packagesJson != null) {
                            val packagesJsonObject = JSONObject(packagesJson)
                            val jsonArray = packagesJsonObject.getJSONArray("packages")
                            for (i in 0 until jsonArray.length()) {
                                // Each element must be a JSON object; any other value fails the
                                // cast, and the exception escapes getAll.
                                val json = jsonArray.get(i) as JSONObject
                                // Each field below is read on its own, so a missing or mistyped
                                // field is logged and defaulted instead of dropping the package.
                                // Required strings fall back to an empty string, optional strings
                                // to null, and sdkCodeVersion to 0.
                                val language = try {
                                    json.get("language") as String
                                } catch (e: Exception) {
                                    Logger.error("", e)
                                    ""
                                }
                                val appVersion = try {
                                    // A JSON null is not a String, so the cast fails and the catch
                                    // turns it into null, the same result as a missing key.
                                    json.get("appVersion") as String?
                                } catch (e: Exception) {
                                    Logger.error("", e)
                                    null
                                }
                                val appBuildVersion = try {
                                    json.get("appBuildVersion") as String?
                                } catch (e: Exception) {
                                    Logger.error("", e)
                                    null
                                }
                                val sdkVersion = try {
                                    json.get("sdkVersion") as String
                                } catch (e: Exception) {
                                    Logger.error("", e)
                                    ""
                                }
                                val sdkCodeVersion = try {
                                    json.getLong("sdkCodeVersion")
                                } catch (e: Exception) {
                                    Logger.error("", e)
                                    0L
                                }
                                val engine = try {
                                    json.get("engine") as String
                                } catch (e: Exception) {
                                    Logger.error("", e)
                                    ""
                                }
                                val installationSource = try {
                                    // isNull is true for both a missing key and a JSON null, so
                                    // either gives an empty string without logging. Only a
                                    // non-string value reaches the catch.
                                    if (!json.isNull("installationSource")) {
                                       json.get("installationSource") as String
                                    } else {
                                        ""
                                    }
                                } catch (e: Exception) {
                                    Logger.error("", e)
                                    ""
                                }
                                val bundle = try {
                                    json.get("bundle") as String?
                                } catch (e: Exception) {
                                    Logger.error("", e)
                                    null
                                }
                                val events = try {
                                    // Every element is stored through toString, so numbers or
                                    // nested objects become their text. A missing or non-array
                                    // events key makes the whole list null rather than empty.
                                    val jsonEvents = json.getJSONArray("events")
                                    ArrayList<String>().apply {
                                        for (j in 0 until jsonEvents.length()) {
                                            add(jsonEvents.get(j).toString())
                                        }
                                    }
                                } catch (e: Exception) {
                                    Logger.error("", e)
                                    null
                                }
                                val reportPackage = ReportPackage(
                                    language,
                                    appVersion,
                                    appBuildVersion,
                                    sdkVersion,
                                    sdkCodeVersion,
                                    bundle,
                                    engine,
                                    installationSource,
                                    events
                                )
                                reportPackages.add(reportPackage)
                            }
                        }
                        // Key columns have no fallback: a missing column makes getValue throw, and
                        // a column of another SqlValue kind fails the cast, aborting the load.
                        val id = (map.getValue("_id") as SqlValue.Long).value
                        val userId = (map.getValue("userId") as SqlValue.Long).value
                        val uuid = (map.getValue("uuid") as SqlValue.String).value
                        dbModel = Report(id, userId, packagesJson, reportPackages, uuid)
                    }
                    "currencyAccrualResources".contains(tableName) -> {
                        val id = (map.getValue("_id") as SqlValue.Long).value
                        val userId = (map.getValue("userId") as SqlValue.Long).value
                        val type = (map.getValue("type") as SqlValue.Long).value
                        // The stored numeric type code is mapped back to an accrual type through
                        // getAccrualType.
                        val accrualType = getAccrualType(type)
                        val currencyName = (map.getValue("name") as SqlValue.String).value
                        val amount = (map.getValue("amount") as SqlValue.Long).value
                        val source = (map.getValue("source") as SqlValue.String).value
                        val timestamp = (map.getValue("timestamp") as SqlValue.Long).value
                        dbModel = CurrencyAccrual(id, userId, accrualType, currencyName, amount, source, timestamp)
                    }
                    "levelResource".contains(tableName) -> {
                        val id = (map.getValue("_id") as SqlValue.Long).value
                        val userId = (map.getValue("userId") as SqlValue.Long).value
                        val typeCode = (map.getValue("type") as SqlValue.Long).value
                        // first throws NoSuchElementException when no LevelResourceType has the
                        // stored code, which aborts the whole load. Inside run, this refers to the
                        // matched type.
                        LevelResourceType.values().first { it.code == typeCode }.run {
                            val name = (map.getValue("name") as SqlValue.String).value
                            val amount = (map.getValue("amount") as SqlValue.Long).value
                            dbModel = LevelResource(id, userId, this, name, amount)
                        }
                    }
                    "paymentMarks".contains(tableName) -> {
                        val id = (map.getValue("_id") as SqlValue.Long).value
                        val projectId = (map.getValue("projectId") as SqlValue.Long).value
                        val orderId = (map.getValue("orderId") as SqlValue.String).value
                        dbModel = PaymentMark(
                            id,
                            projectId,
                            orderId
                        )
                    }
                    "tutorialMarkEntry".contains(tableName) -> {
                        val id = (map.getValue("_id") as SqlValue.Long).value
                        val userId = (map.getValue("userId") as SqlValue.Long).value
                        val step = (map.getValue("step") as SqlValue.Int).value
                        dbModel = TutorialMark(id, userId, step)
                    }
                    "peopleCards".contains(tableName) -> {
                        val json = (map.getValue("json") as SqlValue.String).value
                        val changedKeysJsonArray = (map.getValue("changedKeys") as SqlValue.String).value
                        val id = (map.getValue("_id") as SqlValue.Long).value
                        val userId = (map.getValue("userId") as SqlValue.Long).value
                        val peopleValues = parsePeopleValues(json)
                        // An empty changedKeys column gives an empty list directly, since
                        // JSONArray would reject empty text. Otherwise every element must be a
                        // string, or the cast throws.
                        val changedKeys = if (changedKeysJsonArray == "") {
                            ArrayList()
                        } else {
                            val keys = ArrayList<String>()
                            val keysArray = JSONArray(changedKeysJsonArray)
                            for (i in 0 until keysArray.length()) {
                                keys.add(keysArray.get(i) as String)
                            }
                            keys
                        }
                        val updated = (map.getValue("updated") as SqlValue.Boolean).value
                        val cleared = (map.getValue("cleared") as SqlValue.Boolean).value
                        dbModel = PeopleCard(
                            id,
                            userId,
                            json,
                            peopleValues,
                            changedKeys,
                            updated,
                            cleared
                        )
                    }
                    "sdkTools".contains(tableName) -> dbModel = SdkTools.init(map)
                    "elteNixUuid".contains(tableName) -> dbModel = ElteNixUuid.init(map)
                    "subscriptions".contains(tableName) -> {
                        val id = (map.getValue("_id") as SqlValue.Long).value
                        val projectId = (map.getValue("projectId") as SqlValue.Long).value
                        val alreadySendRestoreEvent = (map.getValue("alreadySendRestoreEvent") as SqlValue.Boolean).value
                        dbModel = Subscription(
                            id,
                            projectId,
                            alreadySendRestoreEvent
                        )
                    }
                    "abTestProject".contains(tableName) -> {
                        val id = (map.getValue("_id") as SqlValue.Long).value
                        val projectId = (map.getValue("projectId") as SqlValue.Long).value
                        val version = (map.getValue("version") as SqlValue.Long).value
                        // A null column gives null properties. Text that does not parse, or that
                        // lacks country, is logged and also gives null, so the project row still
                        // loads.
                        val abTestUserProperties = (map.getValue("userProperties") as SqlValue.StringOrNull).value?.let {
                            try {
                                val jsonObject = JSONObject(it)
                                val country = jsonObject.getString("country")
                                UserProperties(country)
                            } catch (e: JSONException) {
                                Logger.error(
                                    "When trying to get json string from \n\t[${it}] object" +
                                            "\nan Error has occurred:", e
                                )
                                null
                            }
                        }
                        dbModel = AbTestProject(
                            id,
                            projectId,
                            version,
                            abTestUserProperties
                        )
                    }
                    "abTestExperiments".contains(tableName) -> {
                        val id = (map.getValue("_id") as SqlValue.Long).value
                        val projectId = (map.getValue("projectId") as SqlValue.Long).value
                        val experimentId = (map.getValue("experimentId") as SqlValue.Long).value
                        val creationDate = (map.getValue("creationDate") as SqlValue.Long).value
                        val updateDate = (map.getValue("updateDate") as SqlValue.Long).value
                        val completionDate = (map.getValue("completionDate") as SqlValue.Long).value
                        val isTesting = (map.getValue("isTesting") as SqlValue.Boolean).value
                        val parametersRaw = (map.getValue("parameters") as SqlValue.String).value
                        // JSONArray has no catch here, so parameters text that is not a JSON array
                        // fails the whole load.
                        val parametersArray = JSONArray(parametersRaw)
                        val parameters = ParameterJsonParser().parseParameters(parametersArray)
                        val conditionsRaw = (map.getValue("conditions") as SqlValue.String).value
                        val conditions = Experiment.parseConditions(conditionsRaw)
                        dbModel = Experiment(
                            id,
                            projectId,
                            experimentId,
                            creationDate,
                            updateDate,
                            completionDate,
                            isTesting,
                            parameters,
                            conditions
                        )
                    }
                    "abTestExperimentsState".contains(tableName) -> {
                        val id = (map.getValue("_id") as SqlValue.Long).value
                        val userId = (map.getValue("userId") as SqlValue.Long).value
                        val experimentId = (map.getValue("experimentId") as SqlValue.Long).value
                        val runAbility = (map.getValue("runAbility") as SqlValue.Boolean).value
                        // Involvement is stored as an object with a numeric id and a group. A null
                        // column means no involvement, and malformed text is logged and treated
                        // the same way.
                        val involvement = (map.getValue("involvement") as SqlValue.StringOrNull).value?.let {
                            try {
                                val stateObject = JSONObject(it)
                                val groupId = stateObject.getLong("id")
                                val group = stateObject.getString("group")
                                Involvement(groupId, group)
                            } catch (e: JSONException) {
                                Logger.error("EventExperiment", e)
                                null
                            }
                        }
                        dbModel = ExperimentState(
                            id,
                            userId,
                            experimentId,
                            runAbility,
                            involvement
                        )
                    }
                    else -> throw UnsupportedOperationException(
                        "DbModel with tableName ${tableName} has no associated object"
                    )
                }
                loaded.add(dbModel)
            }
            // If any row above threw, this line is never reached: the cache stays empty and the
            // next getAll retries the full load.
            cache.addAll(loaded)
        }
        // The live cache list is returned, not a copy. A list a caller already holds reflects
        // later insert, update and delete calls, and any change the caller makes alters the cache.
        return cache
    }

    override fun insert(dbModel: DbModel) {
        // Loading first keeps the cache complete. If the new model went into an empty cache,
        // getAll would treat the cache as loaded and never read the existing rows. The model's own
        // column types serve as the select parameters for that load.
        if (cache.size == 0) {
            getAll(dbModel.getModelColumnsTypes())
        }
        // The id returned by the database becomes the model's key before caching, so later id-key
        // matches in delete see the stored id.
        val id = database.insert(tableName, dbModel.toList())
        dbModel.updateKey(id)
        cache.add(dbModel)
    }

    override fun update(whereValues: List<EventParam>, db: DbModel): Int? {
        // The database is updated first, whether or not the model is cached.
        val result = database.update(tableName, whereValues, db.toList())
        // The cached entry is found with indexOf, which compares by the model's equals rather than
        // by getIdKey.
        val indexObj = cache.indexOf(db)
        // The model was not cached: the database update above has still been applied, and its
        // result is returned.
        if (indexObj == -1) {
            return result
        }
        // The model refreshes itself from its own column list, then replaces the entry found equal
        // to it, so the cache afterwards holds the caller's instance.
        db.updateData(db.toList())
        cache[indexObj] = db
        return result
    }

}
