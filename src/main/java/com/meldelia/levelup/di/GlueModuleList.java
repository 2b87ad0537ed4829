package com.meldelia.levelup.di;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meldelia.levelup.data.storage.SystemPermissionDatabase;

import org.koin.core.module.Module;
import org.koin.dsl.ModuleKt;

import java.util.Arrays;
import java.util.List;

import network.upload.ApiCacheRetriever;
import network.upload.CacheRetriever;
import network.upload.api.ApiDataSourceFactory;
import network.upload.api.DataSource;

import app.di.DatabaseModule;
import app.di.StorageModule;
import app.permissions.db.SystemPermissionDao;

/**
 * The storage modules: the app's {@link DataSource} ({@link StorageModule}) and the system
 * permission database with its dao ({@link DatabaseModule}). The modules' definitions call back
 * into the {@code provide} methods here.
 */
public class GlueModuleList implements ModuleList {

    @SuppressWarnings("unchecked")
    @Override
    public List<Module> getModules() {
        return Arrays.asList(
                ModuleKt.module(false, false, new StorageModule(this)),
                ModuleKt.module(false, false, new DatabaseModule(this)));
    }

    /**
     * @param context the context in scope.
     * @return the data source of the web API services, sending the stored access token.
     */
    @NonNull
    public DataSource provideDataSource(@NonNull final Context context) {
        final Context appContext = context.getApplicationContext();
        return ApiDataSourceFactory.dataSource(appContext,
                new ApiCacheRetriever(appContext, new CacheRetriever()));
    }

    /**
     * @param context the context in scope.
     * @return the system permission database.
     */
    @NonNull
    public SystemPermissionDatabase provideSystemPermissionDatabase(@NonNull final Context context) {
        return SystemPermissionDatabase.create(context);
    }

    /**
     * @param database the system permission database.
     * @return its dao.
     */
    @NonNull
    public SystemPermissionDao provideSystemPermissionDao(@NonNull final SystemPermissionDatabase database) {
        return database.systemPermissionDao();
    }
}
