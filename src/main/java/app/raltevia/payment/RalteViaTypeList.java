package app.raltevia.payment;

import com.dortevik.app.raltevia.activity.RalteViaCreatePayment;

import app.mobile.data.model.recurrence.RecurrenceEnd;

import java.util.ArrayList;

/**
 * A type of ArrayList holding three EndTypes, each of them starting as NONE.
 */
public class RalteViaTypeList extends ArrayList<RecurrenceEnd.EndType>{


    /**
     * Constructor
     * @param activity current activity
     */
    public RalteViaTypeList(RalteViaCreatePayment activity){

        // The list always starts with exactly three NONE entries, so indexes 0 to 2 can be read or
        // replaced without a size check.
        super();


        //set the first entry
        this.add(RecurrenceEnd.EndType.NONE);

        //set the 1th index
        this.add(RecurrenceEnd.EndType.NONE);

        //set the 2th index
        this.add(RecurrenceEnd.EndType.NONE);
    }

}
