/*
 * Data holder for one journal entry, written to Firestore by NewNote and NewNoteExperience through
 * add(). Its getters define the stored field names, and the empty constructor and @Keep let
 * Firestore rebuild it by reflection after code shrinking.
 */
package com.zalverix.zalverix.journal;

import androidx.annotation.Keep;

import java.util.Date;

@Keep
public class Note {

    //variables for components of the note
    private String title, description;
    /**
     * Filled by the callers from Calendar, so dateMonth is zero-based, with January as 0.
     */
    private int dateDay, dateMonth, dateYear;
    private Date dateStamp;

    public Note() {
        //empty constructor needed
    }

    //generates the title, description and date
    public Note(String title, String description,int dateDay,int dateMonth,int dateYear,Date dateStamp ) {
        this.title = title;
        this.description = description;
        this.dateDay = dateDay;
        this.dateMonth = dateMonth;
        this.dateYear = dateYear;
        this.dateStamp = dateStamp;
    }


    public int getDateDay() {
        return dateDay;
    }

    public int getDateMonth() {
        return dateMonth;
    }

    public Date getDateStamp() {
        return dateStamp;
    }

    public int getDateYear() {
        return dateYear;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }


}
