package com.msl.demo.view;

/**
 * Where a sticker sits on the canvas and what it shows: position and size in px, rotation in
 * degrees, the drawable's resource id and the kind of component ("STICKER").
 */
public class ComponentInfo {
    /**
     * posX and posY go to setX and setY, so they are the view's left and top in its parent. The
     * rotation turns it about its centre.
     */
    private float posX;
    private float posY;
    /**
     * Width and height become the view's layout size, so they include the padding around the
     * picture.
     */
    private int width;
    private int height;
    private float rotation;
    private int resId;
    private String type;

    public float getPosX() {
        return posX;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public float getPosY() {
        return posY;
    }

    public void setPosY(float posY) {
        this.posY = posY;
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

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
