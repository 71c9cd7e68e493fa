package com.ralrerio.mobileclient.info;

public class TooKey {
    private final String prefix = "TOO$";
    private int number = -1;
    private String text;

    public TooKey() {
    }

    public static TooKey create(int number, String text) {
        TooKey tooKey = new TooKey();
        tooKey.setNumber(number);
        tooKey.setText(text);
        return tooKey;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text != null ? text : "";
    }

    /**
     * Key form is "TOO$<number>$<text>": number 5 with text "A" gives "TOO$5$A". Null text gives
     * "TOO$5$", and an unset number gives "TOO$-1$".
     */
    public String toKey() {
        return prefix
                .concat(String.valueOf(getNumber()))
                .concat("$")
                .concat(String.valueOf(getText()));
    }
}
