/*
 * Binds a root element that holds a flat sequence of GamesBySubject entries.
 */
package com.melviren.network.response;

import com.melviren.data.entities.livegames.GamesBySubject;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ArrayOfGamesBySubject", strict = false)
public class LiveGamesResponse {

    /**
     * Because inline is set, each entry sits directly under the root with no wrapper. With no
     * entries present, the field keeps its null initializer.
     */
    @ElementList(inline = true, name = "Games", required = false)
    public List<GamesBySubject> gamesBySubject = null;
}
