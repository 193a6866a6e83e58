/*
 * Opens the app's Room database and wraps its two DAOs behind one API for events and definitions.
 * Reads and inserts go straight to the DAOs. Removals by ID go through batchedProcess so no single
 * statement binds too many IDs. mergeEvents folds stored timestamps into incoming events before
 * inserting them, and removeOneTimeEvents deletes the events tied to current-page definitions
 * while keeping the definitions.
 */
package com.ralsalix.android.storage;

import android.content.Context;

import androidx.room.Room;

import com.ralsalix.android.storage.database.Database;
import com.ralsalix.android.storage.definition.Definition;
import com.ralsalix.android.storage.definition.DefinitionDao;
import com.ralsalix.android.storage.definition.EDefinitionType;
import com.ralsalix.android.storage.event.Event;
import com.ralsalix.android.storage.event.EventDao;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class Storage {

    private final EventDao eventDao;
    private final DefinitionDao definitionDao;

    public Storage(Context context) {
        // With the destructive fallback, a schema version change that has no migration drops and
        // recreates the tables instead of failing, losing stored data.
        final Database db = Room.databaseBuilder(
                context, Database.class, "dmp-database")
                .fallbackToDestructiveMigration()
                .build();

        this.eventDao = db.EventDao();
        this.definitionDao = db.DefinitionDao();
    }

    private static <T> void batchedProcess(List<T> list, BatchCallback<T> callback) {
        // Keeps each batch below SQLite's limit on bound parameters per statement. For example,
        // 2000 IDs become calls with 900, 900 and 200, and an empty list makes no call.
        int largestBindableVariable = 900;
        for(int from = 0; from < list.size(); from = from + largestBindableVariable) {
            int to = Math.min(list.size(), from + largestBindableVariable);
            callback.process(list.subList(from, to));
        }
    }

    public List<Definition> getDefinitions() {
        return definitionDao.getAll();
    }

    public List<Event> getEvents() {
        return eventDao.getAll();
    }

    /**
     * Merges first param with the stored events
     *
     * @param events - events to merge with stored events
     */
    public void mergeEvents(List<Event> events) {
        final List<Event> dbEvents = this.getEvents();

        this.setEvents(
                events.stream()
                        .peek(newEvent -> {
                            // Matches on the pair defId and behaviourCode, which is the Event
                            // table's primary key, so at most one stored row can match.
                            Optional<Event> matchedEvent = dbEvents.stream()
                                    .filter(dbEvent -> dbEvent.getDefId().equals(newEvent.getDefId())
                                            && dbEvent.getBehaviourCode().equals(newEvent.getBehaviourCode()))
                                    .findAny();

                            if (matchedEvent.isPresent()) {
                                newEvent.getTimestamps().addAll(matchedEvent.get().getTimestamps());
                                // Incoming timestamps come first and duplicates are dropped,
                                // keeping first occurrences: new [3, 5] with stored [1, 3] gives
                                // [3, 5, 1]. Stored events absent from the input are not touched.
                                newEvent.setTimestamps(newEvent.getTimestamps().stream().distinct().collect(Collectors.toList()));
                            }
                        }).collect(Collectors.toList())
        );
    }

    public void removeAllDefinitions(){
        definitionDao.removeAll();
    }

    public void removeAllEvents(){
        eventDao.removeAll();
    }

    public void removeDefinitions(List<String> definitionIds) {
        batchedProcess(definitionIds, definitionDao::remove);
    }

    public void removeEventsByDefinitions(List<String> definitions) {
        batchedProcess(definitions, eventDao::removeByDefinitions);
    }

    /**
     * Only the events are removed; the current-page definitions themselves stay stored.
     */
    public void removeOneTimeEvents() {
        List<String> definitionIds = getDefinitions()
                .stream()
                .filter(definition -> definition.getType() == EDefinitionType.CURRENT_PAGE)
                .map(Definition::getDefId)
                .collect(Collectors.toList());

        this.removeEventsByDefinitions(definitionIds);
    }

    public void setDefinitions(List<Definition> definitions) {
        definitionDao.insertAll(definitions);
    }

    public void setEvents(List<Event> events) {
        eventDao.insertAll(events);
    }

    public interface BatchCallback<T> {
        void process(List<T> sublist);
    }
}
