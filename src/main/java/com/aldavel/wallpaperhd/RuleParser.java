package com.aldavel.wallpaperhd;

/**
 * One parsed rule: the daily "tubs" and "pandhari" limits, a display time, the three
 * AdHelper.shouldShowAd values, and an ad network and ad unit id.
 */
@SuppressWarnings({"WeakerAccess", "JavaDoc"})
public class RuleParser {
    long tubsLimit;
    long displayMillis;
    long pandhariLimit;
    long first;
    long everyAd;
    long mostAdPerSession;
    String adNetwork;
    String adUnitId;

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
                // Example: "3, 12, 5, 1, 0, 2, Key, v" gives limits 3 and 5, displayMillis 12,
                // first 1, everyAd 1 (clamped from 0), mostAdPerSession 2, ad network "key" and ad
                // unit id "v". Spaces are removed everywhere, so "1 0" parses as 10.
                tubsLimit = Long.parseLong(mySplitFields[0].replace(" ", "" ));
                displayMillis= Long.parseLong(mySplitFields[1].replace(" ","") );
                pandhariLimit = Long.parseLong(mySplitFields[2].replace(" ","" ));
                first = Long.parseLong(mySplitFields[3].replace(" ", "" ));
                everyAd = Long.parseLong(mySplitFields[4].replace(" ","" ));
                // everyAd is kept at 1 or more.
                if (everyAd < 1)
                {
                    everyAd = 1;
                }
                mostAdPerSession = Long.parseLong(mySplitFields[5].replace(" ","" ));
                adNetwork = mySplitFields[6].replace(" ","" ).toLowerCase();
                adUnitId = mySplitFields[7].replace(" ","" );
            }
            else {
                tubsLimit = 0;
                displayMillis = 0;
                pandhariLimit = 0;
                first = 0;
                everyAd = 0;
                mostAdPerSession = 0;
                adNetwork = "";
                adUnitId = "";

            }
        }
        else
        {
            tubsLimit = 0;
            displayMillis = 0;
            pandhariLimit = 0;
            first = 0;
            everyAd = 0;
            mostAdPerSession = 0;
            adNetwork = "";
            adUnitId = "";
        }

    }

    // True only if Long.parseLong accepts the text: an optional sign and decimal digits within
    // long range. "" and overflow give false.
    public boolean isNumeric(String str)
    {
        try
        {
            Long.parseLong(str);
        }
        catch (NumberFormatException nfe)
        {
            return false;
        }
        return true;
    }

}
