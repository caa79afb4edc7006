/*
 * A plain holder with a getter and setter for each field and no checks. TextComponentView reads it
 * to size, place and style its text, and its getTextInfo writes x, y and rotation back.
 */
package com.msl.textmodule;

/**
 * A text on the canvas, as the text editor's Bundle carries it: position and size in px, the text,
 * its font (an asset file name, empty for the default), colour, alpha (0..100), shadow colour and
 * radius, background (a drawable id as text, "0" for none; colour; alpha 0..255) and rotation in degrees.
 */
public class TextInfo {
    /**
     * Position and rotation are overwritten with the view's current placement on every getTextInfo
     * call, so they follow drags.
     */
    private float xPos;
    private float yPos;
    private int width;
    private int height;
    private String text;
    /**
     * Must not be null when the view reads it. An empty name keeps the default typeface.
     */
    private String fontName;
    private int textColor;
    /**
     * The view uses textAlpha * 255 / 100, so 50 gives 127.
     */
    private int textAlpha;
    private int shadowColor;
    /**
     * Used as the shadow radius in px, with the shadow offset by half of it on both axes: 8 gives
     * an offset of 4,4.
     */
    private int shadowProg;
    private String bgDrawable;
    private int bgColor;
    /**
     * Scales the colour's own alpha: an alpha of 200 with bgAlpha 128 gives 200*128/255 = 100.
     */
    private int bgAlpha;
    private float rotation;

    public float getXPos() {
        return xPos;
    }

    public void setXPos(float xPos) {
        this.xPos = xPos;
    }

    public float getYPos() {
        return yPos;
    }

    public void setYPos(float yPos) {
        this.yPos = yPos;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    public void setTextAlpha(int textAlpha) {
        this.textAlpha = textAlpha;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public int getShadowProg() {
        return shadowProg;
    }

    public void setShadowProg(int shadowProg) {
        this.shadowProg = shadowProg;
    }

    public String getBgDrawable() {
        return bgDrawable;
    }

    public void setBgDrawable(String bgDrawable) {
        this.bgDrawable = bgDrawable;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getBgAlpha() {
        return bgAlpha;
    }

    public void setBgAlpha(int bgAlpha) {
        this.bgAlpha = bgAlpha;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }
}
