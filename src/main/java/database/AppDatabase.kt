package database

import com.reactiveandroid.annotation.Database

/** The app's database, file app_database.db; version 10 is reached from 1 through the assets app_database/N_M.sql. */
@Database(name = "app_database", version = 10)
class AppDatabase
