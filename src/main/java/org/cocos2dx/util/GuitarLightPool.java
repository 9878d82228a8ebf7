/*
 * Recycles GuitarLight objects through one lazily created shared pool: the constructor fills a
 * LinkedList with defaultSize lights, getObject takes from its head or makes a new light when it
 * is empty, and addObject and addObjectList put lights back only while the list holds fewer than
 * maxSize. Lights returned beyond that limit are dropped.
 */
package org.cocos2dx.util;

import java.util.LinkedList;
import java.util.List;

import org.cocos2dx.entity.GuitarLight;

public class GuitarLightPool{
    public int defaultSize = 50;
    public static int maxSize = 300;
    private LinkedList<GuitarLight> mGuitarLights = null;
    public GuitarLightPool(){
        // 创建存放灯光对象的容器
        mGuitarLights = new LinkedList<GuitarLight>();
        // 预先创建几个灯光对象放进容器
        for (int i = 0; i < defaultSize; i++) {
            mGuitarLights.add(new GuitarLight());
        }
    }

    private static GuitarLightPool pool;
    public static GuitarLightPool getInstance() {
        // Only creation of the pool is synchronized; later polls and adds on the list are not.
        if (pool == null) {// 避免不必要的同步
            synchronized (GuitarLightPool.class) {
                if (pool == null) {// 在同步中在检查一次，以确保在第一次判断的时候没有其他线程创建实例
                    pool = new GuitarLightPool();
                }
            }
        }
        return pool;
    }

    /**
     * A light from the pool, or a new one when the pool is empty.
     */
    public static GuitarLight getObject(){
        GuitarLight guitarLight = getInstance().mGuitarLights.poll();
        return guitarLight != null ? guitarLight : new GuitarLight();
    }

    public static void addObjectList(List<GuitarLight> list){
        if(list == null){
            return;
        }
        for(int i = 0; i<list.size(); i++){
            GuitarLight guitarLight = list.get(i);
            addObject(guitarLight);
        }
        // The caller's list is emptied, including lights the full pool did not keep.
        list.clear();
    }

    /**
     * Puts the light back while the pool holds fewer than maxSize.
     */
    public static void addObject(GuitarLight guitarLight){
        LinkedList<GuitarLight> mGuitarLights = getInstance().mGuitarLights;
        if (mGuitarLights.size() < maxSize) {
            mGuitarLights.add(guitarLight);
        }
    }
}
