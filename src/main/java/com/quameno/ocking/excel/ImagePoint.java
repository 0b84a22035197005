/*
 * Holds an image's position as fractional column and row. Width and height start at 0.
 */
package com.quameno.ocking.excel;

public class ImagePoint {
    public double col;
    public double row;
    public double width;
    public double height;

    public ImagePoint(double c, double r) {
        col = c;
        row = r;
    }

}
