package com.ralrerio.mobileclient.info;

import android.text.TextUtils;
import android.util.Log;

import com.ralrerio.mobileclient.connection.AppUtils;

public class IndexedText {
    private int index = 1;
    private String text;

    /**
     * A trailing '#' is dropped first. The first part split on '|' is the index and the second is
     * the text; further parts are ignored. Empty input or a non-numeric index leaves index 1 and
     * empty text.
     */
    public static IndexedText parse(String text) {
        IndexedText indexedText = new IndexedText();
        if(TextUtils.isEmpty(text)) {
            return indexedText;
        }

        if(text.endsWith("#")) {
            text = text.substring(0, text.length()-1);
        }

        try {
            String[] arr = AppUtils.splitString(text, "|");
            indexedText.setIndex(Integer.parseInt(arr[0]));
            if(arr.length > 1) {
                indexedText.setText(arr[1]);
            }
        } catch (Exception e) {
            Log.d("X-AppLogs", "inob: " + text);
            e.printStackTrace();
        }
        return indexedText;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text != null ? text : "";
    }
}
