package com.aldavel.wallpaperhd;

/**
 * One parsed rule: two count limits, an id, three window values, and an action key and value.
 */
@SuppressWarnings({"WeakerAccess", "JavaDoc"})
public class RuleParser {
    long limitOne;
    long adId;
    long limitTwo;
    long windowA;
    long windowB;
    long windowC;
    String actionKey;
    String actionValue;

    // Parses a comma-separated rule of at least eight fields; malformed input yields zeros and empty strings
    public RuleParser(String data) {

        // String.split drops trailing empty fields, so "1,2,3,4,5,6,7," yields 7 parts and all
        // defaults.
        String[] mySplitFields = data.split(",");
        if(mySplitFields.length>7) {
            if(isNumeric(mySplitFields[0].replace(" ","")) &&
                    isNumeric(mySplitFields[1].replace(" ","") ) &&
                    isNumeric(  mySplitFields[2].replace(" ","")) &&
                    isNumeric(mySplitFields[3].replace(" ","")) &&
                    isNumeric(mySplitFields[4].replace(" ","")) &&
                    isNumeric(mySplitFields[5].replace(" ","")))
            {
                // Example: "3, 12, 5, 1, 0, 2, Key, v" gives limits 3 and 5, adId 12, windows 1, 1
                // (clamped from 0) and 2, key "key" and value "v". Spaces are removed everywhere,
                // so "1 0" parses as 10.
                limitOne = Long.parseLong(mySplitFields[0].replace(" ", "" ));
                adId= Long.parseLong(mySplitFields[1].replace(" ","") );
                limitTwo = Long.parseLong(mySplitFields[2].replace(" ","" ));
                windowA = Long.parseLong(mySplitFields[3].replace(" ", "" ));
                windowB = Long.parseLong(mySplitFields[4].replace(" ","" ));
                // windowB is kept at 1 or more.
                if (windowB < 1)
                {
                    windowB = 1;
                }
                windowC = Long.parseLong(mySplitFields[5].replace(" ","" ));
                actionKey = mySplitFields[6].replace(" ","" ).toLowerCase();
                actionValue = mySplitFields[7].replace(" ","" );
            }
            else {
                limitOne = 0;
                adId = 0;
                limitTwo = 0;
                windowA = 0;
                windowB = 0;
                windowC = 0;
                actionKey = "";
                actionValue = "";

            }
        }
        else
        {
            limitOne = 0;
            adId = 0;
            limitTwo = 0;
            windowA = 0;
            windowB = 0;
            windowC = 0;
            actionKey = "";
            actionValue = "";
        }

    }

    // True only if Long.parseLong accepts the text: an optional sign and decimal digits within
    // long range. "" and overflow give false.
    public boolean isNumeric(String str)
    {
        try
        {
            long Num = Long.parseLong(str);
        }
        catch (NumberFormatException nfe)
        {
            return false;
        }
        return true;
    }

}
