/*
 * Provides the Room database and AppResources, each built from the Application passed at
 * construction; without a scope annotation Dagger calls these methods again for every request.
 */
package com.quanenix.box.di.module

import android.app.Application
import androidx.room.Room
import com.quanenix.box.AppDatabase
import com.quanenix.box.util.AppResources
import dagger.Module
import dagger.Provides

@Module
class AppModule(private val application: Application) {
    @Provides
    fun provideDatabase(): AppDatabase {
        return Room.databaseBuilder<AppDatabase>(
            application,
            AppDatabase::class.java,
            "database"
        ).run {
            // A schema version change without a migration drops and recreates the tables, so
            // stored rows are lost; main-thread queries are permitted.
            fallbackToDestructiveMigration()
            allowMainThreadQueries()
            build()
        }
    }

    @Provides
    fun provideSharedManager(): AppResources {
        return AppResources(application)
    }
}
