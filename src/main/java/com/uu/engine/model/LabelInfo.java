/*
 * Holds text, label and hint strings plus an int index. The text and label getters replace null
 * with a new empty string and store it, so neither getter returns null.
 */
package com.uu.engine.model;

public final class LabelInfo {

    private String text;
    private String label;
    private String hint;
    private int index;

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final String getText() {
        if (null == text)
            text = new String();
        return text;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getLabel() {
        if (null == label)
            label = new String();
        return label;
    }

    public final void setHint(String hint) {
        this.hint = hint;
    }

}
