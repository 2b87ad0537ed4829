/*
 * Defines the app's local SQLite schema and hands out one shared open helper per process.
 * getInstance builds AppDatabase lazily under a lock, except under Robolectric where each call
 * builds a fresh one. onCreate makes the oauths, payment_tokens and preferences tables, then the
 * cache tables through createTables, then the default row from insertIxleTraConfiguration.
 * onUpgrade drops and rebuilds every cache table but keeps those three tables, and it migrates
 * them only when the version passes 33, 37 or 40. clearAllTables empties every table in tableNames
 * and then inserts the same default row again.
 */
package app.client.core.common.data.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import levelup.resources.RobolectricDetector;
import levelup.resources.library.LibraryBoolResources;
import app.common.kit.base.util.helper.AnalyticsHelper;
import base.sql.SqlTableFactory;
import com.base.di.util.StringFormatter;
import app.provider.*;
import static app.provider.CreateTableBuilder.ColumnType.BLOB;
import static app.provider.CreateTableBuilder.ColumnType.BOOLEAN;
import static app.provider.CreateTableBuilder.ColumnType.INTEGER;
import static app.provider.CreateTableBuilder.ColumnType.REAL;
import static app.provider.CreateTableBuilder.ColumnType.TEXT;

/**
 * The class is final, so schema changes go through createTables, onCreate and onUpgrade here
 * rather than through subclasses.
 */
public final class AppDatabase extends SQLiteOpenHelper {

    /**
     * Canonical database names for each table in the database.
     */
    public static final List<String> tableNames = Collections.unmodifiableList(
            Arrays.asList(
                    "oauths",
                    "app_constants",
                    "apps",
                    "campaign_details",
                    "campaigns_v15",
                    "campaigns",
                    "categories",
                    "cause_affiliations",
                    "claims",
                    "credit_cards",
                    "last_updates",
                    "locations",
                    "loyalties",
                    "order_ahead_cart_items",
                    "order_ahead_configurations",
                    "orders",
                    "payment_methods",
                    "payment_preferences",
                    "payment_tokens",
                    "preferences",
                    "recently_completed_orders",
                    "rewards",
                    "scans",
                    "users",
                    "user_addresses",
                    "user_states",
                    "web_link"
            ));

    /**
     * SQLiteOpenHelper compares this against the stored version and calls onUpgrade when it is
     * higher. Any bump therefore wipes every cache table, and the numbers passed to crossesVersion
     * (33, 37, 40) are measured against it.
     */
    private static final int DATABASE_VERSION = 92;

    /**
     * Only the array object's monitor is used, as the lock in getInstance. Its single slot is
     * never read or written.
     */
    public static final Object[] instanceLock = new Object[1];

    /**
     * The lint warning is suppressed because a static field holds a Context-owning object. The
     * constructor stores only the application context, so no Activity is held beyond its life.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile AppDatabase instance = null;

    /**
     * Kept for insertIxleTraConfiguration, which builds the default configuration from it, and for
     * onUpgrade, which writes the migrated preference through AnalyticsHelper. Both can run long
     * after the caller's context is gone.
     */
    public final Context appContext;

    public AppDatabase(final Context context) {
        // A null name gives SQLiteOpenHelper an in-memory database, so when the test resource flag
        // is true nothing persists between runs and nothing touches the on-disk file. Otherwise
        // the named file is opened at DATABASE_VERSION with the default cursor factory (the second
        // null).
        super(context, context.getResources().getBoolean(LibraryBoolResources.levelup_test)
                        ? null // in memory
                        : "com.meldelia.levelup.app.sqlite3",
                null, DATABASE_VERSION);
        // The application context is taken instead of the given one, so a singleton built from an
        // Activity does not keep that Activity alive.
        appContext = context.getApplicationContext();
    }

    /**
     * Returns the shared helper. Once the instance exists, the context passed on later calls is
     * ignored.
     */
    public static AppDatabase getInstance(final Context context) {
        // Under Robolectric each call gets a new helper and the static instance is left untouched.
        // Tests then do not share database state through the singleton, but two calls in one test
        // see different objects.
        if (RobolectricDetector.isRobolectric()) {
            return new AppDatabase(context);
        }

        AppDatabase databaseRef;

        // Double-checked locking. The first read is done without the lock, so the common case
        // after startup never synchronizes. This relies on instance being volatile, so that a
        // thread seeing a non-null value also sees the fully built object.
        databaseRef = instance;
        if (null == databaseRef) {
            synchronized (instanceLock) {
                // The field is read again inside the lock. Two threads may both have seen null,
                // and only the first one to get the lock may construct the helper; the second then
                // takes its result.
                databaseRef = instance;
                if (null == databaseRef) {
                    databaseRef = new AppDatabase(context);
                    instance = databaseRef;
                }
            }
        }
        return databaseRef;
    }

    /**
     * Creates every cache table: the tables dropped at the top of onUpgrade, except cohorts,
     * merchant_rewards, merchants, monetary_values and order_ahead_order_items. It does not create
     * oauths, payment_tokens or preferences. onUpgrade drops each of these tables first and
     * onCreate runs on an empty database, so every statement here runs where its table is absent.
     * Each table except campaign_details, loyalties and those built from contracts is keyed by
     * BaseColumns._ID plus the listed columns, and the integer passed with each column goes
     * unchanged to the builder.
     */
    public final void createTables(final SQLiteDatabase database) {
        database.execSQL(SqlTableFactory.createTable("app_constants", BaseColumns._ID)
                .addColumn("allow_multiple_credit_cards",
                        BOOLEAN, 0)
                .addColumn("android_deeplink_prefix", TEXT, 0)
                .addColumn("custom_attributes", BLOB, 0)
                .addColumn("description", TEXT, 0)
                .addColumn("merchant_ids", BLOB, 0)
                .addColumn("id", INTEGER, 6)
                .addColumn("image_url", TEXT, 0)
                .addColumn("ios_deeplink_prefix", TEXT, 0)
                .addColumn("menu_url", TEXT, 0)
                .addColumn("name", TEXT, 0)
                .addColumn("online_order_url",
                        TEXT, 0)
                .addColumn("windows_deeplink_prefix", TEXT, 0)
                .toSql());

        database.execSQL(SqlTableFactory.createTable("apps",
                BaseColumns._ID)
                .addColumn("id", INTEGER, 6)
                .addColumn("description",
                        TEXT, 2)
                .addColumn("image_url",
                        TEXT, 0)
                .addColumn("name",
                        TEXT, 2)
                .toSql());

        // Unlike most tables, this one and loyalties use CreateTableBuilder with an id column
        // definition taken from a contract class instead of SqlTableFactory with BaseColumns._ID.
        database.execSQL(new CreateTableBuilder("campaign_details")
                .addColumnDefinition(CampaignDetailsKeys.ID_COLUMN)
                .addColumn("campaign_id", INTEGER, 0)
                .addColumn("representation_type",
                        TEXT, 0)
                .addColumn("details", TEXT, 0)
                .toSql());

        // Has the same columns as the campaigns table below, except that it carries campaign_type
        // and steps where campaigns has a single type column.
        database.execSQL(SqlTableFactory.createTable("campaigns_v15",
                BaseColumns._ID)
                .addColumn("applies_to_all_merchants", BOOLEAN, 2)
                .addColumn("campaign_type",
                        TEXT, 2)
                .addColumn("confirmation_html",
                        TEXT, 2)
                .addColumn("id", INTEGER, 6)
                .addColumn("message_for_email_body",
                        TEXT, 0)
                .addColumn("message_for_email_subject",
                        TEXT, 0)
                .addColumn("message_for_facebook", TEXT, 0)
                .addColumn("message_for_email_twitter",
                        TEXT, 0)
                .addColumn("name",
                        TEXT, 2)
                .addColumn("offer_html",
                        TEXT, 2)
                .addColumn("shareable", BOOLEAN, 2)
                .addColumn("share_url_email",
                        TEXT, 0)
                .addColumn("share_url_facebook",
                        TEXT, 0)
                .addColumn("share_url_twitter",
                        TEXT, 0)
                .addColumn("sponsor", TEXT, 0)
                .addColumn("steps", TEXT, 0)
                .addColumn("value_amount",
                        INTEGER, 2)
                .toSql());

        database.execSQL(SqlTableFactory.createTable("campaigns",
                BaseColumns._ID)
                .addColumn("applies_to_all_merchants", BOOLEAN, 2)
                .addColumn("confirmation_html",
                        TEXT, 2)
                .addColumn("id", INTEGER, 6)
                .addColumn("message_for_email_body",
                        TEXT, 0)
                .addColumn("message_for_email_subject",
                        TEXT, 0)
                .addColumn("message_for_facebook", TEXT, 0)
                .addColumn("message_for_email_twitter",
                        TEXT, 0)
                .addColumn("name",
                        TEXT, 2)
                .addColumn("offer_html",
                        TEXT, 2)
                .addColumn("shareable", BOOLEAN, 2)
                .addColumn("share_url_email",
                        TEXT, 0)
                .addColumn("share_url_facebook",
                        TEXT, 0)
                .addColumn("share_url_twitter",
                        TEXT, 0)
                .addColumn("sponsor", TEXT, 0)
                .addColumn("type",
                        TEXT, 2)
                .addColumn("value_amount",
                        INTEGER, 2)
                .toSql());

        database.execSQL(SqlTableFactory.createTable("categories",
                BaseColumns._ID)
                .addColumn("id", INTEGER, 6)
                .addColumn("name",
                        TEXT, 2)
                .toSql());

        database.execSQL(SqlTableFactory.createTable("cause_affiliations",
                BaseColumns._ID)
                .addColumn("id",
                        INTEGER, 0)
                .addColumn("percent_donation",
                        REAL, 2)
                .toSql());

        database.execSQL(SqlTableFactory.createTable("claims",
                BaseColumns._ID)
                .addColumn("campaign_id", INTEGER, 0)
                .addColumn("code",
                        TEXT, 0)
                .addColumn("id", INTEGER, 6)
                .addColumn("value_amount",
                        INTEGER, 0)
                .addColumn("value_remaining_amount",
                        INTEGER, 0)
                .toSql());

        database.execSQL(SqlTableFactory.createTable("credit_cards",
                BaseColumns._ID)
                .addColumn("bin", INTEGER, 0)
                .addColumn("debit", INTEGER, 0)
                .addColumn("description",
                        TEXT, 0)
                .addColumn("expiration_month",
                        TEXT, 0)
                .addColumn("expiration_year",
                        TEXT, 0)
                .addColumn("id", INTEGER, 6)
                .addColumn("last_4",
                        TEXT, 0)
                .addColumn("promoted", INTEGER, 0)
                .addColumn("nickname",
                        TEXT, 0)
                .addColumn("type",
                        TEXT, 0)
                .toSql());

        database.execSQL(SqlTableFactory.createTable("last_updates",
                BaseColumns._ID)
                .addColumn("content_id",
                        TEXT,
                        0)
                .addColumn("updated_at",
                        TEXT, 0)
                .toSql());

        database.execSQL(SqlTableFactory.createTable("locations",
                BaseColumns._ID)
                .addColumn("id",
                        INTEGER, 6)
                .addColumn("accepts_tips_on_pickup",
                        BOOLEAN,
                        2)
                .addColumn("categories", TEXT, 0)
                .addColumn("delivery_menu_url",
                        TEXT,
                        0)
                .addColumn("delivery_minimum_amount",
                        INTEGER, 0)
                .addColumn("extended_address",
                        TEXT, 0)
                .addColumn("hours", TEXT, 0)
                .addColumn("in_store_menu_url",
                        TEXT, 0)
                .addColumn("latitude",
                        INTEGER, 0)
                .addColumn("locality",
                        TEXT, 0)
                .addColumn("location_attributes",
                        BLOB, 0)
                .addColumn("longitude",
                        INTEGER, 0)
                .addColumn("merchant_description",
                        TEXT, 0)
                .addColumn("merchant_id",
                        INTEGER, 0)
                .addColumn("merchant_name",
                        TEXT, 0)
                .addColumn("name",
                        TEXT, 0)
                .addColumn("nearby_location_count",
                        INTEGER, 2)
                .addColumn("open_state",
                        INTEGER, 2)
                .addColumn("phone",
                        TEXT, 0)
                .addColumn("pickup_menu_url",
                        TEXT, 0)
                .addColumn("postal_code",
                        TEXT, 0)
                .addColumn("raw_open_hours",
                        BLOB, 0)
                .addColumn("ready_time_minutes_average",
                        INTEGER, 2)
                .addColumn("region",
                        TEXT, 0)
                .addColumn("shown",
                        BOOLEAN, 2)
                .addColumn("street_address",
                        TEXT, 0)
                .addColumn("time_zone",
                        TEXT, 0)
                .addColumn("last_updated",
                        TEXT, 0)
                .toSql());

        // The merchant_id column here is passed flag 4. The only other column given 4 is users.id;
        // every other table's id column gets 6.
        database.execSQL(new CreateTableBuilder("loyalties")
                .addColumnDefinition(LoyaltiesContract.idColumn)
                .addColumn("loyalty_enabled", BOOLEAN, 2)
                .addColumn("merchant_id",
                        INTEGER, 4)
                .addColumn("orders_count", INTEGER, 0)
                .addColumn("progress_percentage",
                        INTEGER, 0)
                .addColumn("merchant_earn_amount",
                        INTEGER, 0)
                .addColumn("merchant_spend_amount",
                        INTEGER, 0)
                .addColumn("potential_credit_amount",
                        INTEGER, 0)
                .addColumn("savings_amount",
                        INTEGER, 0)
                .addColumn("spend_remaining_amount",
                        INTEGER, 0)
                .addColumn("total_volume_amount",
                        INTEGER, 0)
                .toSql());

        // The cart item, configuration and recently completed order tables take their whole
        // definition from contract classes, so their columns are changed there, not in this file.
        database.execSQL(IxleTraCartItemsContract.buildTableDefinition().toSql());

        // onUpgrade drops "order_ahead_configurations" by name and insertIxleTraConfiguration
        // inserts into it by name, so the contract's table name must match both.
        database.execSQL(IxleTraConfigContract.buildSchema().toSql());

        // Orders are keyed by a uuid text column rather than the integer id the other tables use.
        // Location and merchant fields are copied into the row as flat columns, not joined from
        // locations.
        database.execSQL(SqlTableFactory.createTable("orders",
                BaseColumns._ID)
                .addColumn("uuid", TEXT, 6)
                .addColumn("balance_amount",
                        INTEGER, 0)
                .addColumn("bundle_closed_at",
                        TEXT, 0)
                .addColumn("bundle_descriptor",
                        TEXT, 0)
                .addColumn("contribution_amount",
                        INTEGER, 0)
                .addColumn("contribution_target_name",
                        TEXT,
                        0)
                .addColumn("created_at",
                        TEXT, 2)
                .addColumn("credit_applied_amount",
                        INTEGER, 0)
                .addColumn("credit_earned_amount",
                        INTEGER, 0)
                .addColumn("display_balance_amount",
                        INTEGER, 0)
                .addColumn("location_extended_address",
                        TEXT, 0)
                .addColumn("location_locality",
                        TEXT,
                        0)
                .addColumn("location_name",
                        TEXT,
                        0)
                .addColumn("location_postal_code",
                        TEXT,
                        0)
                .addColumn("location_region",
                        TEXT,
                        0)
                .addColumn("location_street_address",
                        TEXT,
                        0)
                .addColumn("location_id",
                        INTEGER, 0)
                .addColumn("merchant_name",
                        TEXT, 0)
                .addColumn("merchant_id",
                        INTEGER, 0)
                .addColumn("receipt_image_url",
                        TEXT,
                        0)
                .addColumn("refunded_at", TEXT, 0)
                .addColumn("requested_spend_amount",
                        INTEGER, 0)
                .addColumn("requested_total_amount",
                        INTEGER, 0)
                .addColumn("spend_amount", INTEGER, 0)
                .addColumn("tip_amount", INTEGER, 0)
                .addColumn("total_amount", INTEGER, 0)
                .addColumn("transacted_at", TEXT, 0)
                .toSql());

        database.execSQL(SqlTableFactory.createTable("payment_methods",
                BaseColumns._ID)
                .addColumn("description",
                        TEXT,
                        2)
                .addColumn("force_two_touch_in_store",
                        BOOLEAN, 2)
                .addColumn("metadata", BLOB, 2)
                .addColumn("monthly_billing_day",
                        INTEGER, 0)
                .addColumn("monthly_transaction_limit_amount",
                        INTEGER, 0)
                .addColumn("payment_preference_type",
                        TEXT, 2)
                .addColumn("preload_reload_threshold_amount",
                        INTEGER, 0)
                .addColumn("preload_value_amount",
                        INTEGER, 0)
                .addColumn("type",
                        TEXT, 2)
                .toSql());

        database.execSQL(SqlTableFactory.createTable("payment_preferences",
                BaseColumns._ID)
                .addColumn("force_two_touch_in_store",
                        BOOLEAN, 0)
                .addColumn("preload",
                        BOOLEAN, 2)
                .addColumn("preload_reload_threshold_amount",
                        INTEGER, 0)
                .addColumn("preload_value_amount",
                        INTEGER, 0)
                .toSql());

        // The table name comes from the contract, but onUpgrade drops "recently_completed_orders"
        // and tableNames lists it by literal name. The contract name must match both.
        database.execSQL(RecentlyCompletedOrderContract.buildSchema().toSql());

        database.execSQL(SqlTableFactory.createTable("rewards",
                BaseColumns._ID)
                .addColumn("created_at",
                        TEXT, 2)
                .addColumn("custom_attributes",
                        BLOB, 0)
                .addColumn("description", TEXT,
                        2)
                .addColumn("expires_at",
                        TEXT, 0)
                .addColumn("id",
                        TEXT,
                        2)
                .addColumn("pausable",
                        BOOLEAN,
                        2)
                .addColumn("paused",
                        BOOLEAN,
                        2)
                .addColumn("source_campaign_id",
                        INTEGER, 0)
                .addColumn("tags",
                        TEXT, 2)
                .addColumn("title", TEXT,
                        2)
                .addColumn("transferable",
                        BOOLEAN,
                        2)
                .addColumn("transfer_required",
                        BOOLEAN,
                        2)
                .addColumn("usable",
                        BOOLEAN,
                        2)
                .addColumn("usable_as_credit",
                        BOOLEAN,
                        2)
                .addColumn("usable_now",
                        BOOLEAN,
                        2)
                .addColumn("value_remaining_amount",
                        INTEGER, 0)
                .toSql());

        database.execSQL(SqlTableFactory.createTable("scans",
                BaseColumns._ID)
                .addColumn("data",
                        TEXT, 0)
                .toSql());

        database.execSQL(SqlTableFactory.createTable("users",
                BaseColumns._ID)
                .addColumn("id", INTEGER,
                        4)
                .addColumn("born_at", TEXT, 0)
                .addColumn("connected_to_facebook",
                        BOOLEAN,
                        2)
                .addColumn("custom_attributes",
                        BLOB, 0)
                .addColumn("custom_gender",
                        TEXT, 0)
                .addColumn("debit_card_only",
                        BOOLEAN,
                        2)
                .addColumn("developer_mode_enabled",
                        BOOLEAN,
                        2)
                .addColumn("email",
                        TEXT, 0)
                .addColumn("first_name",
                        TEXT, 0)
                .addColumn("gender", TEXT,
                        0)
                .addColumn("last_name",
                        TEXT, 0)
                .addColumn("merchants_visited_count",
                        INTEGER,
                        2)
                .addColumn("order_count",
                        INTEGER,
                        2)
                .addColumn("phone",
                        TEXT, 0)
                .addColumn("terms_accepted_at",
                        TEXT,
                        0)
                .addColumn("global_credit_amount",
                        INTEGER, 0)
                .addColumn("total_savings_amount",
                        INTEGER, 0)
                .toSql());

        database.execSQL(SqlTableFactory.createTable("user_addresses",
                BaseColumns._ID)
                .addColumn("address_type",
                        TEXT, 2)
                .addColumn("extended_address",
                        TEXT, 0)
                .addColumn("id", INTEGER, 6)
                .addColumn("latitude", REAL, 2)
                .addColumn("locality",
                        TEXT, 2)
                .addColumn("longitude", REAL, 2)
                .addColumn("nickname",
                        TEXT, 0)
                .addColumn("business_information",
                        TEXT, 0)
                .addColumn("delivery_instructions",
                        TEXT, 0)
                .addColumn("postal_code",
                        TEXT, 2)
                .addColumn("region",
                        TEXT, 2)
                .addColumn("street_address",
                        TEXT, 2)
                .toSql());

        database.execSQL(SqlTableFactory.createTable("user_states",
                BaseColumns._ID)
                .addColumn("campaign_id", INTEGER, 6)
                .addColumn("current_cycle_percent_complete",
                        REAL, 2)
                .addColumn("current_cycle_visit_number",
                        INTEGER, 2)
                .addColumn("num_qualified_visits",
                        INTEGER, 2)
                .addColumn("num_visits_from_next_reward",
                        INTEGER, 2)
                .addColumn("visit_number_of_next_reward",
                        INTEGER, 2)
                .toSql());

        // The last column, web_url, is passed separately to SqlTableFactory.addColumnAndCreate
        // together with the database, instead of going through execSQL and toSql like the tables
        // above. The same pattern is used for the preferences, oauths and payment_tokens tables.
        SqlTableFactory.addColumnAndCreate(
                SqlTableFactory.createTable("web_link", BaseColumns._ID)
                        .addColumn("location_id", INTEGER, 2)
                        .addColumn("web_link_type_id", INTEGER, 2)
                        .addColumn("title", TEXT, 2),
                "web_url", TEXT, 2, database);
    }

    /**
     * Wipes all the data in the database and inserts the default order ahead configuration again.
     *
     * @param database the database to clear
     */
    public void clearAllTables(final SQLiteDatabase database) {
        // Deletes rows but not tables, in tableNames order. Because that list also holds oauths,
        // payment_tokens and preferences, those are emptied too, unlike in onUpgrade. A null where
        // clause deletes every row.
        for (final String tableName : tableNames) {
            database.delete(tableName, null, null);
        }

        // Re-seeds the configuration table, so callers that read it after a wipe still find the
        // default row.
        insertIxleTraConfiguration(database);
    }

    /**
     * SQLiteOpenHelper calls this each time a connection is opened, before onCreate or onUpgrade.
     * Foreign key enforcement is therefore already on while tables are created, dropped and
     * copied.
     */
    @Override
    public void onConfigure(final SQLiteDatabase database) {
        super.onConfigure(database);
        database.setForeignKeyConstraintsEnabled(true);
    }

    /**
     * Runs once, on a database file that does not exist yet (or on a fresh in-memory one). All
     * tables are built at the current schema, and none of the crossesVersion migrations in
     * onUpgrade apply.
     */
    @Override
    public void onCreate(final SQLiteDatabase database) {
        // These three tables are created here and not in createTables, so the upgrade path never
        // drops them and their data survives version bumps.
        createOauthsTable(database, "oauths");

        createPaymentTokenTable(database, "payment_tokens");

        // The key column goes in the builder and value is handed over as the final column. The
        // version 40 migration in onUpgrade queries value by key from this table.
        SqlTableFactory.addColumnAndCreate(
                SqlTableFactory.createTable("preferences", BaseColumns._ID)
                        .addColumn("key", TEXT, 6),
                "value", TEXT, 0, database);

        createTables(database);
        // Must follow createTables because it inserts into order_ahead_configurations, which
        // createTables creates.
        insertIxleTraConfiguration(database);
    }

    /**
     * Cache tables are thrown away and rebuilt instead of being altered. Only oauths,
     * payment_tokens and preferences keep their rows, and those are changed only by the
     * version-gated steps below. Every step is unconditional or depends only on crossesVersion, so
     * a jump from, say, 30 to 92 runs all three migrations in order.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase database, final int oldVersion,
                          final int newVersion) {
        // Drop stale table definitions.
        database.execSQL(dropTableStatement("app_constants"));
        database.execSQL(dropTableStatement("apps"));
        database.execSQL(dropTableStatement("campaigns"));
        database.execSQL(dropTableStatement("campaign_details"));
        database.execSQL(dropTableStatement("campaigns_v15"));
        database.execSQL(dropTableStatement("categories"));
        database.execSQL(dropTableStatement("cause_affiliations"));
        database.execSQL(dropTableStatement("claims"));
        database.execSQL(dropTableStatement("credit_cards"));
        database.execSQL(dropTableStatement("last_updates"));
        database.execSQL(dropTableStatement("locations"));
        database.execSQL(dropTableStatement("loyalties"));
        database.execSQL(dropTableStatement("order_ahead_cart_items"));
        database.execSQL(dropTableStatement("order_ahead_configurations"));
        database.execSQL(dropTableStatement("orders"));
        database.execSQL(dropTableStatement("payment_methods"));
        database.execSQL(dropTableStatement("payment_preferences"));
        database.execSQL(dropTableStatement("recently_completed_orders"));
        database.execSQL(dropTableStatement("rewards"));
        database.execSQL(dropTableStatement("scans"));
        database.execSQL(dropTableStatement("user_addresses"));
        database.execSQL(dropTableStatement("users"));
        database.execSQL(dropTableStatement("user_states"));
        database.execSQL(dropTableStatement("web_link"));
        // tables that are no longer created
        database.execSQL(dropTableStatement("cohorts"));
        database.execSQL(dropTableStatement("merchant_rewards"));
        database.execSQL(dropTableStatement("merchants"));
        database.execSQL(dropTableStatement("monetary_values"));
        database.execSQL(dropTableStatement("order_ahead_order_items"));

        // Create
        createTables(database);
        // The configuration table was just recreated empty, so its default row is inserted again.
        insertIxleTraConfiguration(database);

        // Rebuilds oauths for databases older than 33. A new table is created under a temporary
        // name, the two listed columns are copied with INSERT INTO ... SELECT, the old table is
        // dropped, and the copy is renamed. Columns not listed, such as merchant_id, start out
        // empty in the rebuilt table.
        if (crossesVersion(33, oldVersion, newVersion)) {
            final String[] destFields = new String[] {
                    "oauth_token",
                    "user_id",
            };

            // Create a temp table to hold backup data
            createOauthsTable(database, "oauths_UPGRADE");

            // Copy data into temp table
            final String[] srcFields = destFields;

            final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables("oauths");
            // Builds a plain SELECT of the listed columns from oauths with no where, grouping,
            // having, ordering or limit, so every row is copied.
            final String selectStmt = qb.buildQuery(srcFields, null, null, null, null, null);
            // Source and destination use the same array, so the columns pair up by position. The
            // column names in both tables must stay equal for the copy to land in the right
            // places.
            database.execSQL("INSERT INTO "
                    + "oauths_UPGRADE" + " ("
                    + TextUtils.join(", ", destFields)
                    + ") " + selectStmt);

            // Delete table
            database.execSQL(dropTableStatement("oauths"));

            // rename temp to table name
            database.execSQL("ALTER TABLE " + "oauths_UPGRADE"
                    + " RENAME TO " + "oauths");
        }

        // Same rebuild as the version 33 step, for payment_tokens. Only data and id are copied, so
        // action and message start out empty in the rebuilt table.
        if (crossesVersion(37, oldVersion, newVersion)) {
            final String[] destFields = new String[] {
                    "data",
                    "id",
            };

            // Create a temp table to hold backup data
            createPaymentTokenTable(database, "payment_tokens_UPGRADE");

            // Copy data into temp table
            final String[] srcFields = destFields;

            final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables("payment_tokens");
            final String selectStmt = qb.buildQuery(srcFields, null, null, null, null, null);
            database.execSQL("INSERT INTO " + "payment_tokens_UPGRADE" + " "
                    + "(" + TextUtils.join(", ", destFields) + ") " + selectStmt);

            // Delete table
            database.execSQL(dropTableStatement("payment_tokens"));

            // Rename temp to table name
            database.execSQL("ALTER TABLE " + "payment_tokens_UPGRADE" + " "
                    + "RENAME TO " + "payment_tokens");
        }

        // Moves the notification toggle preference for databases older than 40. The value ends up
        // in AnalyticsHelper's store under the beacon scan key.
        if (crossesVersion(40, oldVersion, newVersion)) {
            final Cursor cursor = database.query(
                    "preferences",
                    new String[] { "value" },
                    String.format(Locale.US, "%s = ?", "key"),
                    new String[] { "com.meldelia.levelup.push.storage.preference.boolean_notifications_toggle" },
                    null, null, null
                    );

            // Stays true unless exactly one row matches and its value is not null. For example,
            // zero rows, or two duplicate key rows, both leave true.
            boolean enabled = true; // default when no value is stored
            try {
                final int enabledColumnIndex = cursor.getColumnIndexOrThrow("value");
                if (1 == cursor.getCount()) {
                    cursor.moveToFirst();

                    final String value = cursor.getString(enabledColumnIndex);
                    if (null != value) {
                        // Boolean.valueOf is true only for "true" in any letter case. A stored
                        // "false", "0" or "yes" all give false.
                        enabled = Boolean.valueOf(value);
                    }
                }

            } finally {
                // Closed in finally, so a throw from getColumnIndexOrThrow or the reads still
                // releases the cursor.
                cursor.close();
            }

            // Runs whether or not a row was found, so every database crossing 40 gets an explicit
            // value written, true by default.
            AnalyticsHelper.putBoolean(
                    appContext, "com.meldelia.levelup.beacon.storage.preference.BEACON_SCAN_ENABLED", enabled);

        }
    }

    /**
     * Inserts a single row built from the contract's default configuration for appContext. It is
     * called after onCreate, after onUpgrade's rebuild and after clearAllTables, each time on a
     * table just created or emptied. SQLiteDatabase.insert reports failure through its return
     * value, which is discarded here.
     */
    public final void insertIxleTraConfiguration(final SQLiteDatabase database) {
        database.insert(
                "order_ahead_configurations",
                null,
                IxleTraConfigContract.toContentValues(
                        IxleTraConfigContract.getDefaultConfiguration(appContext)));
    }

    /**
     * Takes the table name so that onUpgrade can build the same layout under the temporary
     * "oauths_UPGRADE" name before renaming it. The layout here must include oauth_token and
     * user_id for that copy to work.
     */
    public final void createOauthsTable(final SQLiteDatabase database,
                                        final String tableName) {
        SqlTableFactory.addColumnAndCreate(
                SqlTableFactory.createTable(tableName, BaseColumns._ID)
                        .addColumn("oauth_token", TEXT, 2)
                        .addColumn("merchant_id", INTEGER, 0),
                "user_id", INTEGER, 0, database);
    }

    /**
     * The IF EXISTS form lets onUpgrade drop tables that a given older database never had without
     * the statement failing. For example, "web_link" gives "DROP TABLE IF EXISTS web_link". The
     * name is placed into SQL text directly, so it must be a table name from this class.
     */
    public static String dropTableStatement(final String tableName) {
        return StringFormatter.format(
                "DROP TABLE IF EXISTS %s", tableName);
    }

    /**
     * Shared by onCreate and by the version 37 migration, which builds it as
     * "payment_tokens_UPGRADE". The data and id columns must stay in it for that copy.
     */
    public final void createPaymentTokenTable(final SQLiteDatabase database,
                                              final String tableName) {
        SqlTableFactory.addColumnAndCreate(
                SqlTableFactory.createTable(tableName, BaseColumns._ID)
                        .addColumn("id", INTEGER, 6)
                        .addColumn("data", TEXT, 2)
                        .addColumn("action", TEXT, 0),
                "message", TEXT, 0, database);
    }

    /**
     * True when the upgrade starts below upgradeVersion and ends at or above it. For example, with
     * upgradeVersion 33: old 30 and new 92 gives true; old 33 and new 92 gives false, because that
     * database already had the change; old 30 and new 32 gives false. Each migration therefore
     * runs at most once for a given database.
     */
    public static boolean crossesVersion(final int upgradeVersion, final int oldVersion,
                                         final int newVersion) {
        return oldVersion < upgradeVersion && newVersion >= upgradeVersion;
    }
}
