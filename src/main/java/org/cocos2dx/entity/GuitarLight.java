/*
 * One light entry given by string, fret and note, parsed from JSON in Tools.sendLedNotes.
 */
package org.cocos2dx.entity;

public  class  GuitarLight {
    public int string;
    public int fret;
    public int note;
    public boolean isEnable = false;

}
