/*
 * Checks GuitarLightPool's hand-out and take-back through its static getObject, addObject and
 * addObjectList. A light given back turns up among the next maxSize draws, and from maxSize+20
 * lights given back, only maxSize are handed out again.
 */
package org.cocos2dx.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.entity.GuitarLight;
import org.junit.Test;

/** Job 10: lights handed out and taken back. */
public class GuitarLightPoolTest {

    /**
     * Calls getObject count times and keeps each result in order, so a test can check which
     * objects the pool handed out.
     */
    private static List<GuitarLight> draw(int count) {
        List<GuitarLight> lights = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            lights.add(GuitarLightPool.getObject());
        }
        return lights;
    }

    @Test
    public void aLightGivenBackIsHandedOutAgainAndNothingIsKeptPastMaxSize() {
        GuitarLight back = new GuitarLight();
        GuitarLightPool.addObject(back);
        // drawing maxSize lights empties the pool, the one given back among them
        assertTrue(draw(GuitarLightPool.maxSize).contains(back));

        List<GuitarLight> given = new ArrayList<>();
        for (int i = 0; i < GuitarLightPool.maxSize + 20; i++) {
            given.add(new GuitarLight());
        }
        // A copy is passed, so given stays as built for the retainAll check, whatever the pool
        // does with the list.
        GuitarLightPool.addObjectList(new ArrayList<>(given));

        List<GuitarLight> drawn = draw(given.size());
        // Keeps only drawn lights that were among those given; for example, with maxSize 10, 30
        // are given and drawn, and exactly 10 must survive.
        drawn.retainAll(given);
        assertEquals(GuitarLightPool.maxSize, drawn.size());
    }
}
