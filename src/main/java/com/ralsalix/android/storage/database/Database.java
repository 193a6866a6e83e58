/*
 * Declares the Room database through which Storage obtains its event and definition DAOs.
 */
package com.ralsalix.android.storage.database;

import androidx.room.RoomDatabase;

import com.ralsalix.android.storage.definition.DefinitionDao;
import com.ralsalix.android.storage.event.EventDao;

public abstract class Database extends RoomDatabase {

    public abstract EventDao EventDao();
    public abstract DefinitionDao DefinitionDao();

}
